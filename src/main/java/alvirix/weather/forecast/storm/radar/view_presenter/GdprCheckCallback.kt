/*
 * This callback runs after the consent check and picks MainActivity's next step. It exits at once
 * if the activity is finishing or destroyed. Otherwise it queues a resume-time closure. If no unit
 * choice is stored, or coarse location is neither granted nor declined, it marks the data not
 * ready and launches a matching resume-time closure. Failing both, it animates the splash cover
 * and starts a closure that gets the wait bounds and a shared holder. If the splash views are
 * missing, it shows the main screen directly.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import alvirix.module.common.utils.launchWhenResumed
import alvirix.module.common.utils.repeatOnceWhenResumed
import alvirix.weather.forecast.storm.radar.R
import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import config.FeatureFlags
import config.PreferenceStore
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

class GdprCheckCallback(val activity: MainActivity): (Boolean) -> Unit {

    override fun invoke(complete: Boolean) {
        if (activity.isFinishingOrDestroyed()) return

        // This is queued before any branch, so it applies on every path past the finishing check.
        activity.repeatOnceWhenResumed(MainActivityOnGDPRCheckCompleteClosure(activity))
        if (!PreferenceStore.getBoolean("KEY_CHOSE_UNIT_SETTINGS", null)) {

            activity.setDataReady(false)
            activity.launchWhenResumed(MainActivityOnGDPRCheckCompleteClosure2())
            return
        }

        // This branch needs both a missing permission and no stored decline. A stored decline
        // skips ahead to the splash path even without the permission.
        if (ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && !PreferenceStore.getBoolean("KEY_DECLINE_ACCESS_LOCATION", null)
        ) {
            activity.setDataReady(false)
            activity.launchWhenResumed(MainActivityOnGDPRCheckCompleteClosure3())
            return
        }

        // This is handed to the cover's animation listener. Type 1 makes it call showMainScreen.
        val mainAction = MainActivityAction(activity, 1)
        val splashScreenContainer = activity.findViewById<LinearLayout>(R.id.splash_screen_container)
        if (splashScreenContainer != null) {
            val splashScreenCover = activity.findViewById<ImageView>(R.id.splash_screen_cover)
            if (splashScreenCover != null) {
                splashScreenCover.animate()
                    .scaleX(0.9f)
                    .scaleY(0.9f)
                    .setInterpolator(FastOutSlowInInterpolator())
                    .setStartDelay(300)
                    .setDuration(800)
                    .setListener(
                        IntroAnimationListener(
                            splashScreenContainer,
                            splashScreenCover,
                            mainAction
                        )
                    ).start()

                // This is the upper bound in ms: the SPLASH_TIME_OUT flag counted as seconds and
                // raised to at least 6. For example, a flag of 3 gives 6000 ms and a flag of 10
                // gives 10000 ms.
                val maxWaitingTimeMills: Long = 1000L * max(FeatureFlags.getIntFlag("SPLASH_TIME_OUT"), 6)
                // This is the lower bound in ms, never below 200. A flag of 0 gives 200 ms and a
                // flag of 500 gives 500 ms.
                val minWaitingTimeMills: Long = max(FeatureFlags.getLongFlag("SPLASH_MIN_WAIT_TIME_MILLIS"), 200L)
                // This mutable holder starts at 0L and is shared with the closure launched below.
                val forceTimeOut = AtomicReference<Long?>(0L)
                val splashScreenMessage = activity.findViewById<TextView>(R.id.splash_screen_message)
                activity.launchWhenResumed(
                    MainActivityOnGDPRCheckCompleteClosure5(forceTimeOut, minWaitingTimeMills, activity, maxWaitingTimeMills, splashScreenMessage)
                )
            } else {
                activity.showMainScreen()
            }
        } else {
            activity.showMainScreen()
        }
    }
}
