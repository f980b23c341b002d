/*
 * Handles taps on the radar screen's controls by driving the map page in the fragment's WebView
 * with javascript: URLs, and each instance is bound to one role chosen by type. Role 0 navigates
 * back, role 1 switches the map overlay and its measurement unit, and any other role re-centres
 * the map on the fragment's stored coordinates. A layer switch also updates the stored layer
 * choice, may show an interstitial ad, and re-highlights the layer buttons. Units are read from
 * preferences the first time they are needed and then kept in the shared WeatherUnits fields.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import app.init.AdsInitializer
import ads.InterstitialAdHelper
import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import android.content.Context
import android.view.View
import app.ui.binding.RadarBinding
import app.actions2.PermissionCallback
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import app.glide.AppGlideHelper
import layers.RadarLayers
import config.AppFlags
import config.PreferenceStore
import app.units.WeatherUnits
import java.util.Locale

/**
 * Used as a click callback; type picks the branch in invoke, so one listener class serves the back
 * button, the layer buttons and the recentre control.
 */
class RadarControlListener(
    val fragment: RadarFragment,
    val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> {
                fragment.navigateBack()
            }

            1 -> { // Radar layer selector
                val binding1 = fragment.binding as RadarBinding
                // Maps the tapped view to a layer name, and any view that matches no layer button
                // counts as TEMPERATURE.
                val selected = when (view) {
                    binding1.btTemperature -> "TEMPERATURE"
                    binding1.btRain -> "RAIN"
                    binding1.btHumidity -> "HUMIDITY"

                    binding1.btClouds -> "CLOUDS"
                    binding1.btPressure -> "PRESSURE"
                    binding1.btSnow -> {
                        "SNOW"
                    }

                    binding1.btWind -> "WIND"
                    else -> "TEMPERATURE"
                }

                // Does nothing when the tapped layer is already the stored one, so no script, no
                // ad and no button restyling happens; if nothing is stored yet, TEMPERATURE is
                // assumed.
                if (PreferenceStore.getString(
                        "KEY_RADAR_TYPE",
                        "TEMPERATURE"
                    ) != selected
                ) {
                    // SNOW is handled with its own page call and is never saved as KEY_RADAR_TYPE,
                    // so tapping SNOW again passes the check above every time.
                    if (selected.equals(
                            "SNOW",
                            ignoreCase = true
                        )
                    ) {
                        fragment.webView!!.loadUrl("javascript:changeLayer('snow-layout', 'none')")
                    } else {
                        // The choice is saved before the scripts run, so the next tap compares
                        // against it.
                        PreferenceStore.putString("KEY_RADAR_TYPE", selected)
                        val script = "W.store.set('overlay', '" + RadarLayers.overlayName(selected) + "')"
                        fragment.webView!!.loadUrl(
                            "javascript:$script"
                        )
                        DebugLog.logMessage("changeLayer\n$script")
                        // The metric is null when the fragment has no context, for example after
                        // it has been detached, and the unit step is then skipped.
                        val metric = fragment.context?.let {
                            getMetricForLayer(
                                selected
                            )
                        }
                        // Layers with no unit give an empty string, so only the overlay change is
                        // sent; for RAIN with precipitation unit 1 it sends setMetric('in').
                        if (metric.isNullOrEmpty().not()) {
                            val script1 =
                                "W.overlays." + RadarLayers.overlayName(selected) + ".setMetric('" + metric + "')"
                            fragment.webView!!.loadUrl(
                                "javascript:$script1"
                            )
                            DebugLog.logMessage("changeMetric:\n$script1")
                        }
                    }
                    AppGlideHelper.updateLastInteraction()
                    // When overrides are enabled, a stored boolean under the RconfAssist_ key
                    // wins, and the remote value is used only as its default.
                    val showInterstitial = if (AppFlags.configOverridesEnabled) {
                        // A locally stored value overrides the remote config one
                        val remoteValue = Firebase.remoteConfig.getBoolean("IS_INTER_AD_IN_RADAR")
                        // The shared preferences are created from the app context on first use, so
                        // this check works even before anything else has opened the store.
                        val preferences = PreferenceStore.preferences ?: run {
                            val context = AdsInitializer.getAppContext()
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences =
                                    context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                            }
                            PreferenceStore.preferences
                        }
                        preferences!!.getBoolean("RconfAssist_IS_INTER_AD_IN_RADAR", remoteValue)
                    } else {
                        Firebase.remoteConfig.getBoolean("IS_INTER_AD_IN_RADAR")
                    }
                    if (showInterstitial) {
                        InterstitialAdHelper.showInterstitial(
                            fragment.activity as BasicActivity,
                            "RadarScreen",
                            null,
                            PermissionCallback(fragment, 3), 8
                        )
                    }
                    // Highlights only the tapped button and clears the background on every other
                    // one.
                    for (j in fragment.buttons!!.indices) {
                        if (view == fragment.buttons!![j]) {
                            fragment.buttons!![j].setBackgroundResource(R.drawable.background_button_color)
                        } else {
                            fragment.buttons!![j].setBackgroundResource(R.drawable.background_button_transparent)
                        }
                    }
                }
            }

            else -> { // Recenter the map on the stored position
                val mLat = fragment.lat
                val mLng = fragment.lng
                // A null WebView makes the !! throw here, and the catch logs it instead of
                // crashing.
                try {
                    fragment.lat = mLat
                    fragment.lng = mLng
                    val script = "W.maps.setView([$mLat,$mLng])"
                    fragment.webView!!.loadUrl("javascript:$script")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Unit passed to the map overlay of the selected layer, empty when the layer has none
    private fun getMetricForLayer(type: String): String =
        when (type.uppercase(Locale.ROOT)) {
            "TEMPERATURE", "SNOW" -> {
                // The unit is read from preferences once and then cached in WeatherUnits, and a
                // null cached value means false, so the result is °C.
                if (WeatherUnits.fahrenheit == null) {
                    WeatherUnits.fahrenheit = PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null)
                }
                if (WeatherUnits.fahrenheit ?: false) "\u00b0F" else "\u00b0C"
            }

            "PRESSURE" -> {
                if (WeatherUnits.pressureUnit == null) {
                    WeatherUnits.pressureUnit = PreferenceStore.getInt("KEY_PRESSURE_UNIT", null)
                }
                // Pressure unit codes map 0 to mmHg, 1 to hPa and 2 to mBar, and any other value
                // gives inHg.
                when (WeatherUnits.pressureUnit!!) {
                    0 -> "mmHg"
                    1 -> "hPa"
                    2 -> "mBar"
                    else -> "inHg"
                }
            }

            "RAIN" -> {
                if (WeatherUnits.precipitationUnit == null) {
                    WeatherUnits.precipitationUnit = PreferenceStore.getInt("KEY_PRECIPITATION_UNIT", null)
                }
                if (WeatherUnits.precipitationUnit!! == 1) "in" else "mm"
            }

            "WIND", "CURRENTS" -> {
                if (WeatherUnits.windSpeedUnit == null) {
                    WeatherUnits.windSpeedUnit = PreferenceStore.getInt("KEY_WIND_SPEED_UNIT", null)
                }
                // Wind speed unit codes map 0 to m/s and 2 to mph, and every other value gives
                // km/h.
                when (WeatherUnits.windSpeedUnit!!) {
                    0 -> "m/s"
                    2 -> "mph"
                    else -> "km/h"
                }
            }

            "WAVES" -> {
                if (WeatherUnits.windSpeedUnit == null) {
                    WeatherUnits.windSpeedUnit = PreferenceStore.getInt("KEY_WIND_SPEED_UNIT", null)
                }
                // WAVES and CLOUDS also take their unit from the wind-speed setting, where code 2
                // selects the imperial unit.
                if (WeatherUnits.windSpeedUnit!! == 2) "ft" else "m"
            }

            "CLOUDS" -> {
                if (WeatherUnits.windSpeedUnit == null) {
                    WeatherUnits.windSpeedUnit = PreferenceStore.getInt("KEY_WIND_SPEED_UNIT", null)
                }
                if (WeatherUnits.windSpeedUnit!! == 2) "in" else "mm"
            }

            else -> ""
        }
}
