/*
 * Completion callback whose role is chosen by kind. Kind 0 follows a Remote Config fetch: on
 * success it stores the current time under FETCH_RC_SUCCESS_MILLIS, the key
 * ConfigOrFeedbackTaskListener reads for its one-hour check, and refreshes AppSettings. Any other
 * kind follows an FCM token request: a failure is logged, while a success stores the token and,
 * once unit settings have been chosen, re-registers it for whichever of the ongoing and daily
 * notifications are switched on.
 */
package alvirix.module.common.utils;

import app.init.AdsInitializer;
import android.content.Context;
import android.content.SharedPreferences;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import settings.AppSettings;

import config.PreferenceStore;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import java.lang.ref.WeakReference;

public final class FetchCompleteListener
        implements OnCompleteListener {
    public final int kind;

    public FetchCompleteListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                if (task.isSuccessful()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    SharedPreferences preferences = PreferenceStore.sharedPreferences;
                    // The shared preferences are created lazily from the application context, with
                    // the package name as the file name and mode 0 (private), so the write works
                    // even if nothing has opened the store yet.
                    if (preferences == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.sharedPreferences == null) {
                            PreferenceStore.sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        preferences = PreferenceStore.sharedPreferences;
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("FETCH_RC_SUCCESS_MILLIS", currentTimeMillis);
                    // apply writes to disk asynchronously, but the new value is visible at once to
                    // readers of the same SharedPreferences, including the refresh that follows.
                    editor.apply();
                    AppSettings.getInstance().refresh();
                }
                return;
            default:
                WeakReference weakReference = MainActivity.activityRef;
                if (!task.isSuccessful()) {
                    DebugLog.logValue("Fetching FCM registration token failed " + task.getException());
                } else {
                    PreferenceStore.putString("FCM_TOKEN", (String) task.getResult());
                    // Nothing is registered until unit settings have been chosen; the two
                    // notification flags are then checked independently, so either, both or
                    // neither registration may run.
                    if (PreferenceStore.getBoolean("KEY_CHOSE_UNIT_SETTINGS", null)) {
                        if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                            WorkerScheduler.registerOngoingFcmToken(WorkerScheduler.INSTANCE);
                        }
                        if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
                            WorkerScheduler.registerDailyFcmToken(false);
                        }
                    }
                }
                return;
        }
    }
}
