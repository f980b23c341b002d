package appopen

import alvirix.module.common.utils.DebugLog
import android.app.Activity
import android.content.Context
import androidx.compose.runtime.snapshots.j_2
import app.ads.appopen.AppOpenAdCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import settings.AppSettings
import com.google.android.gms.ads.appopen.AppOpenAd as GoogleAppOpenAd

/** The app-open ad: loaded ahead, shown when the app comes back to the front (AppLifecycleApplication.onStart). */
class AppOpenAd(id: String, private val startMuted: Boolean) : ads.AdBase("") {
    var loadedAd: GoogleAppOpenAd? = null
    var isLoading = false
    var showRequested = false

    /** When the loaded ad was requested, in seconds (the ad events' time base). */
    var loadTimestamp = 0L

    /** The error code of the last failed show, if any. */
    var adSlot: Int? = null

    // The shown ad, kept until its revenue is reported
    var pendingShow: j_2? = null
    var pendingTime: Long? = null
    var pendingName: String? = null
    var pendingLabel: String? = null
    var pendingCode: String? = null

    val adId get() = adUnitId

    init {
        adUnitIds = arrayOf(id)
        adUnitId = id
    }

    fun logTag() = "APP OPEN $adUnitId"
    fun getLogTag() = logTag()

    fun loadAd(context: Context) {
        // Only one load runs at a time, and no load starts while an ad is waiting.
        if (isLoading || loadedAd != null) return
        isLoading = true
        // Milliseconds divided by 1000 drop the remainder: 12 345 ms becomes 12.
        loadTimestamp = System.currentTimeMillis() / 1000
        GoogleAppOpenAd.load(context, adUnitId, AdRequest.Builder().build(), object : GoogleAppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: GoogleAppOpenAd) {
                isLoading = false
                loadedAd = ad
                adLoadedMillis = System.currentTimeMillis()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                isLoading = false
                // isLoading is cleared so a later loadAd can try again.
                errorCode = error.code
                DebugLog.logValue(logTag() + " load failed: " + error.message)
            }
        })
    }

    /** Shows the loaded ad over [activity] for [placement]; [onDismissed] runs when it closes. */
    fun show(activity: Activity, placement: String, onDismissed: Function0<*>?) {
        val ad = loadedAd
        // With no ad, a show already requested, or an ad-free user, onDismissed still runs at once
        // so the caller's flow goes on. A missing ad starts a load for next time.
        if (ad == null || showRequested || AppSettings.getInstance().isAdFree()) {
            if (ad == null) loadAd(activity)
            onDismissed?.invoke()
            return
        }
        // Set before showing so a second call during display does not show the ad twice.
        showRequested = true
        // The placement is kept for the revenue report.
        pendingCode = placement
        // The callback is attached before show so no event is missed; each show gets a fresh flag.
        ad.setFullScreenContentCallback(AppOpenAdCallback(this, onDismissed, Ref.BooleanRef()))
        ad.show(activity)
    }

    /** Reports a shown ad's revenue with what the user did around it. */
    fun showPendingAd(record: j_2, valueMicros: Long, adapter: String, source: String, placement: String?) =
        ads.AdTracker.reportRevenue(record, valueMicros, adapter, source, placement)
}
