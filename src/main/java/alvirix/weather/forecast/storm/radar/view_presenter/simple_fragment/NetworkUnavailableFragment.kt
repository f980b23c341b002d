/*
 * Shows a screen whose retry button runs view action 20. `retry` pops this fragment off the back
 * stack unless `isUnavailable` reports true.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import android.os.Bundle
import android.view.View
import app.customize.ViewActionHandler
import app.ui.binding.NetworkUnavailableBinding

/** "No network" with Retry: Retry goes back once the network is there again. */
class NetworkUnavailableFragment : BaseSwipeFragment<NetworkUnavailableBinding>(NetworkUnavailableBinding::inflate) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setClickListener(binding?.retryButton, "NetworkUnavailableScreen", "RetryButton", ViewActionHandler(this, 20))
    }

    fun retry() {
        // When `isUnavailable` is true, the fragment stays on screen and nothing else happens.
        if (!isUnavailable()) parentFragmentManager.popBackStack()
    }
}
