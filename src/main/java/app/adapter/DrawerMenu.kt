/*
 * Wires the home screen's navigation drawer. At construction it styles the drawer, fills the
 * version label and registers itself as click listener for the rows. It also shows or hides rows
 * based on WebView availability, notification permission and purchase state. Every later tap goes
 * through onClick, which drops throttled taps and falls back to the application context when none
 * is set. It then closes the drawer (except for the ongoing-notification row), logs an analytics
 * click name and dispatches on the view id. Targets are reached through static references such as
 * HomesMainFragment.instanceRef and MainActivity.activityRef, so a row quietly does nothing when
 * the reference it needs has been cleared.
 */
package app.adapter

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.DeviceUtils
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.change_language.ChangeLanguageFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ReportFragment
import ads.InterstitialAdHelper
import base.BaseFragment
import androidx.core.content.ContextCompat as ContextColorCompat
import app.dailyinfo.ActionClickListener
import app.dailyinfo.ActionSupplier
import alvirix.module.rate.me.RateMeDialog as RateDialog
import alvirix.weather.forecast.storm.radar.MyApplication
import app.init.AdsInitializer
import androidx.core.app.NotificationManagerCompat
import config.AppFlags
import config.PreferenceStore
import app.ui.binding.HomesMainBinding
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2
import com.google.android.gms.measurement.internal.a_2
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import java.lang.ref.Reference

/**
 * Must be constructed with a non-null context, because init dereferences it with !!. The property
 * is a var so onClick can replace a null with the application context.
 */
