/*
 * Runs as a periodic background job that checks saved addresses for heavy precipitation in the
 * coming hours and posts alerts. doWork switches to the IO dispatcher and calls request, which
 * takes up to eight saved addresses, reuses cached weather younger than two hours, and starts a
 * network request for stale entries when a network is present. Only when every chosen address had
 * fresh cached weather does it call postNotifications. That method branches by API level, to
 * either a grouped set of per-address notifications or one inbox-style notification. The fields
 * addresses, notifiableWeather and currentWeather carry state between these steps within one run.
 */
package alvirix.weather.forecast.storm.radar.worker

import app.init.AdsInitializer
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage as AddressUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils as ColorUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2 as WeatherDataUtils
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.network.WeatherTaskListener as TaskCallback
import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import weather.request.WeatherRequest
import app.dailyinfo.TaskRunnable
import java.util.concurrent.Executors

/**
 * Serves as its own Volley error listener and weather task callback, so requests started in
 * request report back to this instance.
 */
class WorkerPrecipAlertPeriodic(val context: Context, params: WorkerParameters): CoroutineWorker(context, params),
    Response.ErrorListener,
    TaskCallback {

    /**
     * Used by the per-address notifications, the summary and the channel created on API 26+, so
     * all of them post to the same channel.
     */
    private val channelId = "PrecipAlertNotifyChannelWeather"
    /**
     * Ties the per-address notifications to the summary notification on API 24+.
     */
    private val groupKey = "alvirix.weather.forecast.storm.radar.GROUP_PRECIP_ALERT_WEATHER"

    /**
     * Called when a weather task completes; passes key, this worker and url to a TaskRunnable on a
     * new single-thread executor, with 6 as its second argument.
     */
    override fun onSuccess(taskType: TaskType, url: String?, key: String?) {
        Executors.newSingleThreadExecutor().execute(TaskRunnable(key, 6, this, url))
    }

    /**
     * Failures are ignored, so nothing is posted for an address whose request fails.
     */
    override fun onFailure(taskType: TaskType, msg: String?) {}
    var currentWeather: WeatherEntity? = null
    var addresses = ArrayList<AddressEntity>()
    /**
     * Weather entries that may raise an alert, filled in address order by request; the grouped
     * path reverses this list in place before building notifications.
     */
    var notifiableWeather = ArrayList<WeatherEntity?>()

    /**
     * Always returns success, whether or not anything was fetched or posted, so WorkManager does
     * not retry this run.
     */
    override suspend fun doWork(): Result {

        withContext(Dispatchers.IO) {
            request()
        }

        return Result.success()
    }


    private suspend fun request() {
        // Reset so entries from an earlier call on this instance do not accumulate.
        addresses = ArrayList()

        val arrayListAddresses = AddressUtils.getAddressList(context).filterNotNull()

        // Stops with no work when no addresses are saved; filterNotNull already returns a non-null
        // list, so this only tests for empty.
        if (arrayListAddresses?.isEmpty() != false) return

        // Copies at most the first eight addresses; with 11 saved, only indices 0 to 7 are used.
        for (index in 0 until arrayListAddresses.size){
            if (index == 8) break
            addresses.add(arrayListAddresses[index])
        }

        this.notifiableWeather = ArrayList()

        if (addresses.isEmpty()) addresses.add(arrayListAddresses[0])



        // Counts the device as online only when the active network reports Wi-Fi, cellular,
        // Ethernet or Bluetooth transport; a null network or null capabilities gives false.
        val networkAvailable = run {
            val cm = AdsInitializer.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = cm.activeNetwork
            val capabilities = network?.let { cm.getNetworkCapabilities(it) }
            capabilities != null && (
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            )
        }

        for (item in addresses){
            // Addresses without a geometry location add neither cached weather nor a request, so
            // the size check after the loop then fails.
            if (item.geometry == null) continue
            if (item.geometry.location == null) continue
            val lat = item.lat
            val lon = item.lng
            // The current-location entry uses a fixed cache key; others use "lat,lng", e.g. 10.5
            // and 20.25 give "10.5,20.25".
            val key_weather = if (item.isCurrentAddress){
                "keyWeatherCurrentAddress"
            } else {
                item.lat.toString() + "," + item.lng.toString()
            }

            currentWeather = WeatherDataUtils.getWeatherData(context, key_weather)

            // Cached weather counts as fresh if updated less than 2*3600*1000 = 7,200,000 ms ago;
            // an entry updated 90 minutes ago is reused, one updated 3 hours ago is fetched again.
            if (currentWeather != null && System.currentTimeMillis() - currentWeather!!.checkUpdatedTime < 2 *3600*1000){
                if (currentWeather != null) {
                    notifiableWeather.add(currentWeather!!)
                }

            } else if (networkAvailable){
                // Fetch data
                val requestWeather = WeatherRequest(TaskType.NOTIFI_WEATHER, this)
                // The request carries the cache key and the formatted address joined by ";,;;",
                // e.g. "10.5,20.25;,;;Main St".
                val latlng_locationName = key_weather + ";,;;" + item.formatted_address
                requestWeather.fifth = latlng_locationName
                requestWeather.request(lat, lon)
            }
        }

        // Posts only when every selected address had fresh cached weather; fetched results are not
        // added to notifiableWeather here, so any fetch this run means no notification.
        if (notifiableWeather != null && notifiableWeather.size == addresses.size) postNotifications()

    }

    fun postNotifications(){
        // API 24+ posts one notification per alerting address plus a group summary; older versions
        // post one combined inbox notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            postNotificationNGroup()
        }else{
            postNotificationPreNGroup()
        }
    }

    private fun postNotificationNGroup() {

        val notifications = ArrayList<Notification?>()

        notifiableWeather.reverse()

        for (item in notifiableWeather){
            if (item == null) continue
                val hourly = item.hourly
                // With r = 7, hours 1 to 6 of the hourly data are checked and data[0] is treated
                // as the current hour, so the data list needs at least 7 entries.
                val r = 7
                val data = hourly.data

                val currently = data[0]
                val precipType = currently.precipType

                var precipHoursInNext6 = 0

                for (index in 1 until r){
                    if (data[index].precipProbability > 0.7){
                        precipHoursInNext6 ++
                    }
                }

                // Alerts when more than 2 of the next 6 hours exceed 0.7; probabilities 0.8, 0.9,
                // 0.75, 0.2, 0.1, 0.0 give 3 and raise an alert, while exactly 2 does not.
                if (precipHoursInNext6 > 2){
                    val intent = Intent(context, SplashActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    intent.putExtra("KEY_ADDRESS_FORMATTED", item.addressFormatted)
                    intent.putExtra("KEY_SPLASH_LOG", "WorkerPrecipAlertPeriodic_createSubNotification")
                    // Intent equality compares the action but not extras, so a per-address action
                    // keeps PendingIntents that share request code 4153 distinct.
                    intent.action = "WorkerPrecipAlertPeriodic_action_" + item.addressFormatted
                    val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
                    val pendingIntent = PendingIntent.getActivity(context, 4153, intent, pendingIntentFlags)
                    val hourW = item.currently
                    val icon = UIUtils.getConditionIconRes(hourW.icon)
                    // Chooses the snow text when the first hour's precipType contains "snow" in
                    // any case, otherwise the rain text.
                    val message =
                        if (precipType.contains("snow", true)) context.getString(R.string.will_snow)
                        else context.getString(R.string.will_rain)
                    val mBuilder = NotificationCompat.Builder(context, channelId)
                        .setGroup(groupKey)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(icon)
                        .setColor(ColorUtils.cachedValue ?: context.getColor(2131099736))
                        .setContentTitle(item.addressFormatted)
                        .setContentText(message)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(message + "\n" + context.getString(R.string.see_hourly_in_app)))
                    notifications.add(mBuilder.build())
                }
        }


        // Quit in case the list empty
        if (notifications.isEmpty()) return


        // Built before the permission check, but only posted after it, alongside the children
        // under the same group key.
        val summaryBuilder = NotificationCompat.Builder(context, channelId)
            .setStyle(NotificationCompat.InboxStyle().setBigContentTitle(context.getString(R.string.precip_alert)).setSummaryText(null))
            .setSmallIcon(2131231350)
            .setColor(ColorUtils.cachedValue ?: context.getColor(2131099736))
            .setGroup(groupKey)
            .setGroupSummary(true)
        val summaryNotification = summaryBuilder.build()

        val notificationManager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists with the same id does not create a second
        // channel, so doing it on every run is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val description = "PrecipAlertNotifyChannelWeather"

            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, description, importance)
            notificationManager.createNotificationChannel(channel)
        }

        // Quit in case no access to post notification
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) !=
            PackageManager.PERMISSION_GRANTED
        ) return


        // Ids are 38968 plus the list position, so an alert replaces whichever alert had the same
        // position on an earlier run; the summary always uses 55999.
        val intNotificationId = 38968
        for (index in 0 until notifications.size){
            notificationManager.notify(intNotificationId + index, notifications[index]!!)
        }
        val summaryNotificationId = 55999
        notificationManager.notify(summaryNotificationId, summaryNotification)
    }


    // Support group notification for API < N
    private fun postNotificationPreNGroup(){

        // Holds the text of the last alerting entry only, shown as the content text of the
        // combined notification.
        var message: String? = null
        val inboxStyle = Notification.InboxStyle()
        var lastAlertWeather: WeatherEntity? = null

        for (item in notifiableWeather){
            if (item == null) continue

                val hourly = item.hourly
                val r = 7
                val data = hourly.data

                val currently = data[0]
                val precipType = currently.precipType

                var precipHoursInNext6 = 0

                for (index in 1 until r){
                    if (data[index].precipProbability > 0.7){
                        precipHoursInNext6 ++
                    }
                }

                if (precipHoursInNext6 > 2){
                    message =
                        if (precipType.contains("snow", true)) context.getString(R.string.will_snow)
                        else context.getString(R.string.will_rain)

                    // Each alerting address adds a bold line with its address and translated
                    // summary, followed by a "see hourly" line.
                    val builder = SpannableString(item.addressFormatted +" "+ UIUtils.translateSummary(context, item.currently.summary))
                    builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    inboxStyle.addLine(builder)
                    inboxStyle.addLine(context.getString(R.string.see_hourly_in_app))
                    lastAlertWeather = item
                }


        }

        // Quit in case there is no alert at any location
        if (lastAlertWeather == null) return


        val intent = Intent(context, SplashActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        intent.putExtra("KEY_SPLASH_LOG", "WorkerPrecipAlertPeriodic_createGroupNotificationPreN")
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // One PendingIntent with no address extra, so tapping the combined notification opens the
        // splash screen without selecting a location.
        val pendingIntent: PendingIntent? = PendingIntent.getActivity(context, 8501, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val mBuilder = Notification.Builder(context)
            .setContentIntent(pendingIntent)
            .setContentTitle(context.getString(R.string.precip_alert))
            .setContentText(message)
            .setShowWhen(true)
            .setStyle(inboxStyle)
            .setColor(ColorUtils.cachedValue ?: context.getColor(2131099736))
            .setPriority(Notification.PRIORITY_MAX)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSmallIcon(UIUtils.getConditionIconRes(lastAlertWeather.currently.icon))
        // Uses the same id 55999 as the group summary on newer APIs, so each run replaces the
        // previous combined alert.
        mNotificationManager.notify(55999, mBuilder.build())
    }

    /**
     * Volley errors are ignored; the worker has already returned success by the time any response
     * arrives.
     */
    override fun onErrorResponse(error: VolleyError?) {}

}
