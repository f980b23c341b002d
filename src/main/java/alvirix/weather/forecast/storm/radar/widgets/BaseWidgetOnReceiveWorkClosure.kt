/*
 * Refreshes one home-screen widget from cached weather and, when needed, asks for fresh weather.
 * It reads the cached entity for the key, queues a network worker if no usable transport is found,
 * and draws the widget from whatever it has. After a delay on the main thread it redraws only
 * while WidgetTimestamps still holds a nonzero timestamp for the widget, and removes that
 * timestamp so the delayed draw happens once. Unless the cached data is recent, it then fetches
 * weather for the address location and hands the result to WeatherTaskCallback.
 */
package alvirix.weather.forecast.storm.radar.widgets

import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.location.Location
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler
import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.init.AdsInitializer
import callbacks.WeatherTaskCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import weather.request.WeatherRequest

internal class BaseWidgetOnReceiveWorkClosure(
    private val context: Context,
    private val key: String,
    private val addressEntity: AddressEntity,
    private val baseWidget: BaseWidget,
    private val widgetId: Int
) : suspend (CoroutineScope) -> Unit {

    /** Runs this widget update in the background. */
    fun start() {
        // Each call makes a new scope that is not stored, so the launched job runs until invoke
        // returns and nothing here can cancel it.
        CoroutineScope(Dispatchers.IO).launch { invoke(this) }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val data: WeatherEntity? = WeatherUtils2.getWeatherData(context, key)
        val cm =
            AdsInitializer.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val itemInfo = cm.activeNetwork
        val action = itemInfo?.let { cm.getNetworkCapabilities(it) }
        // The device counts as online only if the active network has Wi-Fi, cellular, Ethernet or
        // Bluetooth transport.
        val isNet = itemInfo != null && action != null && (
                action.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        action.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        action.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        action.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                )
        if (!isNet) {
            // Being offline does not end the method; the draws and the final fetch still run.
            WorkerScheduler.enqueueWidgetNetworkWorker(context)
        }
        if (data == null) {
            withContext(Dispatchers.Main) {
                // The delay suspends rather than blocks, so the main thread stays free while
                // waiting.
                delay(5000)

                // Nothing to do when no timestamp is pending for this widget
                val newTimestamp = WidgetTimestamps.getTimestamp(widgetId)
                if (newTimestamp == 0L) return@withContext

                // Show the widget without weather data
                WidgetTimestamps.removeTimestamp(widgetId)
                // Passing null widget data draws the widget without weather values.
                baseWidget.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId, null)
            }
        } else {
            // Puts the address text on the cached entity so the widget shows it.
            data.addressFormatted = addressEntity.formatted_address

            val widgetData = WidgetData(context, data)

            // First draw happens at once; the delayed block below may draw the same data again.
            baseWidget.updateAppWidget(context, AppWidgetManager.getInstance(context), widgetId, widgetData)

            val isUpToDate =
                System.currentTimeMillis() - data.checkUpdatedTime < 9.0E6 // 2.5 hours in milliseconds
            if (isUpToDate) {
                withContext(Dispatchers.Main) {
                    val rdd = UIUtils.randomDelay
                    delay(rdd)
                    val currentTs = WidgetTimestamps.getTimestamp(widgetId)
                    if (currentTs == 0L) return@withContext
                    WidgetTimestamps.removeTimestamp(widgetId)
                    baseWidget.updateAppWidget(
                        context,
                        AppWidgetManager.getInstance(context),
                        widgetId,
                        widgetData
                    )
                }
                // Fresh data skips the weather fetch below.
                return
            }

            // Stale data is redrawn after 5 seconds, then the method goes on to fetch.
            withContext(Dispatchers.Main) {
                delay(5000)
                val currentTs = WidgetTimestamps.getTimestamp(widgetId)
                if (currentTs == 0L) return@withContext
                WidgetTimestamps.removeTimestamp(widgetId)
                baseWidget.updateAppWidget(
                    context,
                    AppWidgetManager.getInstance(context),
                    widgetId,
                    widgetData
                )
            }
        }

        // Without geometry, the fetch falls back to coordinates 0, 0.
        val location = addressEntity.geometry?.location ?: Location(0.0, 0.0)
        val worker = WeatherRequest(
            TaskType.NOTIFI_TEMP_WEATHER,
            WeatherTaskCallback(
                context, AppWidgetManager.getInstance(context), widgetId, addressEntity, baseWidget
            )
        )
        // Reached only when there is no cached data or the cached data is stale.
        worker.fetchWeather(location.lat, location.lng)
    }
}
