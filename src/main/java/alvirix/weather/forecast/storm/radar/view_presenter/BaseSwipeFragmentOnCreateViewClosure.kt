package alvirix.weather.forecast.storm.radar.view_presenter

import app.adapter.HomesPageChangeListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class BaseSwipeFragmentOnCreateViewClosure(val fragment: BaseSwipeFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 50 ms before touching the pager; the fragment may already be gone when this
        // resumes.
        delay(50L)
        // no swipe screen below (the home is none): the screen is shown as it opens, and its back arrow slides it out
        fragment.swipeActive = true
        fragment.viewPager?.addOnPageChangeListener(HomesPageChangeListener(fragment, 1))
        // Already on page 1: the listener is still added above, only the move is skipped.
        if (fragment.viewPager?.currentItem == 1) { return }
        fragment.viewPager?.setCurrentItem(1, false)
    }
}
