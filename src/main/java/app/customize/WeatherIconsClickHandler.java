/*
 * Handles taps on the icon-set choices of the customize screen. Each tap writes the set number for
 * its index into the shared preferences, creating PreferenceStore's shared instance first if it
 * does not exist yet. It then asks the fragment to show the selection.
 */
package app.customize;

import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeWeatherIconsFragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import config.PreferenceStore;
import kotlin.jvm.functions.Function1;
import app.init.AdsInitializer;
import kotlin.Unit;

// Stores the chosen weather icon set (1-4 by index) and refreshes the fragment.
public final class WeatherIconsClickHandler implements Function1 {
    /**
     * Indices 0, 1 and 2 save sets 1, 2 and 3; every other value, including negatives and anything
     * above 3, falls to default and saves set 4.
     */
    public final int index;
    public final CustomizeWeatherIconsFragment fragment;

    public WeatherIconsClickHandler(CustomizeWeatherIconsFragment customizeWeatherIconsFragment, int i) {
        this.index = i;
        this.fragment = customizeWeatherIconsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        CustomizeWeatherIconsFragment customizeWeatherIconsFragment = this.fragment;
        View it = (View) obj;
        switch (i) {
            case 0: {
                SharedPreferences preferences = PreferenceStore.preferences;
                // When PreferenceStore has no instance yet, one is opened from the application
                // context under the package name with mode 0, which is Context.MODE_PRIVATE.
                if (preferences == null) {
                    Context context = AdsInitializer.getAppContext();
                    // Rechecks the static field so that an instance created in the meantime is
                    // kept rather than replaced.
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    // Reads the field back so the editor below always has a non-null instance to
                    // work on.
                    preferences = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PREF_WEATHER_ICONS_SET", 1);
                // apply updates the in-memory values at once and writes to disk in the background,
                // so reads through these preferences right after this see the new set.
                editor.apply();
                // Runs after the write, so the fragment refresh reflects the choice just stored.
                customizeWeatherIconsFragment.showSelectedIconSet();
                return unit;
            }
            case 1: {
                SharedPreferences preferences = PreferenceStore.preferences;
                if (preferences == null) {
                    Context context = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    preferences = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PREF_WEATHER_ICONS_SET", 2);
                editor.apply();
                customizeWeatherIconsFragment.showSelectedIconSet();
                return unit;
            }
            case 2: {
                SharedPreferences preferences = PreferenceStore.preferences;
                if (preferences == null) {
                    Context context = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    preferences = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PREF_WEATHER_ICONS_SET", 3);
                editor.apply();
                customizeWeatherIconsFragment.showSelectedIconSet();
                return unit;
            }
            // Reached for index 3, the fourth set, and also for any out-of-range index.
            default: {
                SharedPreferences preferences = PreferenceStore.preferences;
                if (preferences == null) {
                    Context context = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    preferences = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("PREF_WEATHER_ICONS_SET", 4);
                editor.apply();
                customizeWeatherIconsFragment.showSelectedIconSet();
                return unit;
            }
        }
    }
}
