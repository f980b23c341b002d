/*
 * Handles clicks on the home-screen tiles. One handler is built per tile with a fixed action code,
 * and invoke runs the switch branch for that code each time the tile is clicked. Most branches
 * first fetch the live MainActivity from MainActivity.activityRef and do nothing if it yields
 * null. They then decide whether to request an interstitial ad from a boolean remote-config key,
 * which a locally stored SharedPreferences value can override, and open a detail screen through
 * WeatherUtils2 using address, weather and air-quality data read from the binder's homeState at
 * click time. The other branches build a precipitation or humidity sheet, pass data to d_2.F, or
 * open the customize screen, once the data they check for is present.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.dailyinfo.ActionSupplier;
import ads.InterstitialAdHelper;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import config.AppFlags;
import config.PreferenceStore;
import app.precipitation.chart.HumiditySheet;
import app.precipitation.chart.PrecipitationDialog;
import alvirix.module.common.utils.DebugLog;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

/**
 * Click handler for the tiles of the home screen; {@code action} selects which tile was pressed.
 */
public final class HomesTileClickHandler implements Function1 {
    /**
     * Set once in the constructor and read only by the switch in invoke. Values 0 to 19 have their
     * own branches, and any other value, negatives included, falls into the default daily-forecast
     * branch. Several codes lead to identical behaviour apart from the ActionSupplier argument
     * handed to the ad helper.
     */
    public final int action;
    /**
     * Source of all screen data used by the branches. homeState is read inside invoke rather than
     * captured at construction, so each click sees whatever address, weather, aqiData and loading
     * state the binder holds at that moment.
     */
    public final HomesMainTilesBinder presenter;

    /**
     * Stores both arguments without checking them. A null binder is accepted here and only fails
     * later, when a branch of invoke dereferences it.
     */
    public HomesTileClickHandler(HomesMainTilesBinder presenter, int i) {
        this.action = i;
        this.presenter = presenter;
    }

