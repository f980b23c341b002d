/*
 * Shows a limited-tracking warning with two tracked buttons. Close calls closeScreen, while more
 * details calls hideScreen first and then opens the tracking details through IntentUtils.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.onClickTracked
import alvirix.weather.forecast.storm.radar.utils.IntentUtils
import android.os.Bundle
import android.view.View
import base.BaseBindingFragment as BaseFragment
import databinding.LimitedTrackingWarningBinding

class LimitedTrackingWarning: BaseFragment<LimitedTrackingWarningBinding>(LimitedTrackingWarningBinding::inflate) {
    companion object{
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //bind close btn
        binding.btnClose.onClickTracked("LimitedTrackingWarning") { closeScreen() }

        //bind more details button
        binding.btnMoreDetails.onClickTracked("LimitedTrackingWarning") { hideScreen(); IntentUtils.openTrackingDetails() }
    }
}
