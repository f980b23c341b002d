/*
 * Shows the settings screen for the ongoing notification: a switch that turns it on or off, a
 * style choice, and a list of saved places to choose from. onViewCreated fills the views from
 * PreferenceStore and AddressStorage, and attaches click handlers that share this fragment and its
 * list of radio buttons. Turning the switch on goes through the notification permission flow. Both
 * onActivityResult and the system permission callback end in onRequestPermissionsResult, which
 * flips the stored flag only when notifications are allowed. Switching it on sets
 * adOnEnablePending, so navigateBack may then show an interstitial, depending on a remote config
 * flag.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import ads.InterstitialAdHelper
import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import app.ui.binding.SettingsScreenBinding as NotificationSettingsOngoingFrmtBinding
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler
import app.init.AdsInitializer
import app.notification.settings.FragmentRefreshAction as AdClosedAction
import app.notification.settings.OngoingNotificationClickHandler
import app.notification.settings.SaveOngoingLocationHandler
import moonphase.ClickDispatcher as MoonPhaseExtensions
import config.AppFlags
import config.PreferenceStore
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

@Suppress("DEPRECATION")
class NotificationSettingsOngoingFragment : BaseSwipeFragment<NotificationSettingsOngoingFrmtBinding>(
    NotificationSettingsOngoingFrmtBinding::inflate,
) {
    // Set once the ongoing notification gets switched on; leaving the screen may then show an interstitial
    @JvmField var adOnEnablePending: Boolean = false


    /**
     * The ad branch runs only when the ongoing notification was switched on during this visit and
     * the host is a BasicActivity; in every other case this goes straight to super.navigateBack.
     */
    override fun navigateBack() {
        val fragmentActivity = activity
        if (adOnEnablePending && fragmentActivity != null && fragmentActivity is BasicActivity) {
            // Remote config value, optionally overridden by a locally stored one
            val flag1 = if (AppFlags.isRemoteConfigAssistEnabled) {
                // The local key is the remote key with the RconfAssist_ prefix. A value stored
                // under it replaces the remote one, and the remote value is only the default.
                val key = "RconfAssist_".plus("IS_INTER_AD_IN_ONGOING_SETTING")
                val fromRemote = Firebase.remoteConfig.getBoolean("IS_INTER_AD_IN_ONGOING_SETTING")
                var sharedPreferences = PreferenceStore.prefs
                // If nothing has set up the prefs yet, they are created from the application
                // context with mode 0 (private); the inner check assigns them only while they are
                // still unset.
                if (sharedPreferences == null) {
                    val context = AdsInitializer.getAppContext()
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = context.getSharedPreferences(context.packageName, 0)
                    }
                    sharedPreferences = PreferenceStore.prefs
                }
                sharedPreferences!!.getBoolean(key, fromRemote)
            } else {
                Firebase.remoteConfig.getBoolean("IS_INTER_AD_IN_ONGOING_SETTING")
            }
            if (flag1) {
                InterstitialAdHelper.showInterstitial(
                    fragmentActivity,
                    "NotificationSettingsOngoingScreen",
                    null,
                    AdClosedAction(fragmentActivity, 1),
                    10
                )
            }
        }
        // Back navigation runs after the interstitial request whether or not an ad was asked for,
        // so leaving the screen never waits on the flag.
        super.navigateBack()
    }


    /**
     * Only the notification permission request code is handled. resultCode is ignored and the real
     * notification state is checked again instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code of the notification permission flow
        if (requestCode == 329821) {
            var context1: Context? = context
            // Below API 33, posting notifications needs no runtime permission, so the app-level
            // enabled state is read. From 33 on, POST_NOTIFICATIONS must be granted, and 0 is
            // PackageManager.PERMISSION_GRANTED.
            val isEnabled = if (Build.VERSION.SDK_INT < 33) {
                // A detached fragment has no context, so the application context stands in for the
                // check.
                if (context1 == null) {
                    context1 = AdsInitializer.getAppContext()
                }
                NotificationManagerCompat.from(context1).areNotificationsEnabled()
            } else {
                if (context1 == null) {
                    context1 = AdsInitializer.getAppContext()
                }
                val permissionResult = ContextCompat.checkSelfPermission(
                    context1,
                    "android.permission.POST_NOTIFICATIONS"
                )
                permissionResult == 0
            }
            // Only an allowed state is forwarded. The empty arrays cause no harm because
            // onRequestPermissionsResult checks the state again and never reads grantResults.
            if (isEnabled) {
                onRequestPermissionsResult(
                    requestCode,
                    emptyArray(),
                    IntArray(0)
                )
            }
        }
    }

    /**
     * Shared end point of the permission flow, reached from the system callback and from
     * onActivityResult. Each call that finds notifications allowed toggles the stored ongoing flag
     * once.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 329821) {
            // If no shared tracker exists yet, one is created with every analytics category on, so
            // the permission report below always has an instance to use.
            if (AnalyticsTracker.instance == null) {
                val analyticsTracker = AnalyticsTracker()
                analyticsTracker.analyticsEnabled = true
                analyticsTracker.adsAnalyticsEnabled = true
                analyticsTracker.bannerAnalyticsEnabled = true
                analyticsTracker.interAnalyticsEnabled = true
                analyticsTracker.videoAnalyticsEnabled = true
                analyticsTracker.nativeAnalyticsEnabled = true
                analyticsTracker.openAppAdsAnalyticsEnabled = true
                analyticsTracker.iapAnalyticsEnabled = true
                analyticsTracker.openAppAnalyticsEnabled = true
                analyticsTracker.clickButtonAnalyticsEnabled = true
                analyticsTracker.paidAdImpressionAnalyticsEnabled = true
                analyticsTracker.screenViewAnalyticsEnabled = true
                analyticsTracker.rateMeAnalyticsEnabled = true
                analyticsTracker.userPropertiesEnabled = true
                analyticsTracker.openAppWhere = ""
                AnalyticsTracker.instance = analyticsTracker
            }

            val analyticsTracker = AnalyticsTracker.instance
            if (analyticsTracker != null) {
                analyticsTracker.reportNotificationPermission()
            }

            var context1: Context? = context
            // Same version-dependent check as in onActivityResult, with the application context
            // used when the fragment is detached.
            val isGranted = if (Build.VERSION.SDK_INT < 33) {
                if (context1 == null) {
                    context1 = AdsInitializer.getAppContext()
                }
                NotificationManagerCompat.from(context1).areNotificationsEnabled()
            } else {
                if (context1 == null) {
                    context1 = AdsInitializer.getAppContext()
                }
                ContextCompat.checkSelfPermission(
                    context1,
                    "android.permission.POST_NOTIFICATIONS"
                ) == 0
            }
            if (isGranted) {
                val c = "KEY_NOTIFICATION_ONGOING"
                // Example: a stored false becomes true, so the switch is checked, the ad flag is
                // set, widgets are refreshed and the detail section shows. A stored true becomes
                // false, so the notification is cancelled and the section hides.
                val isEnabled = PreferenceStore.getBoolean(c, null)
                PreferenceStore.saveBoolean(c, !isEnabled)
                // The token is registered in both directions, before the views are updated.
                WorkerScheduler.registerOngoingFcmToken(WorkerScheduler.INSTANCE)
                binding.notifySwitch.isChecked = !isEnabled
                if (!isEnabled) {
                    this.adOnEnablePending = true
                    WorkerScheduler.refreshWidgets(context)
                    binding.scrollContainer.isVisible = true
                } else {
                    WorkerScheduler.cancelNotification(context)
                    binding.scrollContainer.isVisible = false
                }
            } else {
                // When notifications are still blocked, the activity, this fragment, the request
                // code and the screen name are handed to a helper instead of changing the setting.
                val screenName = "NotificationSettingsOngoingScreen"
                com.bumptech.glide.c_2.r(
                    activity,
                    this,
                    7,
                    requestCode,
                    screenName
                )
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setClickListener(
            binding.appbar.appbarButtonStart,
            "NotificationSettingsOngoingScreen",
            "BackButton",
            OngoingNotificationClickHandler(this, 0)
        )
        // Section four uses a different click dispatcher from the other sections and goes straight
        // to setOnClickListener, without a screen name or label.
        binding.sectionFour.setOnClickListener(MoonPhaseExtensions(this, 1))
        ViewUtils.setClickListener(
            binding.sectionTwo,
            "NotificationSettingsOngoingScreen",
            "ShowTemperatureLayout",
            OngoingNotificationClickHandler(this, 1)
        )
        binding.iconImage.setImageResource(
            UIUtils.mapIconToSet(2131231376)
        )
        ViewUtils.setClickListener(
            binding.sectionOne,
            "NotificationSettingsOngoingScreen",
            "ShowWeatherConditionLayout",
            OngoingNotificationClickHandler(this, 2)
        )
        // The switch mirrors the stored ongoing flag, and the settings below it are visible only
        // while the switch is checked.
        val key = "KEY_NOTIFICATION_ONGOING"
        val defaultFalse = PreferenceStore.getBoolean(key, null)
        binding.notifySwitch.setCheckedImmediately(defaultFalse)
        if (binding.notifySwitch.isChecked) {
            binding.scrollContainer.isVisible = true
        } else {
            binding.scrollContainer.isVisible = false
        }
        // The style flag maps true to radioOff and false to radioOn, so exactly one of the two is
        // checked.
        val key2 = "KEY_NOTIFICATION_ONGOING_STYLE"
        val defaultFalse2 = PreferenceStore.getBoolean(key2, null)
        if (defaultFalse2) {
            binding.radioOn.isChecked = false
            binding.radioOff.isChecked = true
        } else {
            binding.radioOn.isChecked = true
            binding.radioOff.isChecked = false
        }
        // Null entries are dropped and the rest are copied into an ArrayList that the location
        // handlers receive. Row i, list3[i] and requiredContext[i] all refer to the same address.
        val addressList = AddressStorage.getAddressList(requireContext()).filterNotNull()
        val requiredContext = ArrayList<AddressEntity>(addressList)
        val list3 = ArrayList<RadioButton>()
        binding.sectionThree.removeAllViews()
        for ((index, address2) in requiredContext.withIndex()) {
            // With a null root the attach flag has no effect, so the inflated row itself is
            // returned and then added to sectionThree below.
            val view2 = layoutInflater.inflate(2131558663, null as ViewGroup?, true)
            // The current-location row gets a fixed string resource as its title instead of its
            // address text.
            if (address2.isCurrentAddress) {
                view2.findViewById<TextView>(R.id.title_text_view).text =
                    getString(2131886253)
            } else {
                view2.findViewById<TextView>(R.id.title_text_view).text =
                    address2.formatted_address
            }
            list3.add(view2.findViewById(R.id.radio_button))
            ViewUtils.setClickListener(
                view2.findViewById(R.id.item_layout),
                "NotificationSettingsOngoingScreen",
                "LocationItemLayout",
                SaveOngoingLocationHandler(this, list3, index, requiredContext)
            )
            binding.sectionThree.addView(view2)
        }
        // Picks the row to check. A saved location that is not the current one is matched by
        // formatted_address; otherwise the first current-address row is used. Each match returns
        // at once, and if nothing matches, row 0 is checked.
        val comparatorDelegate = AddressStorage.loadOngoingLocation(context)

        if (comparatorDelegate != null && !comparatorDelegate.isCurrentAddress) {
            val count = requiredContext.count()
            var index = 0
            while (index < count) {
                // Matching uses the address text only, so the earlier of two equal entries wins: a
                // saved "X" against entries A, X, X checks index 1.
                val equal = (requiredContext.get(index).formatted_address == comparatorDelegate.formatted_address)
                if (equal) {
                    selectRadioButton(index, list3)
                    return
                }
                index++
            }
        } else {
            val addressList3 = requiredContext
            val count = addressList3.count()
            var index = 0
            while (index < count) {
                val isCurrentAddress = addressList3.get(index).isCurrentAddress
                if (isCurrentAddress) {
                    selectRadioButton(index, list3)
                    return
                }
                index++
            }
        }
        selectRadioButton(0, list3)
    }

    /**
     * Unchecks each button and then checks the one at index, so exactly one stays checked. The
     * index must lie within the list, or the indexing throws.
     */
    companion object {
        @JvmStatic
        fun selectRadioButton(
            index: Int,
            radioButtons: ArrayList<RadioButton>
        ) {
            val count = radioButtons.size
            var i = 0
            while (i < count) {
                radioButtons[i].isChecked = false
                i++
            }
            radioButtons[index].setChecked(true)
        }
    }
}
