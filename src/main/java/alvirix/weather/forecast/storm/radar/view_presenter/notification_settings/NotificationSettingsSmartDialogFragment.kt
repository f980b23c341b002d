/*
 * Sets up the smart dialog settings screen, with weather, UV and air quality rows that each hold a
 * switch and get a SmartDialogClickHandler with cases 0, 1 and 2. Each switch starts from its
 * stored "not show again" flag, inverted, so a stored true shows the switch off. The back button
 * uses ViewActionHandler case 16.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.databinding.NotificationSettingsSmartDialogFrmtBinding
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import app.customize.ViewActionHandler
import handlers.SmartDialogClickHandler
import config.PreferenceStore
import android.os.Bundle
import android.view.View

class NotificationSettingsSmartDialogFragment : BaseSwipeFragment<NotificationSettingsSmartDialogFrmtBinding>(
    NotificationSettingsSmartDialogFrmtBinding::inflate,
) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the back button goes through ViewUtils.setClickListener with a screen name and
        // label; the three rows use plain setOnClickListener.
        ViewUtils.setClickListener(
            binding.appbar.appbarButtonStart,
            "NotificationSettingsSmartDialogScreen",
            "BackButton",
            ViewActionHandler(this, 16)
        )
        binding.weatherLayout.setOnClickListener(
            SmartDialogClickHandler(
                this,
                0
            )
        )
        // The key records that the weather highlight should not be shown again, so a checked
        // switch means it will still show; the UV and AQI switches below follow the same
        // inversion.
        binding.weatherSwitch.isChecked = !PreferenceStore.getBoolean(
            "IS_WEATHER_HIGHLIGHT_NOT_SHOW_AGAIN",
            null
        )
        binding.uvLayout.setOnClickListener(
            SmartDialogClickHandler(
                this,
                1
            )
        )
        binding.uvSwitch.isChecked = !PreferenceStore.getBoolean(
            "IS_UV_HIGHLIGHT_NOT_SHOW_AGAIN",
            null
        )
        binding.aqiLayout.setOnClickListener(
            SmartDialogClickHandler(
                this,
                2
            )
        )
        binding.aqiSwitch.isChecked = !PreferenceStore.getBoolean(
            "IS_AQI_HIGHLIGHT_NOT_SHOW_AGAIN",
            null
        )
    }
}
