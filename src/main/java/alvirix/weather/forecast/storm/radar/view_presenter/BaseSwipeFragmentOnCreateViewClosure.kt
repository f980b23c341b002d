package alvirix.weather.forecast.storm.radar.view_presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class BaseSwipeFragmentOnCreateViewClosure(val fragment: BaseSwipeFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        if (fragment.viewPager?.currentItem == 1) { return }
        fragment.viewPager?.setCurrentItem(1, false)
    }
}
