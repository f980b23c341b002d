/*
 * Handles clicks on the notification settings screen, choosing the behaviour by the action code
 * fixed at construction: 0 navigates back, 1 toggles the precipitation alert, 2 toggles the
 * temperature change alert, and any other code shows a toast. The two toggles share one flow.
 * First it checks whether notifications are permitted. If they are not and the setting is still
 * off, it asks for permission instead of flipping the setting. A flip writes the new value to
 * PreferenceStore, mirrors it on the bound switch, and then reschedules the related work through
 * WorkerScheduler or WorkManager.
 */
package app.notification.settings;

import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.work.WorkManager;

import kotlin.jvm.functions.Function1;
import androidx.core.content.ContextCompat;
import kotlin.Unit;
import app.dailyinfo.PinShortcutDialog;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import androidx.core.app.NotificationManagerCompat;
import config.PreferenceStore;
import app.ui.binding.NotificationSettingsFrmtBinding;
import alvirix.module.common.utils.DebugLog;

/**
 * Implements Function1 so an instance can be passed where a one-argument Kotlin lambda is
 * expected; the argument is the clicked View and invoke returns Unit on every branch.
 */
public final class NotificationSettingsClickHandler implements Function1 {
    /**
     * Selects the branch in invoke. Codes 0, 1 and 2 have their own branches; every other value,
     * including negatives, shows the toast.
     */
    public final int action;
    public final NotificationSettingsFragment fragment;

