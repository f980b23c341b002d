/*
 * Sets up the severe weather alerts settings screen: a back button and six alert category rows.
 * Each row gets a SevereAlertsClickHandler with its own case number, plus the screen name and a
 * label for its switch. Case 0 is the back button, and cases 1 to 6 follow the rows in layout
 * order. The final loop passes each row with the same number to SevereAlertsClickHandler.show, so
 * a row's click case and its show number always agree.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.databinding.NotificationSettingsSevereAlertsFrmtBinding
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import handlers.SevereAlertsClickHandler
import android.os.Bundle
import android.view.View

class NotificationSettingsSevereAlertsFragment : BaseSwipeFragment<NotificationSettingsSevereAlertsFrmtBinding>(
    NotificationSettingsSevereAlertsFrmtBinding::inflate,
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setClickListener(
            binding.appbar.appbarButtonStart,
            "NotificationSettingsSevereAlertsScreen",
            "BackButton",
            SevereAlertsClickHandler(this, 0)
        )
        ViewUtils.setClickListener(
            binding.thunderstormLayout,
            "NotificationSettingsSevereAlertsScreen",
            "ThunderstormAndTornadoSwitch",
            SevereAlertsClickHandler(this, 1)
        )
        ViewUtils.setClickListener(
            binding.floodCoastalLayout,
            "NotificationSettingsSevereAlertsScreen",
            "FloodCoastalMarineSwitch",
            SevereAlertsClickHandler(this, 2)
        )
        ViewUtils.setClickListener(
            binding.windFireLayout,
            "NotificationSettingsSevereAlertsScreen",
            "WindFireSwitch",
            SevereAlertsClickHandler(this, 3)
        )
        ViewUtils.setClickListener(
            binding.hurricaneLayout,
            "NotificationSettingsSevereAlertsScreen",
            "HurricaneTropicalSwitch",
            SevereAlertsClickHandler(this, 4)
        )
        ViewUtils.setClickListener(
            binding.winterSnowLayout,
            "NotificationSettingsSevereAlertsScreen",
            "WinterSnowFreezingSwitch",
            SevereAlertsClickHandler(this, 5)
        )
        ViewUtils.setClickListener(
            binding.otherAlertsLayout,
            "NotificationSettingsSevereAlertsScreen",
            "OtherAlertsSwitch",
            SevereAlertsClickHandler(this, 6)
        )
        // forEachIndexed starts at 0, so adding 1 lines the numbers up with the click cases:
        // thunderstormLayout gets 1 and otherAlertsLayout gets 6. Adding or reordering a row means
        // changing both this list and the setClickListener calls above.
        listOf(binding.thunderstormLayout, binding.floodCoastalLayout, binding.windFireLayout, binding.hurricaneLayout, binding.winterSnowLayout, binding.otherAlertsLayout)
            .forEachIndexed { i, row -> SevereAlertsClickHandler.show(row, i + 1) }
    }
}
