/*
 * Receives Firebase data messages, turns them into one-time WorkManager jobs, and keeps the stored
 * push token current. Ongoing pushes may recreate the half-screen dialog once it has been showing
 * for at least 45 minutes. They then enqueue a widget job, unless a refresh was recorded within
 * the last 10 minutes. Other pushes, when daily notifications are enabled, enqueue a daily job for
 * the first time slot whose message flag and user setting are both on.
 */
package alvirix.weather.forecast.storm.radar.worker

import app.init.AdsInitializer
import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.MyApplication
import app.init.AppLifecycleApplication
import config.PreferenceStore

import android.content.Intent

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FCMService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // Messages without a data payload are ignored.
        if (message.data.isNotEmpty()) {
            if (message.data["min_app_version"] != null) {
                // A min_app_version above 155 drops the message. A value that is not an integer
                // throws, the exception is swallowed, and processing continues.
                try {
                    if (message.data["min_app_version"]!!.toInt() > 155) {
                        return
                    }
                } catch (ignored: Exception) {
                }
            }

            if (message.data.containsKey("is_ongoing") && message.data["is_ongoing"].toBoolean()) {
                val lastInstance = DailyHalfScreenIntentActivity.activityRef.get()
                // 2,700,000 ms is 45 minutes. The dialog is only restarted when an instance
                // exists, is neither closed nor dismissed, and has been shown at least that long.
                if (lastInstance != null && !lastInstance.isClosed && !lastInstance.isDismissed && System.currentTimeMillis() - DailyHalfScreenIntentActivity.lastShownTime >= 2700000) {
                    // NEW_TASK together with CLEAR_TASK clears the existing task first, and the
                    // new instance's onCreate resets lastShownTime.
                    lastInstance.startActivity(Intent(lastInstance, DailyHalfScreenIntentActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
                }
                PreferenceStore.putLong("LAST_FCM_ONGOING_PUSH_RECORDED", System.currentTimeMillis())
                // This is a throttle. If LAST_ONGOING_NOTI_RECORDED is 4 minutes old, 240,000 is
                // below 600,000, so the method returns without enqueuing.
                if (System.currentTimeMillis() - PreferenceStore.getLong(
                        "LAST_ONGOING_NOTI_RECORDED", 0L
                    ) < 600000
                ) {
                    DebugLog.logValue("no action because already ran 10 min ago")
                    return
                }
                // If WorkManager cannot be obtained, the application initializes it and the
                // request is rebuilt and enqueued again. A failure in that second attempt is not
                // caught.
                try {
                    val request =
                        OneTimeWorkRequest.Builder(WorkerWidgetPeriodic::class.java).addTag(
                            "send_widget_one_time_fcm"
                        ).build()
                    WorkManager.getInstance(this@FCMService).enqueue(request)
                } catch (ignored: Exception) {
                    (AppLifecycleApplication.INSTANCE as MyApplication).initWorkManager(this@FCMService)
                    val request =
                        OneTimeWorkRequest.Builder(WorkerWidgetPeriodic::class.java).addTag(
                            "send_widget_one_time_fcm"
                        ).build()
                    WorkManager.getInstance(this@FCMService).enqueue(request)
                }

            } else if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
                PreferenceStore.putLong("LAST_FCM_DAILY_PUSH_RECORDED", System.currentTimeMillis())
                // The else-if chain acts on at most one slot per message, checked in the order
                // morning, afternoon, then night. Each slot needs both its message flag and its
                // stored setting.
                if (message.data.containsKey("is_daily_morning") && message.data["is_daily_morning"].toBoolean() && PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_MORNING", null)) {
                    val request =
                        OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java).addTag(
                            "fcm_daily_one_time_1011"
                        ).build()
                    WorkManager.getInstance(this@FCMService).enqueue(request)

                } else if (message.data.containsKey("is_daily_afternoon") && message.data["is_daily_afternoon"].toBoolean() && PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_AFTERNOON", null)) {
                    val request =
                        OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java).addTag(
                            "fcm_daily_one_time_1012"
                        ).build()
                    WorkManager.getInstance(this@FCMService).enqueue(request)

                } else if (message.data.containsKey("is_daily_night") && message.data["is_daily_night"].toBoolean() && PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_NIGHT", null)) {
                    val request =
                        OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java).addTag(
                            "fcm_daily_one_time_1013"
                        ).build()
                    WorkManager.getInstance(this@FCMService).enqueue(request)

                }
            }
        }
    }

    override fun onNewToken(token: String) {
        DebugLog.logValue(" Refreshed token: $token")
        // Registration only happens when the token differs from the stored one, so a repeated
        // token causes no work.
        if (token != PreferenceStore.getString("FCM_TOKEN", "")) {
            PreferenceStore.putString("FCM_TOKEN", token)
            WorkerScheduler.fcmToken = token
            // Each registration runs only for the notification types the user has enabled.
            if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                WorkerScheduler.registerOngoingFcmToken(WorkerScheduler.INSTANCE)
            }
            if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
                WorkerScheduler.registerDailyFcmToken(false)
            }
        }
    }
}
