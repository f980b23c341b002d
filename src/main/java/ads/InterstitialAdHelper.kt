package ads

import android.app.Activity

/** Loads the app's interstitial and shows it between screens; the follow-up action runs when it closes, or at once without one. */
object InterstitialAdHelper {
    /** The interstitial being loaded or shown. */
    @JvmField
    var callback: AdActivityCallback? = null

    /** Loads an ad for [ids] (or for [manager]); [onLoaded] hears whether one came. */
    @JvmStatic
    fun load(ids: Array<String>, manager: AdActivityCallback?, startMuted: Boolean, paidListener: Function1<*, *>?,
             onLoaded: Function1<*, *>?, mask: Int) {
        // An explicit manager wins, then the held one. A new one is built only when neither
        // exists, so ids matter only on the first call.
        val ad = manager ?: callback ?: AdActivityCallback(startMuted, ids)
        // Kept so later showInterstitial calls reach this same instance.
        callback = ad
        @Suppress("UNCHECKED_CAST")
        ad.paidListener = paidListener as Function1<Any?, Any?>?
        @Suppress("UNCHECKED_CAST")
        ad.onLoaded = onLoaded as Function1<Any?, Any?>?
        if (ad.isReady()) ad.onLoaded?.invoke(true) else AdActivityCallback.loadAd(ad, null, mask)
    }

    /**
     * Same as load, under another name.
     */
    @JvmStatic
    fun loadAds(ids: Array<String>, manager: AdActivityCallback?, startMuted: Boolean, paidListener: Function1<*, *>?,
                onLoaded: Function1<*, *>?, mask: Int) = load(ids, manager, startMuted, paidListener, onLoaded, mask)

    /** Shows the interstitial for [name]; [onShowFailed] runs when it closes or could not be shown (the caller's follow-up), [onDone] after it closes or at once without one. */
    @JvmStatic
    @JvmOverloads
    fun showInterstitial(activity: Activity, name: String = "", onShowFailed: (() -> Any?)? = null, onDone: () -> Any?) {
        val ad = callback
        // Before any load there is nothing to show, so both callbacks run and the caller's flow
        // goes on.
        if (ad == null) {
            onShowFailed?.invoke()
            onDone.invoke()
            return
        }
        // A missing, stale or ad-free case is handled inside show the same way as above.
        ad.show(activity, name, onShowFailed, onDone)
    }

    /** The Java form of showInterstitial, with the default-argument mask the compiled callers pass. */
    @JvmStatic
    fun showInterstitial(activity: Activity, name: String, onShowFailed: (() -> Any?)?, onDone: () -> Any?, @Suppress("UNUSED_PARAMETER") mask: Int) =
        showInterstitial(activity, name, onShowFailed, onDone)

    @JvmStatic
    @JvmOverloads
    fun show(activity: Activity, name: String = "", onShowFailed: (() -> Any?)? = null, onDone: () -> Any?) =
        showInterstitial(activity, name, onShowFailed, onDone)

    @JvmStatic
    fun show(activity: Activity, name: String, onShowFailed: (() -> Any?)?, onDone: () -> Any?, @Suppress("UNUSED_PARAMETER") mask: Int) =
        showInterstitial(activity, name, onShowFailed, onDone)

    @JvmStatic
    @JvmOverloads
    fun showInterstitialAd(activity: Activity, name: String = "", onShowFailed: (() -> Any?)? = null, onDone: () -> Any?) =
        showInterstitial(activity, name, onShowFailed, onDone)
}
