package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import android.view.View
import android.view.ViewGroup
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import app.ui.binding.WeatherCardBinding

/** Puts the page of a place, inflated off the main thread, in place of its spinner; a page resumed before that runs its resume work now (binding included). */
class HomesSubInflateListener(private val fragment: HomesSubFragment) : AsyncLayoutInflater.OnInflateFinishedListener {
    override fun onInflateFinished(view: View, resid: Int, parent: ViewGroup?) {
        // If the fragment went away before inflation finished, the view is dropped.
        if (fragment.isUnavailable()) return
        fragment.binding = WeatherCardBinding.bindPage(view)
        fragment.rootLayout?.let {
            it.removeAllViews()
            it.addView(view)
        }
        // Cleared before onResume runs, so the deferred resume runs once.
        if (fragment.pendingResume || fragment.isResumed) {
            fragment.pendingResume = false
            fragment.onResume()
        }
    }
}
