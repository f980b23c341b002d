/*
 * Drives the screen for daily weather notifications. It covers the master switch, morning,
 * afternoon and night toggles, the delivery time for each period and which saved locations each
 * period covers. Every choice is written to PreferenceStore or AddressStorage, and WorkerScheduler
 * is asked to reschedule work. onViewCreated wires click handlers, builds the location label list
 * and restores the saved state. Results from the time and list dialogs come back through onResult,
 * keyed by timePeriod or choicePeriod, which must be set before the dialog is shown. navigateBack
 * may show an interstitial ad first, but only after a time change.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import app.notification.settings.DailyNotificationAction
import app.notification.settings.DailyNotificationSwitchListener
import app.notification.settings.FragmentRefreshAction
import app.notification.settings.NotificationDailyPreviewDialog

import androidx.core.app.NotificationManagerCompat

import androidx.core.content.ContextCompat as ContextColorCompat

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View

import ads.InterstitialAdHelper
import config.AppFlags
import config.PreferenceStore
import eltos.simpledialogfragment.SimpleDialog.OnDialogResultListener as DialogResultListener
import app.init.AdsInitializer
import app.ui.binding.NotificationSettingsDailyFrmtBinding
import app.units.WeatherUnits

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Random

/**
 * Fragment that also receives SimpleDialog results, so the time picker and location list dialogs
 * report straight back to onResult.
 */
