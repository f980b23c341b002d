/*
 * A NestedScrollView that carries public fields for other code to use: a counter starting at
 * INITIAL_VALUE (0), a fixed 100 ms delay, a DispatchRunnable with code 3 bound to this view, and
 * an optional listener that starts as null.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import alvirix.weather.forecast.storm.radar.view_presenter.DispatchRunnable as ViewPresenterRunnable

class MyNestedScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {
    @JvmField var scrollStopCounter = INITIAL_VALUE
    @JvmField val scrollStopDelayMillis: Long = 100
    @JvmField val scrollStopRunnable = ViewPresenterRunnable(this, 3)

    @JvmField var scrollStoppedListener: ViewPresenterMarker? = null

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
