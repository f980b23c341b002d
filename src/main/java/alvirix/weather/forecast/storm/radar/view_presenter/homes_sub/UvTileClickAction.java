/*
 * Handles a tap on the UV tile: after a time-based debounce it may show an interstitial ad,
 * depending on a remote config flag, and then opens the UV details for the home screen's address
 * and weather. It returns Unit to fit a Kotlin no-argument function type.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import app.init.AdsInitializer;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import android.content.Context;
import android.content.SharedPreferences;

import ads.InterstitialAdHelper;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import config.AppFlags;
import config.PreferenceStore;

import app.dailyinfo.ActionSupplier;


public final class UvTileClickAction implements kotlin.jvm.functions.Function0 {
    public final HomesMainTilesBinder tilesBinder;

    public UvTileClickAction(HomesMainTilesBinder homesMainTilesBinder) {
        this.tilesBinder = homesMainTilesBinder;
    }

    @Override
    public final Object invoke() {
        HomesMainTilesBinder tilesBinder = this.tilesBinder;
        // ignore taps that follow the previous one within 950 ms
        if (System.currentTimeMillis() - DeviceUtils.lastClickTime > 950) {
            DeviceUtils.lastClickTime = System.currentTimeMillis();
            // The activity reference can yield null, in which case nothing more happens, although
            // the click time has already been recorded.
            MainActivity activity = (MainActivity) MainActivity.activityRef.get();
            if (activity != null) {
                boolean testMode = AppFlags.isRemoteConfigAssistEnabled;
                boolean isShowInterAd;
                // With the assist flag on, a value stored under the RconfAssist_ key overrides the
                // remote value, which serves only as the default; the preferences are created
                // lazily and cached.
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    String key = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_UV");
                    boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    isShowInterAd = prefs.getBoolean(key, remoteValue);
                } else {
                    isShowInterAd = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_INTER_AD_WHEN_SHOW_UV");
                }
                // The ad request and opening the UV details happen in the same call, so the
                // details open whether or not an ad is shown.
                if (isShowInterAd) {
                    InterstitialAdHelper.show(activity, "HomesMainScreen_TileUv", null, new ActionSupplier(11), 10);
                }
                HomesSubFragment homeState = tilesBinder.homeState;
                WeatherUtils2.openUvDetailsQuick(homeState.address, homeState.weather);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
