/*
 * Handles a click on one smart-dialog row. The kind picks the stored flag and its switch, and the
 * flag is negated and saved. The switch is then set to the opposite of the flag, because checked
 * means the highlight is shown.
 */
package handlers

import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSmartDialogFragment
import android.view.View
import config.PreferenceStore

/** A row of the smart-dialog settings: flips that highlight's "don't show again" flag and its switch. */
class SmartDialogClickHandler(private val fragment: NotificationSettingsSmartDialogFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = fragment.binding
        // Kind 0 is weather and 1 is UV. Any other kind, not only 2, falls to AQI.
        val (key, switch) = when (kind) {
            0 -> "IS_WEATHER_HIGHLIGHT_NOT_SHOW_AGAIN" to binding.weatherSwitch
            1 -> "IS_UV_HIGHLIGHT_NOT_SHOW_AGAIN" to binding.uvSwitch
            else -> "IS_AQI_HIGHLIGHT_NOT_SHOW_AGAIN" to binding.aqiSwitch
        }
        val notShowAgain = !PreferenceStore.getBoolean(key, null)
        PreferenceStore.putBoolean(key, notShowAgain)
        // Saving true for "not show again" unchecks the switch, and saving false checks it.
        switch.isChecked = !notShowAgain
    }
}
