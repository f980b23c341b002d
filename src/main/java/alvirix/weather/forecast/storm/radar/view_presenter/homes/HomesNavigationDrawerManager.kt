/*
 * Wires the navigation drawer's rows to their actions. Construction calls setupViews at once; it
 * rounds the drawer background, fills the version label and sets row visibility from the premium
 * state and from the ongoing-notification preference and permission. Most rows share one listener,
 * the class itself, and onClick dispatches on the view id. Actions that need the home screen read
 * HomesMainFragment.instanceRef and MainActivity.activityRef, and most stop quietly when get()
 * returns null.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes

import alvirix.module.common.CommApplication
import alvirix.module.common.utils.EventTracker
import alvirix.module.common.utils.NotificationUtils
import alvirix.module.common.utils.ToastUtils
import alvirix.module.common.utils.onClickTracked
import alvirix.module.common.views.CommActivity
import alvirix.module.rate.me.RateMeDialog
import alvirix.weather.forecast.storm.radar.MyApplication
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.utils.HomeWeatherHelper
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.DialogManager
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.RequestAccessDialog
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ReportFragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View

import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable

import config.AppFlags
import config.FeatureFlags
import config.PreferenceStore

import databinding.DrawerBinding

import ads.InterstitialAdHelper as InterstitialAdManager
import monetization.PremiumManager

class HomesNavigationDrawerManager(private var context: Context, private val binding: DrawerBinding) : View.OnClickListener {

    init {
        setupViews()
    }

    private fun setupViews() {
        (binding.drawerView.background as MaterialShapeDrawable).apply {
            shapeAppearanceModel = shapeAppearanceModel
                .toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, context.resources.getDimension(R.dimen.dimen_tile_radius_corner_big))
                .build()
        }

        // getBannerSuffix adds nothing outside debug builds, so release builds show only the label
        // and the literal.
        val appVersion: String = context.resources.getString(R.string.app_version) + " 1.118.1" + getBannerSuffix()
        binding.content.apply {
            versionText.text = appVersion

            // This row is the only one wired to a companion function instead of onClick, and that
            // function acts only in debug builds.
            weatherDetailsItem.setOnClickListener {
                onWeatherDetailsClick(it)
            }

            changeLanguagesItem.setOnClickListener(this@HomesNavigationDrawerManager)
            customizeItem.setOnClickListener(this@HomesNavigationDrawerManager)
            feedbackItem.setOnClickListener(this@HomesNavigationDrawerManager)
            getProItem.setOnClickListener(this@HomesNavigationDrawerManager)
            homeItem.setOnClickListener(this@HomesNavigationDrawerManager)
            locationItem.setOnClickListener(this@HomesNavigationDrawerManager)
            notificationSettingItem.setOnClickListener(this@HomesNavigationDrawerManager)
            privacyItem.setOnClickListener(this@HomesNavigationDrawerManager)
            rateMeItem.setOnClickListener(this@HomesNavigationDrawerManager)
            shareItem.setOnClickListener(this@HomesNavigationDrawerManager)
            // The share listener is still attached, but the row is hidden when sharing is reported
            // unavailable.
            if (!ToastUtils.isShareAvailable()) {
                shareItem.visibility = View.GONE
            }
            reportProblemItem.setOnClickListener(this@HomesNavigationDrawerManager)
            unitSettingsItem.setOnClickListener(this@HomesNavigationDrawerManager)
            weatherRadarItem.setOnClickListener(this@HomesNavigationDrawerManager)

            ongoingNotiItem.setOnClickListener(this@HomesNavigationDrawerManager)

            // The ongoing row is shown only while the preference is off and notification
            // permission is granted. In every other case both the item and its row root are
            // hidden.
            if (!PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING") && NotificationUtils.hasNotificationPermission(context)) {
                ongoingNotiItem.visibility = View.VISIBLE
            } else {
                ongoingNotiItem.visibility = View.GONE
                ongoingNotiRow.root.visibility = View.GONE
            }

            premiumBadge.setOnClickListener(this@HomesNavigationDrawerManager)
            // Premium users see no premium section, badge or banner. Other users get two tracked
            // click targets that both call dismissDrawer and then open the premium screen.
            if (PremiumManager.isPremium()) {
                premiumSection.visibility = View.GONE
                premiumBadge.visibility = View.GONE
                premiumBanner.premiumBannerRoot.visibility = View.GONE
            } else {
                premiumBanner.premiumBannerRoot.onClickTracked("HomesNavigationDrawerManager", "PremiumBannerDrawer") {
                    dismissDrawer()
                    HomeWeatherHelper.openPremium()
                }
                premiumBanner.viewPremiumDetailsButton.onClickTracked("HomesNavigationDrawerManager", "ViewPremiumDetailsButton") {
                    dismissDrawer()
                    HomeWeatherHelper.openPremium()
                }
            }

            // The switch mirrors the stored preference when setup runs. Later changes go through
            // toggleOngoingNotification in onClick.
            ongoingNotiSwitch.isChecked = PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING")
        }
    }

    private fun dismissDrawer() {
        binding.drawerController.d(binding.drawerView)
    }

    override fun onClick(v: View) {
        // A click that ToastUtils reports as too fast returns before tracking or any action.
        if (ToastUtils.isFastClick()) return

        if (context == null) context = CommApplication.getInstance()
        // Every row except the ongoing-notification one calls dismissDrawer before its action
        // runs.
        if (v.id != R.id.llOngoingNoti) dismissDrawer()
        EventTracker.getInstance().trackClick("HomesNavigationDrawerManager", null, v)

        when (v.id) {
            R.id.llChangeLanguages -> HomeWeatherHelper.openLanguages(true)

            // Does nothing when the fragment is gone. Exceptions from the fragment getters or
            // openCustomize are printed and swallowed.
            R.id.llCustomize -> {
                val homeFragment = HomesMainFragment.instanceRef.get()
                if (homeFragment != null) {
                    try {
                        val firstAddress = homeFragment.getSelectedAddress()
                        val selectedAddress = homeFragment.getSelectedWeather()
                        HomeWeatherHelper.openCustomize(firstAddress, selectedAddress, homeFragment.getCurrentPage())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            R.id.llFeedback -> HomeWeatherHelper.openFeedback()

            R.id.llGetPro -> HomeWeatherHelper.openPremium()

            R.id.llHome -> HomesMainFragment.changeToPosition(0)

            // Passes Int.MAX_VALUE instead of a concrete index. How that value is handled is left
            // to changeToPosition.
            R.id.llLocation -> HomesMainFragment.changeToPosition(Int.MAX_VALUE)

            R.id.llNotificationSetting -> HomeWeatherHelper.openNotificationSettings()

            R.id.llOngoingNoti -> {
                // With no permission and the preference off, the code requests permission and
                // returns without toggling. Below Android 13 it uses RequestAccessDialog; from
                // Android 13 it uses the POST_NOTIFICATIONS runtime permission, which exists only
                // from that level. Both paths pass the same request code.
                if (!NotificationUtils.hasNotificationPermission(context) && !PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING")) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        RequestAccessDialog.show(MainActivity.activityRef.get(), HomesMainFragment.instanceRef.get(), 7, 52521, "HomesNavigationDrawerManager")
                    } else {
                        HomesMainFragment.instanceRef.get()?.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 52521)
                    }
                    return
                }
                HomesMainFragment.instanceRef.get()?.toggleOngoingNotification()
            }
            // Any failure to start the viewer, such as ActivityNotFoundException, is swallowed
            // silently.
            R.id.llPrivacy -> {
                try {
                    val myIntent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("https://vendor.example/privacy-policy.html")
                    }
                    context?.startActivity(myIntent)
                } catch (e: Exception) {

                }
            }
            R.id.llRateMe -> {
                val homeActivity: CommActivity? = MainActivity.activityRef.get()
                // The dialog is shown only while the activity exists and is not finishing or
                // destroyed. Its result is forwarded to MyApplication.onRateMeResult.
                if (homeActivity != null && !homeActivity.isFinishingOrDestroyed()) {
                    RateMeDialog(homeActivity, "FromDrawer", "HomesNavigationDrawerManager", R.color.dialog_background, R.color.clr_white, 0.8f) { isPositive, rate ->
                        MyApplication.getInstance().onRateMeResult(isPositive, rate)
                    }.show()
                }
            }
            R.id.llReportProblem -> {
                // Needs the home fragment. It passes the selected address, the selected weather
                // and getSelectedAqi into ReportFragment.newInstance, under the tag
                // ReportFragment.
                val homeFragment = HomesMainFragment.instanceRef.get() ?: return
                val firstAddress = homeFragment.getSelectedAddress()
                val selectedAddress = homeFragment.getSelectedWeather()
                val selectedTabIndex = homeFragment.getSelectedAqi()
                if (MainActivity.activityRef.get() != null) {
                    MainActivity.fragmentManager().n().c(R.id.frmt_main_content, ReportFragment.newInstance(firstAddress, selectedAddress, selectedTabIndex), "ReportFragment").g("ReportFragment").h()
                }
            }
            R.id.llShare -> {
                // Builds a plain-text send intent. The subject is the app title, ": " and the app
                // name, and the text is a store link built from this package name. It is shown
                // through a chooser.
                val appContext = context ?: return

                val extraSubject = appContext.getString(R.string.app_title) + ": " + appContext.getString(R.string.app_name)

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, extraSubject)
                    putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${appContext.packageName}")
                }
                appContext.startActivity(Intent.createChooser(shareIntent, appContext.getString(R.string.label_share_app)))
            }
            R.id.llUnitSettings -> {
                // preUpdateAppIfNeed runs before the unit settings screen opens.
                HomesMainFragment.preUpdateAppIfNeed()
                HomeWeatherHelper.openUnitSettings(true)
            }
            R.id.llWeatherRadar -> {
                val homeFragment = HomesMainFragment.instanceRef.get() ?: return
                // Fragment, selected address and activity must all be present, or the tap does
                // nothing. When the flag is set, openRadar is still called right after
                // showInterstitial, not inside its callback.
                val firstAddress = homeFragment.getSelectedAddress() ?: return
                val homeActivity = MainActivity.activityRef.get() ?: return
                if (FeatureFlags.getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR")) {
                    InterstitialAdManager.showInterstitial(homeActivity) {
                        DialogManager.show(homeActivity, "HomesNavigationDrawerManager")
                    }
                }
                HomeWeatherHelper.openRadar(firstAddress)
            }
        }
    }

    fun reset() {

    }

    companion object {
        // Only available in dev mode
        fun onWeatherDetailsClick(view: View) {
            if (AppFlags.isDebug) {
                val homeFragment = HomesMainFragment.instanceRef.get()
                if (homeFragment != null) {
                    try {
                        val firstAddress = homeFragment.getSelectedAddress()
                        val selectedAddress = homeFragment.getSelectedWeather()
                        HomeWeatherHelper.openWeatherData(firstAddress, selectedAddress)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        /**
         * In debug with strategy value X, this returns ".X". In any other build it returns "".
         */
        fun getBannerSuffix(): String {
            if (!AppFlags.isDebug) return ""
            return "." + FeatureFlags.getString("BANNER_AD_WEATHER_HIGHLIGHT_STRATEGY")
        }
    }
}
