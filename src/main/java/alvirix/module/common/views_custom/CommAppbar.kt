/*
 * A horizontal bar built in code: a start image, a title area and an end image, centred vertically
 * and exposed as fields for screens to fill.
 */
package alvirix.module.common.views_custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import alvirix.weather.forecast.storm.radar.R

/** The screens' top bar: a start button, a title and an end button. */
class CommAppbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Only the start button carries an id, so it alone can be looked up with findViewById.
     */
    val appbarButtonStart = ImageView(context).apply { id = R.id.appbarButtonStart }
    val appbarLayoutTitle = LinearLayout(context)
    val appbarTextTitle = TextView(context).apply {
        maxLines = 1
        ellipsize = android.text.TextUtils.TruncateAt.END
    }
    val appbarButtonEnd = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        appbarLayoutTitle.addView(appbarTextTitle)
        addView(appbarButtonStart, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the title take all the space left between the two buttons.
        // The single-line title is cut with an ellipsis when it is too long.
        addView(appbarLayoutTitle, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(appbarButtonEnd, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }
}
