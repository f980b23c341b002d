/*
 * Checks stored addresses for a sharp temperature swing between two daily forecast entries and
 * posts alert notifications. doWork runs request on a background dispatcher. request takes at most
 * the first eight stored addresses, uses cached weather younger than two hours, and otherwise
 * starts a network fetch whose reply arrives in onSuccess or onFailure. The cached path and
 * onSuccess both append to weatherResults and call showGroupNotification once its size equals the
 * address count. The pending counter and the finished deferred keep doWork suspended until every
 * fetch it started has reported back.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2.getWeatherData
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.init.AdsInitializer
import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.WeatherTaskListener
import weather.request.WeatherRequest
import app.units.WeatherUnits
import java.util.concurrent.atomic.AtomicInteger

class WorkerTempChangePeriodic(
    private val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), Response.ErrorListener, WeatherTaskListener {

    /**
     * Addresses chosen by request for this run; its size is the count weatherResults must reach
     * before notifications are built.
     */
    private var addresses = ArrayList<AddressEntity>()
    var weatherEntity: WeatherEntity? = null
    /**
     * Weather gathered in this run, from cache or onSuccess; showGroupNotification reads it and,
     * on API 24 and above, reverses it in place.
     */
    var weatherResults = ArrayList<WeatherEntity>()
    /**
     * Starts at 1 for doWork's own share and gains one per fetch started, so it reaches zero only
     * after doWork and every fetch callback have each decremented it once.
     */
    private val pending = AtomicInteger(1)
    /**
     * Completed by whichever decrement brings pending to zero; doWork awaits it while fetches are
     * still out.
     */
    private val finished = CompletableDeferred<Unit>()

    /**
     * Serves as both the channel id and its visible name when the channel is created on API 26 and
     * above; sub-notifications and the summary are built on it.
     */
    private val notificationChannelId = "TempChangeNotifyChannelWeather"
    /**
     * Shared by every sub-notification and the summary so they are shown as one group.
     */
    private val notificationGroupKey = "alvirix.weather.forecast.storm.radar.GROUP_TEMP_CHANGE_WEATHER"


    init {
        for (tag in workerParams.tags) {
            if (tag.contains("send_temp_change_periodic") ||
                tag.contains("send_temp_change_one_time")) {
                break
            }
        }
    }
    /**
     * Builds this run's address list and either uses fresh cached weather or starts one fetch per
     * address; results for fetched addresses arrive later through onSuccess.
     */
    private suspend fun request() {
        addresses = ArrayList()
        val addressList = AddressStorage.getAddressList(appContext).filterNotNull()
        addressList.let {
            // With no stored addresses nothing is fetched; doWork then takes pending from 1 to 0
            // and returns without waiting.
            if (it.isEmpty()) return
            for (i in it.indices) {
                // Caps the list at eight entries, indices 0 through 7.
                if (i == 8) break
                addresses.add(it[i])
            }
        }
        weatherResults = ArrayList()
        if (addresses.isEmpty()) {
            addresses.add(addressList[0])
        }

        for (entity in addresses) {

            // Entries without a location are skipped, with no cache lookup and no fetch.
            entity?.geometry?.location?.let { loc ->

                val address = entity.formatted_address
                val latitude = entity.lat
                val longitude = entity.lng
                // The current-location entry is keyed by a fixed name; others by coordinates, e.g.
                // lat 52.1 and lng 4.3 give "52.1,4.3". The same key is used for the cache read
                // here and for the save in onSuccess.
                val addressReq = if (entity.isCurrentAddress) {"keyWeatherCurrentAddress"} else {"$latitude,$longitude"}
                weatherEntity = getWeatherData(appContext,
                    addressReq)
                val cached = weatherEntity
                // 2 * 60 * 60 * 1000 = 7,200,000 ms; data checked 90 minutes ago is reused, data
                // checked three hours ago is fetched again.
                if (cached != null && System.currentTimeMillis() - cached.checkUpdatedTime < 2 * 60 * 60 * 1000) {
                    weatherResults.add(cached)
                }
                else {
                    val connectivityManager = AdsInitializer.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        // A fetch starts only when the active network has Wi-Fi, cellular,
                        // Bluetooth or Ethernet transport; otherwise this address gets no result
                        // in this run.
                        if (capabilities != null && (capabilities.hasTransport(TRANSPORT_WIFI) ||
                            capabilities.hasTransport(TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(TRANSPORT_BLUETOOTH) ||
                            capabilities.hasTransport(TRANSPORT_ETHERNET))) {
                            WeatherRequest(TaskType.NOTIFI_WEATHER, this).apply {
                                // Storage key and address come back to onSuccess as "others"
                                this.fifth = "${addressReq};,;;${entity.formatted_address}"
                                // Counted before fetchWeather is called, so a callback that
                                // arrives at once cannot bring pending to zero while this fetch is
                                // still untracked.
                                pending.incrementAndGet()
                                this.fetchWeather(latitude,longitude)
                            }
                        }
                    }
                }

            }
        }
        // Covers the case where every address was served from cache; when fetches are pending, the
        // same check runs in onSuccess.
        if (weatherResults.size == addresses.size) showGroupNotification()
    }


    override fun onErrorResponse(error: VolleyError) {

    }

    /**
     * A failed fetch adds no result but still releases its share of pending, so doWork does not
     * wait on it.
     */
    override fun onFailure(type: TaskType, message: String) {
        if (pending.decrementAndGet() == 0) finished.complete(Unit)
    }

    override fun onSuccess(type: TaskType, response: String, others: String) {
        // Parsing and saving run in a new coroutine; the completion handler attached to it
        // decrements pending whether the block ends normally or throws, so doWork is released even
        // if parsing fails.
        CoroutineScope(Dispatchers.Default).launch{
            // Example: others "52.1,4.3;,;;Some Town" splits into ["52.1,4.3", "Some Town"]: the
            // storage key, then the address shown in notifications.
            val address = others.split(";,;;".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val addKeyFormatted = address[0]
            val addFormatted = address[1]

            // If parsing yields null, nothing is added, so the count check below cannot pass for
            // this address.
            weatherEntity = WeatherUtils.parseJsonData(response)
            weatherEntity?.let { weatherEntity ->
                weatherEntity.updatedTime = System.currentTimeMillis()
                weatherEntity.addressFormatted = addFormatted
                weatherResults.add(weatherEntity)
                // A failed save is only printed; the parsed result stays in weatherResults and can
                // still trigger a notification.
                try {
                    WeatherUtils.saveWeatherEntity(appContext,
                        addKeyFormatted, weatherEntity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (weatherResults.size == addresses.size) showGroupNotification()
        }.invokeOnCompletion { if (pending.decrementAndGet() == 0) finished.complete(Unit) }
    }

    @SuppressLint("StringFormatInvalid")
    override suspend fun doWork(): Result {
        // request returns once every fetch has been started; their replies can come later on other
        // threads.
        withContext(Dispatchers.Default) {
            request()
        }
        // Removes doWork's own share of pending. Example: two fetches raise pending from 1 to 3,
        // this makes it 2, so doWork waits until both callbacks bring it to 0. With no fetches it
        // drops to 0 and the await is skipped.
        if (pending.decrementAndGet() > 0) finished.await()
        return Result.success()
    }

    @SuppressLint("StringFormatInvalid")
    private fun showGroupNotification() {
        // Below API 24 all alerts go into one inbox-style notification instead of a grouped set.
        if (Build.VERSION.SDK_INT < 24) {
            val inboxStyle = Notification.InboxStyle()
            var lastEntity: WeatherEntity? = null
            var message = ""
            weatherResults.forEach { entity ->
                var isSend = true
                // Compares daily entry 0 with daily entry 1, so every entity needs at least two
                // daily entries or this throws.
                val currentMin = entity.daily.data[0].temperatureMin
                val currentMax = entity.daily.data[0].temperatureMax
                val tomorrowMin = entity.daily.data[1].temperatureMin
                val tomorrowMax = entity.daily.data[1].temperatureMax
                val tomorrowMinC = WeatherUnits.formatTemperature(entity.daily.data[1].temperatureMin, true)
                val tomorrowMaxC = WeatherUnits.formatTemperature(entity.daily.data[1].temperatureMax, true)

                // Colder is tested first. Example: minimum 15 then 5 gives -10 < -9, a colder
                // alert; maximum 20 then 30 gives 10 > 9, a warmer alert; a change of exactly 9 in
                // either direction gives neither.
                if (tomorrowMin - currentMin < -9) {
                    lastEntity = entity
                    isSend = true
                    message = appContext.getString(R.string.tomorrow_there_will_be_colder_and_drop_in_temperature, tomorrowMinC)
                }
                else if (tomorrowMax - currentMax > 9) {
                    lastEntity = entity
                    isSend = true
                    message = appContext.getString(R.string.tomorrow_there_will_be_warmer_and_rise_in_temperature, tomorrowMaxC)
                } else isSend = false

                // Each alerting address adds two lines: its address and translated summary in
                // bold, then the tap hint.
                if (isSend) {
                    val addressFormatted = entity.addressFormatted
                    val str = "$addressFormatted ${UIUtils.translateSummary(appContext, entity.currently.summary)}"
                    val spannableString = SpannableString(str)
                    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    inboxStyle.addLine(spannableString)
                    inboxStyle.addLine(appContext.getString(R.string.tap_for_more_details))
                }
            }
            // Title, text and icon come from the last alerting entity; the inbox lines list all of
            // them.
            if (lastEntity != null) {
                val currentlyIcon = UIUtils.getIconForSummary(lastEntity!!.currently.icon)
                val tapAction = Intent(appContext, SplashActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                    putExtra("KEY_SPLASH_LOG", "WorkerTempChangePeriodic_createGroupNotificationPreN")
                }
                val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Opens SplashActivity; request code 99415 with FLAG_UPDATE_CURRENT replaces the
                // extras of an earlier intent with the same code.
                val builder = Notification.Builder(appContext)
                    .setContentIntent(PendingIntent.getActivity(
                        appContext, 99415, tapAction,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    ))
                    .setContentTitle(appContext.getString(R.string.temperature_change_alert))
                    .setContentText(message)
                    .setShowWhen(true)
                    .setStyle(inboxStyle)


                WeatherUtils.getCachedTypedValue(appContext)


                // -1745 + 17744 = 15999, the same id the group summary uses in the API 24 branch,
                // so a new alert replaces the previous one. When cachedValue is null the color
                // falls back to 0.
                notificationManager.notify(-1745 + 17744, builder.setColor(WeatherUtils.cachedValue ?: 0)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(currentlyIcon).build())
            }

        } else {
            val individualNotifications = mutableListOf<Notification>()
            // Reversing changes which address receives id 18968 and the ids after it below.
            weatherResults.reverse()
            for (entityy in weatherResults) {


                val currentMin = entityy.daily.data[0].temperatureMin
                val currentMax = entityy.daily.data[0].temperatureMax
                val tomorrowMin = entityy.daily.data[1].temperatureMin
                val tomorrowMax = entityy.daily.data[1].temperatureMax


                // Same thresholds as the branch above; the flag passed to createSubNotification
                // picks the colder or warmer message.
                if (tomorrowMin - currentMin < -9) {
                    val subnotification = createSubNotification(entityy, true)

                    individualNotifications.add(subnotification)
                }
                else if (tomorrowMax - currentMax > 9) {
                    val subnotification = createSubNotification(entityy, false)

                    individualNotifications.add(subnotification)
                }
            }
            // The summary is built and posted only when at least one address alerted.
            if (individualNotifications.isNotEmpty()) {

                val notificationBuilder = NotificationCompat.Builder(appContext, notificationChannelId)
                val summaryStyle = NotificationCompat.InboxStyle()
                    .setSummaryText(appContext.getString(R.string.tomorrow_weather_changes))
                notificationBuilder.setStyle(summaryStyle)


                notificationBuilder.setSmallIcon(R.drawable.ic_notification)


                WeatherUtils.getCachedTypedValue(appContext)
                notificationBuilder.setColor(WeatherUtils.cachedValue ?: 0)
                notificationBuilder.setGroup(notificationGroupKey)
                notificationBuilder.setGroupSummary(true)
                val notificationSummary =  notificationBuilder.build()

                val notificationManager = NotificationManagerCompat.from(appContext)
                // Creating a channel that already exists with the same id is a no-op on the
                // platform, so doing this on every run is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        notificationChannelId,
                        notificationChannelId,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    notificationManager.createNotificationChannel(channel)
                }

                // Without this permission neither the sub-notifications nor the summary are
                // posted.
                if (ContextCompat.checkSelfPermission(
                        appContext,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    // Sub-notifications use ids 18968, 18969 and so on in list order, and are
                    // posted before the summary id 15999.
                    individualNotifications.forEachIndexed { index, notification ->
                        notificationManager.notify(index + 18968, notification)
                    }
                    notificationManager.notify(-1745 + 17744, notificationSummary)
                }
            }
        }
    }


    @SuppressLint("StringFormatInvalid")
    private fun createSubNotification(weatherEntity: WeatherEntity, isColder: Boolean): Notification {
        val alertIntent = Intent(appContext, SplashActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtra("KEY_ADDRESS_FORMATTED", weatherEntity.addressFormatted)
            putExtra("KEY_SPLASH_LOG", "WorkerTempChangePeriodic_createSubNotification")
            // Intents compare equal when action, data and component match, ignoring extras, so
            // giving each address its own action keeps the PendingIntents for different addresses
            // apart even though they share request code 3681.
            action = "WorkerTempChangePeriodic_action_" + weatherEntity.addressFormatted
        }

            val currently = weatherEntity.currently
            val minTemp = WeatherUnits.formatTemperature(weatherEntity.daily.data[1].temperatureMin, true)
            val maxTemp = WeatherUnits.formatTemperature(weatherEntity.daily.data[1].temperatureMax, true)
        val message = if (isColder) {
            appContext.getString(R.string.tomorrow_there_will_be_colder_and_drop_in_temperature, minTemp)
        } else {
            appContext.getString(R.string.tomorrow_there_will_be_warmer_and_rise_in_temperature, maxTemp)
        }
        // From API 31 the PendingIntent is immutable; before that FLAG_UPDATE_CURRENT lets a newer
        // intent for the same address replace older extras.
        val builder = NotificationCompat.Builder(appContext, notificationChannelId)
            .setShowWhen(true)
            .setContentIntent(PendingIntent.getActivity(appContext, 3681, alertIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT))


        val iconRes = UIUtils.getConditionIconRes(currently.icon)

        builder.setSmallIcon(iconRes)


        WeatherUtils.getCachedTypedValue(appContext)

        builder.setColor(WeatherUtils.cachedValue ?: 0)
        builder.setContentTitle(weatherEntity.addressFormatted)


        builder.setContentText(message)
        val bigtext = NotificationCompat.BigTextStyle()
        // The expanded view repeats the message and adds the tap hint on a second line.
        bigtext.bigText("${message}\n${appContext.getString(R.string.tap_for_more_details)}")
        builder.setStyle(bigtext)
        // Uses the same key as the summary in showGroupNotification, so the system shows these
        // under it.
        builder.setGroup(notificationGroupKey)
        return builder.build()
    }

}
