/*
 * Loads one banner through the Google Mobile Ads AdView, trying its ad units in turn, and keeps
 * the loaded view in pendingAd until show moves it into a container. load does nothing while a
 * request is in flight or a banner is already held. On failure it moves to the unit that
 * getFallbackAdUnit gives and retries; when none is left, it resets to the first unit. The
 * companion gives Java callers static forms of load and show.
 */
package banner

import alvirix.module.common.views.CommActivity
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.init.AdsInitializer
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** One banner: loaded from its ad units in turn, then put into whatever container shows it. */
class BannerAd @JvmOverloads constructor(ids: Array<String>, tag: String = "") : ads.AdBase(tag) {
    /** The loaded banner's view, waiting to be shown. */
    @JvmField
    var pendingAd: AdView? = null
    private var loading = false

    init {
        adUnitIds = ids
        // An empty id array leaves an empty ad unit id.
        adUnitId = ids.firstOrNull() ?: ""
    }

    fun isLoaded() = pendingAd != null
    fun isAdLoaded() = isLoaded()

    /** A request is in flight. */
    fun isLoading() = loading
    fun isExpired() = isLoading()

    @JvmOverloads
    fun load(loadListener: (() -> Unit)? = null, activityCollapsible: CommActivity? = null, activity: CommActivity? = null, adSize: AdSize? = null) {
        // Stops overlapping requests, and stops a new load while a banner is still held.
        if (loading || pendingAd != null) return
        loading = true
        lastRequestMillis = System.currentTimeMillis()
        val host: Activity? = activity ?: activityCollapsible
        // Without an activity, the view is built on the application context.
        val view = AdView(host ?: AdsInitializer.getAppContext())
        view.setAdUnitId(adUnitId)
        view.setAdSize(adSize ?: AdSize.BANNER)
        view.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                loading = false
                pendingAd = view
                adLoadedMillis = System.currentTimeMillis()
                loadListener?.invoke()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // loading is cleared before the retry, since otherwise the guard at the start of
                // load would return at once.
                loading = false
                errorCode = error.code
                val next = getFallbackAdUnit(adUnitId)
                if (next != null) {
                    adUnitId = next
                    load(loadListener, activityCollapsible, activity, adSize)
                } else {
                    // With no fallback left, the next load starts again from the first unit, and
                    // pendingAd stays null.
                    adUnitId = adUnitIds.firstOrNull() ?: ""
                }
            }
        })
        view.loadAd(AdRequest.Builder().build())
    }

    /** Puts the loaded banner into [container], hiding [placeholder]; nothing happens before it has loaded. */
    @JvmOverloads
    fun show(container: ViewGroup, placeholder: View? = null) {
        val view = pendingAd ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
        placeholder?.visibility = View.GONE
    }

    companion object {
        /** The Java form of load, with the default-argument mask the compiled callers pass. */
        @JvmStatic
        fun load(ad: BannerAd, loadListener: (() -> Unit)?, activityCollapsible: CommActivity?, activity: CommActivity?, adSize: AdSize?,
                 @Suppress("UNUSED_PARAMETER") mask: Int) = ad.load(loadListener, activityCollapsible, activity, adSize)

        @JvmStatic
        fun show(ad: BannerAd, container: ViewGroup, placeholder: View?) = ad.show(container, placeholder)
    }
}
