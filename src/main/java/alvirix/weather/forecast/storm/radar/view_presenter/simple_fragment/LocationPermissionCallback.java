/*
 * Function object for the two choices on the location-permission screen. Kind 0 asks the system
 * for fine and coarse location permissions under request code 1004. Any other kind records the
 * decline in shared preferences. It then leaves through navigateAfterAd when ads are enabled and
 * an interstitial is available. Otherwise it navigates on directly and shows a message through the
 * hosting BasicActivity.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import ads.AdActivityCallback;
import ads.InterstitialAdHelper;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.PreferenceStore;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.lang.ref.WeakReference;

public final class LocationPermissionCallback implements Function1 {
    public final int kind;
    public final LocationPermissionFragment fragment;

    public LocationPermissionCallback(LocationPermissionFragment locationpermissionfragment, int i) {
        this.kind = i;
        this.fragment = locationpermissionfragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        LocationPermissionFragment locationPermissionFragment = this.fragment;
        View it = (View) obj;
        WeakReference instanceRef = LocationPermissionFragment.instanceRef;
        switch (kind) {
            case 0:
                locationPermissionFragment.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"}, 1004);
                break;
            default:
                // Creates the shared PreferenceStore instance lazily from the application context,
                // using the package name as the file name.
                SharedPreferences sharedPreferences = PreferenceStore.sharedPreferences;
                boolean z = false;
                if (sharedPreferences == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    Context context = AdsInitializer.getAppContext();
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    sharedPreferences = PreferenceStore.sharedPreferences;
                }
                com.google.android.gms.measurement.internal.a_2.l(sharedPreferences, "KEY_DECLINE_ACCESS_LOCATION", true);
                if (locationPermissionFragment.adsEnabled) {
                    AdActivityCallback callback = InterstitialAdHelper.callback;
                    // z stays false, so a missing ad callback counts as no ad being available.
                    if (callback != null ? callback.isAvailable() : z) {
                        // Returning here means the ad path never shows the message below.
                        locationPermissionFragment.navigateAfterAd();
                        return unit;
                    }
                }
                locationPermissionFragment.navigateToNext();
                ((BasicActivity) locationPermissionFragment.getActivity())
                        .showMessage(locationPermissionFragment.getString(2131886140));
                break;
        }
        return unit;
    }
}