class NotificationSettingsDailyFragment :
    BaseSwipeFragment<NotificationSettingsDailyFrmtBinding>(
        NotificationSettingsDailyFrmtBinding::inflate
    ),
    DialogResultListener {

    /**
     * Set only when a notification time is saved in onResult; navigateBack reads it to decide
     * whether an interstitial ad may be shown.
     */
    @JvmField var settingsChanged = false
    /**
     * Request code matched by both onActivityResult and onRequestPermissionsResult; results
     * carrying any other code are ignored here.
     */
    @JvmField val permissionRequestCode = 52952

    /**
     * Period whose time the picker is editing: 0 is morning, 1 is afternoon, and any other value
     * falls through to night in every when block of onResult.
     */
    @JvmField var timePeriod = 0
    /**
     * Period whose locations the list dialog is editing; only 0, 1 and 2 are handled, and any
     * other value discards the dialog result.
     */
    @JvmField var choicePeriod = 0
    /**
     * Display labels in the same order as locationEntities, so index i in one names entry i in the
     * other; onResult and the preselection loops rely on this pairing.
     */
    @JvmField var locationLabels: Array<String?>? = null
    var locationEntities: Array<AddressEntity>? = null
    /**
     * Indices into locationLabels for each period, filled in onViewCreated and replaced when the
     * list dialog returns; never empty after onViewCreated because index 0 is added as a fallback.
     */
    lateinit var morningSelection: ArrayList<Int>
    lateinit var afternoonSelection: ArrayList<Int>
    lateinit var nightSelection: ArrayList<Int>
    @JvmField var dialogHelper: NotificationDailyPreviewDialog? = null

    override
    /**
     * Only result code -1 is acted on, and the dialog tag selects the time or location branch. It
     * always returns false.
     */
    fun onResult(dialogTag: String, resultCode: Int, bundle: Bundle): Boolean {
        when (resultCode) {
            -1 -> {
                when (dialogTag) {
                    timeDialogTag -> {
                        // Rebuilds the picked time on today's calendar with seconds cleared, so
                        // hour and minute are read back as normalized calendar fields.
                        val c = Calendar.getInstance()
                        c.set(Calendar.HOUR_OF_DAY, bundle.getInt("SimpleTimeDialog.HOUR"))
                        c.set(Calendar.MINUTE, bundle.getInt("SimpleTimeDialog.MINUTE"))
                        c.set(Calendar.SECOND, 0)

                        // Pair of preference keys for the edited period, for example timePeriod 1
                        // stores into key_notiff_hour_afternoon and key_notiff_minutes_afternoon.
                        val key = when(timePeriod) {
                            0 -> "key_notiff_hour_morning"
                            1 -> "key_notiff_hour_afternoon"
                            else -> "key_notiff_hour_night"
                        }
                        val key2 = when(timePeriod) {
                            0 -> "key_notiff_minutes"
                            1 -> "key_notiff_minutes_afternoon"
                            else -> "key_notiff_minutes_night"
                        }
                        val hour = c.get(Calendar.HOUR_OF_DAY)
                        val minute = c.get(Calendar.MINUTE)


                        settingsChanged = true
                        PreferenceStore.setInt(hour, key)
                        PreferenceStore.setInt(minute, key2)

                        // Picks the same keys again plus a per-period id: morning 1011, afternoon
                        // 1012, night 1013.
                        val hour_morning = when(timePeriod) {
                            0 -> "key_notiff_hour_morning"
                            1 -> "key_notiff_hour_afternoon"
                            else -> "key_notiff_hour_night"
                        }
                        val minutes_morning = when(timePeriod) {
                            0 -> "key_notiff_minutes"
                            1 -> "key_notiff_minutes_afternoon"
                            else -> "key_notiff_minutes_night"
                        }
                        val id_noti = when(timePeriod) {
                            0 -> 1011
                            1 -> 1012
                            else -> 1013
                        }

                        // Reads back the values just written, so hm and min equal the picked hour
                        // and minute; the defaults 6, 12 and 20 match those used by
                        // refreshSettingsViews.
                        val hm = PreferenceStore.getInt(hour_morning, if (timePeriod == 0) 6 else if (timePeriod == 1) 12 else 20)
                        val min = PreferenceStore.getInt(minutes_morning, 0)

                        // Random value from 0 to 58 inclusive, passed as the last argument to the
                        // scheduler.
                        val hmHH = Random().nextInt(59)
                        WorkerScheduler.registerDailyFcmToken(true)
                        WorkerScheduler.scheduleDailyNotificationAt(
                            context,
                            id_noti,
                            hm,
                            min,
                            hmHH
                        )
                        // refreshSettingsViews runs after scheduling, so the row for the edited
                        // period shows the new time in the user's 12h or 24h format.
                        WorkerScheduler.resetDailyNotificationTimes()
                        refreshSettingsViews()
                    }

                    choiceDialogTag -> {
                        // Force-unwrapped: the positive result of the list dialog is expected to
                        // carry its selected labels.
                        val selLabels =
                            bundle.getStringArrayList("SimpleListDialog.selectedLabels")!!

                        val selIdx = ArrayList<Int>()
                        val selEntities = ArrayList<AddressEntity>()
                        // Maps each chosen label to the first equal entry in locationLabels. For
                        // example, labels [Current location, Paris, Rome] with selection [Rome]
                        // give index 2 and the Rome entity. Duplicate labels always resolve to
                        // their first index, and a label with no match is dropped.
                        for (lab in selLabels) {
                            for (i in locationLabels!!.indices) {
                                if (locationLabels!![i] == lab) {
                                    selIdx.add(i)
                                    selEntities.add(locationEntities!![i])
                                    break
                                }
                            }
                        }

                        // Stores the chosen entities under the period's list key and updates the
                        // count text. Unlike a time change, this does not set settingsChanged.
                        if (choicePeriod == 0) {
                            morningSelection = selIdx
                            AddressStorage.saveAddressListByKey(
                                context,
                                "WEATHER_LIST_DAILY_MORNING",
                                selEntities
                            )
                            binding.txtMorningLocations.setText(getString(R.string.total_n_location_s, selLabels.size))
                        } else if (choicePeriod == 1) {
                            afternoonSelection = selIdx
                            AddressStorage.saveAddressListByKey(
                                context,
                                "WEATHER_LIST_DAILY_AFTERNOON",
                                selEntities
                            )
                            binding.txtAfternoonLocations.setText(getString(R.string.total_n_location_s, selLabels.size))
                        } else if (choicePeriod == 2) {
                            nightSelection = selIdx
                            AddressStorage.saveAddressListByKey(
                                context,
                                "WEATHER_LIST_DAILY_NIGHT",
                                selEntities
                            )
                            binding.txtNightLocations.setText(getString(R.string.total_n_location_s, selLabels.size))
                        }
                    }
                }
            }
        }
        return false
    }

    override
    fun navigateBack() {
        val activity = activity
        // The ad path runs only when a time was changed and the host is a BasicActivity; otherwise
        // the screen just navigates back.
        if (settingsChanged && activity != null && activity is BasicActivity) {
            val showInterAd: Boolean
            if (AppFlags.isRemoteConfigAssistEnabled) {
                // A locally stored value overrides the remote config one
                val assistKey = "RconfAssist_" + "IS_INTER_AD_IN_DAILY_SETTING"
                val remoteValue = Firebase.remoteConfig.getBoolean("IS_INTER_AD_IN_DAILY_SETTING")
                // Creates the shared preferences lazily from the application context, named after
                // the package and opened in private mode, when PreferenceStore has none yet.
                var prefs = PreferenceStore.sharedPreferences
                if (prefs == null) {
                    val appContext = AdsInitializer.getAppContext()
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences =
                            appContext.getSharedPreferences(appContext.packageName, 0)
                    }
                    prefs = PreferenceStore.sharedPreferences
                }
                // When the assist key was never stored, the remote config value is the fallback.
                showInterAd = prefs!!.getBoolean(assistKey, remoteValue)
            } else {
                showInterAd = Firebase.remoteConfig.getBoolean("IS_INTER_AD_IN_DAILY_SETTING")
            }
            if (showInterAd) {
                InterstitialAdHelper.showInterstitialAd(
                    activity,
                    "NotificationSettingsDailyScreen",
                    null,
                    FragmentRefreshAction(activity, 0)
                )
            }
        }
        // Runs whether or not an ad was requested, so back navigation never waits on the ad
        // decision.
        super.navigateBack()
    }

    /**
     * Formats an hour and minute as clock text on today's date, in 12-hour or 24-hour style. For
     * example, hour 20 and minute 5 give 8:05 PM or 20:05.
     */
    fun formatTime(minute: Int, hour: Int): String {
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, hour)
        c.set(Calendar.MINUTE, minute)
        c.set(Calendar.SECOND, 0)
        // Falls back to the application context when the fragment is detached, so formatting still
        // works outside the attached state.
        val context = this.context ?: AdsInitializer.getAppContext()
        // Resolves the 12h flag once and caches it in WeatherUnits. A stored KEY_FORMAT_TIME_12H
        // wins; otherwise the device's 24-hour setting decides.
        if (WeatherUnits.use12HourFormat == null) {
            val defaultIs12h = !DateFormat.is24HourFormat(context)
            var prefs = PreferenceStore.sharedPreferences
            if (prefs == null) {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences =
                        appContext.getSharedPreferences(appContext.packageName, 0)
                }
                prefs = PreferenceStore.sharedPreferences
            }
            WeatherUnits.use12HourFormat = prefs!!.getBoolean("KEY_FORMAT_TIME_12H", defaultIs12h)
        }
        val is12h = WeatherUnits.use12HourFormat!!
        if (is12h) {
            // The string round trip yields the same millisecond value, and 0 only if parsing
            // failed. SimpleDateFormat uses the default locale for the AM/PM marker.
            val time = c.timeInMillis.toString().toLongOrNull() ?: 0L
            return SimpleDateFormat("h:mm a").format(time)
        }
        val time = c.timeInMillis.toString().toLongOrNull() ?: 0L
        return SimpleDateFormat("HH:mm").format(time)
    }

    override
    /**
     * Runs when control returns from another activity with this screen's request code. If
     * notifications are now allowed, it reuses the grant path with empty arrays; that path
     * re-checks permission itself and never reads them.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == permissionRequestCode) {
            val context = this.context
            // Below API 33 notifications need no runtime permission, so the app-level enabled
            // state is checked instead; from API 33 the POST_NOTIFICATIONS grant is checked.
            val isHasPermission = if (Build.VERSION.SDK_INT < 33) {
                NotificationManagerCompat.from(context ?: AdsInitializer.getAppContext()).areNotificationsEnabled()
            } else {
                ContextColorCompat.checkSelfPermission(
                    context ?: AdsInitializer.getAppContext(),
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            }
            if (isHasPermission) {
                onRequestPermissionsResult(requestCode, arrayOf(), intArrayOf())
            }
        }
    }

    override
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result arrays are not inspected; permission is re-checked directly, so a grant made
        // through system settings counts the same.
        if (requestCode == permissionRequestCode) {
            AnalyticsTracker.getInstance().reportNotificationPermission()
            val context = this.context
            val isHasPermission = if (Build.VERSION.SDK_INT < 33) {
                NotificationManagerCompat.from(context ?: AdsInitializer.getAppContext()).areNotificationsEnabled()
            } else {
                ContextColorCompat.checkSelfPermission(
                    context ?: AdsInitializer.getAppContext(),
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            }
            if (isHasPermission) {
                // Each granted pass flips the master setting. If it was off, it is turned on, old
                // workers are cancelled and daily notifications are scheduled; if it was on,
                // workers are cancelled and the settings layout is hidden.
                val isDailyNotification =
                    PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)
                PreferenceStore.setBoolean("KEY_DAILY_NOTIFICATION", !isDailyNotification)
                WorkerScheduler.registerDailyFcmToken(true)
                binding.switchDailyNotification.setChecked(!isDailyNotification)
                if (!isDailyNotification) {
                    WorkerScheduler.cancelDailyWorkersIfEnabled(context)
                    WorkerScheduler.scheduleDailyNotifications(context)
                    binding.layoutDailySettings.setVisibility(View.VISIBLE)
                } else {
                    WorkerScheduler.cancelDailyWorkersIfEnabled(context)
                    binding.layoutDailySettings.setVisibility(View.GONE)
                }
                // Runs in both branches of the toggle, after the workers have been cancelled or
                // rescheduled.
                WorkerScheduler.resetDailyNotificationTimes()
            } else {
                com.bumptech.glide.c_2.r(
                    activity,
                    this,
                    7,
                    requestCode,
                    "NotificationSettingsDailyScreen"
                )
            }
        }
    }

    /**
     * Tags compared in onResult to tell the time picker result from the location list result.
     */
    @JvmField val timeDialogTag = "TIME_DIALOG"

    @JvmField val choiceDialogTag = "CHOICE_DIALOG"

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val showPreview: Boolean
        // The same precedence rule as in navigateBack: a stored assist value overrides the remote
        // flag for showing the notification preview.
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored value overrides the remote config one
            val assistKey = "RconfAssist_" + "IS_SHOW_NOTIFICATION_PREVIEW"
            val remoteValue = Firebase.remoteConfig.getBoolean("IS_SHOW_NOTIFICATION_PREVIEW")
            var prefs = PreferenceStore.sharedPreferences
            if (prefs == null) {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences =
                        appContext.getSharedPreferences(appContext.packageName, 0)
                }
                prefs = PreferenceStore.sharedPreferences
            }
            showPreview = prefs!!.getBoolean(assistKey, remoteValue)
        } else {
            showPreview = Firebase.remoteConfig.getBoolean("IS_SHOW_NOTIFICATION_PREVIEW")
        }
        // When the preview is disabled, the whole preview section is hidden and no click listener
        // is attached.
        if (showPreview) {
            ViewUtils.setClickListener(
                binding.layoutShowNotificationPreview,
                "NotificationSettingsDailyScreen",
                "ShowNotificationPreviewLayout",
                DailyNotificationAction(this, 0)
            )
        } else {
            binding.layoutNotificationPreview.setVisibility(View.GONE)
        }

        ViewUtils.setClickListener(
            binding.appbar.appbarButtonStart,
            "NotificationSettingsDailyScreen",
            "BackButton",
            DailyNotificationAction(this, 4)
        )

        // Locations
        val addressList = ArrayList(AddressStorage.getAddressList(requireContext()).filterNotNull())
        // Drops null entries before building the parallel arrays. An entity marked as the current
        // address is labelled with the localized current_location string instead of its formatted
        // address.
        locationEntities = addressList.toTypedArray()
        locationLabels = arrayOfNulls(locationEntities!!.size)
        for (i in locationEntities!!.indices) {
            if (locationEntities!![i].isCurrentAddress()) {
                locationLabels!![i] = getString(R.string.current_location)
            } else {
                locationLabels!![i] = locationEntities!![i].getFormatted_address()
            }
        }

        // Location rows use action codes 5, 6 and 7, time rows use 1, 2 and 3, preview uses 0 and
        // back uses 4. DailyNotificationSwitchListener uses 0 for the master switch and 1 to 3 for
        // the periods.
        ViewUtils.setClickListener(
            binding.layoutMorningLocations,
            "NotificationSettingsDailyScreen",
            "MorningLocationsLayout",
            DailyNotificationAction(this, 5)
        )

        ViewUtils.setClickListener(
            binding.layoutAfternoonLocations,
            "NotificationSettingsDailyScreen",
            "AfternoonLocationsLayout",
            DailyNotificationAction(this, 6)
        )

        ViewUtils.setClickListener(
            binding.layoutNightLocations,
            "NotificationSettingsDailyScreen",
            "NightLocationsLayout",
            DailyNotificationAction(this, 7)
        )

        // Morning
        binding.layoutMorningNotification.setOnClickListener(DailyNotificationSwitchListener(this, 1))
        // Each period's switch is set without animation from its own preference, and that period's
        // settings block is shown only while the switch is on.
        var isDailyMNoti = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_MORNING", null)
        binding.switchMorningNotification.setCheckedImmediately(isDailyMNoti)
        if (isDailyMNoti) binding.layoutMorningSettings.setVisibility(View.VISIBLE)
        else binding.layoutMorningSettings.setVisibility(View.GONE)

        // Afternoon
        binding.layoutAfternoonNotification.setOnClickListener(DailyNotificationSwitchListener(this, 2))
        var isDailyAfNoti = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_AFTERNOON", null)
        binding.switchAfternoonNotification.setCheckedImmediately(isDailyAfNoti)
        if (isDailyAfNoti) binding.layoutAfternoonSettings.setVisibility(View.VISIBLE)
        else binding.layoutAfternoonSettings.setVisibility(View.GONE)

        // Night
        binding.layoutNightNotification.setOnClickListener(DailyNotificationSwitchListener(this, 3))
        var isDailyNiNoti = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_NIGHT", null)
        binding.switchNightNotification.setCheckedImmediately(isDailyNiNoti)
        if (isDailyNiNoti) binding.layoutNightSettings.setVisibility(View.VISIBLE)
        else binding.layoutNightSettings.setVisibility(View.GONE)

        // Time
        ViewUtils.setClickListener(
            binding.layoutChangeMorningTime,
            "NotificationSettingsDailyScreen",
            "ChangeMorningTimeLayout",
            DailyNotificationAction(this, 1)
        )
        ViewUtils.setClickListener(
            binding.layoutChangeAfternoonTime,
            "NotificationSettingsDailyScreen",
            "ChangeAfternoonTimeLayout",
            DailyNotificationAction(this, 2)
        )
        ViewUtils.setClickListener(
            binding.layoutChangeNightTime,
            "NotificationSettingsDailyScreen",
            "ChangeNightTimeLayout",
            DailyNotificationAction(this, 3)
        )
        binding.layoutDailyNotification.setOnClickListener(DailyNotificationSwitchListener(this, 0))

        // Runs before the selection lists are built; it touches only times and the master switch,
        // so the uninitialized selections are not read here.
        refreshSettingsViews()

        // Restores the morning selection from stored entities. The condition groups as (current
        // address and label equals current_location) or (label equals formatted address), and the
        // first matching index wins. If nothing matches, index 0 is added, so the count shown is
        // at least 1.
        run {
            morningSelection = ArrayList()
            val preselectLoc2 =
                AddressStorage.loadAddressListByKey(context, "WEATHER_LIST_DAILY_MORNING")
            for (entity in preselectLoc2) {
                for (i in locationLabels!!.indices) {
                    if (entity.isCurrentAddress() && locationLabels!![i] == getString(
                            R.string.current_location
                        ) || locationLabels!![i] == entity.getFormatted_address()
                    ) {
                        morningSelection.add(i)
                        break
                    }
                }
            }
            if (morningSelection.size == 0) {
                morningSelection.add(0)
            }
            binding.txtMorningLocations.setText(getString(R.string.total_n_location_s, morningSelection.size))
        }

        // Same matching and fallback as the morning block, using the afternoon list key and
        // afternoonSelection.
        run {
            afternoonSelection = ArrayList()
            val preselectLoc2 =
                AddressStorage.loadAddressListByKey(context, "WEATHER_LIST_DAILY_AFTERNOON")
            for (entity in preselectLoc2) {
                for (i in locationLabels!!.indices) {
                    if (entity.isCurrentAddress() && locationLabels!![i] == getString(
                            R.string.current_location
                        ) || locationLabels!![i] == entity.getFormatted_address()
                    ) {
                        afternoonSelection.add(i)
                        break
                    }
                }
            }
            if (afternoonSelection.size == 0) {
                afternoonSelection.add(0)
            }
            binding.txtAfternoonLocations.setText(getString(R.string.total_n_location_s, afternoonSelection.size))
        }

        // Same matching and fallback as the morning block, using the night list key and
        // nightSelection.
        run {
            nightSelection = ArrayList()
            val preselectLoc2 =
                AddressStorage.loadAddressListByKey(context, "WEATHER_LIST_DAILY_NIGHT")
            for (entity in preselectLoc2) {
                for (i in locationLabels!!.indices) {
                    if (entity.isCurrentAddress() && locationLabels!![i] == getString(
                            R.string.current_location
                        ) || locationLabels!![i] == entity.getFormatted_address()
                    ) {
                        nightSelection.add(i)
                        break
                    }
                }
            }
            if (nightSelection.size == 0) {
                nightSelection.add(0)
            }
            binding.txtNightLocations.setText(getString(R.string.total_n_location_s, nightSelection.size))
        }
    }

    /**
     * Redraws the three period times from preferences, with defaults of 6:00, 12:00 and 20:00 and
     * minute 0. It also syncs the master switch and the visibility of its settings layout. It is
     * called on view creation and after each time change.
     */
    fun refreshSettingsViews() {
        val hourOfDay = PreferenceStore.getInt("key_notiff_hour_morning", 6)
        val minute = PreferenceStore.getInt("key_notiff_minutes", 0)
        val timeStr = formatTime(minute, hourOfDay)
        binding.txtMorningTime.setText(timeStr)

        val hourOfDayA = PreferenceStore.getInt("key_notiff_hour_afternoon", 12)
        val minuteA = PreferenceStore.getInt("key_notiff_minutes_afternoon", 0)
        val timeStrA = formatTime(minuteA, hourOfDayA)
        binding.txtAfternoonTime.setText(timeStrA)

        val hourOfDayN = PreferenceStore.getInt("key_notiff_hour_night", 20)
        val minuteN = PreferenceStore.getInt("key_notiff_minutes_night", 0)
        val timeStrN = formatTime(minuteN, hourOfDayN)
        binding.txtNightTime.setText(timeStrN)

        var isDailyNoti = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)
        binding.switchDailyNotification.setCheckedImmediately(isDailyNoti)
        if (isDailyNoti) binding.layoutDailySettings.setVisibility(View.VISIBLE)
        else binding.layoutDailySettings.setVisibility(View.GONE)
    }
}