class DrawerMenu(
    var context: Context?,
    val binding: HomesMainBinding,
) :
    View.OnClickListener {
    init {
        // The cast assumes the navigation view's background is a MaterialShapeDrawable and throws
        // otherwise. Its shape model is rebuilt with every corner rounded to the dp24 dimension.
        val background = binding.navigationView.background as MaterialShapeDrawable
        background.shapeAppearanceModel =
            background.shapeAppearanceModel
                .toBuilder()
                .setAllCorners(
                    CornerFamily.ROUNDED,
                    context!!.resources.getDimension(R.dimen.dp24)
                )
                .build()
        // The label is whatever a_2.i returns for the localized version_name prefix, a literal
        // version string and d_2.p().
        binding.drawerMenu.appVersionText.text = a_2.i(
            context!!.resources.getString(R.string.version_name),
            " 1.155.2",
            d_2.p()
        )
        // The app-info row gets its own ActionClickListener(1) instead of this, so its taps are
        // handled outside onClick and are not subject to the throttle, logging or drawer closing
        // done there.
        binding.drawerMenu.appInfoButton.setOnClickListener(ActionClickListener(1))
        binding.drawerMenu.unitSettingsButton.setOnClickListener(this)
        binding.drawerMenu.locationButton.setOnClickListener(this)
        binding.drawerMenu.notificationSettingButton.setOnClickListener(this)
        binding.drawerMenu.homeButton.setOnClickListener(this)
        binding.drawerMenu.shareButton.setOnClickListener(this)
        binding.drawerMenu.privacyButton.setOnClickListener(this)
        binding.drawerMenu.rateMeButton.setOnClickListener(this)
        binding.drawerMenu.feedbackButton.setOnClickListener(this)
        binding.drawerMenu.reportProblemButton.setOnClickListener(this)
        binding.drawerMenu.weatherRadarButton.setOnClickListener(this)
        // Radar needs WebView; CookieManager throws when WebView is unavailable
        if (DeviceUtils.cachedFlag == null) {
            // The probe result is kept in DeviceUtils.cachedFlag, so later DrawerMenu instances
            // reuse it while it stays set instead of calling CookieManager again.
            DeviceUtils.cachedFlag =
                try {
                    CookieManager.getInstance()
                    true
                } catch (e: Exception) {
                    false
                }
        }
        // Only an explicit false from the probe hides the radar row; a successful probe leaves it
        // visible.
        if (DeviceUtils.cachedFlag == false) {
            binding.drawerMenu.weatherRadarButton.visibility = View.GONE
        }

        binding.drawerMenu.customizeButton.setOnClickListener(this)
        binding.drawerMenu.changeLanguagesButton.setOnClickListener(this)
        binding.drawerMenu.ongoingNotiButton.setOnClickListener(this)
        binding.drawerMenu.notificationPermissionButton.setOnClickListener(this)
        // The permission row is hidden only when the ongoing-notification preference is on and
        // notifications are allowed; in every other case it is shown. The warning view is changed
        // only in that hidden case.
        if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
            // Below API 33 there is no runtime notification permission, so the app-level enabled
            // state is used instead; from API 33 on, POST_NOTIFICATIONS must be granted. A null
            // context falls back to the application context.
            val isPermission: Boolean = if (Build.VERSION.SDK_INT < 33) {
                NotificationManagerCompat.from(
                    context ?: AdsInitializer.getAppContext()
                ).areNotificationsEnabled()
            } else {
                ContextColorCompat.checkSelfPermission(
                    context ?: AdsInitializer.getAppContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            }
            if (isPermission) {
                binding.drawerMenu.notificationPermissionButton.visibility = View.GONE
                binding.drawerMenu.notificationWarning.root.setVisibility(View.GONE)
            } else binding.drawerMenu.notificationPermissionButton.visibility = View.VISIBLE
        } else binding.drawerMenu.notificationPermissionButton.visibility = View.VISIBLE

        binding.drawerMenu.getProButton.setOnClickListener(this)

        // With remote-config assist enabled, the ALPHA_TEST_PRO preference forces the purchased
        // state. Otherwise a non-null c_2.b_3 wins, and only when it is null is the stored
        // purchase flag read and written back into c_2.b_3.
        val isProPurchased =
            if (AppFlags.isRemoteConfigAssistEnabled && PreferenceStore.getBoolean("ALPHA_TEST_PRO", null)) {
                true
            } else {
                c_2.b_3
                    ?: PreferenceStore.getBoolean("key_upgrade_pro_purchased", null)
                        .also { r -> c_2.b_3 = r }
            }
        // Buyers see none of the upsell views. Non-buyers get tracked listeners on the premium
        // card and its details button, each closing the drawer with animation before opening
        // premium content.
        if (isProPurchased) {
            binding.drawerMenu.getProLayout.visibility = View.GONE
            binding.drawerMenu.getProButton.visibility = View.GONE
            binding.drawerMenu.premiumBanner.premiumCard.visibility = View.GONE
        } else {
            ViewUtils.setTrackedClickListener(
                binding.drawerMenu.premiumBanner.premiumCard, "HomesMainScreen", "PremiumBannerDrawer",
                { binding.drawerLayout.closeDrawer(binding.navigationView, true); WeatherUtils2.openPremiumContent() }
            )
            ViewUtils.setTrackedClickListener(
                binding.drawerMenu.premiumBanner.viewDetailsButton, "HomesMainScreen", "ViewPremiumDetailsButton",
                { binding.drawerLayout.closeDrawer(binding.navigationView, true); WeatherUtils2.openPremiumContent() }
            )
        }

        // The switch reflects the preference as it was at construction; this init is the only
        // place in the class that sets it.
        binding.drawerMenu.ongoingSwitch.setChecked(PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null))
    }

    /**
     * Handles every drawer row registered with this as its listener.
     */
    override fun onClick(view: View) {
        // A throttled tap returns before anything is logged, closed or opened.
        if (DeviceUtils.isThrottled()) return
        if (context == null) {
            context = AdsInitializer.getAppContext()
        }

        // The ongoing-notification row keeps the drawer open. Every other row closes it first,
        // including rows whose action later does nothing because a reference is gone.
        if (view.id != R.id.drawer_ongoing_noti_button) {
            binding.drawerLayout.closeDrawer(binding.navigationView, true)
        }
        // The tracker is created lazily and stored in AnalyticsTracker.instance, so clicks share
        // one instance. Ids not mapped below are logged under their resource entry name; for
        // example, the notification permission row falls to that branch.
        val tp = AnalyticsTracker.instance ?: AnalyticsTracker()
            .also { AnalyticsTracker.instance = it }
        tp.logClickButton(
            "HomesMainScreen",
            null,
            when (view.id) {
                R.id.drawer_home_button -> "DrawerHomeButton"
                R.id.drawer_weather_radar_button -> "DrawerWeatherRadarButton"
                R.id.drawer_change_languages_button -> "DrawerChangeLanguagesButton"
                R.id.drawer_location_button -> "DrawerLocationButton"
                R.id.drawer_customize_button -> "DrawerCustomizeButton"
                R.id.drawer_unit_settings_button -> "DrawerUnitSettingsButton"
                R.id.drawer_report_problem_button -> "DrawerReportProblemButton"
                R.id.drawer_rate_me_button -> "DrawerRateMeButton"
                R.id.drawer_share_button -> "DrawerShareButton"
                R.id.drawer_feedback_button -> "DrawerFeedbackButton"
                R.id.drawer_privacy_button -> "DrawerPrivacyButton"
                R.id.drawer_get_pro_button -> "DrawerGetProButton"
                R.id.drawer_ongoing_noti_button -> "DrawerOngoingNotiButton"
                R.id.drawer_notification_setting_button -> "DrawerNotificationSettingButton"
                else -> view.resources.getResourceEntryName(view.id)
            }
        )

        when (view.id) {
            // Radar opens only when the home fragment, its current address and the activity are
            // all still available; otherwise the tap ends after logging.
            R.id.drawer_weather_radar_button -> {
                val fragmentWeak = HomesMainFragment.instanceRef.get() as HomesMainFragment?
                if (fragmentWeak != null) {
                    val address: AddressEntity? = fragmentWeak.getAddress()
                    if (address != null) {
                        val activity = MainActivity.activityRef.get() as MainActivity?
                        if (activity != null) {
                            // With assist enabled, a boolean stored under the
                            // RconfAssist_-prefixed key overrides the remote
                            // IS_INTER_AD_WHEN_SHOW_RADAR value. The remote value stays the
                            // default when that key is absent.
                            val shouldShowInterAd = if (AppFlags.isRemoteConfigAssistEnabled) {
                                // Test builds may override the remote value through preferences
                                val overrideKey = "RconfAssist_" + "IS_INTER_AD_WHEN_SHOW_RADAR"
                                val remoteValue =
                                    Firebase.remoteConfig.getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR")
                                // PreferenceStore.prefs is created on demand from the application
                                // context, with the package name as file name and mode 0
                                // (private), so the override can be read even if nothing opened
                                // the store before.
                                var prefs: SharedPreferences? = PreferenceStore.prefs
                                if (prefs == null) {
                                    val appContext = AdsInitializer.getAppContext()
                                    if (PreferenceStore.prefs == null) {
                                        PreferenceStore.prefs =
                                            appContext.getSharedPreferences(appContext.packageName, 0)
                                    }
                                    prefs = PreferenceStore.prefs
                                }
                                prefs!!.getBoolean(overrideKey, remoteValue)
                            } else {
                                Firebase.remoteConfig.getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR")
                            }
                            // The interstitial request and openRadar are issued in sequence within
                            // this branch; openRadar runs whether or not an ad was requested.
                            if (shouldShowInterAd) {
                                InterstitialAdHelper.showInterstitial(
                                    activity,
                                    "HomesMainScreen",
                                    null,
                                    ActionSupplier(1),
                                    10
                                )
                            }
                            WeatherUtils2.openRadar(address)
                        }
                    }
                }
            }
            // The location and home rows differ only in the position they pass to
            // changeToPosition: Int.MAX_VALUE versus 0.
            R.id.drawer_location_button -> {
                HomesMainFragment.changeToPosition(Int.MAX_VALUE, true)
            }
            R.id.drawer_home_button -> {
                HomesMainFragment.changeToPosition(0, true)
            }
            R.id.drawer_change_languages_button -> {
                // The transaction is skipped while navigation is reported as blocked or when the
                // openChangeLanguageFragment request is reported as a duplicate.
                if (!WeatherUtils2.isNavigationBlocked() && !WeatherUtils2.isDuplicateNavigation(
                        "openChangeLanguageFragment"
                    )
                ) {
                    // The language screen is added on top of main_fragment_container rather than
                    // replacing its content. It receives isFromSetting = true and uses the same
                    // name as tag and back-stack entry. A screen-view event is logged after the
                    // commit is requested.
                    d_2
                        .t()
                        .beginTransaction()
                        .also { t ->
                            ChangeLanguageFragment()
                                .also { f ->
                                    Bundle()
                                        .apply { putBoolean("isFromSetting", true) }
                                        .also { b -> f.setArguments(b) }
                                    t.add(R.id.main_fragment_container, f, "ChangeLanguageScreen")
                                    t.addToBackStack("ChangeLanguageScreen")
                                    WeatherUtils2.commitFragment(t, false)

                                    (AnalyticsTracker.instance
                                        ?: AnalyticsTracker().also {
                                            AnalyticsTracker.instance = it
                                        }).logScreenView("ChangeLanguageScreen")
                                }
                        }
                }
            }
            R.id.drawer_report_problem_button -> {
                // The report needs only the home fragment and the activity; address, weather and
                // AQI may each be null and go into the bundle as they are.
                val fragmentWeak = HomesMainFragment.instanceRef.get() as HomesMainFragment?
                if (fragmentWeak != null) {
                    val address: AddressEntity? = fragmentWeak.getAddress()
                    val weatherEntity: WeatherEntity? = fragmentWeak.getWeather()
                    // AQI is taken from the current sub-fragment only when the pager is set up
                    // with at least one address and the reference to that sub-fragment is still
                    // alive. The cast assumes it is a HomesSubFragment.
                    val aqiData: AqiData? =
                        if (fragmentWeak.binding != null && fragmentWeak.pagerAdapter != null && fragmentWeak.addressList.isNotEmpty()) {
                            val subFragmentRef: Reference<*>? = HomesMainFragment.currentSubFragmentRef
                            if (subFragmentRef != null && subFragmentRef.get() != null) {
                                (HomesMainFragment.currentSubFragmentRef?.get() as HomesSubFragment).aqiData
                            } else null
                        } else null

                    val activity = MainActivity.activityRef.get() as MainActivity?
                    if (activity != null) {
                        // Unlike the language and notification-settings rows, this transaction has
                        // no navigation guard and is committed with commit() directly rather than
                        // through WeatherUtils2.commitFragment.
                        d_2
                            .t()
                            .beginTransaction()
                            .also { t ->
                                ReportFragment()
                                    .also { f ->
                                        Bundle()
                                            .apply {
                                                putParcelable("address", address)
                                                putParcelable("weatherEntity", weatherEntity)
                                                putParcelable("aqiData", aqiData)
                                            }
                                            .also { b -> f.setArguments(b) }
                                        t.add(R.id.main_fragment_container, f, "ReportFragment")
                                        t.addToBackStack("ReportFragment")
                                        t.commit()
                                    }
                            }
                    }
                }
            }
            R.id.drawer_share_button -> {
                // The shared text is the store listing address built from the package name,
                // offered through a chooser titled with share_link.
                if (context != null) {
                    val shareSubject = context!!.getString(R.string.weather_forecast)
                    val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                        .putExtra(
                            Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                                    + context!!.packageName
                        )
                    context!!.startActivity(
                        Intent.createChooser(
                            shareIntent,
                            context!!.getString(R.string.share_link)
                        )
                    )
                }
            }
            R.id.drawer_feedback_button -> {
                WeatherUtils2.openFeedback()
            }
            R.id.drawer_privacy_button -> {
                // Opening the policy page sits in a try block, so a failure such as no activity
                // handling the view intent is dropped without any feedback.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data =
                        Uri.parse("https://www.app-policy.example/policy-weather-forecast-storm-radar.html")
                    if (context != null) {
                        context!!.startActivity(intent)
                    }
                } catch (e: Exception) {
                    // ignored
                }
            }
            R.id.drawer_get_pro_button -> {
                WeatherUtils2.openPremiumContent()
            }
            R.id.drawer_customize_button -> {
                val fragmentWeak = HomesMainFragment.instanceRef.get() as HomesMainFragment?
                if (fragmentWeak != null) {
                    // Address, weather and current position are read from the home fragment at tap
                    // time. Any exception from opening the customize screen is only printed.
                    try {
                        WeatherUtils2.openCustomize(
                            fragmentWeak.getAddress(),
                            fragmentWeak.getWeather(),
                            fragmentWeak.getCurrentPosition()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            R.id.drawer_rate_me_button -> {
                // The rate dialog is shown only for a live activity that is not destroyed. Its
                // result, the confirmation flag plus the star count, goes to
                // MyApplication.onRateMeResult.
                val activity = MainActivity.activityRef.get() as MainActivity?
                if (activity != null && !activity.isActivityDestroyed()) {
                    RateDialog(activity, "FromDrawer") { ok, stars -> MyApplication.getInstance().onRateMeResult(ok, stars) }.show()
                }
            }

            R.id.drawer_ongoing_noti_button -> {
                // This is the same permission test as in init, recomputed at tap time because the
                // user may have changed it since construction.
                val isPermission: Boolean = if (Build.VERSION.SDK_INT < 33) {
                    NotificationManagerCompat.from(
                        context ?: AdsInitializer.getAppContext()
                    ).areNotificationsEnabled()
                } else {
                    ContextColorCompat.checkSelfPermission(
                        context ?: AdsInitializer.getAppContext(),
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                }
                // Toggling proceeds with permission, or whenever the preference says the ongoing
                // notification is already on, regardless of current permission. Only when both are
                // false is permission requested instead.
                if (isPermission || PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                    HomesMainFragment.instanceRef.get()
                        .also { r ->
                            (r as HomesMainFragment?)
                                ?.also { l -> l.toggleOngoingNotification() }
                        }
                } else {
                    // Below API 33 the request goes through c_2.r with the activity, the fragment
                    // and fixed codes. From API 33 the fragment requests POST_NOTIFICATIONS with
                    // request code 52521, which its permission-result callback receives.
                    if (Build.VERSION.SDK_INT < 33) {
                        c_2.r(
                            MainActivity.activityRef.get() as Activity?, HomesMainFragment.instanceRef.get()
                                    as BaseFragment?, 7, 52521,
                            "HomesMainScreen"
                        )
                    } else {
                        (HomesMainFragment.instanceRef.get() as HomesMainFragment?)?.requestPermissions(
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                            52521
                        )
                    }
                }
            }

            R.id.drawer_notification_setting_button -> {
                // This follows the same guard and add-to-back-stack pattern as the language row,
                // without arguments, and logs NotificationSettingsScreen as the screen view.
                if (!WeatherUtils2.isNavigationBlocked() && !WeatherUtils2.isDuplicateNavigation(
                        "openNotificationSettingsFragment"
                    )
                ) {
                    d_2
                        .t()
                        .beginTransaction()
                        .also { t ->
                            NotificationSettingsFragment().also { f ->
                                t.add(
                                    R.id.main_fragment_container, f,
                                    "NotificationSettingsScreen"
                                )
                                t.addToBackStack("NotificationSettingsScreen")
                                WeatherUtils2.commitFragment(t, false)

                                (AnalyticsTracker.instance
                                    ?: AnalyticsTracker().also {
                                        AnalyticsTracker.instance = it
                                    }).logScreenView("NotificationSettingsScreen")
                            }
                        }
                }
            }

            R.id.drawer_unit_settings_button -> {
                // preUpdateAppIfNeed runs before the unit settings screen is opened with true.
                HomesMainFragment.preUpdateAppIfNeed()
                WeatherUtils2.openUnitSettingsQuick(true)
            }
        }
    }
}
