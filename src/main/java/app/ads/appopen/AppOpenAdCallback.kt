/*
 * Handles the full-screen events of one app-open ad. Clicks are counted, logged and broadcast
 * locally. Showing resets the shared AdTracker state and makes the manager
 * AppLifecycleApplication's current callback. Dismissal or a failed show clears that callback,
 * releases the loaded ad, runs the dismiss hook and starts a new load. The manager's showRequested
 * flag guards that cleanup, so a repeated dismiss or fail event skips it. impressionRecorded,
 * shared with whoever creates this callback, decides whether a failed show resets the stored
 * last-show time.
 */
package app.ads.appopen

import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.ViewUtils
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.snapshots.j_2
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastSender
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.measurement.internal.a_2
import config.AppFlags
import config.PreferenceStore
import java.util.Date
import kotlin.jvm.internal.Ref
import app.init.AdsInitializer
import app.init.AppLifecycleApplication
import ads.AdTracker
import appopen.AppOpenAd as AppOpenAdManager

class AppOpenAdCallback(
	val adManager: AppOpenAdManager,
	val dismissCallback: Function0<*>?,
	val impressionRecorded: Ref.BooleanRef
) : FullScreenContentCallback() {
	
	override fun onAdClicked() {
		if (AppFlags.isRemoteConfigAssistEnabled) {
			a_2.o(adManager.logTag(), " \ud83e\udd29: AD CLICKED")
		}
		AdTracker.state.recordClick()
		
		ViewUtils.getLogConfig()
			.logAdEvent(5, adManager.loadTimestamp)
		
		// The named variant is logged only when an ad unit id is set; an empty id gets just the
		// generic event.
		if (adManager.adUnitId.isNotEmpty()) {
			ViewUtils.getLogConfig().logAdEventWithName(
				5,
				adManager.loadTimestamp,
				adManager.adUnitId,
			)
		}
		
		// Listeners for action_ad_clicked receive the manager's adId as an extra.
		BroadcastSender.getInstance(AdsInitializer.getAppContext()).sendBroadcast(
			Intent().apply {
				action = "action_ad_clicked"
				putExtra("action_ad_clicked_ad_id", adManager.adId)
			}
		)
	}
	
	@Override
	override fun onAdDismissedFullScreenContent() {
		if (AppFlags.isRemoteConfigAssistEnabled) {
			a_2.o(adManager.logTag(), " \ud83d\ude14: DISMISSED FULL AD")
		}
		
		// A dismissal stores the current time under kLASTIME_SHOW_FULL_ACTION_ADS; a failed show
		// without an impression writes 0 under the same key.
		val lastTime = System
			.currentTimeMillis()
		
		// Creates and caches the shared preferences, named after the package, when no instance is
		// cached yet.
		val preferences = PreferenceStore.preferences ?: run {
			val context: Context = AdsInitializer.getAppContext()
			if (PreferenceStore.preferences == null) {
				PreferenceStore.preferences = context.getSharedPreferences(context.packageName, 0)
			}
			PreferenceStore.preferences
		}
		preferences!!.edit()
			.putLong(
				"kLASTIME_SHOW_FULL_ACTION_ADS",
				lastTime
			)
			.apply()
		
		val snapshot = AdTracker.state.snapshot()
		// pendingShow is rebuilt from the tracker snapshot on every dismissal, so whether the
		// block below runs depends on the other three pending fields.
		adManager.pendingShow = j_2(
			snapshot.e as AdTracker,
			snapshot.a,
			snapshot.b,
			snapshot.c as Int?,
			snapshot.d as Int?
		)
		
		AppLifecycleApplication.currentCallback = null
		
		// The deferred show runs only when pendingShow, pendingTime, pendingName and pendingLabel
		// are all non-null. All four are then cleared so it fires once. pendingCode may be null.
		adManager.pendingShow?.let { pendingShow ->
			adManager.pendingTime?.let { pendingTime ->
				adManager.pendingName?.let { pendingName ->
					adManager.pendingLabel?.let { pendingLabel ->
						adManager.showPendingAd(
							pendingShow,
							pendingTime,
							pendingName,
							pendingLabel,
							adManager.pendingCode
						)
						
						adManager.pendingShow = null
						adManager.pendingTime = null
						adManager.pendingName = null
						adManager.pendingLabel = null
					}
				}
			}
		}
		
		// This check comes after the pending-show handling, so a pending show is still served
		// after a failure callback has already done the cleanup.
		if (!adManager.showRequested) {
			if (AppFlags.isRemoteConfigAssistEnabled) {
				a_2.o(
					adManager.logTag(),
					" \ud83d\udd34: TRY DISMISSED FULL AD ALREADY FAIL TO SHOW "
				)
			}
			return
		}
		
		// Detaching the callback before the ad is dropped stops it from receiving further events.
		// Reloading only when no load is in progress avoids starting a second load.
		adManager.loadedAd?.setFullScreenContentCallback(null)
		adManager.loadedAd = null
		adManager.showRequested = false
		dismissCallback?.invoke()
		
		if (!adManager.isLoading) {
			adManager.loadAd(AdsInitializer.getAppContext())
		}
	}
	
	@Override
	override fun onAdFailedToShowFullScreenContent(error: AdError) {
		if (AppFlags.isRemoteConfigAssistEnabled) {
			DebugLog.log(
				adManager.logTag() + " \ud83d\udd34: FAILED TO DISPLAY FULL AD: " + error.code + " -> " + error.message
			)
		}
		
		ViewUtils.getLogConfig().logShowAdEvent(
			5,
			1,
			adManager.adSlot
		)
		
		if (adManager.adUnitId.isNotEmpty()) {
			ViewUtils.getLogConfig().logShowAdEventWithName(
				adManager.adUnitId,
				5,
				1,
				adManager.adSlot
			)
		}
		
		// Cleared before the showRequested check, so the manager stops being the current callback
		// even when cleanup is skipped.
		AppLifecycleApplication.currentCallback = null
		
		if (!adManager.showRequested) {
			if (AppFlags.isRemoteConfigAssistEnabled) {
				a_2.o(
					adManager.logTag(),
					" \ud83d\udd34: CALL FAILED FULL AD ALREADY SHOW "
				)
			}
			return
		}
		
		adManager.loadedAd?.setFullScreenContentCallback(null)
		adManager.loadedAd = null
		adManager.showRequested = false
		dismissCallback?.invoke()
		
		if (!adManager.isLoading) {
			adManager.loadAd(AdsInitializer.getAppContext())
		}
		
		// With no impression, the last-show time is reset to 0 so the failed attempt does not
		// count as a shown ad.
		if (!impressionRecorded.element) {
			val preferences = PreferenceStore.preferences ?: run {
				val context: Context = AdsInitializer.getAppContext()
				if (PreferenceStore.preferences == null) {
					PreferenceStore.preferences = context.getSharedPreferences(context.packageName, 0)
				}
				PreferenceStore.preferences
			}
			preferences!!.edit()
				.putLong(
					"kLASTIME_SHOW_FULL_ACTION_ADS",
					0L
				)
				.apply()
		}
	}
	
	@Override
	override fun onAdImpression() {
		// Read by onAdFailedToShowFullScreenContent.
		impressionRecorded.element = true
		if (AppFlags.isRemoteConfigAssistEnabled) {
			a_2.o(adManager.logTag(), " \ud83e\udd29: IMPRESSION FULL AD")
		}
	}
	
	@Override
	override fun onAdShowedFullScreenContent() {
		if (AppFlags.isRemoteConfigAssistEnabled) {
			a_2.o(adManager.logTag(), " \ud83e\udd29: DISPLAYED FULL AD")
		}
		val tracker = AdTracker.state
		// A new show starts from a clean tracker: the show date is set to now and all other
		// counters and pending fields are cleared.
		tracker.elapsedMillis = 0L
		tracker.clickCount = 0
		tracker.lastShowDate = Date()
		tracker.pendingSource = null
		tracker.pendingPlacement = null
		tracker.pendingExtra = null
		
		// Stays set until a dismissal or a failed show clears it.
		AppLifecycleApplication.currentCallback = adManager
		
		ViewUtils.getLogConfig().logShowAdEvent(
			5,
			2,
			null
		)
		
		if (adManager.adUnitId.isNotEmpty()) {
			ViewUtils.getLogConfig().logShowAdEventWithName(
				adManager.adUnitId,
				5,
				2,
				null
			)
		}
	}
}
