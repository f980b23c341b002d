/*
 * A suspend closure that waits 12 ms, then adds a HomesPageChangeListener for page 1 to the
 * fragment's view pager and posts a DispatchRunnable with code 0 onto the pager. If there is no
 * pager, both steps are skipped.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import app.adapter.HomesPageChangeListener
import alvirix.weather.forecast.storm.radar.view_presenter.DispatchRunnable as ViewPresenterRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class BaseSwipeFragmentOnCreateViewClosure2(val fragment: BaseSwipeFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(12L)
        fragment.viewPager?.addOnPageChangeListener(HomesPageChangeListener(fragment, 1))
        fragment.viewPager?.post(ViewPresenterRunnable(fragment, 0))
    }
}
