package appopen

import app.init.AdsInitializer

/** Holds the app-open ad between its load and its show. */
object AppOpenAdHolder {
    @JvmField
    var appOpenAd: AppOpenAd? = null

    @JvmStatic
    fun load(adUnitId: String, startMuted: Boolean) {
        // The first instance is reused, so a later call with another id or startMuted keeps the
        // first one's.
        val ad = appOpenAd ?: AppOpenAd(adUnitId, startMuted).also { appOpenAd = it }
        // The application context is used, so no activity is held.
        ad.loadAd(AdsInitializer.getAppContext())
    }

    @JvmStatic
    fun preload(adUnitId: String, startMuted: Boolean) = load(adUnitId, startMuted)
}
