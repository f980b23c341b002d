package alvirix.module.common.advertisements.native_ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.nativeads.NativeTemplateStyles

/** The frame a native ad is shown in: holds the ad it was given and paints the template's background. */
class NativeTemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    var nativeAd: com.google.android.gms.ads.nativead.NativeAd? = null

    /** The small template: laid out at most 120dp high. */
    fun isCompact(): Boolean = height in 1..(120 * resources.displayMetrics.density).toInt()

    /** The small template's style. */
    val useAlternateStyle get() = isCompact()

    fun setStyles(styles: NativeTemplateStyles) {
        // A style without a background keeps the current one.
        styles.background?.let { background = it }
    }

    fun setNativeAd(ad: com.google.android.gms.ads.nativead.NativeAd) {
        nativeAd = ad
    }
}
