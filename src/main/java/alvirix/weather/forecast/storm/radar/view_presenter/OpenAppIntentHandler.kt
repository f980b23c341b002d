package alvirix.weather.forecast.storm.radar.view_presenter

import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.content.Context
import android.content.Intent
import helper.TimeoutCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.WeatherTaskListener
import weather.request.WeatherRequest

internal class OpenAppIntentHandler(val context: Context, val intent: Intent): WeatherTaskListener {
    var intentAction: String? = null
    var address: AddressEntity? = null
    var aqiData: AqiData? = null
    val timeoutCallback: TimeoutCallback = TimeoutCallback(this, 29)
    val responseCallback: WeatherRequest = WeatherRequest(this)
    private val startTimeMillis = System.currentTimeMillis()

    init {
        CoroutineScope(Dispatchers.IO).launch(block = OpenAppIntentHandlerHandleOpenFragmentIntentClosure(this))
    }

    override fun onFailure(taskType: TaskType, message: String) {}

    override fun onSuccess(taskType: TaskType, result: String, extra: String?) {
        if (System.currentTimeMillis() - startTimeMillis > 5000) return

        if (taskType == TaskType.WEATHER_REQUEST) {
            CoroutineScope(Dispatchers.IO).launch(block = OpenAppIntentHandlerOnSuccessClosure(result, this))
        } else if (taskType == TaskType.AQI_REQUEST) {
            CoroutineScope(Dispatchers.IO).launch(block = OpenAppIntentHandlerOnSuccessClosure2(this))
        } else if (taskType == TaskType.AQI_STATION_LIST_REQUEST) {
            if (intentAction == "MAIN_INTENT_OPEN_AQI_VIEW") {
                CoroutineScope(Dispatchers.Main).launch(block = OpenAppIntentHandlerOnSuccessClosure3(this))
            }
        }
    }
}
