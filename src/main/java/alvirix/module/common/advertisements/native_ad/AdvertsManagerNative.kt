/*
 * Keeps per-screen caches of native ads and shows the first loaded ad of a cache in a template
 * view, making a fresh ad when none is ready. Screens fill a shared list through preload or
 * requestMissingAds, then call popShowNativeAdverts or one of its wrappers. The callback given to
 * show tops the same list up, either with one new ad or through the throttled refillAdCache. When
 * ads are disabled or the user is ad-free, the show path hides the views and returns null, and
 * isFirstAdLoaded reports true. The lists and the refill timestamp are shared object state, and
 * reset destroys every cached ad.
 */
package alvirix.module.common.advertisements.native_ad

import settings.AppSettings as AdsRuntime
import alvirix.module.common.utils.DebugLog as Logger
import android.view.View
import app.nativeads.NativeAdLoader as NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

object AdvertsManagerNative {
    /**
     * Wall-clock millis of the last refill that passed the throttle. It is shared by all caches,
     * so a refill of one list within a second of another list's refill is skipped.
     */
    private var lastRequestTime = 0L
    /**
     * Ad unit IDs used only by the popup cache, through loadPopupNativeAd.
     */
    private val popupAdsID = arrayOf("ca-app-pub-0000000000000000/0000000000")

    // The per-screen caches
    @JvmField val mainSlots = ArrayList<NativeAd>()
    @JvmField val secondaryAds = ArrayList<NativeAd>()
    @JvmField val tutorialAds = ArrayList<NativeAd>()
    @JvmField val dailySlots = ArrayList<NativeAd>()
    @JvmField val purposeAlternate = ArrayList<NativeAd>()
    @JvmField val popupAds = ArrayList<NativeAd>()
    /**
     * These aliases return the same list objects, so primaryAds and mainSlots share one cache,
     * nativeTemplate and tutorialAds share one, and current, purposeDefault and dailySlots share
     * one.
     */
    val primaryAds get() = mainSlots
    val nativeTemplate get() = tutorialAds
    val current get() = dailySlots
    val purposeDefault get() = dailySlots

    /** Drops every cached ad, so that the next screens load fresh ones. */
    @JvmStatic
    fun reset() {
        // Each ad is destroyed before its list is cleared; the lists stay the same objects that
        // aliases and callers hold.
        for (cache in listOf(mainSlots, secondaryAds, tutorialAds, dailySlots, purposeAlternate, popupAds)) {
            cache.forEach { it.destroy() }
            cache.clear()
        }
    }

    /**
     * Same answer as isFirstAdLoaded, including true when ads are off.
     */
    @JvmStatic
    fun hasAd(nativeAdArray: ArrayList<NativeAd>) = isFirstAdLoaded(nativeAdArray)

    /** Preloads one ad into a cache. */
    @JvmStatic
    fun preload(nativeAdArray: ArrayList<NativeAd>, listAdsID: Array<String>, adChoicesPlacement: Int) =
        requestMissingAds(nativeAdArray, 1, listAdsID, adChoicesPlacement)

    fun preloadAds(nativeAdArray: ArrayList<NativeAd>, listAdsID: Array<String>, adChoicesPlacement: Int) =
        preload(nativeAdArray, listAdsID, adChoicesPlacement)

    /** A dialog's ad, from the popup cache. */
    @JvmStatic
    @JvmOverloads
    fun loadPopupNativeAd(view: NativeTemplateView, templateContainer: View? = null): NativeAd? =
        popShowNativeAdverts(view, templateContainer, nativeAdArray = popupAds, listAdsID = popupAdsID)

    /**
     * These three wrappers forward to loadPopupNativeAd, so they use popupAds and popupAdsID.
     */
    fun loadNativeAd(view: NativeTemplateView, templateContainer: View? = null) = loadPopupNativeAd(view, templateContainer)

    fun load(view: NativeTemplateView) = loadPopupNativeAd(view)

    fun show(view: NativeTemplateView, templateContainer: View?) = loadPopupNativeAd(view, templateContainer)

    /**
     * Unlike the popup wrappers, this passes the view as placeholder container with no template
     * container, and uses the caller's list and IDs.
     */
    fun create(view: NativeTemplateView, placeHolderContainer: View?, nativeAdArray: ArrayList<NativeAd>, listAdsID: Array<String>, adChoicesPlacement: Int) =
        popShowNativeAdverts(view, null, placeHolderContainer, nativeAdArray, listAdsID, adChoicesPlacement)

    @JvmStatic
    fun isFirstAdLoaded(nativeAdArray: ArrayList<NativeAd>): Boolean {
        // With ads off or ad-free the cache counts as ready, so callers gating on this do not wait
        // for an ad that requestMissingAds would never request.
        if (!AdsRuntime.getInstance().isAdsEnabled() || AdsRuntime.getInstance().isAdFree()) return true
        // Only the head is checked, matching popShowNativeAdverts, which shows index 0; an empty
        // list gives false.
        return nativeAdArray.getOrNull(0)?.isLoaded() == true
    }

