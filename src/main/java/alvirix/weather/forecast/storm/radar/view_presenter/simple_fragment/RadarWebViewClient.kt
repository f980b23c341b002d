/*
 * Tracks the radar page load in the fragment's WebView, reports its outcome to a Firebase
 * HttpMetric, and switches the screen between the loading, map and error views. The one-element
 * errorFlag is shared across callbacks: onPageStarted clears it, main-frame errors set it, and
 * onPageFinished leaves the UI alone when it is set. After each main-frame error a retry task is
 * posted with an exponentially growing delay based on the shared retryCount.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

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
import app.ui.binding.RadarBinding
import com.google.firebase.perf.metrics.HttpMetric
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import app.dailyinfo.TaskRunnable

class RadarWebViewClient(
    val metric: HttpMetric,
    val fragment: RadarFragment,
    val errorFlag: BooleanArray,
    val retryCount: Ref.IntRef,
    val url: String
) : WebViewClient() {

    /**
     * Runs after failed loads as well, so the metric is closed and the timeout cancelled before
     * the error check.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        metric.setHttpResponseCode(HttpURLConnection.HTTP_OK)
        metric.stop()
        // Removes the pending timeout callback so it cannot fire after the page has already
        // finished.
        fragment.handler?.removeCallbacks(fragment.timeoutRunnable)
        if (errorFlag[0]) return
        fragment.pageLoaded = true
        val binding = fragment.binding as RadarBinding
        binding.progressLoading.visibility = View.GONE // loading
        fragment.webView!!.visibility = View.VISIBLE // webview
        binding.layoutControls.visibility = View.VISIBLE // radar controls
        binding.layoutError.visibility = View.GONE // error screen
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        errorFlag[0] = false
        metric.start()
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Errors for subresources such as images or scripts are ignored, and only a failure of the
        // page itself counts.
        if (!request.isForMainFrame) return
        errorFlag[0] = true
        // WebView error codes are turned into HTTP-style status codes so the metric records a
        // failure reason; any code not listed falls back to 500.
        when (error.errorCode) {
            ERROR_TOO_MANY_REQUESTS -> metric.setHttpResponseCode(429)
            ERROR_TIMEOUT -> metric.setHttpResponseCode(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
            ERROR_CONNECT -> metric.setHttpResponseCode(HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
            ERROR_AUTHENTICATION -> metric.setHttpResponseCode(HttpURLConnection.HTTP_UNAUTHORIZED)
            ERROR_UNKNOWN -> metric.setHttpResponseCode(HttpURLConnection.HTTP_INTERNAL_ERROR)
            ERROR_BAD_URL -> metric.setHttpResponseCode(HttpURLConnection.HTTP_BAD_REQUEST)
            ERROR_FAILED_SSL_HANDSHAKE -> metric.setHttpResponseCode(506)
            else -> metric.setHttpResponseCode(HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
        metric.stop()
        // The error screen and toast appear only when there is no network, and other failures keep
        // the current views while the retry runs.
        if (!DeviceUtils.isNetworkConnected()) {
            val binding = fragment.binding as RadarBinding
            binding.progressLoading.visibility = View.GONE // loading
            fragment.webView!!.visibility = View.GONE // webview
            binding.layoutControls.visibility = View.GONE // radar controls
            binding.layoutError.visibility = View.VISIBLE // error screen

            binding.tvError.setText(R.string.no_internet)

            DeviceUtils.showToast(fragment.context, fragment.getString(R.string.no_internet))
        }
        // The delay is 1000 × 2^retryCount milliseconds, so retryCount 0 gives 1 s and 3 gives 8
        // s; the retry is scheduled on the main thread after every main-frame error.
        Handler(Looper.getMainLooper()).postDelayed(
            TaskRunnable(retryCount, 2, fragment, url),
            1000L * 2.0.pow(retryCount.element.toDouble()).toLong()
        )
    }
}
