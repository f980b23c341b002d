package alvirix.module.common.advertisements.banner_ad

import alvirix.module.common.views.CommActivity

import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdSize

import settings.AppSettings as AdsRuntime
import banner.BannerAd

object AdvertsManagerBanner {
    @JvmField var cachedBanner: BannerAd? = null

    /** The medium-rectangle banners loaded ahead of the screens that show them. */
    @JvmField val rectangleAds = ArrayList<BannerAd>()

    fun refillBanners(bannerAdArray: ArrayList<BannerAd>, size: Int, listAdsID: Array<String>, adSize: AdSize) {
        if (AdsRuntime.instance.isPurchased()) return
        for (i in 0 until size) {
            val banner = bannerAdArray.getOrNull(i)
            if (banner != null && banner.isAdLoaded()) {
                continue
            }
            if (banner == null || !banner.isExpired()) {
                val bitmap = BannerAd(listAdsID)
                if (banner == null) bannerAdArray.add(bitmap) else bannerAdArray[i] = bitmap
                bitmap.load(adSize = adSize)
            }
        }
    }

    fun loadCachedBanner(
        listAdsID: Array<String>,
        activityCollapsible: CommActivity? = null,
        activity: CommActivity? = null,
        onAdLoadedListener: (() -> Unit)? = null,
        adSize: AdSize? = null,
    ) {
        if (AdsRuntime.instance.isPurchased()) return
        if (cachedBanner?.isAdLoaded() == true) return
        if (cachedBanner?.isExpired() == true) return
        val banner = BannerAd(listAdsID)
        cachedBanner = banner
        banner.load(
            loadListener = onAdLoadedListener,
            activityCollapsible = activityCollapsible,
            activity = activity,
            adSize = adSize
        )
    }

    fun attachCachedBanner(view: ViewGroup?) {
        if (view == null) return
        cachedBanner?.show(view)
    }

    fun popShowArrayRectBannerAds(
        container: ViewGroup?,
        placeHolderContainer: View?,
        bannerAdArray: ArrayList<BannerAd>,
        listAdsID: Array<String>,
        adSize: AdSize = AdSize.MEDIUM_RECTANGLE,
        fillCache: Boolean = true,
        adTag: String = "",
    ): BannerAd? {
        if (AdsRuntime.instance.isPurchased()) return null
        container ?: return null
        val ad = bannerAdArray.getOrNull(0)
        if (ad?.isAdLoaded() == true) {
            ad.show(container, placeHolderContainer)
            if (fillCache) {
                val new = BannerAd(listAdsID, adTag)
                if (bannerAdArray.getOrNull(0) == null) bannerAdArray.add(new) else bannerAdArray[0] = new
                new.load(adSize = adSize)
            }
            return ad
        }
        val adView = BannerAd(listAdsID, adTag)
        adView.load(
            loadListener = {
                adView.show(container, placeHolderContainer)
                if (fillCache) {
                    val old = bannerAdArray.getOrNull(0)
                    // Refill the cache slot only when it holds no loaded or expired banner
                    if (old?.isAdLoaded() != true && old?.isExpired() != true) {
                        val bitmap = BannerAd(listAdsID, adTag)
                        if (bannerAdArray.getOrNull(0) == null) bannerAdArray.add(bitmap) else bannerAdArray[0] = bitmap
                        bitmap.load(adSize = adSize)
                    }
                }
            },
            adSize = adSize,
        )
        return adView
    }

}