    public NotificationSettingsClickHandler(NotificationSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        View it = (View) p0;
        switch (this.action) {
            case 0:
                this.fragment.navigateBack();
                break;
            case 1: {
                NotificationSettingsFragment smartDialogFragment = this.fragment;
                // getContext() is null while the fragment is detached, so both SDK paths fall back
                // to the application context before querying notification state.
                Context context = smartDialogFragment.getContext();
                int sdkInt = Build.VERSION.SDK_INT;
                boolean isEnabled = true;
                // From API 33, posting notifications needs the POST_NOTIFICATIONS runtime
                // permission, and a check result other than 0 (PERMISSION_GRANTED) means it is not
                // granted. Below 33 the app-level notification switch from
                // NotificationManagerCompat is read instead.
                if (sdkInt >= 33) {
                    if (context == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context = AdsInitializer.getAppContext();
                    }
                    if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                        isEnabled = false;
                    }
                } else {
                    if (context == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context = AdsInitializer.getAppContext();
                    }
                    isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                }
                // Permission is only asked for when the alert would be turned on. If notifications
                // are blocked but the pref is already true, control reaches the else branch and
                // the click switches the alert off. Example: blocked with pref false leads to a
                // request; blocked with pref true makes the pref false.
                if (!isEnabled && !PreferenceStore.getBoolean("KEY_NOTIFICATION_PRECIP_ALERT", null)) {
                    if (sdkInt >= 33) {
                        // The result comes back to the fragment's onRequestPermissionsResult with
                        // this request code; the preference and switch are left unchanged here.
                        smartDialogFragment.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 412521);
                    } else {
                        int defaultIndex = PinShortcutDialog.DEFAULT_INDEX;
                        // Below API 33 there is no runtime permission to request, so a different
                        // call is made, passing the same request code and the screen tag.
                        com.bumptech.glide.c_2.r((Activity) MainActivity.activityRef.get(), smartDialogFragment, 7, 412521, "NotificationSettingsScreen");
                    }
                } else {
                    // Negates the stored value so each click flips it, and the switch is set from
                    // that same value so the UI and the preference agree.
                    boolean isEnabledNow = !PreferenceStore.getBoolean("KEY_NOTIFICATION_PRECIP_ALERT", null);
                    PreferenceStore.putBoolean("KEY_NOTIFICATION_PRECIP_ALERT", isEnabledNow);
                    ((NotificationSettingsFrmtBinding) smartDialogFragment.binding).precipAlertToggle.setChecked(isEnabledNow);
                    // Runs after the preference write on both the on and the off path.
                    WorkerScheduler.schedulePrecipAlert(it.getContext());
                }
                break;
            }
            case 2: {
                NotificationSettingsFragment smartDialogFragment2 = this.fragment;
                Context context2 = smartDialogFragment2.getContext();
                int sdkInt = Build.VERSION.SDK_INT;
                boolean isEnabled2 = true;
                if (sdkInt >= 33) {
                    if (context2 == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context2 = AdsInitializer.getAppContext();
                    }
                    if (ContextCompat.checkSelfPermission(context2, "android.permission.POST_NOTIFICATIONS") != 0) {
                        isEnabled2 = false;
                    }
                } else {
                    if (context2 == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context2 = AdsInitializer.getAppContext();
                    }
                    isEnabled2 = NotificationManagerCompat.from(context2).areNotificationsEnabled();
                }
                // Same gate as the precipitation branch, but with its own request code, distinct
                // from the precipitation one.
                if (!isEnabled2 && !PreferenceStore.getBoolean("KEY_NOTIFICATION_TEMP_CHANGE", null)) {
                    if (sdkInt >= 33) {
                        smartDialogFragment2.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 242522);
                    } else {
                        int defaultIndex = PinShortcutDialog.DEFAULT_INDEX;
                        com.bumptech.glide.c_2.r((Activity) MainActivity.activityRef.get(), smartDialogFragment2, 7, 242522, "NotificationSettingsScreen");
                    }
                } else {
                    // The old value is kept because it decides below whether the morning job is
                    // scheduled again.
                    boolean isTempEnabled = PreferenceStore.getBoolean("KEY_NOTIFICATION_TEMP_CHANGE", null);
                    boolean isEnabledNow2 = !isTempEnabled;
                    PreferenceStore.putBoolean("KEY_NOTIFICATION_TEMP_CHANGE", isEnabledNow2);
                    ((NotificationSettingsFrmtBinding) smartDialogFragment2.binding).tempChangeToggle.setChecked(isEnabledNow2);
                    Context context3 = smartDialogFragment2.getContext();
                    if (context3 == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context3 = AdsInitializer.getAppContext();
                    }
                    // Both unique temperature change jobs are cancelled on every flip, so
                    // switching off leaves none of them queued and switching on starts from no
                    // queued jobs.
                    try {
                        WorkManager workManager = WorkManager.getInstance(context3);
                        workManager.cancelUniqueWork("send_temp_change_periodic");
                        workManager.cancelUniqueWork("send_temp_change_one_time");
                    } catch (Exception exception) {
                        // WorkManager not ready yet: initialize it through the application and retry
                        ((MyApplication) AppLifecycleApplication.INSTANCE).initWorkManager(context3);
                        WorkManager workManager2 = WorkManager.getInstance(context3);
                        workManager2.cancelUniqueWork("send_temp_change_periodic");
                        workManager2.cancelUniqueWork("send_temp_change_one_time");
                    }
                    // Scheduling happens only when the old value was false, i.e. the alert was
                    // just enabled. Example: old false, new true leads to cancel then schedule;
                    // old true, new false leads to cancel only.
                    if (!isTempEnabled) {
                        WorkerScheduler.scheduleMorningTempChange(smartDialogFragment2.getContext());
                    }
                }
                break;
            }
            case 3: {
                final String text = this.fragment.getString(R.string.no_way_to_direct_to_setting_settings_main);
                Context context = this.fragment.getContext();
                // An empty string resource skips the toast entirely.
                if (text.length() != 0) {
                    if (context == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context = AdsInitializer.getAppContext();
                    }
                    // Duration 0 is the short toast length. Any exception from creating or showing
                    // the toast is logged instead of propagated out of the click.
                    try {
                        final Toast toast = Toast.makeText(context, text, 0);
                        toast.setGravity(17, 0, 230);
                        toast.show();
                    } catch (Exception exception) {
                        DebugLog.logError(" fatal ", exception);
                    }
                }
                break;
            }
            // Same toast as code 3.
            default: {
                final String text2 = this.fragment.getString(R.string.no_way_to_direct_to_setting_settings_main);
                Context context2 = this.fragment.getContext();
                if (text2.length() != 0) {
                    if (context2 == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        context2 = AdsInitializer.getAppContext();
                    }
                    try {
                        final Toast toast2 = Toast.makeText(context2, text2, 0);
                        toast2.setGravity(17, 0, 230);
                        toast2.show();
                    } catch (Exception exception2) {
                        DebugLog.logError(" fatal ", exception2);
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
