/*
 * Opens the detail screen named by the intent's KEY_MAIN_INTENT extra, starting on an IO coroutine
 * as soon as the object is built. It picks a stored place, posts a 5 s timeout on the main looper,
 * and requests either weather or air quality. Replies arrive through the WeatherTaskListener
 * callbacks. Whichever comes first, a usable reply or the timeout, reaches openTarget. That method
 * clears intentAction so later arrivals do nothing, then posts the screen opening to the main
 * thread.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.content.Context
import android.content.Intent
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.WeatherTaskListener
import weather.request.WeatherRequest

internal class OpenAppIntentHandler(val context: Context, val intent: Intent): WeatherTaskListener {
    var intentAction: String? = null
    var address: AddressEntity? = null
    var aqiData: AqiData? = null
    /**
     * This runs 5000 ms after the request starts and opens the screen with stored data. openTarget
     * removes it when a reply gets there first.
     */
    val timeoutCallback = Runnable { CoroutineScope(Dispatchers.IO).launch { openTarget(null) } }
    val responseCallback: WeatherRequest = WeatherRequest(this)
    private val startTimeMillis = System.currentTimeMillis()

    init {
        CoroutineScope(Dispatchers.IO).launch { handleOpenFragmentIntent() }
    }

    override fun onFailure(taskType: TaskType, message: String) {}

    override fun onSuccess(taskType: TaskType, result: String, extra: String?) {
        // Replies arriving more than 5 s after construction are dropped; for example, one at 5200
        // ms returns here and leaves the timeout to open the screen.
        if (System.currentTimeMillis() - startTimeMillis > 5000) return

        if (taskType == TaskType.WEATHER_REQUEST) {
            CoroutineScope(Dispatchers.IO).launch { openTarget(Gson().fromJson(result, WeatherEntity::class.java)) }
        } else if (taskType == TaskType.AQI_REQUEST) {
            // aqiData is set before openTarget runs so that the AQI branch shows the fresh value.
            CoroutineScope(Dispatchers.IO).launch { aqiData = Gson().fromJson(result, AqiData::class.java); openTarget(null) }
        } else if (taskType == TaskType.AQI_STATION_LIST_REQUEST) {
            // A station-list reply opens the screen only for the AQI view, using whatever aqiData
            // holds at that point.
            if (intentAction == "MAIN_INTENT_OPEN_AQI_VIEW") {
                CoroutineScope(Dispatchers.Main).launch { openTarget(null) }
            }
        }
    }

    /** Finds the place the intent names, then asks for its forecast, or for its air quality when the AQI view is wanted. */
    private fun handleOpenFragmentIntent() {
        intentAction = intent.getStringExtra("KEY_MAIN_INTENT")
        val places = AddressStorage.getAddressList(context).filterNotNull()
        // The place is matched by formatted address, falling back to the first stored place. With
        // no stored places the method returns before any request or timeout, so no screen opens.
        val place = places.firstOrNull { it.formatted_address == intent.getStringExtra("KEY_ADDRESS_FORMATTED") } ?: places.firstOrNull() ?: return
        address = place
        Handler(Looper.getMainLooper()).postDelayed(timeoutCallback, 5000)
        if (intentAction == "MAIN_INTENT_OPEN_AQI_VIEW") {
            val helper = helpers.AqiHelper(this, 0)
            // aqiData is filled before the request goes out, so the timeout path has a value to
            // show if no reply arrives.
            aqiData = helper.loadAqi(place, context)
            helper.requestAqi(context, "${place.lat},${place.lng}")
        } else {
            responseCallback.fetchWeather(place.lat, place.lng)
        }
    }

    /** Opens the screen the intent asks for, once: with the fresh forecast, or with the stored one after the timeout. */
    private suspend fun openTarget(fresh: WeatherEntity?) {
        val action = intentAction ?: return
        // This is cleared at once, so any later caller returns at the line above and the screen
        // opens only once.
        intentAction = null
        Handler(Looper.getMainLooper()).removeCallbacks(timeoutCallback)
        val place = address
        // Without a fresh forecast, the stored one is read under keyWeatherCurrentAddress for the
        // current location, or under "lat,lng" otherwise, for example "40.7,-74.0".
        val weather = fresh ?: place?.let { WeatherUtils2.getWeatherData(context, if (it.isCurrentAddress) "keyWeatherCurrentAddress" else "${it.lat},${it.lng}") }
        // The opening is posted to the main looper because callers may run on an IO thread.
        // Unknown actions match no branch and do nothing.
        Handler(Looper.getMainLooper()).post {
            when (action) {
                "MAIN_INTENT_OPEN_HOURLY_VIEW" -> WeatherUtils2.openHourlyInfo(place, weather, 0, 0)
                "MAIN_INTENT_OPEN_DAILY_VIEW" -> WeatherUtils2.openDailyInfo(place, weather, 0)
                "MAIN_INTENT_OPEN_UV_VIEW" -> WeatherUtils2.openUvDetailsQuick(place, weather)
                "MAIN_INTENT_OPEN_AQI_VIEW" -> WeatherUtils2.openAqiQuick(place, aqiData)
                "MAIN_INTENT_OPEN_DAILY_SETTING" -> WeatherUtils2.openDailyNotificationSettings(false)
            }
        }
    }
}
