/*
 * Runnable that shows the stored message as a centered short toast on the feedback fragment and
 * then navigates back. Both kind branches perform the same steps. An empty message skips only the
 * toast, and the navigation back still happens.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import alvirix.module.common.utils.DebugLog;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final int kind;
    public final FeedbackFragment fragment;
    public final String message;

    public ToastRunnable(FeedbackFragment feedbackfragment, String str, int i) {
        this.kind = i;
        this.fragment = feedbackfragment;
        this.message = str;
    }

    @Override
    public final void run() {
        switch (kind) {
        case 0:
            FeedbackFragment feedbackfragment = fragment;
            Context context = feedbackfragment.getContext();
            String str = message;
            // Empty messages show no toast but still fall through to navigateBack.
            if (str.length() != 0) {
                // A detached fragment returns a null context, so the application context is used
                // to build the toast.
                if (context == null) {
                    int i = AppLifecycleApplication.pendingCount;
                    context = AdsInitializer.getAppContext();
                }
                // Toast failures are logged and swallowed so that navigateBack below still runs.
                try {
                    Toast toast = Toast.makeText(context, str, 0);
                    // 17 is Gravity.CENTER, applied with a vertical offset of 230.
                    toast.setGravity(17, 0, 230);
                    toast.show();
                } catch (Exception e) {
                    DebugLog.logException(" fatal ", e);
                }
            }
            // Runs after the toast attempt whether or not a toast was shown.
            feedbackfragment.navigateBack();
            break;
        default:
            FeedbackFragment feedbackfragment2 = fragment;
            Context context2 = feedbackfragment2.getContext();
            String str2 = message;
            // The same empty-message, context-fallback and error rules as kind 0 apply here.
            if (str2.length() != 0) {
                if (context2 == null) {
                    int i2 = AppLifecycleApplication.pendingCount;
                    context2 = AdsInitializer.getAppContext();
                }
                try {
                    Toast toast = Toast.makeText(context2, str2, 0);
                    toast.setGravity(17, 0, 230);
                    toast.show();
                } catch (Exception e) {
                    DebugLog.logException(" fatal ", e);
                }
            }
            feedbackfragment2.navigateBack();
            break;
        }
    }

}
