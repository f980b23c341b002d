/*
 * Routes view clicks to one of several screens by a kind code fixed at construction, and casts the
 * stored target to the type that code expects. Kind 0 re-centres the moon-phase calendar on today,
 * and kind 2 completes an app update. Kinds 1 and 3 handle the ongoing-notification switch on two
 * settings screens: they check notification permission first and request it when it is missing.
 * Any other kind navigates back from the target fragment. Kinds 0, 1 and 3 ignore the click while
 * DeviceUtils.isThrottled() returns true.
 */
package moonphase;

import androidx.core.app.NotificationManagerCompat;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsOngoingFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UnitSettingsFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import app.init.AdsInitializer;
import app.ui.binding.SettingsScreenBinding;

import androidx.core.content.ContextCompat;

import config.PreferenceStore;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Its runtime type must match what kind expects; a mismatched pair throws ClassCastException
     * on click.
     */
    public final Object target;
    public final int kind;

    public ClickDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        String str;
        switch (kind) {
            case 0:
                MoonPhaseCalendarPresenter presenter = (MoonPhaseCalendarPresenter) target;
                if (!DeviceUtils.isThrottled()) {
                    presenter.scrollToToday(true);
                }
                break;
            case 1:
                NotificationSettingsOngoingFragment ongoingFragment = (NotificationSettingsOngoingFragment) this.target;
                if (!DeviceUtils.isThrottled()) {
                    Context mContext = ongoingFragment.getContext();
                    // On API 33 and above, notifications need the POST_NOTIFICATIONS runtime
                    // permission. Below that, the check falls back to whether notifications are
                    // enabled for the app. The application context is used when the fragment is
                    // detached and getContext() returns null.
                    boolean notificationsAllowed = Build.VERSION.SDK_INT >= 33 ? ContextCompat.checkSelfPermission(mContext != null ? mContext : AdsInitializer.getAppContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED : NotificationManagerCompat.from(mContext != null ? mContext : AdsInitializer.getAppContext()).areNotificationsEnabled();
                    // The fragment's permission callback can tell this request apart by its code;
                    // case 3 uses 52322.
                    int requestCode = 329821;
                    // The prompt appears only when notifications are blocked and the stored switch
                    // is off. When the switch is already on, it toggles off without a prompt.
                    if (!notificationsAllowed && !PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                        if (Build.VERSION.SDK_INT >= 33) {
                            ongoingFragment.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
                        } else {
                            // Below API 33 there is no runtime permission to request, so control
                            // passes to c_2.r with the activity, the fragment and the same request
                            // code.
                            com.bumptech.glide.c_2.r((Activity) MainActivity.activityRef.get(), ongoingFragment, 7, requestCode, "NotificationSettingsOngoingScreen");
                        }
                    } else {
                        ongoingFragment.adOnEnablePending = true;
                        // XOR with true flips the stored flag. For example, a stored false becomes
                        // true, which is then saved and shown on the switch.
                        boolean onForFcm = PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null) ^ true;
                        PreferenceStore.putBoolean("KEY_NOTIFICATION_ONGOING", onForFcm);
                        // Called after the new flag has been written, so it runs with the flag
                        // already updated.
                        WorkerScheduler.registerOngoingFcmToken(WorkerScheduler.INSTANCE);
                        ((SettingsScreenBinding) ongoingFragment.binding).notifySwitch.setChecked(onForFcm);
                        // Turning the switch on shows the extra settings container and refreshes
                        // widgets; turning it off hides the container.
                        if (onForFcm) {
                            ongoingFragment.adOnEnablePending = true;
                            WorkerScheduler.refreshWidgets(ongoingFragment.getContext());
                            ((SettingsScreenBinding) ongoingFragment.binding).scrollContainer.setVisibility(View.VISIBLE);
                        } else {
                            WorkerScheduler.showNotification(ongoingFragment.getContext());
                            ((SettingsScreenBinding) ongoingFragment.binding).scrollContainer.setVisibility(View.GONE);
                        }
                    }
                    AnalyticsTracker analyticsTracker = AnalyticsTracker.instance();
                    StringBuilder sb = new StringBuilder();
                    sb.append("NotificationSettingsOngoingScreen_SetOngoingSwitch");
                    // The flag is read back after any toggle, so the event names the new state.
                    // When a permission request was made instead, it names the unchanged state.
                    if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                        str = "On";
                    } else {
                        str = "Off";
                    }
                    sb.append(str);
                    analyticsTracker.logClickEvent(sb.toString());
                }
                break;
            case 2:
                ((AppUpdateManager) target).completeUpdate();
                break;
            case 3:
                UnitSettingsFragment unitFragment = (UnitSettingsFragment) target;
                if (!DeviceUtils.isThrottled()) {
                    // The label is the negation of the stored flag, so it names the state the
                    // switch is being moved to.
                    AnalyticsTracker.instance().logClickButton("UnitSettingsScreen", (String) null, "SetOngoingNotificationSwitch" + (!PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null) ? "On" : "Off"));
                    Context mContext2 = unitFragment.getContext();
                    boolean isEnabled = Build.VERSION.SDK_INT >= 33 ? ContextCompat.checkSelfPermission(mContext2 != null ? mContext2 : AdsInitializer.getAppContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED : NotificationManagerCompat.from(mContext2 != null ? mContext2 : AdsInitializer.getAppContext()).areNotificationsEnabled();
                    int requestCode = 52322;
                    // With permission granted, the toggle is handed to the fragment. Otherwise
                    // permission is requested as in case 1.
                    if (isEnabled) {
                        unitFragment.toggleNotification(false);
                    } else if (Build.VERSION.SDK_INT >= 33) {
                        unitFragment.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
                    } else {
                        com.bumptech.glide.c_2.r((Activity) MainActivity.activityRef.get(), unitFragment, 7, requestCode, "UnitSettingsScreen");
                    }
                    break;
                }
                break;
            default:
                ((TsstFragment) target).navigateBack();
                break;
        }
    }
}
