package handlers

import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSevereAlertsFragment
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

/** The severe-alerts settings: 0 goes back, 1-6 turn the switch of that alert category's row. */
class SevereAlertsClickHandler(private val fragment: NotificationSettingsSevereAlertsFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 0) {
            fragment.navigateBack()
            return
        }
        val row = view as ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<CompoundButton>().forEach { it.toggle() }
    }
}
