/*
 * Shows a message as a short centred toast when it is non-empty, then navigates the report
 * fragment back; both branch values run the same steps.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.content.Context;
import android.widget.Toast;

import alvirix.module.common.utils.DebugLog;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

public final class ToastRunnable2 implements Runnable {
    public final int branch;
    public final String message;
    public final ReportFragment fragment;

    public ToastRunnable2(ReportFragment reportFragment, String message, int i2) {
        this.branch = i2;
        this.fragment = reportFragment;
        this.message = message;
    }

    @Override
    public final void run() {
        int i2 = this.branch;
        String str = this.message;
        ReportFragment reportFragment = this.fragment;
        switch (i2) {
            case 0:
                Context context = reportFragment.getContext();
                // An empty message skips the toast but still navigates back; a null message would
                // throw here.
                if (str.length() != 0) {
                    // Falls back to the application context when getContext returns null because
                    // the fragment is detached.
                    if (context == null) {
                        context = AdsInitializer.getAppContext();
                    }
                    try {
                        // Duration 0 is Toast.LENGTH_SHORT, and gravity 17 centres the toast,
                        // shifted 230 pixels down by the y offset.
                        Toast makeText = Toast.makeText(context, str, 0);
                        makeText.setGravity(17, 0, 230);
                        makeText.show();
                    } catch (Exception e) {
                        DebugLog.logException(" fatal ", e);
                    }
                }
                // Runs after the toast attempt, whatever its outcome.
                reportFragment.navigateBack();
                return;
            default:
                Context context2 = reportFragment.getContext();
                if (str.length() != 0) {
                    if (context2 == null) {
                        context2 = AdsInitializer.getAppContext();
                    }
                    try {
                        Toast makeText2 = Toast.makeText(context2, str, 0);
                        makeText2.setGravity(17, 0, 230);
                        makeText2.show();
                    } catch (Exception e2) {
                        DebugLog.logException(" fatal ", e2);
                    }
                }
                reportFragment.navigateBack();
                return;
        }
    }
}
