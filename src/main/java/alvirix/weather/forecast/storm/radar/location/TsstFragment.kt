/*
 * Builds a debug screen that lists boolean Firebase Remote Config flags with the value currently
 * in effect, and wires switches and buttons to numbered action handlers. When the view is created,
 * the fragment reads its arguments, then calls addFlagRow once per flag key. Each call inflates a
 * row into layoutRemoteConfigs showing the key, a ✅ or ❌ status and a description, and sends taps
 * on the row to HighlightActionHandler. While AppFlags.isRemoteConfigAssistEnabled is set, a
 * flag's value can be overridden by a stored preference. Switch states are seeded from
 * PreferenceStore, and every clickable view is bound through
 * ViewUtils.setClickListenerWithDefaults with a handler and a numeric code.
 */
package alvirix.weather.forecast.storm.radar.location

import app.init.AdsInitializer
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import app.ui.binding.TsstFragmentBinding
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import app.actions2.HighlightActionHandler
import app.solletec.callbacks.TsstActionHandler
import app.notification.settings.ViewActionHandler
import moonphase.ClickDispatcher
import config.AppFlags
import config.PreferenceStore

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

class TsstFragment : BaseSwipeFragment<TsstFragmentBinding>(
    TsstFragmentBinding::inflate
) {

    /**
     * Appends one row per call and does not check for duplicates, so a repeated key gets a second
     * row. It needs an attached activity (requireActivity) and a non-null binding (binding!!), so
     * it can only run once the view exists, as in onViewCreated.
     */
    fun addFlagRow(key: String, description: String) {
        // With a null parent the attachToRoot flag has no effect, and the inflated root is
        // returned unattached. The cast throws ClassCastException unless tsst_item_alert's root is
        // a LinearLayout.
        val row = requireActivity().layoutInflater.inflate(
            R.layout.tsst_item_alert, null, true
        ) as LinearLayout
        binding!!.layoutRemoteConfigs.addView(row)

        val tv = row.findViewById<TextView>(R.id.tsst_item_alert)
        // A locally stored override wins over the remote value while AppFlags.isRemoteConfigAssistEnabled is set
        val value: Boolean = if (AppFlags.isRemoteConfigAssistEnabled) {
            // For example, key "IS_BANNER_AD" is looked up as preference
            // "RconfAssist_IS_BANNER_AD". If that preference was never written, the remote value
            // is passed as the default, so the row shows the remote value.
            val prefKey = "RconfAssist_$key"
            val remoteValue = Firebase.remoteConfig.getBoolean(key)
            // If the shared preference store has not been set up yet, it is created here from the
            // app context, using the package name as the file name and mode 0 (private).
            val prefs = PreferenceStore.prefs ?: run {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = context.getSharedPreferences(context.packageName, 0)
                }
                PreferenceStore.prefs
            }
            prefs!!.getBoolean(prefKey, remoteValue)
        } else {
            Firebase.remoteConfig.getBoolean(key)
        }
        // A true value renders as "IS_BANNER_AD -> ✅", followed by a new line holding " - " and
        // the description.
        val status = if (value) "✅" else "❌"
        tv.text = "$key -> $status\n" + " - $description"

        // The row's TextView is passed to the handler together with code 4, the description and
        // the key.
        ViewUtils.setClickListenerWithDefaults(
            15,
            HighlightActionHandler(4, description, key, tv),
            tv,
            null,
            null,
            null
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both values are read before the base class sets up the view. requireArguments throws if
        // the fragment was created without arguments, while a missing key just yields null here.
        val address = requireArguments().getParcelable<AddressEntity>("address")
        val weatherResponse = requireArguments().getParcelable<WeatherEntity>("weatherEntity")

        super.onViewCreated(view, savedInstanceState)
        // If the base class left no binding, the method stops here and the screen gets no rows or
        // listeners.
        val binding = binding ?: return

        binding.appbar.appbarButtonStart.setOnClickListener(ClickDispatcher(this, 5))

        // Rows appear in call order, so this sequence fixes the on-screen order. Each value is
        // read once, at view creation, so later remote fetches or preference changes show only
        // when the view is rebuilt.
        addFlagRow(
            "IS_SUGGEST_IAP_7_DAYS_TRIAL",
            "Hiện option mua 7 ngày trial trong popup IAP"
        )
        addFlagRow(
            "IS_SHOW_CTA_TOP_NATIVE_AD_IN_TILE_MOONPHASE",
            "Hiện nút native ad trong tile moonphase và nút CTA Top"
        )
        addFlagRow(
            "IS_SHOW_APP_ICON_NATIVE_AD_IN_TILE_MOONPHASE",
            "Hiện nút app icon trong native Ad của tile moonphase nếu là NativeContentAd (trường hợp NativeAppInstallAd không ảnh hưởng)"
        )
        addFlagRow("IS_SHOW_VIEW_DETAILS_BUTTON", "Hiện nút details")
        addFlagRow("IS_NOTI_MORE_UV_ENABLED", "Hiện uv noti")
        addFlagRow("IS_NOTI_MORE_AQI_ENABLED", "Hiện aqi noti")
        addFlagRow("IS_SHOW_NOTIFICATION_PREVIEW", "Hiện preview noti")
        addFlagRow("IS_NATIVE_AD_IN_DAILY", "Hiện native ad trong daily noti")
        addFlagRow("IS_NATIVE_AD_IN_UV", "Hiện native ad trong uv")
        addFlagRow("IS_NATIVE_AD_IN_EXIT_DIALOG", "Hiện native ad")
        addFlagRow("IS_NATIVE_AD_IN_AQI_GUIDE", "Hiện native ad")
        addFlagRow("IS_NATIVE_AD_IN_DAILY", "Hiện native ad")
        addFlagRow("IS_NATIVE_AD_IN_HOURLY_DIALOG", "Hiện native ad")
        addFlagRow("IS_NATIVE_AD_IN_MOONPHASE_DIALOG", "Hiện native ad")
        addFlagRow("IS_NATIVE_AD_IN_TILE_WARNING", "Hiện native ad")

        addFlagRow("IS_INTER_AD_IN_RADAR", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_IN_DAILY_SETTING", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_IN_ONGOING_SETTING", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_SHOW_DAILY", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_SHOW_HOURLY", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_SHOW_RADAR", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_SHOW_UV", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_SHOW_MOONPHASE", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_SHOW_AQI", "Hiện inter ad")
        addFlagRow("IS_INTER_AD_WHEN_ADD_LOCATION", "Hiện inter ad")
        addFlagRow("IS_BANNER_AD", "Hiện banner ad")

        // Each TsstActionHandler gets this fragment plus a numeric code that selects its action.
        // The ViewActionHandler bindings further down get only a code (19 to 22).
        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 10),
            binding.tvShowRewarded,
            null,
            null,
            null
        )

        // The Pro switch is forced on only when assist mode is enabled and the ALPHA_TEST_PRO
        // preference is true. In every other case it shows the cached purchase state.
        binding.switchPro.isChecked = if (AppFlags.isRemoteConfigAssistEnabled && PreferenceStore.getBoolean("ALPHA_TEST_PRO", null)) {
            true
        } else {
            // Cached purchase state, read from preferences only once
            com.bumptech.glide.c_2.b_3.let {
                // Once com.bumptech.glide.c_2.b_3 is non-null, its value is returned as is, so a
                // later change to key_upgrade_pro_purchased is not reflected here.
                if (it != null) {
                    return@let it
                }
                val x = PreferenceStore.getBoolean("key_upgrade_pro_purchased", null)
                com.bumptech.glide.c_2.b_3 = x
                x
            }
        }
        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 11),
            binding.layoutPro,
            null,
            null,
            null
        )

        // The switch mirrors the stored ALPHA_TEST_AD preference at creation time and does not
        // update itself afterwards.
        binding.switchAlphaTestAd.isChecked = PreferenceStore.getBoolean(
            "ALPHA_TEST_AD",
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 0),
            binding.layoutAlphaTestAd,
            null,
            null,
            null
        )

        // The switch is inverted against the preference: key_is_hide_ad true leaves the "show ad"
        // switch off, and false turns it on.
        binding.switchShowAd.isChecked = !PreferenceStore.getBoolean("key_is_hide_ad", null)

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 1),
            binding.layoutShowAd,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 2),
            binding.tvGetAdsConfigToDevice,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 3),
            binding.tvFetchAllAds,
            null,
            null,
            null
        )

        // This ViewActionHandler and the three that follow take no fragment reference, only their
        // code.
        ViewUtils.setClickListenerWithDefaults(
            15,
            ViewActionHandler(19),
            binding.tvReloadAdManager,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            ViewActionHandler(20),
            binding.tvTestAds,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            ViewActionHandler(21),
            binding.tvResetDailyNotification,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            ViewActionHandler(22),
            binding.tvResetAqiNotification,
            null,
            null,
            null
        )

        // Codes 4 through 9 below map one-to-one onto the ad test buttons, in the order the views
        // are listed.
        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 4),
            binding.tvDeleteAdLoss,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 5),
            binding.tvShowInterstitial,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 6),
            binding.tvShowRewardedInterstitial,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 7),
            binding.tvShowRewarded,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 8),
            binding.tvShowBanner,
            null,
            null,
            null
        )

        ViewUtils.setClickListenerWithDefaults(
            15,
            TsstActionHandler(this, 9),
            binding.tvShowNative,
            null,
            null,
            null
        )
    }
}
