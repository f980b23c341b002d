package alvirix.module.common.views_custom

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image scaled to fill the width and cut at the bottom, so that its top stays in view. */
class TopCropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init {
        // MATRIX, so the imageMatrix set in setFrame is the one used.
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val image = drawable
        // A drawable without an intrinsic size keeps the current matrix.
        if (image != null && image.intrinsicWidth > 0 && image.intrinsicHeight > 0) {
            // The larger ratio covers the frame. A 100×200 image in a 300×300 frame scales by 3 to
            // 300×600, and the part below 300 is cut; when the height ratio is larger, the right
            // side is cut instead.
            val scale = maxOf((r - l).toFloat() / image.intrinsicWidth, (b - t).toFloat() / image.intrinsicHeight)
            imageMatrix = Matrix().apply { setScale(scale, scale) }
        }
        return super.setFrame(l, t, r, b)
    }
}