    /**
     * The argument is cast to View in every branch. A non-null argument of another type throws
     * ClassCastException before any ad or navigation work starts, and the cast View is not read
     * afterwards.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {

        // Each case ends by returning Unit.INSTANCE, so no branch falls through into the next one.
        switch (action) {
            // Precipitation tile. No activity lookup and no ad check are made here; only the
            // loading flag and the weather value gate the action.
            case 0: {
                HomesMainTilesBinder binder = this.presenter;
                View v2 = (View) obj;
                HomesSubFragment homeState = binder.homeState;
                // Skipped while homeState reports loading and when weather is still null, so the
                // dialog never receives null weather. The address is passed unchecked and may be
                // null.
                if (!homeState.isLoading()) {
                    WeatherEntity weather = homeState.weather;
                    if (weather != null) {
                        // Only the constructor runs: the new dialog object is not stored and no
                        // method is called on it in this branch.
                        new PrecipitationDialog(binder.getAppContext(), homeState.address, weather);
                    }
                }
                return Unit.INSTANCE;
            }

            // UV tile: ad decision from the IS_INTER_AD_WHEN_SHOW_UV key, then the UV detail
            // screen.
            case 1: {
                HomesMainTilesBinder binder = this.presenter;
                View v2 = (View) obj;
                // When the activity reference yields null, the whole branch is skipped, so neither
                // the ad request nor the navigation happens.
                MainActivity activityx = (MainActivity) MainActivity.activityRef.get();
                if (activityx != null) {
                    // a locally stored override of the remote flag wins when remote assist is on
                    boolean show;
                    // With assist enabled, the remote value is only the fallback. For example,
                    // remote true with a stored RconfAssist_IS_INTER_AD_WHEN_SHOW_UV of false
                    // gives show = false, while no stored entry gives true. With assist disabled,
                    // the remote value is used directly and local preferences are never touched.
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // The local override key is the remote key with the RconfAssist_ prefix,
                        // so each remote flag has its own matching preferences entry.
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_UV");
                        // Read before the preferences are opened because getBoolean on
                        // SharedPreferences needs the default value up front.
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");
                        // PreferenceStore.prefs is static state shared with the rest of the app.
                        // This branch creates it lazily from the application context only when it
                        // is still null, using the package name as the preferences file name.
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            // The inner re-check keeps an instance that was assigned after the
                            // outer read instead of replacing it.
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        // Returns the stored override when the key exists, otherwise the remote
                        // value read above.
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");

                    // When show is false no ad call is made at all. The placement string,
                    // ActionSupplier argument and 10 are passed through to InterstitialAdHelper as
                    // given.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activityx, "HomesMainScreen_TileUv",
                                null, new ActionSupplier(16), 10);
                    }
                    // Navigation happens right after the ad call on the same click, whether or not
                    // an ad was requested. Address and weather are passed without loading or null
                    // checks, unlike the precipitation branch.
                    HomesSubFragment homeState = binder.homeState;
                    WeatherUtils2.openUvDetailsQuick(homeState.address, homeState.weather);
                }
                return Unit.INSTANCE;
            }

            // Same flow, flag and placement as action 1. The only difference is the ActionSupplier
            // argument, 13 instead of 16.
            case 2: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                // A null activity again skips both the ad and the UV screen.
                MainActivity activitxfy = (MainActivity) MainActivity.activityRef.get();
                if (activitxfy != null) {
                    boolean show;
                    // The override lookup reads the same RconfAssist_IS_INTER_AD_WHEN_SHOW_UV
                    // entry as action 1, so one stored value controls both tiles.
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_UV");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");

                    // Ad requested only when the resolved flag is true; the UV screen opens below
                    // in either case.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activitxfy, "HomesMainScreen_TileUv",
                                null, new ActionSupplier(13), 10);
                    }
                    // Current homeState values are handed over even if they are null or still
                    // loading.
                    HomesSubFragment homeState = presenter2.homeState;
                    WeatherUtils2.openUvDetailsQuick(homeState.address, homeState.weather);
                }
                return Unit.INSTANCE;
            }

            // Four guards must all pass: not loading, activity alive, address non-null and weather
            // non-null. If any one fails, the click does nothing.
            case 3: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                // The loading check comes before the activity lookup, so a click during loading
                // never touches activityRef.
                if (!presenter2.homeState.isLoading()) {
                    MainActivity activitn = (MainActivity) MainActivity.activityRef.get();
                    if (activitn != null) {
                        HomesSubFragment homeState = presenter2.homeState;
                        AddressEntity address = homeState.address;
                        // aqiData is not checked, so it may reach the call as null while address
                        // and weather cannot.
                        if (address != null) {
                            WeatherEntity weather = homeState.weather;
                            if (weather != null) {
                                // Receives the activity's activityState together with the three
                                // data values from homeState.
                                com.bumptech.glide.d_2.F(address, weather, homeState.aqiData, activitn.activityState);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            // Reads the UV flag like actions 1 and 2 but requests the ad under the
            // HomesMainScreen_TileWarning placement, with ActionSupplier argument 26, before
            // opening the UV detail screen.
            case 4: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                MainActivity activitxfy = (MainActivity) MainActivity.activityRef.get();
                if (activitxfy != null) {
                    boolean show;
                    // The stored RconfAssist_IS_INTER_AD_WHEN_SHOW_UV override applies here as
                    // well, so this tile's ad decision follows the UV tiles.
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_UV");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_UV");

                    // Placement and supplier values come from this branch, while the flag deciding
                    // whether to call comes from the UV key.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activitxfy, "HomesMainScreen_TileWarning",
                                null, new ActionSupplier(26), 10);
                    }
                    HomesSubFragment homeState = presenter2.homeState;
                    // Opens the same UV detail screen as actions 1 and 2, with unchecked address
                    // and weather.
                    WeatherUtils2.openUvDetailsQuick(homeState.address, homeState.weather);
                }
                return Unit.INSTANCE;
            }

            // AQI flag with the HomesMainScreen_TileWarning placement, then the AQI screen. Unlike
            // actions 11 and 12, there is no toast path for missing air-quality data.
            case 5: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                MainActivity activitx = (MainActivity) MainActivity.activityRef.get();
                if (activitx != null) {
                    boolean show;
                    // The override key is RconfAssist_IS_INTER_AD_WHEN_SHOW_AQI, shared with
                    // actions 11 and 12.
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_AQI");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_AQI");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_AQI");

                    // ActionSupplier argument 25 is specific to this branch.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activitx, "HomesMainScreen_TileWarning",
                                null, new ActionSupplier(25), 10);
                    }
                    HomesSubFragment homeState = presenter2.homeState;
                    // aqiData is passed as is, so a null value reaches openAqiQuick when no
                    // air-quality data has loaded.
                    WeatherUtils2.openAqiQuick(homeState.address, homeState.aqiData);
                }
                return Unit.INSTANCE;
            }

            // Radar flag with the HomesMainScreen_TileWarning placement. Only the address is used
            // afterwards, so weather and air-quality state play no part in this tile.
            case 6: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // The radar override key is shared by actions 6 to 9, so one stored value
                        // switches the ad on or off for all four.
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_RADAR");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");

                    if (show) {
                        // ActionSupplier argument 19 distinguishes this branch from the other
                        // radar branches.
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileWarning",
                                null, new ActionSupplier(19), 10);
                    }
                    // Address is passed without a null check.
                    WeatherUtils2.openRadar(presenter2.homeState.address);
                }
                return Unit.INSTANCE;
            }

            // Radar flag with the HomesMainScreen_TileRadar placement. Actions 7, 8 and 9 differ
            // only in the ActionSupplier argument: 15, 22 and 17.
            case 7: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_RADAR");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");

                    // Ad call made only when the resolved radar flag is true.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileRadar",
                                null, new ActionSupplier(15), 10);
                    }
                    // Radar opens after the ad decision regardless of its outcome.
                    WeatherUtils2.openRadar(presenter2.homeState.address);
                }
                return Unit.INSTANCE;
            }

            // Identical to action 7 except for ActionSupplier argument 22.
            case 8: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_RADAR");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");

                    // Same TileRadar placement as actions 7 and 9.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileRadar",
                                null, new ActionSupplier(22), 10);
                    }
                    WeatherUtils2.openRadar(presenter2.homeState.address);
                }
                return Unit.INSTANCE;
            }

            // Identical to action 7 except for ActionSupplier argument 17.
            case 9: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_RADAR");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");

                    // Placement, supplier and 10 are forwarded unchanged to the ad helper.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileRadar",
                                null, new ActionSupplier(17), 10);
                    }
                    // Address only, unchecked, as in the other radar branches.
                    WeatherUtils2.openRadar(presenter2.homeState.address);
                }
                return Unit.INSTANCE;
            }

            // Humidity tile, gated like the precipitation tile: no activity lookup and no ad
            // check, only the loading flag and the weather value.
            case 10: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                HomesSubFragment homeState = presenter2.homeState;
                // Both guards keep a null weather out of HumiditySheet. The address may still be
                // null.
                if (!homeState.isLoading()) {
                    WeatherEntity weather = homeState.weather;
                    if (weather != null) {
                        // As with the precipitation dialog, only the constructor runs and the new
                        // object is not kept here.
                        new HumiditySheet(presenter2.getAppContext(),
                                homeState.address,
                                weather);
                    }
                }
                return Unit.INSTANCE;
            }

            // AQI tile with a fallback: without air-quality data it shows a toast and requests no
            // ad. With data, it follows the usual ad-then-navigate flow.
            case 11: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;

                // The check looks only at aqiData. The activity is looked up only in the else
                // branch, so the toast can appear even when activityRef yields null.
                if (presenter2.homeState.aqiData == null) {
                    Context context = presenter2.getAppContext();
                    // The message text is resolved through the binder's application context from a
                    // fixed resource id.
                    String message = presenter2.getAppContext().getString(2131886601);
                    // A message of length zero skips the toast entirely, so the click then has no
                    // visible effect.
                    if (message.length() != 0) {
                        // Falls back to the application context held by AdsInitializer when the
                        // binder's context is null.
                        if (context == null) {
                            context = AdsInitializer.getAppContext();
                        }
                        // Any exception thrown while building, positioning or showing the toast is
                        // caught, so a failed toast never propagates out of the click handler.
                        try {
                            Toast toast = Toast.makeText(context, message, 0);
                            toast.setGravity(17, 0, 230);
                            toast.show();
                        } catch (Exception e) {
                            // The failure is only logged; the branch still returns Unit.INSTANCE
                            // normally.
                            DebugLog.logError(" fatal ", e);
                        }
                    }
                } else {
                    // Reached only with non-null aqiData, so openAqiQuick below never receives
                    // null here, unlike in action 5.
                    MainActivity activitxfy = (MainActivity) MainActivity.activityRef.get();
                    if (activitxfy != null) {
                        boolean show;
                        // Uses the RconfAssist_IS_INTER_AD_WHEN_SHOW_AQI override shared with
                        // actions 5 and 12.
                        if (AppFlags.isRemoteConfigAssistEnabled) {
                            String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_AQI");
                            boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                    .getBoolean("IS_INTER_AD_WHEN_SHOW_AQI");
                            SharedPreferences prefs = PreferenceStore.prefs;
                            if (prefs == null) {
                                Context appContext = AdsInitializer.getAppContext();
                                if (PreferenceStore.prefs == null) {
                                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                                }
                                prefs = PreferenceStore.prefs;
                            }
                            show = prefs.getBoolean(name, defVal);
                        } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_AQI");

                        // Ad requested under HomesMainScreen_TileAqi with ActionSupplier argument
                        // 24.
                        if (show) {
                            InterstitialAdHelper.showInterstitial(activitxfy, "HomesMainScreen_TileAqi",
                                    null, new ActionSupplier(24), 10);
                        }
                        HomesSubFragment homeState = presenter2.homeState;
                        // The AQI screen opens after the ad decision whenever the activity is
                        // alive.
                        WeatherUtils2.openAqiQuick(homeState.address, homeState.aqiData);
                    }
                }

                // Returned on all three paths: toast shown, toast skipped, and navigation.
                return Unit.INSTANCE;
            }

            // Identical to action 11, with the same toast fallback, except for ActionSupplier
            // argument 23.
            case 12: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;

                // As in action 11, missing air-quality data leads to the toast path, and no
                // activity lookup or ad request is made.
                if (presenter2.homeState.aqiData == null) {
                    Context context = presenter2.getAppContext();
                    String message = presenter2.getAppContext().getString(2131886601);
                    if (message.length() != 0) {
                        if (context == null) {
                            context = AdsInitializer.getAppContext();
                        }
                        try {
                            Toast toast = Toast.makeText(context, message, 0);
                            toast.setGravity(17, 0, 230);
                            toast.show();
                        } catch (Exception e) {
                            DebugLog.logError(" fatal ", e);
                        }
                    }
                } else {
                    // The activity reference is checked only when data exists; a null activity
                    // makes this path a no-op.
                    MainActivity activitxfy = (MainActivity) MainActivity.activityRef.get();
                    if (activitxfy != null) {
                        boolean show;
                        if (AppFlags.isRemoteConfigAssistEnabled) {
                            String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_AQI");
                            boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                    .getBoolean("IS_INTER_AD_WHEN_SHOW_AQI");
                            SharedPreferences prefs = PreferenceStore.prefs;
                            if (prefs == null) {
                                Context appContext = AdsInitializer.getAppContext();
                                if (PreferenceStore.prefs == null) {
                                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                                }
                                prefs = PreferenceStore.prefs;
                            }
                            show = prefs.getBoolean(name, defVal);
                        } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_AQI");

                        // Same HomesMainScreen_TileAqi placement as action 11.
                        if (show) {
                            InterstitialAdHelper.showInterstitial(activitxfy, "HomesMainScreen_TileAqi",
                                    null, new ActionSupplier(23), 10);
                        }
                        HomesSubFragment homeState = presenter2.homeState;
                        WeatherUtils2.openAqiQuick(homeState.address, homeState.aqiData);
                    }
                }

                return Unit.INSTANCE;
            }

            // Customize tile: no ad request and no loading or null checks on the data. It requires
            // only that both MainActivity and HomesMainFragment references yield non-null
            // instances.
            case 13: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                // When either reference yields null, the click does nothing.
                if (MainActivity.activityRef.get() != null && HomesMainFragment.instanceRef.get() != null) {
                    HomesSubFragment homeState = presenter2.homeState;
                    AddressEntity address = homeState.address;
                    WeatherEntity weather = homeState.weather;
                    // instanceRef is read again here. If it has been cleared since the check
                    // above, the ternary passes position 0 instead of throwing.
                    HomesMainFragment frag = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                    // Address and weather may be null or stale, because this branch does not
                    // consult the loading flag.
                    WeatherUtils2.openCustomize(address, weather, frag != null ? frag.getCurrentPosition() : 0);
                }
                return Unit.INSTANCE;
            }

            // Hourly tile: ad decision from the IS_INTER_AD_WHEN_SHOW_HOURLY key, then the hourly
            // screen. Actions 14, 15 and 16 differ only in the ActionSupplier argument: 20, 14 and
            // 27.
            case 14: {
                HomesMainTilesBinder binder = this.presenter;
                View view = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // The hourly override key is shared by the three hourly branches.
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");

                    // Ad requested under the HomesMainScreen_TileHourly placement when the
                    // resolved flag is true.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileHourly",
                                null, new ActionSupplier(20), 10);
                    }
                    HomesSubFragment homeState = binder.homeState;
                    // The values -1 and 8 are fixed in all three hourly branches and are passed
                    // through unchanged, together with unchecked address and weather.
                    WeatherUtils2.openHourlyInfo(homeState.address, homeState.weather, -1, 8);
                }
                return Unit.INSTANCE;
            }

            // Identical to action 14 except for ActionSupplier argument 14.
            case 15: {
                HomesMainTilesBinder binder = this.presenter;
                View view = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");

                    // Same placement and trailing 10 as the other hourly branches.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileHourly",
                                null, new ActionSupplier(14), 10);
                    }
                    HomesSubFragment homeState = binder.homeState;
                    WeatherUtils2.openHourlyInfo(homeState.address, homeState.weather, -1, 8);
                }
                return Unit.INSTANCE;
            }

            // Identical to action 14 except for ActionSupplier argument 27.
            case 16: {
                HomesMainTilesBinder binder = this.presenter;
                View view = (View) obj;
                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");

                    // The ad call is skipped entirely when the flag resolves to false.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activity, "HomesMainScreen_TileHourly",
                                null, new ActionSupplier(27), 10);
                    }
                    HomesSubFragment homeState = binder.homeState;
                    // Navigation follows on the same click whatever the ad decision was.
                    WeatherUtils2.openHourlyInfo(homeState.address, homeState.weather, -1, 8);
                }
                return Unit.INSTANCE;
            }

            // Same behaviour as action 13, including the fallback to position 0 when the fragment
            // reference has been cleared.
            case 17: {
                HomesMainTilesBinder presenter2 = this.presenter;
                View view2 = (View) obj;
                // Both the activity and the fragment must still be reachable, otherwise nothing
                // happens.
                if (MainActivity.activityRef.get() != null && HomesMainFragment.instanceRef.get() != null) {
                    HomesSubFragment homeState = presenter2.homeState;
                    AddressEntity address = homeState.address;
                    WeatherEntity weather = homeState.weather;
                    HomesMainFragment frag = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                    WeatherUtils2.openCustomize(address, weather, frag != null ? frag.getCurrentPosition() : 0);
                }
                return Unit.INSTANCE;
            }

            // Daily tile: ad decision from the IS_INTER_AD_WHEN_SHOW_DAILY key, then the daily
            // screen. Actions 18, 19 and the default differ only in the ActionSupplier argument:
            // 18, 21 and 12.
            case 18: {
                HomesMainTilesBinder binder = this.presenter;
                View v2 = (View) obj;
                MainActivity activityx = (MainActivity) MainActivity.activityRef.get();
                if (activityx != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // The daily override key is shared by actions 18, 19 and the default
                        // branch.
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_DAILY");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_DAILY");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_DAILY");

                    // Ad requested under the HomesMainScreen_TileDaily placement.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activityx, "HomesMainScreen_TileDaily",
                                null, new ActionSupplier(18), 10);
                    }
                    HomesSubFragment homeState = binder.homeState;
                    // The 12 is fixed in every daily branch, and address and weather are passed
                    // without checks.
                    WeatherUtils2.openDailyInfo(homeState.address, homeState.weather, 12);
                }
                return Unit.INSTANCE;
            }

            // Identical to action 18 except for ActionSupplier argument 21.
            case 19: {
                HomesMainTilesBinder binder = this.presenter;
                View v2 = (View) obj;
                MainActivity activityx = (MainActivity) MainActivity.activityRef.get();
                if (activityx != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_DAILY");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_DAILY");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_DAILY");

                    // Same daily placement and trailing 10 as the other daily branches.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activityx, "HomesMainScreen_TileDaily",
                                null, new ActionSupplier(21), 10);
                    }
                    HomesSubFragment homeState = binder.homeState;
                    WeatherUtils2.openDailyInfo(homeState.address, homeState.weather, 12);
                }
                return Unit.INSTANCE;
            }

            // Handles every action code not matched above, so a mistyped or out-of-range code
            // produces daily-tile behaviour instead of an error.
            default: {
                HomesMainTilesBinder binder = this.presenter;
                View v2 = (View) obj;
                MainActivity activityx = (MainActivity) MainActivity.activityRef.get();
                if (activityx != null) {
                    boolean show;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // Reads the same daily override as actions 18 and 19.
                        String name = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_DAILY");
                        boolean defVal = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_DAILY");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context appContext = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        show = prefs.getBoolean(name, defVal);
                    } else show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_DAILY");

                    // ActionSupplier argument 12 belongs to this branch.
                    if (show) {
                        InterstitialAdHelper.showInterstitial(activityx, "HomesMainScreen_TileDaily",
                                null, new ActionSupplier(12), 10);
                    }
                    HomesSubFragment homeState = binder.homeState;
                    // Opens the daily screen when the activity is alive, after the ad decision.
                    WeatherUtils2.openDailyInfo(homeState.address, homeState.weather, 12);
                }
                // Returned even when the activity lookup failed and nothing was done.
                return Unit.INSTANCE;
            }
        }
    }
}
