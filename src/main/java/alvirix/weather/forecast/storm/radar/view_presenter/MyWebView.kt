package alvirix.weather.forecast.storm.radar.view_presenter

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The web view the radar map is shown in; its users set it up. */
class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
