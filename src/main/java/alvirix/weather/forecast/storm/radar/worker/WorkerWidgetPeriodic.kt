/*
 * Picks one saved place, gets its forecast and redraws the widgets and the ongoing temperature
 * notification from it. doWork uses a cached forecast younger than an hour, or else starts a
 * WeatherRequest with this worker as its listener. onSuccess passes the new JSON on, and onFailure
 * falls back to the cache. Each path that ends with a forecast goes through applyWeather. The
 * address and cachedWeather fields carry doWork's choices over to those later callbacks.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.dailyinfo.MultiTaskRunnable
import app.network.WeatherTaskListener
import app.units.WeatherUnits
import config.PreferenceStore
import weather.request.WeatherRequest
import java.util.concurrent.Executors

/** Brings the widgets and the ongoing notification (6251688) up to date with the forecast of the notification's place. */
class WorkerWidgetPeriodic(@JvmField val context: Context, params: WorkerParameters) : CoroutineWorker(context, params), WeatherTaskListener {
    private val channelId = "OngoingNotifyChannelWeather"

    @JvmField
    var address: AddressEntity? = null

    @JvmField
    var weather: WeatherEntity? = null

    @JvmField
    var cachedWeather: WeatherEntity? = null

    override suspend fun doWork(): Result {
        // The ongoing location comes first, then the first non-null saved address; with neither,
        // the work ends as a success having done nothing.
        val place = AddressStorage.loadOngoingLocation(context) ?: AddressStorage.getAddressList(context).firstOrNull { it != null }
            ?: return Result.success()
        address = place
        // The current-location entry has a fixed cache key; any other place uses its coordinates,
        // so lat 21.03 and lng 105.85 give "21.03,105.85".
        val key = if (place.isCurrentAddress) "keyWeatherCurrentAddress" else "${place.lat},${place.lng}"
        cachedWeather = WeatherUtils2.getWeatherData(context, key)
        val cached = cachedWeather
        // Fresh means under 3,600,000 ms old: a forecast checked 59 minutes ago is shown as it is,
        // while one from 61 minutes ago triggers a new request.
        if (cached != null && System.currentTimeMillis() - cached.checkUpdatedTime < 60 * 60 * 1000L) {
            showCachedWeather(cached)
        } else {
            WeatherRequest(TaskType.NOTIFI_WEATHER, this).request(place.lat, place.lng)
        }
        // Success is returned without waiting for onSuccess or onFailure.
        return Result.success()
    }

    override fun onSuccess(taskType: TaskType, resultJson: String, key: String) {
        // The JSON goes to MultiTaskRunnable on a new single-thread executor, so that work runs
        // off the calling thread; this worker is passed along with it.
        Executors.newSingleThreadExecutor().execute(MultiTaskRunnable(13, resultJson, this))
    }

    override fun onFailure(taskType: TaskType, key: String) {
        // After a failed request the cached forecast is shown even if it is older than an hour;
        // with no cache, nothing is redrawn.
        showCachedWeather(cachedWeather)
    }

    fun showCachedWeather(weather: WeatherEntity?) {
        if (weather != null) applyWeather(weather)
    }

    /** Redraws the widgets and, when it is on, the ongoing notification. */
    fun applyWeather(weather: WeatherEntity) {
        // The widgets are asked to update before the setting check, so they refresh even when the
        // ongoing notification is off.
        WidgetUpdater.requestUpdateAll(context)
        if (!PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) return
        val currently = weather.currently
        // toInt truncates toward zero, so 23.7 becomes 23 and -0.6 becomes 0; this one number
        // feeds both the icon lookup and the title.
        val temperature = WeatherUnits.getTemperature(currently.temperature).toInt()
        val icon = if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING_STYLE", null)) {
            UIUtils.getConditionIconRes(currently.icon)
        } else {
            // The temperature is clamped to -130..130 before the lookup, so 150 looks up 130; a
            // null result falls back to the condition icon.
            NotificationUtils.TEMP_ICON_ARRAY[temperature.coerceIn(-130, 130)] ?: UIUtils.getConditionIconRes(currently.icon)
        }
        val open = Intent(context, SplashActivity::class.java)
            .putExtra("KEY_ADDRESS_FORMATTED", weather.addressFormatted ?: address?.formatted_address)
            .putExtra("KEY_SPLASH_LOG", "WorkerWidgetPeriodic")
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Refresh and close both target NotificationClickHandler and differ only in an extra,
        // which PendingIntent matching ignores, so each one gets its own request code below to
        // stay a separate PendingIntent.
        val refresh = Intent(context, NotificationClickHandler::class.java)
        val close = Intent(context, NotificationClickHandler::class.java).putExtra("PARAM_ACTION_CLOSE_NOTIFICATION", true)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(icon)
            .setContentTitle("$temperature° ${UIUtils.translateSummary(context, currently.summary)}")
            .setContentText(address?.formatted_address ?: weather.addressFormatted)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(PendingIntent.getActivity(context, 6251688, open, flags))
            .addAction(0, context.getString(R.string.refresh), PendingIntent.getBroadcast(context, 6251689, refresh, flags))
            .addAction(0, context.getString(R.string.close), PendingIntent.getBroadcast(context, 6251690, close, flags))
        // Creating a channel that already exists changes nothing, so this runs on every call; low
        // importance posts the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(channelId, "Ongoing", NotificationManager.IMPORTANCE_LOW)
            )
        }
        try {
            // The fixed id makes each run replace the previous notification, and setOnlyAlertOnce
            // keeps those updates quiet; the time is stored only after the post succeeds.
            NotificationManagerCompat.from(context).notify(6251688, builder.build())
            PreferenceStore.putLong("LAST_ONGOING_NOTI_RECORDED", System.currentTimeMillis())
        } catch (e: SecurityException) {
            // notifications not allowed
        }
    }
}
