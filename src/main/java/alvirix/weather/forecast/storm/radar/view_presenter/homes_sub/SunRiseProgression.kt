/*
 * Draws a half-circle track along the bottom of the view and a sun dot on it. `bind` turns the
 * day's sunrise and sunset seconds into a 0 to 1 share of daylight passed and asks for a redraw.
 * `onDraw` then maps that share onto the arc from its left end to its right end.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** The sun's arc from sunrise to sunset, with the sun placed at the share of daylight already gone. */
class SunRiseProgression @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    @JvmField
    var progress = 0f

    private val arc = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = Color.LTGRAY }
    private val sun = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.YELLOW }
    private val oval = RectF()

    fun bind(dataDay: DataDay, weather: WeatherEntity) {
        val sunrise = dataDay.sunriseTime * 1000
        val sunset = dataDay.sunsetTime * 1000
        // Example: sunrise 6:00, sunset 18:00 and now 9:00 give 3/12 = 0.25. Before sunrise the
        // share clamps to 0, and after sunset it clamps to 1. A day whose sunset is not after its
        // sunrise gives 0.
        progress = if (sunset > sunrise) ((System.currentTimeMillis() - sunrise).toFloat() / (sunset - sunrise)).coerceIn(0f, 1f) else 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The radius fits both half the width and the full height, less an 8 px margin, so the
        // upper half-circle stays inside the view.
        val r = min(width / 2f, height.toFloat()) - 8f
        val cx = width / 2f
        val cy = height - 4f
        oval.set(cx - r, cy - r, cx + r, cy + r)
        canvas.drawArc(oval, 180f, 180f, false, arc)
        // Progress 0 puts the angle at pi, the left end, and 1 puts it at 0, the right end; 0.5
        // gives pi/2, the top. The sine is subtracted because canvas y grows downward.
        val angle = Math.PI * (1 - progress)
        canvas.drawCircle(cx + r * cos(angle).toFloat(), cy - r * sin(angle).toFloat(), 10f, sun)
    }
}
