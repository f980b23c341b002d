/*
 * A ViewPager whose touch paging can be switched off, and whose scroll animation length can be set
 * by swapping its private scroller through reflection.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import androidx.viewpager.widget.ViewPager

class BaseSwipeViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    var pagingEnabled = true

    /**
     * When pagingEnabled is false, both touch methods return false without calling the superclass.
     * Swipes are then neither intercepted nor handled, but setCurrentItem calls still change
     * pages.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = this.pagingEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = this.pagingEnabled && super.onTouchEvent(ev)

    fun setDurationScroll(i: Int) {
        try {
            // This reflects on ViewPager's private mScroller field. If any step throws, the stack
            // trace is printed and the existing scroller stays in place.
            val declaredField = ViewPager::class.java.getDeclaredField("mScroller")
            declaredField.isAccessible = true
            val scroller: FixedDurationScroller = FixedDurationScroller(this.getContext(), DecelerateInterpolator())
            scroller.scrollDuration = i
            declaredField.set(this, scroller)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
