/*
 * Handles moon phase taps as a Kotlin Function1, where kind picks the branch and target holds the
 * object that branch casts. Kinds 0 and 1 take a MoonPhaseTile and, while MainActivity is running,
 * may show an interstitial before opening the moon phase calendar for the tile's address and
 * weather. Kind 2 scrolls the tile to today. Any other kind takes a HomesPagerAdapter whose data
 * is a HomesSubFragment and passes that fragment's loaded data to d_2.F.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import ads.InterstitialAdHelper;
import config.AppFlags;
import config.PreferenceStore;
import app.customize.HomesPagerAdapter;
import app.dailyinfo.ActionSupplier;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

public final class MoonphaseClickHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Typed only as Object. The caller must pass a MoonPhaseTile for kinds 0 to 2 and a
     * HomesPagerAdapter otherwise, or the cast in invoke throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public MoonphaseClickHandler(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                MoonPhaseTile tile = (MoonPhaseTile) target;
                View view = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean debugMode = AppFlags.debugMode;
                    boolean showAdsMoonphase;
                    // When assist mode is on, a locally stored value overrides the remote one
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // The saved assist value overrides the remote
                        // IS_INTER_AD_WHEN_SHOW_MOONPHASE flag only when it exists. With nothing
                        // saved, the remote value is returned.
                        String assistKey = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_MOONPHASE");
                        boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_MOONPHASE");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        // The shared private preferences are created lazily from the application
                        // context. The inner null check keeps an existing instance from being
                        // replaced.
                        if (prefs == null) {
                            int pendingCount = AppLifecycleApplication.pendingCount;
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        showAdsMoonphase = prefs.getBoolean(assistKey, remoteValue);
                    } else {
                        showAdsMoonphase = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_MOONPHASE");
                    }

                    if (showAdsMoonphase) {
                        // The ad helper is called first, and the calendar opens right after it in
                        // the same tap, whether or not an ad was allowed.
                        InterstitialAdHelper.show(
                                activity,
                                "HomesMainScreen_TileMoonphaseScrollable",
                                null,
                                new ActionSupplier(9),
                                10);
                    }

                    // The trailing false is passed unchanged, and both tile branches pass the same
                    // value.
                    WeatherUtils2.INSTANCE.openMoonPhaseCalendar(
                            tile.addressEntity, tile.weatherEntity, false);
                }
                break;
            }

            case 1: {
                MoonPhaseTile tile = (MoonPhaseTile) target;
                View view = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean debugMode = AppFlags.debugMode;
                    boolean showAdsMoonphase;
                    // Same flag lookup as kind 0, repeated in full so this branch stands alone.
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String assistKey = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_MOONPHASE");
                        boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_MOONPHASE");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            int pendingCount = AppLifecycleApplication.pendingCount;
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        showAdsMoonphase = prefs.getBoolean(assistKey, remoteValue);
                    } else {
                        showAdsMoonphase = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_MOONPHASE");
                    }

                    if (showAdsMoonphase) {
                        // The ActionSupplier argument, 8 here and 9 in kind 0, is the only
                        // difference between the two tile branches.
                        InterstitialAdHelper.show(
                                activity,
                                "HomesMainScreen_TileMoonphaseScrollable",
                                null,
                                new ActionSupplier(8),
                                10);
                    }

                    WeatherUtils2.INSTANCE.openMoonPhaseCalendar(
                            tile.addressEntity, tile.weatherEntity, false);
                }
                break;
            }

            case 2: {
                MoonPhaseTile tile = (MoonPhaseTile) target;
                // Returns Unit directly. No activity lookup, flag or ad is involved.
                MoonPhaseTile.scrollToToday(tile);

                return kotlin.Unit.INSTANCE;
            }

            default: {
                HomesPagerAdapter customizeHolder = (HomesPagerAdapter) target;
                View view = (View) obj;
                HomesSubFragment fragment = (HomesSubFragment) customizeHolder.data;
                // A locked fragment ignores the tap. The call also needs a running activity plus a
                // loaded address and weather; aqiData is passed without a null check.
                if (!fragment.isLocked()) {
                    MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                    if (activity != null) {
                        AddressEntity address = fragment.address;
                        if (address != null) {
                            WeatherEntity weather = fragment.weather;
                            if (weather != null) {
                                com.bumptech.glide.d_2.F(address, weather, fragment.aqiData, activity.settings);
                            }
                        }
                    }
                }
                break;
            }
        }

        // Cases 0, 1 and the default break out to this line, so every path returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
