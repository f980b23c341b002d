/*
 * Forwards each move of the AQI seek bar to the dialog as a level, using
 * FeatureFlags.progressToLevel to turn the bar's float progress into that level. Touch start and
 * touch stop do nothing, so the level follows the thumb only while it moves.
 */
package listeners

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogAqiHighlight
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import config.FeatureFlags

/** Moving the AQI highlight's seek bar shows the level at that point. */
class SeekChangeListener(private val dialog: SmartDialogAqiHighlight, @Suppress("UNUSED_PARAMETER") kind: Int) : OnSeekChangeListener {
    override fun onSeeking(params: SeekParams) {
        dialog.updateAqiLevel(FeatureFlags.progressToLevel(params.progressFloat))
    }

    override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

    override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
}
