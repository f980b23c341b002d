/*
 * Draws a moon icon in three layers: a dark disc, then a lit half on one side, then a centered
 * ellipse. The ellipse either darkens part of the lit half or extends the light into the dark
 * half. `setPhase` stores the percent and the direction and asks for a redraw.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.moon_phase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/** The moon drawn lit by [phase] percent, on the right while waxing and on the left while waning. */
class MoonPhaseIconCanvas @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    @JvmField
    var phase = 0f

    @JvmField
    var waxing = true

    private val dark = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val lit = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()

    fun setPhase(percent: Float, isWaxing: Boolean) {
        phase = percent
        waxing = isWaxing
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val fraction = phase.coerceIn(0f, 100f) / 100f
        canvas.drawCircle(cx, cy, r, dark)
        oval.set(cx - r, cy - r, cx + r, cy + r)
        // The angles run clockwise from 3 o'clock. Starting at -90 and sweeping 180 degrees fills
        // the right half, and starting at 90 fills the left half.
        canvas.drawArc(oval, if (waxing) -90f else 90f, 180f, true, lit)
        // Example: 25% gives a half-width of 0.5r drawn dark, which leaves a crescent. 50% gives
        // width 0, a half moon. 75% gives 0.5r drawn lit, a gibbous moon. At 0 and 100 the ellipse
        // covers the whole disc.
        val half = r * abs(1 - 2 * fraction)
        oval.set(cx - half, cy - r, cx + half, cy + r)
        canvas.drawOval(oval, if (fraction < 0.5f) dark else lit)
    }
}
