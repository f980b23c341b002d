/*
 * Loads and displays one native ad for a placement through the Google Mobile Ads AdLoader, keeping
 * the ad, its load time and the request state in fields shared with NativeAdListener.
 * showInto$default is the display entry point: it records the target views by weak reference, then
 * either shows the fallback view, starts a request and parks the result callback in onResult, or
 * binds a fresh ad into the template view. requestAd guards against disabled config, a still-fresh
 * ad and a request already in flight. destroyAd releases the held ad and the one bound to the
 * view.
 */
package app.nativeads;

import alvirix.module.common.advertisements.AdvertsRequestStatus;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.utils.ConnectionState;
import alvirix.module.common.utils.ViewUtils;

import kotlin.jvm.functions.Function1;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import app.init.ViewIds;

import settings.AppSettings;

import ads.AdBase;
import settings.AppSettings.AdConfig;

import config.AppFlags;

import alvirix.module.gpdr.CallbackDispatcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;

import com.facebook.shimmer.ShimmerDrawable;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.lang.ref.WeakReference;

public final class NativeAdLoader extends AdBase {

    /**
     * AdChoices placement value handed to NativeAdOptions on every request.
     */
    public final int choicePlacement;
    /**
     * Same string given to the superclass; when it is empty, only the unnamed log events are sent.
     */
    public final String placementKey;
    /**
     * Result callback parked by showInto while a request runs; NativeAdListener calls it with
     * false on final failure and then clears it.
     */
    public Function1 onResult;
    /**
     * Currently held ad; isAdFresh counts it as usable only together with adLoadedMillis, and
     * destroyAd destroys it and sets it back to null.
     */
    public NativeAd nativeAd;
    /**
     * Views are held weakly so the loader does not keep a finished screen alive; each starts as a
     * reference to null so get() can be called before showInto sets them.
     */
    public WeakReference<NativeTemplateView> adViewRef;
    public WeakReference<View> contentViewRef;
    public WeakReference<View> fallbackViewRef;

    public NativeAdLoader(String str, String[] adUnits, int i) {
        super(str);
        this.choicePlacement = i;
        this.placementKey = str;
        this.adViewRef = new WeakReference<>(null);
        this.contentViewRef = new WeakReference<>(null);
        this.fallbackViewRef = new WeakReference<>(null);
        // Test mode uses Google's sample native ad unit
        if (AppSettings.getAdConfig().testMode) {
            adUnits = new String[] { "ca-app-pub-3940256099942544/2247696110" };
        }
        // The first unit becomes the active adUnitId and the whole array is kept in adUnitIds; an
        // empty array throws ArrayIndexOutOfBoundsException when adUnits[0] is read.
        this.adUnitIds = adUnits;
        this.adUnitId = adUnits[0];
    }

    /**
     * Same construction with the placement name moved to the last argument.
     */
    public NativeAdLoader(String[] adUnits, int i, String str) {
        this(str, adUnits, i);
    }

    // A loaded ad is considered usable for 59 minutes
    public final boolean isAdFresh() {
        // Example: an ad loaded at time T is fresh up to T + 3,539,999 ms and stale from T +
        // 3,540,000 ms, after which requestAd fetches again and showInto starts a request instead
        // of displaying.
        return nativeAd != null && System.currentTimeMillis() - adLoadedMillis < 3540000L;
    }

