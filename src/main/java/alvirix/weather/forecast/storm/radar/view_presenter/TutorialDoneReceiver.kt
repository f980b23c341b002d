/*
 * Handles the BROAD_CAST_TUTORIAL_DONE broadcast by queuing a closure to run when MainActivity is
 * resumed, unless it is finishing or destroyed. Other actions and null intents are ignored.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import alvirix.module.common.utils.launchWhenResumed
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class TutorialDoneReceiver(val activity: MainActivity): BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            "BROAD_CAST_TUTORIAL_DONE" -> {
                if (activity.isFinishingOrDestroyed()) return
                activity.launchWhenResumed(MainActivityMTutorialDoneReceiverOnReceiveClosure1x1(activity))
            }
        }
    }
}
