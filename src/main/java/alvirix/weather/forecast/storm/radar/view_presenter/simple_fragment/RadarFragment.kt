/*
 * Shows a weather radar page for one address in a WebView, with seven layer buttons that choose
 * which radar layer the page draws. onViewCreated reads the address from the arguments and the
 * saved layer from PreferenceStore, and highlights the matching button. It then builds the radar
 * URL and loads it, with a timer that shows the error layout after 15000 ms. Choosing a different
 * layer saves it, then detaches and reattaches the fragment so the view is rebuilt with that
 * layer. onDestroy blanks and destroys the WebView and cancels the pending timer.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.setClickListener
import alvirix.module.common.utils.setClickListenerWithDelay
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.MyWebView
import app.ui.binding.RadarBinding
import config.AppFlags
import config.PreferenceStore
import radar.RadarUrlBuilder
import app.units.WeatherUnits

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View


import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.google.firebase.remoteconfig.remoteConfig

import kotlin.jvm.internal.Ref

class RadarFragment : BaseSwipeFragment<RadarBinding>(RadarBinding::inflate) {

    /**
     * Created on the main looper the first time a view is built and kept across rebuilds, so the
     * same handler can cancel a timeout posted by an earlier load.
     */
    var handler: Handler? = null

    // Shows the error layout when the radar page takes too long to load
    val timeoutRunnable = Runnable {
        binding.layoutError.visibility = View.VISIBLE
    }


    private var lat: Double = 0.0
    private var lng: Double = 0.0

    private lateinit var address: AddressEntity

    /**
     * Order must match the indexes in the layer when below: 0 is temperature and 6 is wind.
     */
    private lateinit var buttons: Array<View>

    /**
     * After a click this holds the clicked button's tag text, and that text is what gets stored
     * and matched against the layer names on the next rebuild.
     */
    private var radarType: String? = null
    lateinit var webView: MyWebView

    override fun onDestroy() {
        // webView is only assigned in onViewCreated, so onDestroy can run before it exists.
        if (::webView.isInitialized) {
            webView.let {
                it.loadUrl("about:blank")
                it.destroy()
            }
        }
        // Cancels the timer so the runnable does not touch the binding after the fragment is gone.
        handler?.removeCallbacks(timeoutRunnable)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Throws if the "address" argument is missing; recreateFragmentWithNewAddress rewrites
        // this same key.
        address = requireArguments().getParcelable("address")!!

        super.onViewCreated(view, savedInstanceState)
        binding.appbar.appbarButtonStart.setClickListener("RadarScreen", "BackButton") {
            navigateBack()
        }

        binding.appbar.appbarTextTitle.text = address.formatted_address

        buttons = arrayOf(
            binding.layoutTemperature, binding.layoutRain,
            binding.layoutHumidity, binding.layoutClouds, binding.layoutPressure, binding.layoutSnow, binding.layoutWind
        )

        // With nothing stored the temperature layer is used; a stored value matching none of the
        // names below leaves every button unhighlighted.
        radarType = PreferenceStore["KEY_RADAR_TYPE", "TEMPERATURE"]

        when (radarType) {
            "TEMPERATURE" -> buttons[0].setBackgroundResource(R.drawable.bg_radar_layers)
            "RAIN" -> buttons[1].setBackgroundResource(R.drawable.bg_radar_layers)
            "HUMIDITY" -> buttons[2].setBackgroundResource(R.drawable.bg_radar_layers)
            "CLOUDS" -> buttons[3].setBackgroundResource(R.drawable.bg_radar_layers)
            "PRESSURE" -> buttons[4].setBackgroundResource(R.drawable.bg_radar_layers)
            "SNOW" -> buttons[5].setBackgroundResource(R.drawable.bg_radar_layers)
            "WIND" -> buttons[6].setBackgroundResource(R.drawable.bg_radar_layers)
        }

        for (button in buttons) {
            // Label chosen by identity against the binding's views; the else branch is never
            // reached because all seven buttons are listed.
            button.setClickListenerWithDelay("RadarScreen", when (button) {
                binding.layoutTemperature -> "TemperatureButton"
                binding.layoutRain -> "RainButton"
                binding.layoutHumidity -> "HumidityButton"
                binding.layoutClouds -> "CloudyButton"
                binding.layoutPressure -> "PressureButton"
                binding.layoutSnow -> "SnowButton"
                binding.layoutWind -> "WindButton"
                else -> "TemperatureButton"
            }, 650) {

                // Tapping the active layer does nothing. With "RAIN" active, tapping Wind clears
                // every background (0 removes it), highlights Wind, stores its tag and rebuilds
                // the view.
                if (radarType != button.tag.toString()) {

                    for (item in buttons) {
                        item.setBackgroundResource(0)
                    }

                    button.setBackgroundResource(R.drawable.bg_radar_layers)
                    radarType = button.tag.toString()

                    PreferenceStore["KEY_RADAR_TYPE"] = radarType
                    recreateFragmentWithNewAddress(address)
                }
            }
        }

        binding.btnCurrentLocation.setClickListener("RadarScreen", "ToCurrentLocationButton") {
            navigateBack()
        }

        webView = binding.webView
        webView.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE

        lat = address.lat
        lng = address.lng

        // A null result is treated as Celsius.
        val isFahrenheit = WeatherUnits.isFahrenheit() ?: false
        val tempUnit = if (isFahrenheit) "F" else "C"

        // A locally stored value may override the remote config entry
        val baseUrl = if (AppFlags.isRemoteConfigAssistEnabled) {
            // A stored override wins, and the remote value is only the default.
            PreferenceStore["RconfAssist_" + "API_RADAR", Firebase.remoteConfig.getString("API_RADAR")]
        } else {
            Firebase.remoteConfig.getString("API_RADAR")
        }

        // Radar URL — parameterized via RadarUrlBuilder
        val overlayParam = RadarUrlBuilder.overlayParam(radarType)
        val metricParam = RadarUrlBuilder.metricParam(context, radarType)
        // The base is joined directly, so it must end with a slash. For lat 40.5, lng -3.7 in
        // Celsius the query reads lat=40.5&lng=-3.7&overlay=<overlay>&metric=C<metric param>.
        val url = baseUrl + "en/apiv2/tohWeather.php?lat=$lat&lng=$lng&overlay=$overlayParam&metric=$tempUnit$metricParam"

        // Start radar timeout timer (15s)
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Removing first keeps at most one timeout pending after a rebuild.
        handler?.removeCallbacks(timeoutRunnable)
        handler?.postDelayed(timeoutRunnable, 15000)

        webView.settings.javaScriptEnabled = true
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        webView.loadUrl(url)
        webView.settings.allowContentAccess = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true

        // A one-element array so this click lambda and the web client share one mutable flag.
        val isRetry = booleanArrayOf(false)

        binding.btnTryAgain.setClickListener("RadarScreen", "TryAgainButton") {
            isRetry[0] = true
            // Reloads the same URL; the timeout is not posted again here.
            webView.loadUrl(url)
            binding.layoutError.visibility = View.GONE
        }

        // Runs on every view build, so an error shown before a rebuild is cleared.
        binding.layoutError.visibility = View.GONE

        // Mutable int starting at 0, shared with the web client.
        val pageStart = Ref.IntRef()

        val performance = com.google.firebase.Firebase.performance
        val metric = performance.newHttpMetric("https://metrics.example/api.php?param=type1", "GET")

        webView.webViewClient = RadarWebViewClient(metric, this, isRetry, pageStart, url)
    }


    /** Shows the radar again for [address], with the radar type just chosen. */
    fun recreateFragmentWithNewAddress(address: AddressEntity) {
        // Stores the address so the next onViewCreated reads it. commitNow makes the detach, which
        // destroys the view, finish before the attach rebuilds it.
        requireArguments().putParcelable("address", address)
        parentFragmentManager.beginTransaction().detach(this).commitNow()
        parentFragmentManager.beginTransaction().attach(this).commitNow()
    }

    /** Whether the radar page has finished loading without an error (the retries stop then). */
    var pageLoaded = false

    /**
     * Same value as the public pageLoaded property.
     */
    fun isPageLoaded() = pageLoaded
}
