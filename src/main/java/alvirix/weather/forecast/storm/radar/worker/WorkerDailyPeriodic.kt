/*
 * Builds one daily forecast notification for the places chosen for the slot named in the work
 * tags. `doWork` runs a closure inside a coroutine scope and then reports success. `request`
 * gathers the places, reuses each one's cached forecast when it is under two hours old, and asks
 * the network for the rest. Network answers come back through `onSuccess`, which parses them on a
 * background executor, and `onFailure`, which adds a null. `weatherEntities` and
 * `selectedAddresses` are shared by these paths. Posting happens once the two lists have the same
 * size.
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
import app.dailyinfo.TaskRunnable
import app.network.WeatherTaskListener
import app.units.WeatherUnits
import config.PreferenceStore
import kotlinx.coroutines.coroutineScope
import weather.request.WeatherRequest
import java.util.concurrent.Executors

/** The daily forecast notification of one slot (1011 morning, 1012 afternoon, 1013 night) for the places chosen for it. */
class WorkerDailyPeriodic(@JvmField val context: Context, params: WorkerParameters) : CoroutineWorker(context, params), WeatherTaskListener {
    private val channelId = "DailyNotifyChannelWeather"

    /**
     * The first tag containing "daily" names the slot and is also handed to the full-screen popup.
     * Without such a tag, `slotKey` falls back to MORNING.
     */
    @JvmField
    val workTag: String = params.tags.firstOrNull { it.contains("daily") } ?: ""

    @JvmField
    var weatherEntity: WeatherEntity? = null

    /**
     * Holds one entry per selected place, with null for a failed request. Entries are kept in the
     * order they are added, not in place order.
     */
    @JvmField
    val weatherEntities = ArrayList<WeatherEntity?>()

    @JvmField
    val selectedAddresses = ArrayList<AddressEntity>()

    override suspend fun doWork(): Result {
        coroutineScope { WorkerDailyPeriodicDoWorkClosure2(this@WorkerDailyPeriodic).invoke(this) }
        return Result.success()
    }

    private val slotKey
        get() = when {
            // 1012 is checked before 1013. A tag with neither reads MORNING.
            workTag.contains("1012") -> "AFTERNOON"
            workTag.contains("1013") -> "NIGHT"
            else -> "MORNING"
        }

    suspend fun request() {
        val addressList = AddressStorage.getAddressList(context).filterNotNull()
        if (addressList.isEmpty()) return
        // Each stored place is matched to the current list by formatted address, or by both being
        // the current location; stored places without a match are dropped.
        for (stored in AddressStorage.loadAddressListByKey(context, "WEATHER_LIST_DAILY_$slotKey")) {
            addressList.firstOrNull {
                it.formatted_address == stored.formatted_address || (stored.isCurrentAddress && it.isCurrentAddress)
            }?.let { selectedAddresses.add(it) }
        }
        // When nothing saved for this slot matches, the first known place is used.
        if (selectedAddresses.isEmpty()) selectedAddresses.add(addressList[0])

        for (item in selectedAddresses) {
            // The current location is cached under a fixed key, and any other place under
            // "lat,lng", for example "40.7,-74.0".
            val key = if (item.isCurrentAddress) "keyWeatherCurrentAddress" else "${item.lat},${item.lng}"
            val cached = WeatherUtils2.getWeatherData(context, key)
            // Example: a forecast checked 90 minutes ago is reused, and one checked 3 hours ago is
            // refetched; the limit is 7,200,000 ms.
            if (cached != null && System.currentTimeMillis() - cached.checkUpdatedTime < 2 * 60 * 60 * 1000) {
                cached.addressFormatted = item.formatted_address
                weatherEntities.add(cached)
            } else {
                WeatherRequest(TaskType.NOTIFI_WEATHER, this).apply {
                    // The cache key and formatted address ride along with the request so the
                    // answer can be tied back to its place.
                    fifth = "$key;,;;${item.formatted_address}"
                    request(item.lat, item.lng)
                }
            }
        }
        // True here only when every place was served from cache. Otherwise posting waits for the
        // answers, as the same check in `onFailure` shows.
        if (weatherEntities.size == selectedAddresses.size) postNotifications()
    }

    override fun onSuccess(taskType: TaskType, resultJson: String, key: String) {
        Executors.newSingleThreadExecutor().execute(TaskRunnable(key, 5, this, resultJson))
    }

    override fun onFailure(taskType: TaskType, key: String) {
        // A failure still takes a slot, so the count can reach the number of places.
        weatherEntities.add(null)
        if (weatherEntities.size == selectedAddresses.size) postNotifications()
    }

    fun postNotifications() {
        // Example line: "Paris: 18° 12° / 21°, Sunny". The first day's summary is used, or the
        // current summary when there is no daily data.
        val lines = weatherEntities.filterNotNull().map { weather ->
            val day = weather.daily.data.firstOrNull()
            val range = if (day != null) " ${WeatherUnits.getTemperature(day.temperatureMin).toInt()}° / ${WeatherUnits.getTemperature(day.temperatureMax).toInt()}°" else ""
            "${weather.addressFormatted}: ${WeatherUnits.getTemperature(weather.currently.temperature).toInt()}°$range, " +
                UIUtils.translateSummary(context, day?.summary ?: weather.currently.summary)
        }
        // When every request failed there are no lines, and nothing is posted or saved.
        if (lines.isEmpty()) return

        // `firstNotNullOf` finds an entry here, because non-empty lines imply at least one
        // non-null forecast.
        val splash = Intent(context, SplashActivity::class.java)
            .putExtra("KEY_ADDRESS_FORMATTED", weatherEntities.firstNotNullOf { it }.addressFormatted)
            .putExtra("KEY_SPLASH_LOG", "WorkerDailyPeriodic")
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Both pending intents use fixed request codes, 16999 and 16998. With
        // `FLAG_UPDATE_CURRENT`, a newer notification replaces their extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(UIUtils.getConditionIconRes(weatherEntities.firstNotNullOf { it }.currently.icon))
            .setContentTitle(context.getString(R.string.daily))
            .setContentText(lines[0])
            .setStyle(NotificationCompat.BigTextStyle().bigText(lines.joinToString("\n")))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, 16999, splash, flags))
        // The full-screen popup is attached, with high priority, only when the preference is on.
        if (PreferenceStore.getBoolean("IS_FULLSCREEN_INTENT_ENABLED", null)) {
            val popup = Intent(context, DailyHalfScreenIntentActivity::class.java)
                .putExtra("KEY_DAILY_NOTIFICATION_TYPE_INTENT", workTag)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            builder.setFullScreenIntent(PendingIntent.getActivity(context, 16998, popup, flags), true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(channelId, context.getString(R.string.daily), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        try {
            // The fixed id 16999 makes each daily post replace the previous one. A
            // `SecurityException`, as when the notification permission is missing, ends the call
            // before the slot's time is saved.
            NotificationManagerCompat.from(context).notify(16999, builder.build())
        } catch (e: SecurityException) {
            return
        }
        // Preview runs, whose tag contains "send_daily_preview_worker_", do not update the slot's
        // last-called time.
        if (!workTag.contains("send_daily_preview_worker_")) {
            PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_$slotKey", System.currentTimeMillis())
        }
    }
}
