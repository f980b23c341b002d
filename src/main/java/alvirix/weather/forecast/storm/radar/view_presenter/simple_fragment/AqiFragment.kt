/*
 * Shows air quality for the place passed in the arguments. A value animator runs from 0 to the
 * passed station's AQI over 1.5 seconds and notifies a listener on each frame. Once ready, the map
 * centers on the place and requests nearby stations. `loadAqiData` runs callback action 2 on the
 * loading view and enqueues the request. `onSuccess` and `onFailure` both run action 1 on it, and
 * `onSuccess` also adds a marker per station and fills up to three station rows. The map view
 * needs the fragment lifecycle forwarded to it, which the last three overrides do.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import app.network.AqiResponseCallback
import app.network.HttpRequestHelper
import app.network.WeatherTaskListener
import app.ui.binding.AqiState
import app.weather.charts.ViewAnimationListener
import aqi.resources.AqiHelper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import config.FeatureFlags
import org.json.JSONObject

/** Air quality of a place: its station's value on an animated gauge, and the stations around it on a map. */
class AqiFragment : BaseSwipeFragment<AqiState>(AqiState::inflate), WeatherTaskListener {
    @JvmField var map: GoogleMap? = null
    @JvmField var location: AddressEntity? = null
    @JvmField var currentLocation: AqiData? = null
    @JvmField var animator: ValueAnimator? = null
    @JvmField var state: AqiState? = null
    @JvmField var targetValue = 0f
    @JvmField var animationFinished = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location = requireArguments().getParcelable("address")
        currentLocation = requireArguments().getParcelable("aqiData")
        state = binding
        ViewUtils.setClickListener(binding.backButton, "AqiScreen", "BackButton", AqiFragmentActionCallback(this, 0))
        ViewUtils.setClickListener(binding.reloadButton, "AqiScreen", "ReloadButton", AqiFragmentActionCallback(this, 3))
        binding.recenterButton.setOnClickListener(AqiClickListener(0, this, binding.detailsSection))
        binding.mapView.setOnTouchListener(AqiTouchListener(this))
        // A missing AQI value gives a target of 0, so the animation then stays at 0.
        targetValue = (currentLocation?.aqiIndex ?: 0).toFloat()
        animator = ValueAnimator.ofFloat(0f, targetValue).apply {
            duration = 1500
            addUpdateListener(ViewAnimationListener(this@AqiFragment, 1))
            start()
        }
        // `MapView` must receive `onCreate` with the saved state before `getMapAsync`. Its
        // `onResume`, `onPause` and `onDestroy` are forwarded further down.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync { googleMap ->
            map = googleMap
            // Without an address, the map keeps its default camera and no stations are requested.
            val place = location ?: return@getMapAsync
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(place.lat, place.lng), 10f))
            loadAqiData(place.lat, place.lng, false)
        }
    }

    /** Asks for the stations around a point (RC API_AQI); the answer comes to [onSuccess]. */
    fun loadAqiData(latitude: Double, longitude: Double, force: Boolean) {
        AqiFragmentActionCallback(this, 2).invoke(binding.loadingView)
        // Example: lat 52.5 and lng 13.4 give the key "52.5,13.4_list", which is handed to the
        // response callback.
        val key = "$latitude,${longitude}_list"
        HttpRequestHelper.enqueueGet(FeatureFlags.getString("API_AQI") + "?latlng=$latitude,$longitude&list=1", "GET_AQI_STATIONS",
            "GET_AQI_STATIONS", AqiResponseCallback(context, key, helpers.AqiHelper(this, 1), 1), !force)
    }

    override fun onSuccess(taskType: TaskType, resultJson: String, key: String?) {
        // Answers that arrive after the view is gone, or that belong to another task type, are
        // dropped before touching the binding.
        if (isInactive() || taskType != TaskType.AQI_STATION_LIST_REQUEST) return
        AqiFragmentActionCallback(this, 1).invoke(binding.loadingView)
        // Stations are read from the array under "d"; org.json throws if that key is absent or the
        // text is not a JSON object.
        val stations = JSONObject(resultJson).getJSONArray("d")
        val rows = listOf(binding.stationOne, binding.stationTwo, binding.stationThree)
        // Every station gets a map marker, but only the first three fill rows. Rows beyond the
        // number of stations keep their previous state.
        for (i in 0 until stations.length()) {
            val station = Gson().fromJson(stations.getJSONObject(i).toString(), AqiData::class.java)
            // `map` stays null until `getMapAsync` delivers it, and markers are skipped until
            // then.
            map?.addMarker(MarkerOptions().position(LatLng(station.latitude, station.longitude)).title(station.nlo))
            rows.getOrNull(i)?.let { row ->
                row.text = "${station.nlo}: ${station.aqiIndex} ${AqiHelper.getAqiLabel(context, station.aqiIndex)}"
                row.visibility = View.VISIBLE
                row.setOnClickListener(AqiMapClickListener(this, binding.detailsSection, station))
            }
        }
    }

    override fun onFailure(taskType: TaskType, key: String?) {
        if (!isInactive()) AqiFragmentActionCallback(this, 1).invoke(binding.loadingView)
    }

    override fun onResume() {
        super.onResume()
        // The map view is resumed after the fragment and, below, paused before it.
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The animator is cancelled first so no further frame updates reach the listener once the
        // view is being destroyed.
        animator?.cancel()
        binding?.mapView?.onDestroy()
        super.onDestroyView()
    }
}
