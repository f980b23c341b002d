/*
 * Clicks on the severe-alerts settings screen land here. Kind 0 leaves the screen. Any other kind
 * flips the stored KEY_SEVERE_ALERT_ flag named by that kind, then sets the clicked row's switches
 * from the store. show reads the flag back after writing, so a switch shows what was saved.
 */
package handlers

import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSevereAlertsFragment
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import config.PreferenceStore

/** The severe-alerts settings: 0 goes back, 1-6 turn that alert category on or off (KEY_SEVERE_ALERT_1..6) and show it on the row's switch. */
class SevereAlertsClickHandler(private val fragment: NotificationSettingsSevereAlertsFragment, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (kind == 0) {
            fragment.navigateBack()
            return
        }
        // Reads the flag and writes its negation, so true becomes false and the reverse.
        PreferenceStore.putBoolean("KEY_SEVERE_ALERT_$kind", !PreferenceStore.getBoolean("KEY_SEVERE_ALERT_$kind", null))
        show(view, kind)
    }

    companion object {
        @JvmStatic
        fun show(row: View, kind: Int) {
            // The row must be a ViewGroup. Only its direct children are checked, so a switch
            // nested deeper keeps its state.
            val switches = (0 until (row as ViewGroup).childCount).map { row.getChildAt(it) }.filterIsInstance<CompoundButton>()
            switches.forEach { it.isChecked = PreferenceStore.getBoolean("KEY_SEVERE_ALERT_$kind", null) }
        }
    }
}
