/*
 * Posts a notification with the widget place's temperature, UV index and summary, entirely from
 * its constructor. It posts only when the stored last hour differs from the given hour. The hour
 * is saved before posting, so a later construction with the same hour posts nothing even if this
 * one was not shown. The hour also sets the pending intent's request code and the notification id,
 * so each hour gets its own notification and tap target.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import alvirix.weather.forecast.storm.radar.widgets.WidgetData
import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import config.PreferenceStore

/** The "more" notification for the hour given (UV index and summary of the widget's place), posted once per hour. */
class WidgetRefreshWorker(context: Context, widgetData: WidgetData, hour: Int) {
    init {
        // Example: with 14 stored, hour 14 does nothing. Hour 15 stores 15 and posts id 28968 + 15
        // = 28983.
        if (PreferenceStore.getInt(lastHourKey) != hour) {
            PreferenceStore.putInt(lastHourKey, hour)
            val intent = Intent(context, SplashActivity::class.java).putExtra("KEY_SPLASH_LOG", "NotificationMoreHandler_$hour")
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("${widgetData.addressFormatted ?: ""} ${widgetData.temperature}\u00b0")
                .setContentText("${context.getString(R.string.uv_index)}: ${widgetData.uvIndex} \u00b7 ${widgetData.weatherSummary}")
                .setContentIntent(PendingIntent.getActivity(context, hour, intent, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
            val manager = NotificationManagerCompat.from(context)
            // Channels exist only from Android 8. Creating one again with the same id keeps the
            // existing channel's importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
            }
            // Without the notification permission nothing is shown, though the hour has already
            // been stored.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                manager.notify(notificationBaseId + hour, builder.build())
            }
        }
    }

    private companion object {
        const val lastHourKey = "NotificationMoreHandler_prefKeyLastHour"
        const val channelId = "MoreNotifyChannelWeather"
        const val notificationBaseId = 28968
    }
}
