/*
 * Previews a single address before the user adds it. It hosts a HomesSubFragment for that address
 * and offers two buttons that both call addLocation. addLocation runs at most once per fragment: a
 * second call only navigates back. When the interstitial flag is on and the host is a
 * BasicActivity, it shows the ad with ManageLocationInitAction callbacks and does not add the
 * address itself. Otherwise it hands the address to the live ManageLocationFragmentPage. Every
 * path then pops this screen.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import app.ui.binding.ManageLocationDemoBinding
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment
import android.os.Bundle
import android.view.View
import ads.InterstitialAdHelper
import alvirix.module.common.views.CommActivity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore

class ManageLocationDemoFragment :
    BaseSwipeFragment<ManageLocationDemoBinding>(ManageLocationDemoBinding::inflate) {

    @JvmField var address: AddressEntity? = null
    var adRequested = false

    override fun onDestroy() {
        super.onDestroy()
        // The banner is shown again only if MainActivity is still referenced when this screen is
        // destroyed.
        val mainActivity = MainActivity.activityRef.get()
        if (mainActivity != null) {
            mainActivity.showBanner()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The "address" argument is required: the address!! below throws if it is missing.
        address = args.getParcelable("address")

        super.onViewCreated(view, savedInstanceState)

        ViewUtils.setClickListener(
            binding.backButton,
            "LocationDemoScreen",
            "BackButton"
        ) { navigateBack() }

        val addressName = address!!.formatted_address
        binding.addressText.text = addressName

        ViewUtils.setClickListener(
            binding.addSmallButton,
            "LocationDemoScreen",
            "AddSmallButton"
        ) { addLocation() }

        ViewUtils.setClickListener(
            binding.addBigButton,
            "LocationDemoScreen",
            "AddBigButton"
        ) { addLocation() }

        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        // The child gets the same address with isFromPager false and is attached to contentView
        // under the tag "HomesSubFragment".
        val fragment = HomesSubFragment()
        val extras = Bundle()
        extras.putParcelable("address", address)
        extras.putBoolean("isFromPager", false)
        fragment.arguments = extras

        transaction.add(
            R.id.contentView,
            fragment,
            "HomesSubFragment"
        )
        transaction.commit()
    }

    fun addLocation() {
        // This guard makes repeated taps safe: after the first call, later taps only close the
        // screen.
        if (adRequested) {
            navigateBack()
            return
        }
        adRequested = true

        if (address != null) {
            val activity = activity
            if (activity is BasicActivity) {
                // A locally stored override takes precedence over remote config when enabled
                val isEnabled = if (AppFlags.isRemoteConfigAssistEnabled) {
                    val key = "RconfAssist_" + "IS_INTER_AD_WHEN_ADD_LOCATION"
                    PreferenceStore.getBoolean(
                        key,
                        Firebase.remoteConfig.getBoolean("IS_INTER_AD_WHEN_ADD_LOCATION")
                    )
                } else {
                    Firebase.remoteConfig.getBoolean("IS_INTER_AD_WHEN_ADD_LOCATION")
                }

                if (isEnabled) {
                    // The two ManageLocationInitAction objects (kind 0 bound to this fragment,
                    // kind 1 bound to the activity) are passed to the ad helper. The address is
                    // not added in this path; the screen closes straight after the ad is
                    // requested.
                    InterstitialAdHelper.show(
                        activity as CommActivity,
                        "LocationDemoScreen",
                        ManageLocationInitAction(this, 0),
                        ManageLocationInitAction(activity, 1),
                        2
                    )
                    navigateBack()
                    return
                }
            }
            // If the manage-location page has no live instance, the address is dropped and the
            // screen still closes.
            val manageLocationFragment = ManageLocationFragmentPage.instance
            if (manageLocationFragment != null) {
                manageLocationFragment.addAddress(address!!)
            }
        }
        navigateBack()
    }
}
