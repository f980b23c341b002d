/*
 * Runs the notification settings screen. When the view is created, it attaches click listeners to
 * the app bar's start button and to each settings row, tagging each with the screen name and a row
 * name. It also sets the two alert switches from stored preference flags. When a permission
 * request with one of two request codes returns, a grant flips the matching flag, mirrors it on
 * its switch, and schedules or cancels background work. A denial is instead passed, with the
 * request code and screen name, to another call.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import app.dailyinfo.PinShortcutDialog

import app.notification.settings.NotificationSettingsClickHandler
import app.notification.settings.ViewActionHandler

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.MyApplication
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.work.impl.WorkManagerImpl

import config.PreferenceStore

import app.init.AdsInitializer
import app.init.AppLifecycleApplication
import app.ui.binding.NotificationSettingsFrmtBinding

/**
 * The binding's inflate reference goes to BaseSwipeFragment, and the type argument fixes binding
 * below as a NotificationSettingsFrmtBinding.
 */
class NotificationSettingsFragment :
    BaseSwipeFragment<NotificationSettingsFrmtBinding>(NotificationSettingsFrmtBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each handler type gets each index once: NotificationSettingsClickHandler takes this
        // fragment with 0 to 4, and ViewActionHandler takes only 0 to 3. Every listener is tagged
        // with this screen name plus a row name.
        ViewUtils.setClickListener(
            binding.commAppbar.appbarButtonStart,
            "NotificationSettingsScreen",
            "BackButton",
            NotificationSettingsClickHandler(this, 0)
        )

        ViewUtils.setClickListener(
            binding.dailyWeatherSummary,
            "NotificationSettingsScreen",
            "DailyNotificationLayout",
            ViewActionHandler(0)
        )

        ViewUtils.setClickListener(
            binding.ongoingNotification,
            "NotificationSettingsScreen",
            "OngoingNotificationLayout",
            ViewActionHandler(1)
        )

        ViewUtils.setClickListener(
            binding.smartDialog,
            "NotificationSettingsScreen",
            "SmartDialogLayout",
            ViewActionHandler(2)
        )

        // The switch is set from the stored flag each time the view is created, before the row
        // listener is attached.
        binding.switchbuttonNextHourPrecipitationAlert.isChecked =
            PreferenceStore.getBoolean("KEY_NOTIFICATION_PRECIP_ALERT", null)
        ViewUtils.setClickListener(
            binding.nextHour,
            "NotificationSettingsScreen",
            "NextHourPrecipitationLayout",
            NotificationSettingsClickHandler(this, 1)
        )

        binding.switchbuttonMorningTempChange.isChecked =
            PreferenceStore.getBoolean("KEY_NOTIFICATION_TEMP_CHANGE", null)
        ViewUtils.setClickListener(
            binding.tempchange,
            "NotificationSettingsScreen",
            "TemperatureChangeNotificationLayout",
            NotificationSettingsClickHandler(this, 2)
        )

        ViewUtils.setClickListener(
            binding.lightningTracker,
            "NotificationSettingsScreen",
            "LightningTrackerLayout",
            NotificationSettingsClickHandler(this, 3)
        )

        ViewUtils.setClickListener(
            binding.hurricaneTracker,
            "NotificationSettingsScreen",
            "HurricaneTrackerLayout",
            NotificationSettingsClickHandler(this, 4)
        )

        ViewUtils.setClickListener(
            binding.severeWeatherAlert,
            "NotificationSettingsScreen",
            "SevereWeatherAlertLayout",
            ViewActionHandler(3)
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only these two request codes are handled: 412521 drives the precipitation alert flag
        // and, through the else branch, 242522 drives the temperature change flag.
        if (requestCode == 242522 || requestCode == 412521) {
            ViewUtils.getLogConfig()
            AnalyticsTracker.instance!!.reportNotificationPermission()
            // An empty grantResults, or a first result other than 0
            // (PackageManager.PERMISSION_GRANTED), counts as denied; that path leaves both
            // preferences untouched.
            if (grantResults.size == 0 || grantResults[0] != 0) {
                val defaultIndex: Int = PinShortcutDialog.DEFAULT_INDEX
                com.bumptech.glide.c_2.r(
                    this.activity,
                    this,
                    7,
                    requestCode,
                    "NotificationSettingsScreen"
                )
            } else {
                if (requestCode == 412521) {
                    // The flag is inverted only once permission is granted, false becoming true or
                    // true becoming false, and schedulePrecipAlert runs either way.
                    val precipAlertEnabled =
                        !(PreferenceStore.getBoolean("KEY_NOTIFICATION_PRECIP_ALERT", null))
                    PreferenceStore.putBoolean(
                        "KEY_NOTIFICATION_PRECIP_ALERT",
                        precipAlertEnabled
                    )
                    binding.switchbuttonNextHourPrecipitationAlert.isChecked =
                        precipAlertEnabled
                    WorkerScheduler.schedulePrecipAlert(requireContext())
                } else {
                    // The old value is kept because it decides below whether new work is scheduled
                    // after the cancels.
                    val wasTempChangeEnabled =
                        PreferenceStore.getBoolean("KEY_NOTIFICATION_TEMP_CHANGE", null)
                    val tempChangeEnabled = !wasTempChangeEnabled
                    PreferenceStore.putBoolean(
                        "KEY_NOTIFICATION_TEMP_CHANGE",
                        tempChangeEnabled
                    )
                    binding.switchbuttonMorningTempChange.isChecked = tempChangeEnabled
                    var context: Context? = this.context
                    // When the fragment has no context, the application context from
                    // AdsInitializer stands in for the WorkManager calls.
                    if (context == null) {
                        val pendingCount: Int = AppLifecycleApplication.pendingCount
                        context = AdsInitializer.getAppContext()
                    }
                    try {
                        val wm = WorkManagerImpl.getInstance(context!!)
                        // Both unique temperature-change works are cancelled on every toggle,
                        // whichever way it goes.
                        wm.cancelUniqueWork("send_temp_change_periodic")
                        wm.cancelUniqueWork("send_temp_change_one_time")
                    } catch (e: Exception) {
                        // WorkManager may not be initialized yet; initialize the app and retry
                        (AppLifecycleApplication.INSTANCE as MyApplication).recover(context)
                        // A second failure here is not caught, and the exception leaves this
                        // method.
                        val wm = WorkManagerImpl.getInstance(context!!)
                        wm.cancelUniqueWork("send_temp_change_periodic")
                        wm.cancelUniqueWork("send_temp_change_one_time")
                    }
                    // Example: an old value of false means the flag is now true, so new work is
                    // scheduled after both cancels; an old value of true leaves both works
                    // cancelled.
                    if (!wasTempChangeEnabled) {
                        WorkerScheduler.scheduleMorningTempChange(this.context)
                    }
                }
            }
        }
    }
}
