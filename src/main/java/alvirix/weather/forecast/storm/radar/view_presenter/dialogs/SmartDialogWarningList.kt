/*
 * Builds a dialog fragment with air quality, UV and radar shortcuts for one address, from the
 * parcelables and flags passed in its arguments Bundle. onCreate decides, from Firebase Remote
 * Config or a locally stored override, whether to apply a blur highlight. onViewCreated reads the
 * arguments, then uses three feature flags and one shared delay to control outside-touch
 * dismissal, the back key and the close button. It then binds click handlers, fills the AQI and UV
 * statement texts and shows a native ad.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import app.init.AdsInitializer
import alvirix.module.common.utils.setClickListenerWithDefaults
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.databinding.SmartDialogWarningListBinding
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import app.actions2.AppDialogFragment
import app.actions2.BackKeyListener
import app.actions2.ConsumeKeyListener
import app.actions2.HighlightActionHandler
import app.actions2.WarningListClickAction
import app.actions2.WarningListRunnable
import app.customize.ViewActionHandler
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import app.actions2.AppDialogFragment as ScreenViewLogger
import config.FeatureFlags
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

class SmartDialogWarningList : AppDialogFragment<SmartDialogWarningListBinding>(SmartDialogWarningListBinding::inflate) {
    /**
     * These three fields start null and are filled from the fragment arguments in onViewCreated.
     */
    var address: AddressEntity? = null
    var weatherEntity: WeatherEntity? = null
    @JvmField var aqiData: AqiData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val isEnableBlurWeatherHighlight: Boolean
        // When the assist flag is on, a boolean stored under
        // "RconfAssist_IS_ENABLE_BLUR_WEATHER_HIGHLIGHT" wins, and the remote value is used only
        // as the fallback when no such key exists.
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored value overrides the remote config value
            val key = "RconfAssist_".plus("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
            val remoteValue = Firebase.remoteConfig.getBoolean("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
            var prefs = PreferenceStore.prefs
            // Lazily creates the shared PreferenceStore.prefs from the package-named preferences
            // file in mode 0, so later callers reuse the same instance.
            if (prefs == null) {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = context.getSharedPreferences(context.packageName, 0)
                }
                prefs = PreferenceStore.prefs
            }
            isEnableBlurWeatherHighlight = prefs!!.getBoolean(key, remoteValue)
        } else {
            isEnableBlurWeatherHighlight =
                Firebase.remoteConfig.getBoolean("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
        }
        if (isEnableBlurWeatherHighlight) {
            applyBlurHighlight()
        }
    }

    override fun onStart() {
        super.onStart()
        ScreenViewLogger.logScreenView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentTag = arguments?.getString("parentTag") ?: ""
        // If the address or weather parcelable is missing, setup stops here: no click handlers,
        // close-button state, statements or ad are applied.
        address = arguments?.getParcelable<AddressEntity>("address") ?: return
        weatherEntity = arguments?.getParcelable<WeatherEntity>("weatherEntity") ?: return
        aqiData = arguments?.getParcelable("aqiData")
        isShowingBannerAdBeforeHiding = arguments?.getBoolean("isShowingBannerAdBeforeHiding")
        val weatherData = weatherEntity ?: return
        val locationData = address ?: return
        val currentTime = System.currentTimeMillis()
        // Delay before the dialog may be closed
        val delayTime = FeatureFlags.getLong("DELAY_WEATHER_HIGHLIGHT_ALLOW_CLOSE_TIME")
        // With the flag on and a positive delay, outside touches are ignored until
        // WarningListRunnable mode 0 runs. With the flag on and a delay of zero or less, the
        // dialog keeps its default outside-touch behaviour.
        if (FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_CLOSE_ON_OUTSIDE_CLICKED")) {
            if (delayTime > 0) {
                dialog?.setCanceledOnTouchOutside(false)
                Handler(Looper.getMainLooper()).postDelayed(WarningListRunnable(this, 0), delayTime)
            }
        } else {
            dialog?.setCanceledOnTouchOutside(false)
        }
        // With the flag on and a positive delay, BackKeyListener receives the creation time and
        // delay. With the flag on and no positive delay, no key listener is set. With the flag
        // off, ConsumeKeyListener is installed.
        if (FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_CLOSE_ON_BACK_CLICKED")) {
            if (delayTime > 0) {
                dialog?.setOnKeyListener(BackKeyListener(currentTime, delayTime, this, 2))
            }
        } else {
            dialog?.setOnKeyListener(ConsumeKeyListener())
        }
        if (FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_SHOW_X_CLOSE")) {
            // A non-positive delay shows the close button at once. Otherwise it stays INVISIBLE,
            // keeping its layout space, until WarningListRunnable mode 1 runs.
            if (delayTime <= 0) {
                binding.closeButton.visibility = View.VISIBLE
            } else {
                binding.closeButton.visibility = View.INVISIBLE
                Handler(Looper.getMainLooper()).postDelayed(WarningListRunnable(this, 1), delayTime)
            }
        } else {
            binding.closeButton.visibility = View.INVISIBLE
        }
        binding.closeButton.setClickListenerWithDefaults(
            parentTag,
            "WarningListSmartDialog",
            "CloseButton",
            ViewActionHandler(this, 6)
        )

        binding.aqiButton.setClickListenerWithDefaults(
            parentTag,
            "WarningListSmartDialog",
            "AqiButton",
            WarningListClickAction(this, locationData, 0)
        )
        // Band edges are inclusive, so 120 falls into the "unhealthy for sensitive groups" band
        // and 50 into "good". A null aqiIndex counts as 0. If aqiData is absent, the statement
        // text is left untouched.
        if (aqiData != null) {
            binding.aqiStatement.text = context?.run {
                val indexValue = aqiData?.aqiIndex ?: 0
                when {
                    indexValue <= 50 -> getString(R.string.aqi_statement_good)
                    indexValue <= 100 -> getString(R.string.aqi_statement_moderate)
                    indexValue <= 150 -> getString(R.string.aqi_statement_unhealthy_for_sensitive_groups)
                    indexValue <= 200 -> getString(R.string.aqi_statement_unhealthy)
                    indexValue <= 300 -> getString(R.string.aqi_statement_very_unhealthy)
                    else -> getString(R.string.aqi_statement_hazardous)
                }
            } ?: ""
        }

        binding.uvButton.setClickListenerWithDefaults(
            parentTag,
            "WarningListSmartDialog",
            "UvButton",
            HighlightActionHandler(2, weatherData, this, locationData)
        )
        // The raw UV value is converted by FeatureFlags.toUvIndex, and a missing reading becomes
        // 0, which is shown as "good". For example, 6 is shown as "high" and 11 as "extreme".
        val uvIndex =
            weatherData.currently?.uvIndex?.let { FeatureFlags.toUvIndex(it.toDouble()) } ?: 0
        // If the fragment has no context yet, the statement is set to an empty string.
        binding.uvStatement.text = context?.run {
            when {
                uvIndex <= 2 -> getString(R.string.uv_statement_good)
                uvIndex <= 5 -> getString(R.string.uv_statement_moderate)
                uvIndex <= 7 -> getString(R.string.uv_statement_high)
                uvIndex <= 10 -> getString(R.string.uv_statement_very_high)
                else -> getString(R.string.uv_statement_extreme)
            }
        } ?: ""
        binding.radarButton.setClickListenerWithDefaults(
            parentTag,
            "WarningListSmartDialog",
            "RadarButton",
            WarningListClickAction(this, locationData, 1)
        )

        // Runs only after every binding above has been applied.
        showNativeAd(binding.nativeAd)
    }
}
