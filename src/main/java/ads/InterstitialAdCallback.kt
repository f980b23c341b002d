/*
 * Handles the lifecycle events of one interstitial ad. It reports clicks and show results, keeps
 * the shared AdTracker and the saved show time in preferences up to date, and releases the ad once
 * it is dismissed or fails to show. On both dismissal and failure it clears the held ad and
 * isShowing, runs the callbacks, and starts a new load when none is in progress. Because isShowing
 * guards that cleanup, a dismissal or failure arriving after it returns early. The
 * impressionRecorded flag is shared by reference with whoever creates this callback:
 * onAdImpression sets it, and the failure path reads it.
 */
package ads

import app.init.AdsInitializer
import ads.AdActivityCallback
import ads.AdTracker
import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.getLogConfig
import androidx.compose.runtime.snapshots.j_2
import androidx.core.content.edit
import app.init.AppLifecycleApplication
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastSender
import config.AppFlags
import config.PreferenceStore
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.measurement.internal.a_2
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * onFailureCallback is optional and runs on both dismissal and failure, before onDismissedCallback
 * on dismissal; onDismissedCallback runs only on dismissal.
 */
class InterstitialAdCallback(
    private val adManager: AdActivityCallback,
    private val onFailureCallback: Function0<*>?,
    private val onDismissedCallback: Function0<*>,
    private val impressionRecorded: Ref.BooleanRef,
) : FullScreenContentCallback() {
    override fun onAdClicked() {
        if (AppFlags.isLoggingEnabled) {
            a_2.o(adManager.logTag(), " \uD83E\uDD29: AD CLICKED")
        }
        // A click resets the shared tracker before the click is logged and broadcast.
        AdTracker.getInstance().reset()
        getLogConfig().logAdEvent(2, adManager.adEventId)
        if (adManager.adName.isNotEmpty()) {
            getLogConfig().logAdEventWithName(
                2,
                adManager.adEventId,
                adManager.adName
            )
        }
        // The broadcast stays inside the app and carries the ad id under action_ad_clicked_ad_id,
        // so only receivers registered for action_ad_clicked see it.
        val broadcastSender = BroadcastSender.getInstance(AdsInitializer.getAppContext())
        val intent = Intent()
        intent.action = "action_ad_clicked"
        intent.putExtra("action_ad_clicked_ad_id", adManager.adId)
        broadcastSender.sendBroadcast(intent)
    }

    override fun onAdDismissedFullScreenContent() {
        if (AppFlags.isLoggingEnabled) {
            a_2.o(adManager.logTag(), " \uD83D\uDE14: DISMISSED FULL AD")
        }
        // This runs before the isShowing guard, so every dismissal stamps the show time, even one
        // that arrives after the ad was already released.
        val currentTimeMillis = System.currentTimeMillis()
        PreferenceStore.getPreferences(AdsInitializer.getAppContext())
            .edit { putLong("kLASTIME_SHOW_FULL_ACTION_ADS", currentTimeMillis) }

        // Keep a copy of the tracker state taken at dismissal
        val snapshot = AdTracker.getInstance().snapshot()
        // Each cast throws ClassCastException if the snapshot field holds another type, which ends
        // the dismissal handling at this point.
        adManager.pendingSnapshot = j_2(
            snapshot.e as AdTracker,
            snapshot.a,
            snapshot.b,
            snapshot.c as Int?,
            snapshot.d as Int?
        )
        // Cleared before the guard, so the reference is dropped even when cleanup is skipped.
        AppLifecycleApplication.currentCallback = null

        // Only handled once every pending value is present; the pending values are cleared afterwards
        val pendingSnapshot = adManager.pendingSnapshot
        if (pendingSnapshot != null) {
            val pendingValue = adManager.pendingValue
            if (pendingValue != null) {
                val pendingLabel = adManager.pendingLabel
                if (pendingLabel != null) {
                    val pendingName = adManager.pendingName
                    if (pendingName != null) {
                        // The pending ad is tried before the guard below, so it runs whether or
                        // not this ad is still marked as showing.
                        adManager.tryShowPendingAd(
                            pendingSnapshot,
                            pendingValue,
                            pendingLabel,
                            pendingName,
                            adManager.pendingExtra
                        )
                        adManager.pendingSnapshot = null
                        adManager.pendingValue = null
                        adManager.pendingLabel = null
                        adManager.pendingName = null
                    }
                }
            }
        }

        // A false value means the failure path or an earlier dismissal has already released the
        // ad.
        if (!adManager.isShowing) {
            if (AppFlags.isLoggingEnabled) {
                a_2.o(adManager.logTag(), " \uD83D\uDD34: TRY DISMISSED FULL AD ALREADY FAIL TO SHOW ")
            }
            return
        }

        // Detaching the callback stops the released ad object from reporting further events to
        // this instance.
        adManager.interstitialAd?.setFullScreenContentCallback(null)
        adManager.interstitialAd = null
        adManager.isShowing = false
        onFailureCallback?.invoke()
        onDismissedCallback.invoke()
        // The reload is skipped while a load is running, so only one load is started at a time.
        if (!adManager.isLoading) {
            AdActivityCallback.loadAd(adManager, null, 3)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        if (AppFlags.isLoggingEnabled) {
            DebugLog.logValue(adManager.logTag() + " \uD83D\uDD34: FAILED TO DISPLAY FULL AD: " + adError.code + " -> " + adError.message)
        }
        // The failed show is logged even when the guard below returns early.
        getLogConfig().logShowAdEvent(2, 1, null as Int?)
        if (adManager.adName.isNotEmpty()) {
            getLogConfig().logShowAdEventWithName(
                adManager.adName, 2, 1, null
            )
        }
        AppLifecycleApplication.currentCallback = null

        // Here a false value means the ad was already released, so the rest of the cleanup is
        // skipped.
        if (!adManager.isShowing) {
            if (AppFlags.isLoggingEnabled) {
                a_2.o(adManager.logTag(), " \uD83D\uDD34: CALL FAILED FULL AD ALREADY SHOW ")
            }
            return
        }

        adManager.interstitialAd?.setFullScreenContentCallback(null)
        adManager.interstitialAd = null
        adManager.isShowing = false
        onFailureCallback?.invoke()
        if (!adManager.isLoading) {
            AdActivityCallback.loadAd(adManager, null, 3)
        }
        // No impression was recorded, so the last show time is cleared
        if (!impressionRecorded.element) {
            // If onAdImpression fired before the failure, the saved value is left as it was rather
            // than set to 0.
            PreferenceStore.getPreferences(AdsInitializer.getAppContext())
                .edit { putLong("kLASTIME_SHOW_FULL_ACTION_ADS", 0L) }
        }
    }

    override fun onAdImpression() {
        // The creator holds the same reference, so it can read this flag after the event as well.
        impressionRecorded.element = true
        if (AppFlags.isLoggingEnabled) {
            a_2.o(adManager.logTag(), " \uD83E\uDD29: IMPRESSION FULL AD")
        }
    }

    override fun onAdShowedFullScreenContent() {
        if (AppFlags.isLoggingEnabled) {
            a_2.o(adManager.logTag(), " \uD83E\uDD29: DISPLAYED FULL AD")
        }
        // A successful show zeroes the elapsed time and action count, stamps lastShowDate with the
        // current time and clears the last tag, label and extra.
        val tracker = AdTracker.getInstance()
        tracker.elapsedTime = 0L
        tracker.actionCount = 0
        tracker.lastShowDate = Date()
        tracker.lastTag = null
        tracker.lastLabel = null
        tracker.lastExtra = null
        // currentCallback is set only here; dismissal and failure both reset it to null.
        AppLifecycleApplication.currentCallback = adManager
        getLogConfig().logShowAdEvent(2, 2, null as Int?)
        if (adManager.adName.isNotEmpty()) {
            getLogConfig().logShowAdEventWithName(
                adManager.adName, 2, 2, null
            )
        }
    }
}
