/*
 * Click listener for the four switches of the daily notification settings screen, chosen by kind:
 * the main daily switch and the morning, afternoon and night switches. Each toggle flips a boolean
 * in PreferenceStore, mirrors it on the switch and the matching layout, marks the fragment's
 * settings as changed, runs the same WorkerScheduler call sequence, and logs an On or Off event to
 * analytics. The main switch first checks whether notifications are allowed and, when they are
 * blocked and daily notifications are off, asks for permission instead of toggling.
 */
package app.notification.settings;

import androidx.core.app.NotificationManagerCompat;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsDailyFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import app.dailyinfo.PinShortcutDialog;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import app.ui.binding.NotificationSettingsDailyFrmtBinding;
import config.PreferenceStore;
import androidx.core.content.ContextCompat;

public final class DailyNotificationSwitchListener implements View.OnClickListener {
    public final int kind;
    public final NotificationSettingsDailyFragment fragment;

    public DailyNotificationSwitchListener(NotificationSettingsDailyFragment notificationSettingsDailyFragment, int i) {
        this.kind = i;
        this.fragment = notificationSettingsDailyFragment;
    }

    @Override
    public final void onClick(View view) {
        boolean isEnabled;
        int i = this.kind;
        String str = "Off";
        NotificationSettingsDailyFragment notificationSettingsDailyFragment = this.fragment;
        // kind picks which switch was toggled: daily, morning, afternoon or night
        switch (i) {
            case 0:
                // This request code goes to whichever permission prompt runs below.
                int permissionRequestCode = notificationSettingsDailyFragment.permissionRequestCode;
                // When isThrottled() reports true, the click is dropped entirely, with no toggle
                // and no analytics event.
                if (!DeviceUtils.isThrottled()) {
                    Context context = notificationSettingsDailyFragment.getContext();
                    // Below SDK level 33 the check asks NotificationManagerCompat whether
                    // notifications are enabled; from 33 on, it checks the POST_NOTIFICATIONS
                    // runtime permission.
                    if (Build.VERSION.SDK_INT < 33) {
                        // getContext() is null while the fragment is detached, so the application
                        // context from AdsInitializer stands in.
                        if (context == null) {
                            int i2 = AppLifecycleApplication.pendingCount;
                            context = AdsInitializer.getAppContext();
                        }
                        isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
                    } else {
                        if (context == null) {
                            int i3 = AppLifecycleApplication.pendingCount;
                            context = AdsInitializer.getAppContext();
                        }
                        isEnabled = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0;
                    }
                    // A prompt appears only when notifications are blocked and the daily flag is
                    // off. If the flag is already on, the click still toggles it off even without
                    // permission.
                    if (!isEnabled && !PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
                        if (Build.VERSION.SDK_INT < 33) {
                            int i4 = PinShortcutDialog.DEFAULT_INDEX;
                            com.bumptech.glide.c_2.r((Activity) MainActivity.activityRef.get(), notificationSettingsDailyFragment, 7, permissionRequestCode, "NotificationSettingsDailyScreen");
                        } else {
                            // From SDK 33, the runtime permission is requested through the
                            // fragment, tagged with permissionRequestCode.
                            notificationSettingsDailyFragment.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, permissionRequestCode);
                        }
                    } else {
                        notificationSettingsDailyFragment.settingsChanged = true;
                        // This is a read-then-write toggle: a stored false becomes true, the
                        // switch is checked, and the times layout's visibility follows the new
                        // value.
                        boolean z2 = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null);
                        PreferenceStore.putBoolean("KEY_DAILY_NOTIFICATION", !z2);
                        ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).dailySwitch.setChecked(!z2);
                        // The same calls run in both directions, except
                        // scheduleDailyNotifications, which runs only when the flag has just been
                        // turned on.
                        WorkerScheduler.registerDailyFcmToken(true);
                        WorkerScheduler.cancelDailyWorkersIfEnabled(notificationSettingsDailyFragment.getContext());
                        if (!z2) {
                            WorkerScheduler.scheduleDailyNotifications(notificationSettingsDailyFragment.getContext());
                            ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).dailyTimesLayout.setVisibility(0);
                        } else {
                            ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).dailyTimesLayout.setVisibility(8);
                        }
                        WorkerScheduler.resetDailyNotificationTimes();
                    }
                    AnalyticsTracker analyticsTracker3 = AnalyticsTracker.instance;
                    StringBuilder sb = new StringBuilder("SetDailySwitch");
                    // The label reads the stored flag again after the branch, so a click that only
                    // raised a permission prompt logs the unchanged state, for example
                    // SetDailySwitchOff.
                    if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
                        str = "On";
                    }
                    sb.append(str);
                    analyticsTracker3.logClickButton("NotificationSettingsDailyScreen", null, sb.toString());
                    return;
                }
                return;
            case 1:
                // Slot switches skip the throttle and permission checks and toggle their own key
                // whatever the main daily flag holds.
                notificationSettingsDailyFragment.settingsChanged = true;
                boolean z3 = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_MORNING", null);
                PreferenceStore.putBoolean("KEY_DAILY_NOTIFICATION_MORNING", !z3);
                ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).morningSwitch.setChecked(!z3);
                if (!z3) {
                    ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).morningLayout.setVisibility(0);
                } else {
                    ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).morningLayout.setVisibility(8);
                }
                WorkerScheduler.registerDailyFcmToken(true);
                WorkerScheduler.cancelDailyWorkersIfEnabled(notificationSettingsDailyFragment.getContext());
                // Unlike the main switch, slot toggles call scheduleDailyNotifications whether the
                // slot turns on or off.
                WorkerScheduler.scheduleDailyNotifications(notificationSettingsDailyFragment.getContext());
                WorkerScheduler.resetDailyNotificationTimes();
                AnalyticsTracker analyticsTracker5 = AnalyticsTracker.instance;
                StringBuilder sb2 = new StringBuilder("SetDailyMorningSwitch");
                // The label uses the value before the toggle: a slot that was off (z3 false) is
                // now on and logs SetDailyMorningSwitchOn.
                if (!z3) {
                    str = "On";
                }
                sb2.append(str);
                analyticsTracker5.logClickButton("NotificationSettingsDailyScreen", null, sb2.toString());
                return;
            case 2:
                notificationSettingsDailyFragment.settingsChanged = true;
                // Same toggle-and-reschedule sequence as the morning switch, using the afternoon
                // key and layout.
                boolean z4 = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_AFTERNOON", null);
                PreferenceStore.putBoolean("KEY_DAILY_NOTIFICATION_AFTERNOON", !z4);
                ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).afternoonSwitch.setChecked(!z4);
                if (!z4) {
                    ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).afternoonLayout.setVisibility(0);
                } else {
                    ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).afternoonLayout.setVisibility(8);
                }
                WorkerScheduler.registerDailyFcmToken(true);
                WorkerScheduler.cancelDailyWorkersIfEnabled(notificationSettingsDailyFragment.getContext());
                WorkerScheduler.scheduleDailyNotifications(notificationSettingsDailyFragment.getContext());
                WorkerScheduler.resetDailyNotificationTimes();
                AnalyticsTracker analyticsTracker7 = AnalyticsTracker.instance;
                StringBuilder sb3 = new StringBuilder("SetDailyAfternoonSwitch");
                if (!z4) {
                    str = "On";
                }
                sb3.append(str);
                analyticsTracker7.logClickButton("NotificationSettingsDailyScreen", null, sb3.toString());
                return;
            default:
                // Kind 3 and any other unmatched kind land here and toggle the night slot.
                notificationSettingsDailyFragment.settingsChanged = true;
                boolean z5 = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_NIGHT", null);
                PreferenceStore.putBoolean("KEY_DAILY_NOTIFICATION_NIGHT", !z5);
                ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).nightSwitch.setChecked(!z5);
                if (!z5) {
                    ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).nightLayout.setVisibility(0);
                } else {
                    ((NotificationSettingsDailyFrmtBinding) notificationSettingsDailyFragment.binding).nightLayout.setVisibility(8);
                }
                WorkerScheduler.registerDailyFcmToken(true);
                WorkerScheduler.cancelDailyWorkersIfEnabled(notificationSettingsDailyFragment.getContext());
                WorkerScheduler.scheduleDailyNotifications(notificationSettingsDailyFragment.getContext());
                WorkerScheduler.resetDailyNotificationTimes();
                AnalyticsTracker analyticsTracker9 = AnalyticsTracker.instance;
                StringBuilder sb4 = new StringBuilder("SetDailyNightSwitch");
                if (!z5) {
                    str = "On";
                }
                sb4.append(str);
                analyticsTracker9.logClickButton("NotificationSettingsDailyScreen", null, sb4.toString());
                return;
        }
    }
}
