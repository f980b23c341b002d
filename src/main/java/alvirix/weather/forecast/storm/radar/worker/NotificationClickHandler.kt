/*
 * Handles notification broadcasts. A close-action extra re-registers the ongoing push token and
 * shows the notification again, while any other broadcast logs a click and schedules
 * RefreshOngoingTask on the main thread.
 */
package alvirix.weather.forecast.storm.radar.worker

import E1.RefreshOngoingTask

import alvirix.module.common.utils.AnalyticsTracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

class NotificationClickHandler : BroadcastReceiver() {
    companion object {
        const val DEFAULT_ACTION = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.hasExtra("PARAM_ACTION_CLOSE_NOTIFICATION")) {
            WorkerScheduler.registerOngoingFcmToken(WorkerScheduler.INSTANCE)
            WorkerScheduler.showNotification(context)
            return
        }
        AnalyticsTracker.getInstance().logClickEvent("NotificationClickHandler_refreshOngoing")
        val mainHandler = Handler(Looper.getMainLooper())
        // The delay is a random whole number of milliseconds from 500 to 1500 inclusive.
        mainHandler.postDelayed(RefreshOngoingTask(context, 2), (500..1500).random().toLong())
    }
}
