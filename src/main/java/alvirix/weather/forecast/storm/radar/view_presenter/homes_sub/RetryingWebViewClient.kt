/*
 * Each load of the radar tile's URL is timed with a Firebase HttpMetric. A clean finish shows the
 * web view and hides the spinner and status text. A main-frame error posts a TaskRunnable after a
 * delay that doubles with retryCount. The failed flag links the error and finish callbacks,
 * because WebView can still report a page as finished after it failed.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.utils.DeviceUtils
import alvirix.weather.forecast.storm.radar.R
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.dailyinfo.TaskRunnable
import com.google.firebase.perf.metrics.HttpMetric
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import kotlin.math.pow

/** The home radar tile's page: shown when it finishes, retried with back-off (2^n s, see TaskRunnable kind 1) when it fails. */
class RetryingWebViewClient(
    val metric: HttpMetric,
    val binder: HomesMainTilesBinder,
    val hasLoaded: BooleanArray,
    val progress: View,
    val statusText: TextView,
    val radarTile: Ref.ObjectRef<View?>,
    val retryCount: Ref.IntRef,
    val url: String
) : WebViewClient() {
    /**
     * Reset at every page start, so an earlier failure does not hide a later good load.
     */
    private var failed = false

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        failed = false
        metric.start()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        metric.setHttpResponseCode(HttpURLConnection.HTTP_OK)
        metric.stop()
        // The pending refresh is cancelled on every finish, whether the load worked or not.
        binder.handler?.removeCallbacks(binder.refreshRunnable)
        // A failed load, or a tile that is already gone, leaves the views as they are.
        if (failed || radarTile.element == null) return
        hasLoaded[0] = true
        binder.state.pageLoaded = true
        binder.radarWebView?.visibility = View.VISIBLE
        progress.visibility = View.GONE
        statusText.visibility = View.GONE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors in images, scripts and other sub-resources are ignored. Only a failure of the
        // page itself marks the load as failed and schedules a retry.
        if (!request.isForMainFrame) return
        failed = true
        metric.setHttpResponseCode(HttpURLConnection.HTTP_INTERNAL_ERROR)
        metric.stop()
        progress.visibility = View.GONE
        if (!DeviceUtils.isNetworkConnected()) {
            statusText.setText(R.string.no_internet)
            statusText.visibility = View.VISIBLE
        }
        // The delay is 1000 × 2^retryCount ms: retryCount 0 waits 1 s, 3 waits 8 s. retryCount is
        // only read here, never changed.
        Handler(Looper.getMainLooper()).postDelayed(
            TaskRunnable(retryCount, 1, binder, url),
            1000L * 2.0.pow(retryCount.element.toDouble()).toLong()
        )
    }
}
