/*
 * Handles taps on the sub-home screen as a Kotlin Function1. The kind value, fixed at
 * construction, picks one of four actions against the owning HomesSubFragment: start a location
 * refresh, open the radar, open the widget suggestion dialog, or show the weather highlight
 * dialog. Each branch reads the fragment's state at tap time, not at construction. The radar and
 * both dialog branches look up the running MainActivity through MainActivity.activityRef and do
 * nothing when it is null. Every branch returns Unit.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.weather.forecast.storm.radar.service.LocationService;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import app.actions2.SuggestWidgetDialog;
import ads.InterstitialAdHelper;
import config.AppFlags;
import config.PreferenceStore;
import app.dailyinfo.ActionSupplier;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

public final class HomesSubClickHandler implements kotlin.jvm.functions.Function1 {
    /**
     * 0 means location refresh, 1 radar, 2 widget dialog, and any other value the weather
     * highlight dialog.
     */
    public final int kind;
    public final HomesSubFragment fragment;

    public HomesSubClickHandler(HomesSubFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object view) {
        switch (kind) {
            case 0: {
                HomesSubFragment fragment = this.fragment;

                // getContext() is null once the fragment is detached, so the application context
                // is used for the permission and GPS checks instead.
                Context context = fragment.getContext();
                if (context == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    context = AdsInitializer.getAppContext();
                }
                // 0 is PackageManager.PERMISSION_GRANTED. Only the coarse permission is tested
                // here, although both coarse and fine are requested below.
                if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {

                    Context contextGPS = fragment.getContext();
                    if (contextGPS == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        contextGPS = AdsInitializer.getAppContext();
                    }

                    // When permission is granted but GPS is off, no service is started. Instead
                    // the main fragment, if its reference is still set, shows its
                    // location-disabled state.
                    if (((LocationManager) contextGPS.getSystemService("location"))
                            .isProviderEnabled("gps")) {

                        int runningState = LocationService.isRunningClosely;
                        // The order is: start LocationService as a foreground service, turn the
                        // pull-to-refresh spinner on, then have the fragment wait for a fix. The
                        // spinner is turned on before awaitLocationFix so it is already showing
                        // during the wait.
                        ContextCompat.startForegroundService(
                                fragment.getContext(),
                                new Intent(fragment.getContext(), LocationService.class));

                        ((SwipeRefreshLayout) fragment.binding.refreshLayout)
                                .setRefreshing(true);

                        fragment.awaitLocationFix();
                    } else {
                        HomesMainFragment fragmentMain = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                        if (fragmentMain != null) {
                            fragmentMain.showLocationDisabled();
                        }
                    }
                } else {
                    // The answer arrives through the fragment's permission result callback under
                    // request code 1069. This handler does not start the refresh itself after the
                    // request.
                    fragment.requestPermissions(new String[]{
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION"
                    }, 1069);
                }

                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                HomesSubFragment fragment = this.fragment;

                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {

                    boolean debugMode = AppFlags.debugMode;
                    boolean showAdsWhenOpenRadar;
                    // When assist mode is on, a locally stored value overrides the remote one
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String assistKey = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_RADAR");
                        // The remote value is fetched first and passed as the default. The stored
                        // RconfAssist_IS_INTER_AD_WHEN_SHOW_RADAR value wins only if it has been
                        // saved. For example, with remote true and nothing stored, the result is
                        // true.
                        boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");
                        SharedPreferences prefs = PreferenceStore.prefs;
                        // PreferenceStore.prefs is created lazily as the private preferences file
                        // named after the package. The inner null check keeps an existing instance
                        // from being replaced.
                        if (prefs == null) {
                            int pendingCount = AppLifecycleApplication.pendingCount;
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        showAdsWhenOpenRadar = prefs.getBoolean(assistKey, remoteValue);
                    } else {
                        showAdsWhenOpenRadar = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_RADAR");
                    }

                    if (showAdsWhenOpenRadar) {
                        // The ad helper is called first, and openRadar runs straight after it in
                        // the same tap, whether or not the flag allowed an ad.
                        InterstitialAdHelper.show(
                                activity,
                                "HomesMainScreen",
                                null,
                                new ActionSupplier(7),
                                10);
                    }

                    WeatherUtils2.openRadar(fragment.address);
                }

                return kotlin.Unit.INSTANCE;
            }

            case 2: {
                HomesSubFragment fragment = this.fragment;

                // A view with alpha below 0.3 is treated as disabled. At alpha 0.2, z is true and
                // the tap is ignored; at alpha 1.0 the tap goes through.
                boolean z = ((View) view).getAlpha() < 0.3f;

                if (!z) {
                    MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                    if (activity != null) {
                        // The dialog receives the activity, this fragment and the screen tag. The
                        // new instance is not kept by this handler.
                        new SuggestWidgetDialog(
                                activity,
                                fragment,
                                "HomesMainScreen",
                                null);
                    }
                }

                return kotlin.Unit.INSTANCE;
            }

            default: {
                HomesSubFragment fragment = this.fragment;

                // Same alpha gate as the widget branch: taps on a view faded below 0.3 do nothing.
                boolean z = ((View) view).getAlpha() < 0.3f;

                if (!z) {
                    MainActivity activity =
                            (MainActivity) MainActivity.activityRef.get();
                    if (activity != null) {
                        // The dialog needs both the address and the weather, so a tap before the
                        // fragment has loaded them does nothing.
                        AddressEntity address = fragment.address;
                        if (address != null) {
                            WeatherEntity weather = fragment.weather;
                            if (weather != null) {
                                SmartDialogWeatherHighlight.showWeatherDialog(
                                        address,
                                        weather,
                                        activity.settings,
                                        "HomesMainScreen",
                                        true);
                            }
                        }
                    }
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
