package ads

import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.getLogConfig
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TimeAxisFormatter
import android.app.Activity
import android.os.Bundle
import androidx.compose.runtime.snapshots.j_2
import app.init.AdsInitializer
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.jvm.internal.Ref
import settings.AppSettings

/** The app's one interstitial: loads it from its ad units in turn, shows it, and reports its paid impression. */
class AdActivityCallback(private val startMuted: Boolean, ids: Array<String>) : AdBase("") {
    var interstitialAd: InterstitialAd? = null
    var isLoading = false
    var isShowing = false

    /** Called with the paid event's AdValue (ViewActionHandler kind 8). */
    var paidListener: Function1<Any?, Any?>? = null

    /** Told whether a load ended with an ad. */
    var onLoaded: Function1<Any?, Any?>? = null

    @JvmField var revenueMicros: Long? = null
    @JvmField var mediationAdapter: String? = null
    @JvmField var adSourceName: String? = null
    @JvmField var adPlacement: String? = null
    @JvmField var pendingImpression: j_2? = null

    // The names InterstitialAdCallback reads them under
    var pendingValue by ::revenueMicros
    var pendingLabel by ::mediationAdapter
    var pendingName by ::adSourceName
    var pendingExtra by ::adPlacement
    var pendingSnapshot by ::pendingImpression

    /**
     * The unit the ad is requested from; it changes as failed units fall back.
     */
    val adId get() = adUnitId
    /**
     * The request time in seconds since the epoch, set by loadAd.
     */
    val adEventId get() = requestTime

    init {
        adUnitIds = ids
        adUnitId = ids.firstOrNull() ?: ""
    }

    fun logTag() = "INTERSTITIAL $adUnitId"
    fun getLogTag() = logTag()
    fun getLogPrefix() = logTag()

    /** A loaded ad, not yet shown and younger than an hour. */
    fun isReady() = interstitialAd != null && !isShowing && System.currentTimeMillis() - adLoadedMillis < 3_600_000L
    fun isAvailable() = isReady()

    fun trackPaidEvent(value: AdValue, mediationAdapter: String?) {
        val bundle = Bundle()
        bundle.putLong("value_micros", value.valueMicros)
        bundle.putString("currency", value.currencyCode)
        bundle.putString("adapter", mediationAdapter ?: "")
        getLogConfig().logCustomEvent(bundle, "paid_ad_impression")
    }

    /** Reports a shown ad's revenue with what the user did around it. */
    fun reportAdRevenue(record: j_2, valueMicros: Long, mediationAdapter: String, adSourceName: String, placement: String?) =
        AdTracker.reportRevenue(record, valueMicros, mediationAdapter, adSourceName, placement)

    fun tryShowPendingAd(record: j_2, valueMicros: Long, mediationAdapter: String, adSourceName: String, placement: String?) =
        reportAdRevenue(record, valueMicros, mediationAdapter, adSourceName, placement)

    /** Shows the ad over [activity]; [onDone] runs once it is closed, or at once when there is none to show. */
    fun show(activity: Activity, placement: String, onFailure: (() -> Any?)?, onDone: () -> Any?) {
        // Read once, so the ad that is checked is the same ad that is shown.
        val ad = interstitialAd
        // With no ad, a stale or showing one, or an ad-free user, both callbacks run at once and a
        // fresh load starts unless one is running.
        if (ad == null || !isReady() || AppSettings.getInstance().isAdFree()) {
            onFailure?.invoke()
            onDone.invoke()
            if (!isLoading) loadAd(this, activity, 0)
            return
        }
        // Set before showing, so isReady turns false and a second show or load is refused while
        // this ad is on screen.
        isShowing = true
        adPlacement = placement
        // The placement goes along with the revenue report for this show.
        AdTracker.lastTag = placement
        // A fresh BooleanRef per show, so no state from an earlier show carries over.
        ad.setFullScreenContentCallback(InterstitialAdCallback(this, onFailure, onDone, Ref.BooleanRef()))
        ad.show(activity)
    }

    companion object {
        /** Requests an ad for [manager] from its current unit; on no fill the next unit is tried. */
        @JvmStatic
        fun loadAd(manager: AdActivityCallback, activity: Activity?, mask: Int) {
            // A call while loading, or while a fresh ad waits, does nothing. The fallback call
            // below gets past this guard because isLoading is reset first.
            if (manager.isLoading || manager.isReady()) return
            manager.isLoading = true
            // requestTime is in seconds and lastRequestMillis in milliseconds, both taken at the
            // same moment.
            manager.requestTime = System.currentTimeMillis() / 1000
            manager.lastRequestMillis = System.currentTimeMillis()
            // Without an activity, the load uses the application context.
            val context = activity ?: AdsInitializer.getAppContext()
            InterstitialAd.load(context, manager.adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    manager.isLoading = false
                    manager.interstitialAd = ad
                    // Starts the one-hour window that isReady checks.
                    manager.adLoadedMillis = System.currentTimeMillis()
                    ad.setOnPaidEventListener(TimeAxisFormatter(manager, 0, ad, manager.paidListener))
                    manager.onLoaded?.invoke(true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    manager.isLoading = false
                    manager.errorCode = error.code
                    DebugLog.logValue(manager.logTag() + " load failed: " + error.message)
                    // Walks adUnitIds in order. For ids [a, b, c], a failure on a tries b, b tries
                    // c, and c ends the chain.
                    val next = manager.getFallbackAdUnit(manager.adUnitId)
                    if (next != null) {
                        manager.adUnitId = next
                        loadAd(manager, activity, mask)
                    } else {
                        // Goes back to the first unit so the next load starts the chain over. The
                        // listener hears false only once, after every unit has failed.
                        manager.adUnitId = manager.adUnitIds.firstOrNull() ?: ""
                        manager.onLoaded?.invoke(false)
                    }
                }
            })
        }
    }
}
