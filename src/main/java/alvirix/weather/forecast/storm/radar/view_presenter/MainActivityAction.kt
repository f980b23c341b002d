package alvirix.weather.forecast.storm.radar.view_presenter

import app.dailyinfo.ActionSupplier
import helper.ActivityDialog
import java.util.concurrent.atomic.AtomicReference

class MainActivityAction(val obj: Any, val type: Int): () -> Unit {

    override fun invoke() {
        when (type) {
            2 ->  {
                val activity = obj as MainActivity
                try {
                    ActivityDialog(activity, 1).show(ActionSupplier(3))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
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
            3 -> {
                val activity = obj as MainActivity
                try {
                    ActivityDialog(activity, 1).show(ActionSupplier(3))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (obj as AtomicReference<Boolean?>).set(true)
            }
        }
    }
}
