/*
 * Click handler for the daily notification preview dialog, bound to the owning activity, the
 * dialog and a kind code. Kind 0 closes the dialog, kind 1 demonstrates the chosen notification
 * style, and kinds 2 and 3 store IS_FULLSCREEN_INTENT_ENABLED as true or false and redraw the
 * selection marks. Every branch acts only while the activity's isActive() is false and returns
 * Unit.
 */
package app.notification.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.core.app.NotificationManagerCompat;

import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.worker.DailyHalfScreenIntentActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.PreferenceStore;

public final class FullscreenIntentAction implements Function1 {
    public final int kind;
    public final BasicActivity activity;
    public final NotificationDailyPreviewDialog dialog;

    public FullscreenIntentAction(BasicActivity basicActivity, NotificationDailyPreviewDialog notificationDailyPreviewDialog, int i) {
        this.kind = i;
        this.activity = basicActivity;
        this.dialog = notificationDailyPreviewDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        NotificationDailyPreviewDialog notificationDailyPreviewDialog = this.dialog;
        BasicActivity basicActivity = this.activity;
        View view = (View) obj;
        // kind picks which control of the preview dialog was clicked
        switch (i) {
            case 0:
                if (!basicActivity.isActive()) {
                    notificationDailyPreviewDialog.dismiss();
                }
                return unit;
            case 1:
                if (!basicActivity.isActive()) {
                    // When the fullscreen style is chosen, the demo opens
                    // DailyHalfScreenIntentActivity, marked as a preview through its intent extra.
                    // If the dialog already sits inside that activity, the dialog just closes
                    // instead of starting another copy.
                    if (PreferenceStore.getBoolean("IS_FULLSCREEN_INTENT_ENABLED", null)) {
                        if (basicActivity instanceof DailyHalfScreenIntentActivity) {
                            notificationDailyPreviewDialog.dismiss();
                        } else {
                            Intent intent = new Intent(basicActivity, DailyHalfScreenIntentActivity.class);
                            intent.addFlags(65536);
                            intent.putExtra("KEY_FULLSCREEN_ACTIVITY_INTENT", "FULLSCREEN_ACTIVITY_INTENT_PREVIEW");
                            basicActivity.startActivity(intent);
                            // Passing 0 for both animations requests no transition when the demo
                            // activity appears.
                            basicActivity.overridePendingTransition(0, 0);
                        }
                    } else {
                        Context context = notificationDailyPreviewDialog.getContext();
                        // For the other style, the notification with id 16999 is cancelled first,
                        // and then TaskRunner(dialog, 0) is posted to the main looper to run 500
                        // ms later.
                        NotificationManagerCompat.from(context).cancel(16999);
                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(notificationDailyPreviewDialog, 0), 500);
                    }
                }
                return unit;
            case 2:
                if (!basicActivity.isActive()) {
                    SharedPreferences preferences = PreferenceStore.preferences;
                    // PreferenceStore.preferences is filled lazily from the app context, using a
                    // file named after the package. The second null check keeps any instance that
                    // was set in the meantime.
                    if (preferences == null) {
                        int i2 = AppLifecycleApplication.pendingCount;
                        Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        preferences = PreferenceStore.preferences;
                    }
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("IS_FULLSCREEN_INTENT_ENABLED", true);
                    // apply() updates the in-memory preferences at once and writes to disk later.
                    // refreshButtonImages then redraws the marks.
                    edit.apply();
                    notificationDailyPreviewDialog.refreshButtonImages();
                }
                return unit;
            default:
                if (!basicActivity.isActive()) {
                    SharedPreferences preferences2 = PreferenceStore.preferences;
                    if (preferences2 == null) {
                        int i3 = AppLifecycleApplication.pendingCount;
                        Context appContext2 = AdsInitializer.getAppContext();
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences = appContext2.getSharedPreferences(appContext2.getPackageName(), 0);
                        }
                        preferences2 = PreferenceStore.preferences;
                    }
                    SharedPreferences.Editor edit2 = preferences2.edit();
                    // Same as kind 2 but stores false, which selects the on-top style.
                    edit2.putBoolean("IS_FULLSCREEN_INTENT_ENABLED", false);
                    edit2.apply();
                    notificationDailyPreviewDialog.refreshButtonImages();
                }
                return unit;
        }
    }
}
