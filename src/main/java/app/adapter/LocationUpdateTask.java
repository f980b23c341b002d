/*
 * Parses a JSON string and applies it to the stored location or weather state, with the kind fixed
 * by the constructor's argument order. UI work is posted to the main Looper, so run() can be
 * called from any thread. Kind 0, built as (fragment, json), reads a network-based location. If it
 * differs from the stored current location, it relabels and saves the address, clears the
 * background GPS preference and posts DelayedHomesTask kind 2; it then seeds local cities for the
 * country. Kind 1, built as (json, fragment), reads a WeatherEntity, stamps it with the time and
 * the saved address, stores it and posts DelayedHomesTask kind 0.
 */
package app.adapter;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.LocationNetwork;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationNetworkTypeToken;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.location.Geometry;
import alvirix.weather.forecast.storm.radar.shared.models.location.Location;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.utils.PlaceUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

import app.init.AdsInitializer;
import config.PreferenceStore;

public final class LocationUpdateTask implements Runnable {
    public final int kind;
    public final HomesMainFragment fragment;
    public final String json;

    public LocationUpdateTask(String str, HomesMainFragment homesMainFragment) {
        this.kind = 1;
        this.json = str;
        this.fragment = homesMainFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LocationNetwork locationNetwork;
        WeatherEntity weatherEntity;
        int i = this.kind;
        String str = this.json;
        HomesMainFragment homesMainFragment = this.fragment;
        switch (i) {
            case 0:
                WeakReference weakReference = HomesMainFragment.instanceRef;
                try {
                    Gson gson = new Gson();
                    // The JSON is parsed in two steps, first into a JsonObject and then into
                    // LocationNetwork through the type token; any parse error leaves
                    // locationNetwork null.
                    locationNetwork = (LocationNetwork) gson.fromJson((JsonObject) gson.fromJson(str, JsonObject.class), new LocationNetworkTypeToken().getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    locationNetwork = null;
                }
                // Any exception inside this block ends the task silently, skipping the save, the
                // UI post and the city seeding.
                try {
                    AddressEntity loadCurrentLocation = AddressStorage.loadCurrentLocation();
                    // With no stored current location, a new AddressEntity is filled in instead.
                    if (loadCurrentLocation == null) {
                        loadCurrentLocation = new AddressEntity();
                    }
                    AddressEntity addressEntity2 = loadCurrentLocation;
                    // The address is updated only when it has no geometry yet or either coordinate
                    // differs by exact double comparison; an identical position goes straight to
                    // city seeding.
                    if (addressEntity2.getGeometry() == null || addressEntity2.getLat() != locationNetwork.getLatitude() || addressEntity2.getLng() != locationNetwork.getLongitude()) {
                        addressEntity2.setDetectByGps(false);
                        try {
                            // The label is "City, Country" when both are non-empty, the city alone
                            // when only it is, and otherwise the country, which may be null; for
                            // example, city Paris and country France give "Paris, France".
                            if (locationNetwork.getCity() != null && locationNetwork.getCity().length() != 0) {
                                if (locationNetwork.getCountry() != null && locationNetwork.getCountry().length() != 0) {
                                    addressEntity2.setFormatted_address(locationNetwork.getCity() + ", " + locationNetwork.getCountry());
                                } else {
                                    addressEntity2.setFormatted_address(locationNetwork.getCity());
                                }
                            } else {
                                addressEntity2.setFormatted_address(locationNetwork.getCountry());
                            }
                            addressEntity2.setGeometry(new Geometry(new Location(locationNetwork.getLatitude(), locationNetwork.getLongitude())));
                        } catch (Exception unused) {
                            // If labelling throws and the existing label is present but empty, the
                            // localized unnamed-location string is used; a null label stays null.
                            if (addressEntity2.getFormatted_address() != null && addressEntity2.getFormatted_address().length() == 0) {
                                addressEntity2.setFormatted_address(homesMainFragment.getString(R.string.unnamed_location));
                            }
                        }
                        SharedPreferences preferences = PreferenceStore.preferences;
                        // The shared preferences are created lazily from the app context, using
                        // the package name as the file name and mode 0 (private).
                        if (preferences == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            preferences = PreferenceStore.preferences;
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        // Together with setDetectByGps(false), this empties the stored background
                        // GPS value, because this address comes from the network response.
                        editor.putString("KEY_PREF_BACKGROUND_GPS", "");
                        editor.apply();
                        AddressStorage.saveSavedAddress(addressEntity2);
                        // The UI refresh goes through the main Looper, where kind 2 sets the list
                        // state and reloads the fragment's data.
                        new Handler(Looper.getMainLooper()).post(new DelayedHomesTask(homesMainFragment, 2));
                    }
                    PlaceUtils.INSTANCE.getClass();
                    // Seeding runs whether or not the address changed.
                    PlaceUtils.seedLocalCities(homesMainFragment.getContext(), locationNetwork.getCountry());
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                WeakReference weakReference2 = HomesMainFragment.instanceRef;
                try {
                    Gson gson2 = new Gson();
                    // The same two-step parse as kind 0, into a WeatherEntity; a failure leaves it
                    // null and the task does nothing more.
                    weatherEntity = (WeatherEntity) gson2.fromJson((JsonObject) gson2.fromJson(str, JsonObject.class), WeatherEntity.class);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    weatherEntity = null;
                }
                if (weatherEntity != null) {
                    AddressEntity loadSavedAddress = AddressStorage.loadSavedAddress();
                    // The entity is stamped with the wall-clock time of parsing, in milliseconds
                    // since the epoch.
                    weatherEntity.setUpdatedTime(System.currentTimeMillis());
                    if (loadSavedAddress != null) {
                        weatherEntity.setAddressFormatted(loadSavedAddress.getFormatted_address());
                        try {
                            // The storage key is the fixed current-address key for the device
                            // location and "lat,lng" otherwise; for example, 48.85 and 2.35 give
                            // "48.85,2.35".
                            String str2 = "keyWeatherCurrentAddress";
                            if (!loadSavedAddress.isCurrentAddress()) {
                                str2 = loadSavedAddress.getLat() + "," + loadSavedAddress.getLng();
                            }
                            WeatherUtils.saveWeatherEntity(homesMainFragment.getContext(), str2, weatherEntity);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    // The UI reload is posted even when there is no saved address and nothing was
                    // stored.
                    new Handler(Looper.getMainLooper()).post(new DelayedHomesTask(homesMainFragment, 0));
                    return;
                }
                return;
        }
    }

    public LocationUpdateTask(HomesMainFragment homesMainFragment, String str) {
        this.kind = 0;
        this.fragment = homesMainFragment;
        this.json = str;
    }
}
