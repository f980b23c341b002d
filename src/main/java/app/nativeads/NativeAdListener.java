/*
 * Reacts to the outcome of one native ad request made by NativeAdLoader.requestAd, reading and
 * writing that loader's public fields directly. A click is logged and announced to the app through
 * a local broadcast carrying the ad unit id. A load failure first tries the loader's fallback ad
 * unit by switching adUnitId and requesting again. Only when no non-empty fallback unit is
 * returned and no earlier ad is held does it mark the loader as failed, swap the views to the
 * fallback and report false to the pending callback.
 */
package app.nativeads;

import alvirix.module.common.advertisements.AdvertsRequestStatus;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.ViewUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import kotlin.jvm.functions.Function1;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

import config.AppFlags;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NativeAdListener extends AdListener {
    public final NativeAdLoader owner;
    /**
     * Mute setting of the request this listener belongs to, passed on unchanged when a failure
     * retries with another ad unit.
     */
    public final boolean startMuted;

    public NativeAdListener(NativeAdLoader owner, boolean startMuted) {
        this.owner = owner;
        this.startMuted = startMuted;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        NativeAdLoader adLoader = this.owner;
        DebugLog.logValue(adLoader.getAdName() + " \ud83d\udfe2: Native ad clicked");
        // Every click is logged; the placement-named copy is added only when placementKey is
        // non-empty, the same rule the loader uses for all its events.
        ViewUtils.getLogConfig().logAdEvent(4, adLoader.requestTime);
        String adPlacementKey = adLoader.placementKey;
        if (adPlacementKey.length() > 0) {
            ViewUtils.getLogConfig().logAdEventWithName(4, adLoader.requestTime, adPlacementKey);
        }
        int pendingCount = AppLifecycleApplication.pendingCount;
        // Receivers registered with LocalBroadcastManager for action_ad_clicked get the unit id
        // that was active at click time, which may be a fallback unit rather than the first
        // configured one.
        LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(AdsInitializer.getAppContext());
        Intent intent = new Intent();
        intent.setAction("action_ad_clicked");
        intent.putExtra("action_ad_clicked_ad_id", adLoader.adUnitId);
        broadcast.sendBroadcast(intent);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // The error code is stored before anything else because the show-failure logs below and a
        // later showInto within its 2000 ms window both report owner.errorCode.
        owner.errorCode = loadAdError.getCode();
        super.onAdFailedToLoad(loadAdError);
        boolean z = AppFlags.isRemoteConfigAssistEnabled;
        if (AppFlags.isLoggingEnabled) {
            DebugLog.logValue(owner.getAdName() + " \ud83d\udd34: REQUEST ERROR " + loadAdError.getCode() + " -> " + loadAdError.getMessage());
        }
        // Retry with the next configured ad unit, if any
        String nextItem = owner.getFallbackAdUnit(owner.adUnitId);
        // A non-empty next unit replaces adUnitId and a new request goes out with the same mute
        // setting; returning here leaves status, views and onResult untouched, so the caller keeps
        // waiting on the retry.
        if (nextItem != null && nextItem.length() != 0) {
            owner.adUnitId = nextItem;
            owner.requestAd(startMuted);
            return;
        }
        NativeAdLoader adLoader = owner;
        // If an earlier ad is still held, a failed refresh changes nothing and that ad stays
        // usable; the failure handling below runs only when there is nothing to show.
        if (adLoader.nativeAd == null) {
            // RESPONSE_ERROR together with lastRequestMillis makes showInto report failure again
            // instead of requesting for 2000 ms after this point.
            adLoader.status = AdvertsRequestStatus.RESPONSE_ERROR;
            NativeTemplateView nativeTemplateView = adLoader.adViewRef.get();
            if (nativeTemplateView != null) {
                nativeTemplateView.setVisibility(8);
            }
            View contentView = owner.contentViewRef.get();
            if (contentView != null) {
                contentView.setVisibility(8);
            }
            View fallbackView = owner.fallbackViewRef.get();
            if (fallbackView != null) {
                fallbackView.setVisibility(0);
            }
            // The pending callback gets false once and is cleared right after, so a later failure
            // cannot call it a second time.
            Function1 onResult = owner.onResult;
            if (onResult != null) {
                onResult.invoke(Boolean.FALSE);
            }
            owner.onResult = null;
            // The show-failure event is logged only while a template view is still referenced; the
            // load-failure event below is logged either way.
            if (owner.adViewRef.get() != null) {
                ViewUtils.getLogConfig().logShowAdEvent(4, 1, owner.errorCode);
                if (owner.placementKey.length() > 0) {
                    NativeAdLoader adLoader2 = owner;
                    ViewUtils.getLogConfig().logShowAdEventWithName(adLoader2.placementKey, 4, 1, adLoader2.errorCode);
                }
            }
            ViewUtils.getLogConfig().logLoadAdEvent(4, 4, owner.requestTime, loadAdError.getCode());
            if (owner.placementKey.length() > 0) {
                NativeAdLoader adLoader3 = owner;
                ViewUtils.getLogConfig().logLoadAdEventWithName(adLoader3.placementKey, 4, 4, adLoader3.requestTime, loadAdError.getCode());
            }
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        com.google.android.gms.measurement.internal.a_2.o(owner.getAdName(), " \ud83d\udfe2: Native ad impression");
    }
}
