/*
 * Runs one of two UI actions, chosen by the integer given at construction, as a Kotlin no-argument
 * function. Option 0 asks the current MainActivity to refresh its banner. Option 1 shows a short
 * text toast when a feature flag is on. Any other value does nothing. Every path returns Unit
 * except option 0 when no activity is held.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import app.init.AppLifecycleApplication;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import alvirix.module.common.utils.DebugLog;
import config.AppFlags;

import android.content.Context;
import android.widget.Toast;

public final class ToastAction implements Function0 {
    /**
     * Selects the branch in invoke; values other than 0 and 1 make invoke a no-op that returns
     * Unit.
     */
    public final int option;

    public ToastAction(int option) {
        this.option = option;
    }

    @Override
    public final Object invoke() {
        int option = this.option;
        Context context = null;
        Object result = null;
        switch (option) {
            case 0:
                {
                    // With no activity held, nothing is refreshed and the method returns null
                    // instead of Unit, so callers must not rely on a non-null result.
                    BasicActivity activity = (MainActivity) MainActivity.activityRef.get();
                    if (activity != null) {
                        activity.updateBanner();
                        result = Unit.INSTANCE;
                    }
                    return result;
                }
            case 1:
                {
                    // With the flag off, the toast is skipped entirely but Unit is still returned.
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String message = com.bumptech.glide.d_2.p();
                        Context appContext = AppLifecycleApplication.INSTANCE;
                        Context applicationContext;
                        // Resolves the application context up front; it stays null if the
                        // application instance or its context is missing.
                        if (appContext == null || (applicationContext = appContext.getApplicationContext()) == null) {
                            applicationContext = null;
                        }
                        // An empty message shows nothing, so no second context lookup and no toast
                        // happen.
                        if (message.length() != 0) {
                            // Repeats the lookup on the same application instance; if that also
                            // yields nothing, the toast is built with a null context.
                            if (applicationContext == null) {
                                Context retryContext = AppLifecycleApplication.INSTANCE;
                                if (retryContext != null) {
                                    Context retryApplicationContext = retryContext.getApplicationContext();
                                    if (retryApplicationContext != null) {
                                        context = retryApplicationContext;
                                    }
                                }
                                applicationContext = context;
                            }
                            // Any exception from building or showing the toast is logged and
                            // swallowed, so invoke still returns Unit.
                            try {
                                Toast toast = Toast.makeText(applicationContext, message, 0);
                                toast.setGravity(17, 0, 230);
                                toast.show();
                            } catch (Exception e) {
                                DebugLog.logError(" fatal ", e);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    return Unit.INSTANCE;
                }
        }
    }
}
