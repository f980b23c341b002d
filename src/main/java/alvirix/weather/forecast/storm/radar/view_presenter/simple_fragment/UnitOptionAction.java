/*
 * Applies one choice from the unit settings screen, picked by the integer given at construction,
 * as a Kotlin one-argument function whose argument is ignored. Most options set one static field
 * on WeatherUnits, write the same value to shared preferences under a matching key, then ask the
 * fragment to refresh that unit's display. The preferences are created lazily into
 * PreferenceStore.prefs the first time a branch finds them missing, so all branches share one
 * instance. Option 4 only navigates back, and option 6 finishes the screen, either returning to
 * settings or moving the first-run flow on.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;
import ads.InterstitialAdHelper;
import app.init.AdsInitializer;
import app.units.WeatherUnits;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import config.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public final class UnitOptionAction implements Function1 {
    /**
     * Branch selector for invoke; any unmatched value falls to the default branch, which sets
     * pressure code 3, so an out-of-range option still changes a setting.
     */
    public final int option;
    /**
     * Screen whose update and navigation methods are called after each value is stored; every
     * option dereferences it, so it must be non-null.
     */
    public final UnitSettingsFragment fragment;

    public UnitOptionAction(UnitSettingsFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    /**
     * The argument is never read, so the option alone fixes the behavior.
     */
    @Override
    public final Object invoke(Object o) {
        switch (this.option) {
            // Pressure choices are spread over cases 0, 1, 2, 18, 19 and default, which store
            // codes 4, 5, 0, 1, 2 and 3; case number and stored code differ, so a new pressure
            // entry must set both explicitly.
            case 0:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // The static field is written before storage and before the fragment update,
                    // so code reading WeatherUnits during updatePressureUnit already sees the new
                    // choice.
                    WeatherUnits.pressureUnit = 4;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    // Lazy creation: when no store exists yet, a preferences file named after the
                    // package is opened from the application context and cached in
                    // PreferenceStore.prefs; the inner test checks the field itself again before
                    // assigning.
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    // Each branch takes a fresh editor, and nothing is written until apply is
                    // called.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRESSURE_UNIT", 4);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so this call does not block the UI thread and a disk failure is
                    // not reported here.
                    editor.apply();
                    // The refresh runs after apply; because apply updates memory first, a read
                    // through the same preferences during this call already returns 4.
                    fragment.updatePressureUnit();
                    break;
                }
            case 1:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Same steps as case 0, storing code 5 under the pressure key.
                    WeatherUnits.pressureUnit = 5;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRESSURE_UNIT", 5);
                    editor.apply();
                    fragment.updatePressureUnit();
                    break;
                }
            case 2:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Code 0 here is a pressure code and is unrelated to the distance,
                    // precipitation and wind codes of 0 set in other cases.
                    WeatherUnits.pressureUnit = 0;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRESSURE_UNIT", 0);
                    editor.apply();
                    // Every pressure branch ends with updatePressureUnit, so all six refresh the
                    // same part of the screen.
                    fragment.updatePressureUnit();
                    break;
                }
            case 3:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Distance uses cases 3 and 5 for codes 0 and 1; case 4 between them is
                    // navigation, so case numbers are not grouped by unit.
                    WeatherUnits.distanceUnit = 0;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_DISTANCE_UNIT", 0);
                    editor.apply();
                    // Only the distance display is refreshed; the other unit displays stay as they
                    // were.
                    fragment.updateDistanceUnit();
                    break;
                }
            case 4:
                {
                    // Only navigates back; no unit or preference changes.
                    UnitSettingsFragment fragment = this.fragment;
                    fragment.navigateBack();
                    break;
                }
            case 5:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Second distance code, refreshed through updateDistanceUnit like case 3.
                    WeatherUnits.distanceUnit = 1;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_DISTANCE_UNIT", 1);
                    editor.apply();
                    fragment.updateDistanceUnit();
                    break;
                }
            case 6:
                {
                    // Confirms the unit choice: leaves settings, or continues the first-run flow
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUtils2 utils = WeatherUtils2.INSTANCE;
                    MainActivity mainActivity = null;
                    // From settings, the other options have already stored every choice, so this
                    // path only pushes the result to widgets and the ongoing notification and then
                    // leaves.
                    if (fragment.isFromSettings) {
                        // The widget worker is triggered only when the stored ongoing-notification
                        // flag is true; widgets are refreshed either way.
                        if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                            WorkerScheduler.sendWidgetNow(fragment.getContext());
                        }
                        // All widgets are asked to update using the fragment's context, and then
                        // the screen closes.
                        WidgetUpdater.requestUpdateAll(fragment.getContext());
                        fragment.navigateBack();
                    } else {
                        // First-run path: records that units were chosen before deciding which
                        // screen comes next.
                        SharedPreferences prefs = PreferenceStore.prefs;
                        if (prefs == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.prefs == null) {
                                PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.prefs;
                        }
                        // The preferences, the key and true are passed to a_2.l.
                        com.google.android.gms.measurement.internal.a_2.l(prefs, "KEY_CHOSE_UNIT_SETTINGS", true);
                        // When d_2.t() returns null, the flow stops here with only the recorded
                        // flag and no navigation.
                        if (com.bumptech.glide.d_2.t() != null) {
                            Context context = fragment.getContext();
                            // Falls back to the application context when the fragment has none, so
                            // the permission check always has a context.
                            if (context == null) {
                                context = AdsInitializer.getAppContext();
                            }
                            // A result of 0 means granted; with coarse location granted the user
                            // skips the permission screen and goes home, otherwise the permission
                            // screen opens next.
                            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                                // Loads the home banner, then shows an interstitial for the
                                // LocationPermissionScreen placement with a callback that does
                                // nothing.
                                BasicActivity bannerHost = (BasicActivity) fragment.getActivity();
                                MainActivity.loadHomeBanner(bannerHost);
                                InterstitialAdHelper.showInterstitial((BasicActivity) fragment.getActivity(),
                                        "LocationPermissionScreen", null, () -> Unit.INSTANCE, 44);
                                // Home is opened after the ad calls, and the activity is notified
                                // last.
                                utils.openHomesMain();
                                FragmentActivity hostActivity = fragment.getActivity();
                                // Only a MainActivity host is told the unit step is done; any
                                // other host type skips that call.
                                if (hostActivity instanceof MainActivity) {
                                    mainActivity = (MainActivity) hostActivity;
                                }
                                if (mainActivity != null) {
                                    mainActivity.onUnitSettingsDone();
                                }
                            } else {
                                // Logs the tutorial step once, then opens the permission screen
                                // with false as its argument.
                                AnalyticsTracker.getInstance().logCustomEventOnce(null, "tutorial_page_1_completed");
                                utils.openLocationPermission(false);
                            }
                        }
                    }
                    // Returns directly rather than breaking, with the same Unit result as the
                    // other branches.
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Cases 7 and 8 set the Fahrenheit flag to false and true; the boxed Boolean
                    // goes into WeatherUnits, while the primitive is stored under
                    // KEY_FAHRENHEIT_TEMPERATURE.
                    WeatherUnits.fahrenheit = Boolean.FALSE;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("KEY_FAHRENHEIT_TEMPERATURE", false);
                    editor.apply();
                    fragment.updateTemperatureUnit();
                    break;
                }
            case 8:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.fahrenheit = Boolean.TRUE;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("KEY_FAHRENHEIT_TEMPERATURE", true);
                    editor.apply();
                    fragment.updateTemperatureUnit();
                    break;
                }
            case 9:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Cases 9 and 10 store true and false for the 12-hour format, the reverse of
                    // the false-then-true order of cases 7 and 8.
                    WeatherUnits.use12HourFormat = Boolean.TRUE;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("KEY_FORMAT_TIME_12H", true);
                    editor.apply();
                    fragment.updateTimeFormat();
                    break;
                }
            case 10:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.use12HourFormat = Boolean.FALSE;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("KEY_FORMAT_TIME_12H", false);
                    editor.apply();
                    fragment.updateTimeFormat();
                    break;
                }
            case 11:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Precipitation codes 0 and 1 come from cases 11 and 12, and each is refreshed
                    // through updatePrecipitationUnit.
                    WeatherUnits.precipitationUnit = 0;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRECIPITATION_UNIT", 0);
                    editor.apply();
                    fragment.updatePrecipitationUnit();
                    break;
                }
            case 12:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.precipitationUnit = 1;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRECIPITATION_UNIT", 1);
                    editor.apply();
                    fragment.updatePrecipitationUnit();
                    break;
                }
            case 13:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Wind speed spans cases 13 to 17, mapping case n to code n minus 13; for
                    // example, case 15 stores 2.
                    WeatherUnits.windSpeedUnit = 0;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_WIND_SPEED_UNIT", 0);
                    editor.apply();
                    fragment.updateWindSpeedUnit();
                    break;
                }
            case 14:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.windSpeedUnit = 1;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_WIND_SPEED_UNIT", 1);
                    editor.apply();
                    fragment.updateWindSpeedUnit();
                    break;
                }
            case 15:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.windSpeedUnit = 2;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_WIND_SPEED_UNIT", 2);
                    editor.apply();
                    fragment.updateWindSpeedUnit();
                    break;
                }
            case 16:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.windSpeedUnit = 3;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_WIND_SPEED_UNIT", 3);
                    editor.apply();
                    fragment.updateWindSpeedUnit();
                    break;
                }
            case 17:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Case 17 stores code 4, the highest wind code set here.
                    WeatherUnits.windSpeedUnit = 4;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_WIND_SPEED_UNIT", 4);
                    editor.apply();
                    fragment.updateWindSpeedUnit();
                    break;
                }
            case 18:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // Pressure again: cases 18 and 19 store codes 1 and 2, filling the gap between
                    // case 2's code 0 and the default's code 3.
                    WeatherUnits.pressureUnit = 1;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRESSURE_UNIT", 1);
                    editor.apply();
                    fragment.updatePressureUnit();
                    break;
                }
            case 19:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    WeatherUnits.pressureUnit = 2;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRESSURE_UNIT", 2);
                    editor.apply();
                    fragment.updatePressureUnit();
                    break;
                }
            default:
                {
                    UnitSettingsFragment fragment = this.fragment;
                    // The default catches every option not listed, including negative values and
                    // 20 or more, and stores pressure code 3.
                    WeatherUnits.pressureUnit = 3;
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("KEY_PRESSURE_UNIT", 3);
                    editor.apply();
                    // Same finish as the other pressure branches.
                    fragment.updatePressureUnit();
                    break;
                }
        }
        // Every branch that breaks reaches this line, so the function result is always Unit.
        return Unit.INSTANCE;
    }
}
