/*
 * A no-argument action whose type picks the effect. Type 1 shows the main screen. Type 0 launches
 * the next screen unless the activity is finishing or destroyed. Any other type sets an
 * AtomicReference<Boolean?> to true.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import java.util.concurrent.atomic.AtomicReference

class MainActivityAction(val obj: Any, val type: Int): () -> Unit {

    override fun invoke() {
        when (type) {
            1 -> {
                val activity = obj as MainActivity
                activity.showMainScreen()
            }
            0 -> {
                val activity = obj as MainActivity
                if (!activity.isFinishingOrDestroyed()) {
                    activity.launchNextScreen()
                }
            }
            else -> {
                // obj must be that reference here, just as types 0 and 1 need a MainActivity; any
                // other object throws ClassCastException.
                @Suppress("UNCHECKED_CAST")
                (obj as AtomicReference<Boolean?>).set(true)
            }
        }
    }
}