    fun popShowNativeAdverts(
        nativeAdNativeTemplateView: NativeTemplateView,
        templateContainer: View? = null,
        placeHolderContainer: View? = null,
        nativeAdArray: ArrayList<NativeAd>,
        listAdsID: Array<String>,
        adChoicesPlacement: Int? = null,
        stopShimmering: Boolean = false,
        fillCache: Boolean = true,
        adTag: String = ""
    ) : NativeAd? {
        if (!AdsRuntime.getInstance().isAdFree() && AdsRuntime.getInstance().isAdsEnabled()) {
            // Without an explicit placement, compact templates put the AdChoices icon top right
            // and others bottom right. This placement is also used for the ads made to refill the
            // cache.
            val adChoicesPlacementUse = adChoicesPlacement ?: if (nativeAdNativeTemplateView.isCompact())
                NativeAdOptions.ADCHOICES_TOP_RIGHT else NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            val adToShow = nativeAdArray.getOrNull(0)
            if (adToShow != null && adToShow.isLoaded()) {
                // Remove shown Ads from array
                nativeAdArray.removeAt(0)
                adToShow.show(nativeAdNativeTemplateView, templateContainer, placeHolderContainer,
                    stopShimmering) {
                    // On done callback
                    if (fillCache) {
                        // Auto refill cache
                        val newAd = NativeAd(listAdsID, adChoicesPlacementUse, adTag)
                        // One new ad is appended in place of the shown one, without the one-second
                        // throttle.
                        newAd.load()
                        nativeAdArray.add(newAd)
                    }
                }
                return adToShow
            } else {
                // Not requested them yet?
                Logger.log("Need to REQUEST new native adverts ${nativeAdArray.size}", "nativeAdsLogTest")
                // No ready ad: a fresh ad is made and loaded just for this view and is not put
                // into the list.
                val newAd = NativeAd(listAdsID, adChoicesPlacementUse, adTag)
                newAd.load()

                newAd.show(
                    nativeAdNativeTemplateView, templateContainer,
                    placeHolderContainer) {
                    // On done callback
                    if (fillCache)
                        // This top-up goes through refillAdCache, so it is throttled and may be
                        // skipped.
                        refillAdCache(nativeAdArray, listAdsID, adChoicesPlacementUse, adTag)
                }
                return newAd
            }
        } else {
            // Ads off or ad-free: both views are hidden, no ad is created and null is returned.
            nativeAdNativeTemplateView.visibility = View.GONE
            templateContainer?.visibility = View.GONE
            return null
        }
    }

    /**
     * Replaces entries that are neither loaded nor loading and starts their load, keeping the list
     * size, or adding one ad to an empty list. Example: with [A loaded, B neither, C loading],
     * only B is destroyed and replaced; with an empty list, maxIter is 1 and one ad is appended.
     */
    private fun refillAdCache(nativeAdArray: ArrayList<NativeAd>, listAdsID: Array<String>, adChoicesPlacement: Int, adTag: String) {
        // Throttle refills to at most one per second.
        if ((System.currentTimeMillis() - lastRequestTime) < 1000L) return

        // The timestamp is set before the stale check, so a refill that stops there still holds
        // off others for a second.
        lastRequestTime = System.currentTimeMillis()
        val firstAd = nativeAdArray.getOrNull(0)
        // When the first ad reports isStale, the whole refill is skipped.
        if (firstAd != null && firstAd.isStale()) return

        val maxIter = maxOf(nativeAdArray.size, 1)
        for ( i in 0 until maxIter) {
            val loadingAd = nativeAdArray.getOrNull(i)
            if (loadingAd?.isLoaded() == true) continue
            if (loadingAd?.isLoading() == true) continue // Don't trigger duplicate Ad request.
            loadingAd?.destroy()

            // Create and append a new ad, keep the loop size fixed.
            val newAd = NativeAd(listAdsID, adChoicesPlacement, adTag)
            // Reached only for an empty list with i at 0; otherwise i always indexes an existing
            // entry.
            if (i >= nativeAdArray.size) {
                nativeAdArray.add(newAd)
            } else {
                nativeAdArray[i] = newAd
            }
            newAd.load()
        }
    }

    /**
     * Ensures the first size slots each hold an ad that is loaded or loading, with no throttle.
     * Example: size 2 on an empty list appends two ads; size 2 on [loaded] keeps it and appends
     * one; a size of zero or less does nothing.
     */
    @JvmStatic
    @JvmOverloads
    fun requestMissingAds(
        nativeAdArray: ArrayList<NativeAd>,
        size: Int,
        listAdsID: Array<String>,
        adChoicesPlacement: Int = NativeAdOptions.ADCHOICES_BOTTOM_RIGHT,
        adTag: String = ""
    ) {
        if (!AdsRuntime.getInstance().isAdsEnabled() || AdsRuntime.getInstance().isAdFree()) return

        for ( i in 0 until size) {
            val loadingAd = nativeAdArray.getOrNull(i)
            if (loadingAd?.isLoaded() == true) continue
            if (loadingAd?.isLoading() == true) continue // Don't trigger duplicate Ad request.

            // Create and append a new ad, keep the loop size fixed.
            val newAd = NativeAd(listAdsID, adChoicesPlacement, adTag)
            // A null slot means the list has exactly i entries, since slots are filled in order,
            // so add lands at index i. Existing slots that are neither loaded nor loading are
            // destroyed and overwritten in place.
            if (loadingAd == null) {
                nativeAdArray.add(newAd)
            } else {
                loadingAd.destroy()
                nativeAdArray[i] = newAd
            }
            newAd.load()
        }
    }
}