    public final void requestAd(boolean startMuted) {
        AdConfig adConfig = AppSettings.getAdConfig();
        // Does nothing when ads are disabled or not enabled, when the held ad is still fresh, or
        // while a request is already in progress, so repeated calls do not stack requests.
        if (!adConfig.disabled && adConfig.enabled && !isAdFresh()) {
            if (!isRequestInProgress()) {
                // Kept so the status can be rolled back if the request is abandoned below.
                AdvertsRequestStatus previousStatus = status;
                status = AdvertsRequestStatus.REQUESTING;
                // lastRequestMillis drives showInto's 2000 ms failure window, and it is set even
                // when the request is abandoned further down.
                lastRequestMillis = System.currentTimeMillis();
                // With no ad held this is a first load, so requestTime is reset in epoch seconds;
                // refreshing a stale ad keeps the old requestTime and logs the other kind of load
                // event.
                if (nativeAd == null) {
                    requestTime = System.currentTimeMillis() / 1000;
                    ViewUtils.getLogConfig().logLoadAdEvent(4, 1, requestTime, null);
                    if (placementKey.length() > 0) {
                        ViewUtils.getLogConfig().logLoadAdEventWithName(placementKey, 4, 1, requestTime, null);
                    }
                } else {
                    ViewUtils.getLogConfig().logLoadAdEvent(4, 2, requestTime, null);
                    if (placementKey.length() > 0) {
                        ViewUtils.getLogConfig().logLoadAdEventWithName(placementKey, 4, 2, requestTime, null);
                    }
                }
                // These view steps apply only once showInto has attached a template view; without
                // one the request goes straight out.
                if (adViewRef.get() != null) {
                    if (nativeAd == null) {
                        // While not disconnected the shimmer placeholder is shown; when
                        // disconnected the fallback view is shown instead, yet the request is
                        // still sent.
                        if (AppFlags.connectionState != ConnectionState.DISCONNECTED) {
                            NativeTemplateView nativeTemplateView = adViewRef.get();
                            if (nativeTemplateView != null) {
                                View shimmerEffect = nativeTemplateView.findViewById(ViewIds.nativeAdShimmerEffect);
                                if (shimmerEffect != null) {
                                    shimmerEffect.setVisibility(0);
                                }
                            }
                        } else {
                            NativeTemplateView nativeTemplateView2 = adViewRef.get();
                            if (nativeTemplateView2 != null) {
                                nativeTemplateView2.setVisibility(8);
                            }
                            View contentView = contentViewRef.get();
                            if (contentView != null) {
                                contentView.setVisibility(8);
                            }
                            View fallbackView = fallbackViewRef.get();
                            if (fallbackView != null) {
                                fallbackView.setVisibility(0);
                            }
                        }
                    } else {
                        // A stale ad already attached to a view is not replaced here: status goes
                        // back to its earlier value and no request is made, so the view keeps its
                        // current ad.
                        status = previousStatus;
                        return;
                    }
                }
                boolean loop = AppFlags.isRemoteConfigAssistEnabled;
                if (AppFlags.isLoggingEnabled) {
                    String adName = getAdName();
                    com.google.android.gms.measurement.internal.a_2.o(adName, " \ud83d\udfe1: REQUEST BEGIN");
                }
                int pendingCount = AppLifecycleApplication.pendingCount;
                Context appContext = AdsInitializer.getAppContext();
                String str = adUnitId;
                // The request targets adUnitId as it stands now, which NativeAdListener may have
                // switched to a fallback unit before calling back in.
                com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(appContext, str);
                builder.forNativeAd(new CallbackDispatcher(this, 25));
                // Video ads start muted or not per startMuted, and the same flag goes to the
                // listener so a fallback retry keeps it.
                builder.withNativeAdOptions(
                    new NativeAdOptions.Builder().setAdChoicesPlacement(choicePlacement).setVideoOptions(
                        new VideoOptions.Builder().setStartMuted(startMuted).build()).build());
                // loadAd returns at once; results arrive later through the native ad callback and
                // the listener.
                builder.withAdListener(new NativeAdListener(this, startMuted)).build().loadAd(
                    new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Bits in i select defaults: 4 drops fallbackView, 8 forces showShimmer to false, 32 drops
     * onResult. Example: i = 36 (4 + 32) ignores the given fallback view and callback but keeps
     * showShimmer; both show overloads pass 0, so every argument is used as given.
     */
    public static void showInto$default(NativeAdLoader adLoader, NativeTemplateView nativeTemplateView, View contentView, View fallbackView, boolean showShimmer, Function1 onResult, int i) {
        if ((i & 4) != 0) {
            fallbackView = null;
        }
        if ((i & 8) != 0) {
            showShimmer = false;
        }
        if ((i & 32) != 0) {
            onResult = null;
        }
        // Fails with NullPointerException right away when adLoader is null.
        adLoader.getClass();
        AdConfig adConfig = AppSettings.getAdConfig();
        // With ads turned off the fallback is shown and the callback gets true rather than false.
        if (adConfig.disabled || !adConfig.enabled) {
            NativeTemplateView nativeTemplateView2 = adLoader.adViewRef.get();
            if (nativeTemplateView2 != null) {
                nativeTemplateView2.setVisibility(8);
            }
            View contentView2 = adLoader.contentViewRef.get();
            if (contentView2 != null) {
                contentView2.setVisibility(8);
            }
            View fallbackView2 = adLoader.fallbackViewRef.get();
            if (fallbackView2 != null) {
                fallbackView2.setVisibility(0);
            }
            if (onResult != null) {
                onResult.invoke(Boolean.TRUE);
                return;
            }
            return;
        }
        // The template view reference is always replaced, even by null; content and fallback
        // references are replaced only when a view is given, otherwise the earlier ones stay.
        adLoader.adViewRef = new WeakReference<>(nativeTemplateView);
        if (contentView != null) {
            adLoader.contentViewRef = new WeakReference<>(contentView);
        }
        if (fallbackView != null) {
            adLoader.fallbackViewRef = new WeakReference<>(fallbackView);
        }
        // A failed request less than 2000 ms ago is reported again instead of retried. Example:
        // failure with lastRequestMillis = T; a call at T + 1500 shows the fallback and returns
        // false, while a call at T + 2500 falls through and requests again.
        if (adLoader.nativeAd == null && adLoader.status == AdvertsRequestStatus.RESPONSE_ERROR && System.currentTimeMillis() - adLoader.lastRequestMillis < 2000) {
            NativeTemplateView nativeTemplateView3 = adLoader.adViewRef.get();
            if (nativeTemplateView3 != null) {
                nativeTemplateView3.setVisibility(8);
            }
            View contentView3 = adLoader.contentViewRef.get();
            if (contentView3 != null) {
                contentView3.setVisibility(8);
            }
            View fallbackView3 = adLoader.fallbackViewRef.get();
            if (fallbackView3 != null) {
                fallbackView3.setVisibility(0);
            }
            ViewUtils.getLogConfig().logShowAdEvent(4, 1, adLoader.errorCode);
            if (adLoader.placementKey.length() > 0) {
                ViewUtils.getLogConfig().logShowAdEventWithName(adLoader.placementKey, 4, 1, adLoader.errorCode);
            }
            if (onResult != null) {
                onResult.invoke(Boolean.FALSE);
                return;
            }
            return;
        }
        // Covers both having no ad and holding one older than the freshness window.
        if (!adLoader.isAdFresh()) {
            NativeTemplateView nativeTemplateView4 = adLoader.adViewRef.get();
            if (nativeTemplateView4 != null) {
                // Setting a ViewStub visible inflates its layout into the template view.
                ViewStub viewStub = (ViewStub) nativeTemplateView4.findViewById(ViewIds.stubShimmerEffect);
                if (viewStub != null) {
                    viewStub.setVisibility(0);
                }
            }
            if (showShimmer) {
                NativeTemplateView nativeTemplateView5 = adLoader.adViewRef.get();
                if (nativeTemplateView5 != null) {
                    ShimmerFrameLayout shimmerView = (ShimmerFrameLayout) nativeTemplateView5.findViewById(ViewIds.nativeAdShimmerEffect);
                    // Hide the shimmer and stop its running animation
                    if (shimmerView != null) {
                        shimmerView.hideShimmer();
                    }
                }
            }
            // onResult is stored after the request starts; the asynchronous load reports back
            // through NativeAdListener, which reads the callback from this field.
            adLoader.requestAd(true);
            adLoader.onResult = onResult;
            return;
        }
        boolean loop = AppFlags.isRemoteConfigAssistEnabled;
        if (AppFlags.isLoggingEnabled) {
            String adName = adLoader.getAdName();
            com.google.android.gms.measurement.internal.a_2.o(adName, " \ud83d\udd35: DISPLAY");
        }
        ViewUtils.getLogConfig().logShowAdEvent(4, 2, null);
        if (adLoader.placementKey.length() > 0) {
            ViewUtils.getLogConfig().logShowAdEventWithName(adLoader.placementKey, 4, 2, null);
        }
        NativeTemplateView nativeTemplateView6 = adLoader.adViewRef.get();
        if (nativeTemplateView6 != null) {
            View shimmerEffect = nativeTemplateView6.findViewById(ViewIds.nativeAdShimmerEffect);
            // The shimmer is hidden only if it is currently visible, before the ad and content
            // views are shown and the fallback hidden.
            if (shimmerEffect != null && shimmerEffect.getVisibility() == 0) {
                shimmerEffect.setVisibility(8);
            }
        }
        NativeTemplateView nativeTemplateView7 = adLoader.adViewRef.get();
        if (nativeTemplateView7 != null) {
            nativeTemplateView7.setVisibility(0);
        }
        View contentView4 = adLoader.contentViewRef.get();
        if (contentView4 != null) {
            contentView4.setVisibility(0);
        }
        View fallbackView4 = adLoader.fallbackViewRef.get();
        if (fallbackView4 != null) {
            fallbackView4.setVisibility(8);
        }
        NativeTemplateStyles nativeTemplateStyles = new NativeTemplateStyles();
        nativeTemplateStyles.background = new ColorDrawable(0xff0000);
        NativeTemplateView nativeTemplateView8 = adLoader.adViewRef.get();
        if (nativeTemplateView8 != null) {
            nativeTemplateView8.setStyles(nativeTemplateStyles);
        }
        // Binding happens after setStyles, and only while the view is still referenced.
        NativeAd ad = adLoader.nativeAd;
        if (ad != null) {
            NativeTemplateView nativeTemplateView9 = adLoader.adViewRef.get();
            if (nativeTemplateView9 != null) {
                nativeTemplateView9.setNativeAd(ad);
            }
        }
        // true is reported only after the ad has been bound.
        if (onResult != null) {
            onResult.invoke(Boolean.TRUE);
        }
    }

    /**
     * isLoaded and isStale both derive from isAdFresh, so a loader holding an ad older than the
     * window reports isLoaded false and isStale true even though nativeAd is non-null.
     */
    public final boolean isLoaded() {
        return isAdFresh();
    }

    public final boolean isLoading() {
        return isRequestInProgress();
    }

    public final boolean isStale() {
        return !isAdFresh();
    }

    /**
     * Loads with video muted, the same setting showInto uses.
     */
    public final void load() {
        requestAd(true);
    }

    /**
     * Passes mask 0, so fallbackView, showShimmer and onDone are all taken as given, nulls
     * included.
     */
    public final void show(NativeTemplateView view, View contentView, View fallbackView, boolean showShimmer, Function1 onDone) {
        showInto$default(this, view, contentView, fallbackView, showShimmer, onDone, 0);
    }

    /**
     * Shimmer handling is off in this form.
     */
    public final void show(NativeTemplateView view, View contentView, View fallbackView, Function1 onDone) {
        showInto$default(this, view, contentView, fallbackView, false, onDone, 0);
    }

    public final void destroy() {
        destroyAd();
    }

    /**
     * Dismissing the dialog releases the ad the same way destroy does.
     */
    public final void onDialogDismissed() {
        destroyAd();
    }

    /**
     * Destroys both the held ad and the ad bound to the template view; afterwards nativeAd is
     * null, so the next showInto starts a new request.
     */
    public final void destroyAd() {
        boolean loop = AppFlags.isRemoteConfigAssistEnabled;
        if (AppFlags.isLoggingEnabled) {
            String adName = getAdName();
            com.google.android.gms.measurement.internal.a_2.o(adName, " \ud83d\udd35: DESTROY");
        }
        NativeAd nativeAd2 = nativeAd;
        if (nativeAd2 != null) {
            nativeAd2.destroy();
            nativeAd = null;
        }
        NativeTemplateView nativeTemplateView = adViewRef.get();
        if (nativeTemplateView != null) {
            NativeAd shownAd = nativeTemplateView.nativeAd;
            if (shownAd != null) {
                shownAd.destroy();
            }
        }
    }
}
