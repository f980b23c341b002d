package alvirix.weather.forecast.storm.radar.view_presenter

import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import android.view.View
import android.widget.TextView
import app.init.AdsInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicReference

/** Once consent is settled and the screen resumed: start the ads SDK and request the start's ads; their callback ends the splash wait. */
internal class MainActivityOnGDPRCheckCompleteClosure(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The ads SDK is started before the start's ads are requested below.
        AdsInitializer.initializeAds(activity)
        // The callback ignores its Boolean, so the splash wait ends whether or not the ads loaded.
        DispatchRunnable({ _: Boolean -> activity.endSplashWait() }, 2).run()
    }
}

/** First run: the unit settings. */
internal class MainActivityOnGDPRCheckCompleteClosure2 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WeatherUtils2.openUnitSettings(false, false)
    }
}

/** No location permission yet: the location-permission screen. */
internal class MainActivityOnGDPRCheckCompleteClosure3 : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WeatherUtils2.openLocationPermission(false)
    }
}

/** Keeps the splash at least minWait; shows its message after that, and leaves it after maxWait at the latest. */
internal class MainActivityOnGDPRCheckCompleteClosure5(
    val forceTimeOut: AtomicReference<Long?>,
    val minWait: Long,
    val activity: MainActivity,
    val maxWait: Long,
    val message: TextView?
) : suspend (CoroutineScope) -> Unit {
    init {
        // The activity holds this same reference: setting it to anything but 0, null included,
        // ends the wait loop below early.
        activity.splashWait = forceTimeOut
    }

    override suspend fun invoke(scope: CoroutineScope) {
        delay(minWait)
        // If the main screen came up within minWait, the message is never shown.
        if (activity.isMainScreenShown()) return
        message?.visibility = View.VISIBLE
        var waited = minWait
        // Polls every 100 ms; with minWait 1000 and maxWait 5000 that is at most 40 polls.
        while (waited < maxWait && !activity.isMainScreenShown() && forceTimeOut.get() == 0L) {
            delay(100L)
            waited += 100L
        }
        // Shows the main screen only once, and never on an activity that is finishing or
        // destroyed.
        if (!activity.isMainScreenShown() && !activity.isFinishingOrDestroyed()) activity.showMainScreen()
    }
}

/** The tutorial is done: close it (it opened first, with no screen below to swipe back to) and go on to the home screen. */
internal class MainActivityMTutorialDoneReceiverOnReceiveClosure1x1(val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Inclusive pops the "TutorialScreen" entry itself as well as anything above it; if no
        // entry has that name, nothing is popped.
        activity.supportFragmentManager.popBackStack("TutorialScreen", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        activity.onTutorialDone()
    }
}
