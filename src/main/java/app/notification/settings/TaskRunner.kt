/*
 * Runs one deferred action chosen by a numeric task id. The constructor stores a target object and
 * an id, and run() casts the target to the type that id expects before doing that type's work. The
 * branches are independent of each other. The only state they share is the lazily created
 * PreferenceStore.preferences and the static activity and fragment references. Each id must be
 * paired with a matching target, because a mismatch only throws ClassCastException when run()
 * executes, and ids without a branch do nothing.
 */
package app.notification.settings

import app.init.AdsInitializer
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.service.LocationService
import alvirix.weather.forecast.storm.radar.utils.AddressStorage as AddressUtils
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationPermissionFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.PremiumContentFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.RadarFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UnitSettingsFragment
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler as OngoingNotificationScheduler
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic
import android.os.Build
import android.view.View
import com.kyleduo.switchbutton.SwitchButton
import androidx.core.app.NotificationManagerCompat
import app.ui.binding.RadarBinding
import app.ui.binding.DetailScreenBinding as UnitSettingsBinding
import androidx.core.content.ContextCompat as Permissions
import config.PreferenceStore
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import weather.request.WeatherRequest

/**
 * The target is typed Any so that a single class can carry every kind of target, and taskId
 * selects both the cast and the action.
 */
class TaskRunner(
    @JvmField val target: Any,
    @JvmField val taskId: Int,
) : Runnable {

    override fun run() {
        // Matching is by value, not by order, so id 1 and any other unlisted id fall through to
        // the empty else branch.
        when (taskId) {
            0 -> (target as NotificationDailyPreviewDialog).run {
                // Enqueues a single run of WorkerDailyPeriodic, tagged so that it can be found or
                // cancelled by that tag.
                WorkManager.getInstance(context).enqueue(
                    OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java)
                        .addTag("send_daily_preview_worker_1011")
                        .build(),
                )
            }
            3 -> (target as RadarFragment).run {
                webView.let {
                    // The reset only happens while the fragment's binding exists: the page is
                    // replaced with a blank one, the cache is cleared, and then the loading view
                    // is hidden.
                    if (binding != null) {
                        it.loadUrl("about:blank")
                        it.clearCache(true)
                        (binding as RadarBinding).loadingView.visibility = View.GONE
                    }
                }
            }
            2 -> (target as LocationPermissionFragment).run {
                isAllowed = true
                // When the preferences are not created yet, they are opened from the application
                // context under the package name in private mode (0) and stored back in
                // PreferenceStore, so later reads reuse that same instance.
                var preferences = PreferenceStore.preferences
                if (preferences == null) {
                    val appContext = AdsInitializer.getAppContext()
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = appContext.getSharedPreferences(appContext.packageName, 0)
                    }
                    preferences = PreferenceStore.preferences
                }
                // continueOpen runs only if a decline of location access was recorded, and a
                // missing key counts as false.
                if (preferences!!.getBoolean("KEY_DECLINE_ACCESS_LOCATION", false)) continueOpen()
            }
            4 -> (target as UnitSettingsFragment).run {
                // Nothing happens when isSubscribeNotification already returns true.
                if (!isSubscribeNotification()) {
                    var context = context
                    val isGranted: Boolean
                    // Below Android 13 the app-wide notifications-enabled state is read, while
                    // from Android 13 on the POST_NOTIFICATIONS permission is checked, where 0
                    // means granted. Both paths fall back to the application context when the
                    // fragment has none.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (context == null) context = AdsInitializer.getAppContext()
                        isGranted = NotificationManagerCompat.from(context).areNotificationsEnabled()
                    } else {
                        if (context == null) context = AdsInitializer.getAppContext()
                        isGranted = Permissions.checkSelfPermission(
                            context,
                            "android.permission.POST_NOTIFICATIONS",
                        ) == 0
                    }
                    // When allowed, the ongoing-notification key is passed with true and the
                    // switch is shown checked without animating.
                    if (isGranted) {
                        var preferences = PreferenceStore.preferences
                        if (preferences == null) {
                            val appContext = AdsInitializer.getAppContext()
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = appContext.getSharedPreferences(appContext.packageName, 0)
                            }
                            preferences = PreferenceStore.preferences
                        }
                        com.google.android.gms.measurement.internal.a_2.l(
                            preferences!!,
                            "KEY_NOTIFICATION_ONGOING",
                            true,
                        )
                        (binding.tabs.switchButton as SwitchButton)
                            .setCheckedImmediately(true)
                    } else {
                        // When not allowed, older releases go through c_2.r and Android 13+ asks
                        // for the permission directly, and both paths pass 52322.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            com.bumptech.glide.c_2.r(
                                MainActivity.activityRef.get(),
                                this,
                                7,
                                52322,
                                "UnitSettingsScreen",
                            )
                        } else {
                            requestPermissions(
                                arrayOf("android.permission.POST_NOTIFICATIONS"),
                                52322,
                            )
                        }
                    }
                }
            }
            24 -> (target as AutoScrollViewPager).run {
                // Removing any pending message 0 before sending it again keeps one scroll message
                // queued, which restarts the wait at interval milliseconds.
                autoScrollDelegate.run {
                    removeMessages(0)
                    sendEmptyMessageDelayed(0, interval)
                }
            }
            25 -> (target as PremiumContentFragment).updatePrices()
            27 -> (target as LocationService).run {
                MainActivity.activityRef.get()?.changeVolumeInit()
                // The activity and the home fragment are reached through static references, and
                // each step is skipped if its reference yields null. The current-weather request
                // also needs a stored address.
                HomesMainFragment.instanceRef.get()?.let {
                    AddressUtils.currentAddress?.let { it1 ->
                        WeatherRequest(TaskType.WEATHER_CURRENT_REQUEST, it).request(
                            it1.lat,
                            it1.lng,
                        )
                    }
                }

                // Widgets are refreshed through the scheduler only while the ongoing notification
                // is enabled, but the update of all widgets on the next line runs in every case.
                if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) OngoingNotificationScheduler.refreshWidgets(this)
                WidgetUpdater.requestUpdateAll(AdsInitializer.getAppContext())
            }

            else -> {}
        }
    }
}
