package alvirix.module.gpdr

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** If no consent answer has come within ten seconds, the start goes on without it. */
fun startConsentTimeout(activity: MainActivity, manager: ConsentManager) {
    activity.lifecycleScope.launch {
        // Runs in the activity's lifecycle scope, so it is cancelled if the activity is destroyed
        // first.
        delay(10_000L)
        manager.complete(false)
    }
}
