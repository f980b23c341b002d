/*
 * A ViewPager that advances itself from a main-thread Handler loop. startAutoScroll arms the loop,
 * stopAutoScroll and detaching end it, and scrollOnce does each step.
 */
package alvirix.module.common.views_custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** A pager that turns its pages by itself every [interval] ms, in [direction], wrapping round when cycling. */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    enum class Direction { LEFT, RIGHT }

    @JvmField var isScrolling = false
    var interval = 3000L
    private var direction = Direction.RIGHT
    private var cycle = false
    private var borderAnimation = false

    val autoScrollDelegate: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (!isScrolling) scrollOnce()
            // The message reschedules itself even when isScrolling skips the step, so the loop
            // runs until its messages are removed. A changed interval applies from the next delay.
            sendEmptyMessageDelayed(0, interval)
        }
    }

    fun setDirection(direction: Direction) {
        this.direction = direction
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setBorderAnimation(borderAnimation: Boolean) {
        this.borderAnimation = borderAnimation
    }

    fun startAutoScroll() {
        // Removing pending messages first keeps repeated starts from running two loops at once.
        autoScrollDelegate.removeMessages(0)
        autoScrollDelegate.sendEmptyMessageDelayed(0, interval)
    }

    fun stopAutoScroll() {
        autoScrollDelegate.removeMessages(0)
    }

    fun scrollOnce() {
        val count = adapter?.count ?: return
        if (count <= 1) return
        var next = if (direction == Direction.LEFT) currentItem - 1 else currentItem + 1
        if (next < 0 || next >= count) {
            if (!cycle) return
            // Past either end the pager wraps: with 5 pages going RIGHT from item 4, next is 5, so
            // item 0 is shown, animated only if borderAnimation is set.
            next = if (next < 0) count - 1 else 0
            setCurrentItem(next, borderAnimation)
        } else {
            setCurrentItem(next, true)
        }
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }
}
