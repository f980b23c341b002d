/*
 * Formats chart x-axis labels from an index into a list of epoch-millisecond timestamps, and also
 * handles ad paid events. For labels, getFormattedValue picks a path by mode: mode 0 formats
 * inline with a Context held in the instance, while modes 7 to 11 and any other mode go to a
 * per-sheet method that takes its Context from the sheet, falling back to the application Context.
 * Each label path prints a midnight timestamp as month and day and any other hour through
 * formatHour. formatHour reads the 12-hour preference once into a static cache shared by all
 * instances.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;


import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import ads.AdActivityCallback;
import alvirix.module.common.utils.DebugLog;
import kotlin.jvm.functions.Function1;
import app.precipitation.chart.HourlyCloudSheetDialog;
import app.precipitation.chart.HumiditySheet;
import app.precipitation.chart.PrecipitationDialog;
import app.precipitation.chart.PressureChartDialog;
import app.precipitation.chart.TemperatureSheet;
import app.precipitation.chart.WindChartSheet;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.PreferenceStore;
import app.units.WeatherUnits;

// Shared callback whose behaviour is chosen by mode; first, second and third hold the captured values.
public final class TimeAxisFormatter implements IAxisValueFormatter, OnPaidEventListener {
    /**
     * Only getFormattedValue reads this; values other than 0 and 7 to 11 all fall through to the
     * wind formatter.
     */
    public final int mode;
    /**
     * For label modes, first is the timestamp list, second the DateTimeZone and third the Context
     * or sheet. For paid events they hold the AdActivityCallback, the InterstitialAd and an
     * optional Function1. A mismatch fails with ClassCastException at the cast.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Argument order differs from field order: obj becomes first, i the mode, obj2 second and obj3
     * third.
     */
    public TimeAxisFormatter(Object obj, int i, Object obj2, Object obj3) {
        mode = i;
        first = obj;
        second = obj2;
        third = obj3;
    }

    @Override
    public final String getFormattedValue(float value, AxisBase axis) {
        DateTime date;
        String formatted;
        switch (mode) {
            case 0:
                Context context = (Context) third;
                List list = (List) first;
                DateTimeZone dateTimeZone = (DateTimeZone) second;
                // The float x value is truncated to a list index, so 3.7 reads entry 3. Any index
                // at or past the list size yields an empty label instead of an exception.
                if ((int) value >= list.size()) {
                    return "";
                }
                long longValue = ((Number) list.get((int) value)).longValue();
                date = new DateTime(longValue, dateTimeZone);
                // Midnight in the given zone marks a day boundary, so that tick shows the month
                // abbreviation and day while other hours show a time.
                if (date.hourOfDay().get() == 0) {
                    try {
                        formatted = DateTimeFormat.forPattern("MMM d").print(date);
                    } catch (Exception e2) {
                        // A formatting failure is logged and the tick is left blank.
                        DebugLog.logException(e2);
                        return "";
                    }
                } else {
                    formatted = formatHour(longValue, context, dateTimeZone);
                }
                return formatted;
            case 7:
                // Modes 7 to 11 and the default differ only in which sheet supplies the Context,
                // except that the wind path also skips indices not divisible by 3.
                return formatCloudTime((HourlyCloudSheetDialog) third, (List) first, (DateTimeZone) second, (int) value);
            case 8:
                return formatTemperatureTime((TemperatureSheet) third, (List) first, (DateTimeZone) second, (int) value);
            case 9:
                return formatHumidityTime((HumiditySheet) third, (List) first, (DateTimeZone) second, (int) value);
            case 10:
                return formatPrecipitationTime((PrecipitationDialog) third, (List) first, (DateTimeZone) second, (int) value);
            case 11:
                return formatPressureTime((PressureChartDialog) third, (List) first, (DateTimeZone) second, (int) value);
            default:
                return formatWindTime((WindChartSheet) third, (List) first, (DateTimeZone) second, (int) value);
        }
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Logs the event and tracks it with the adapter class name. It then forwards the AdValue
        // to the optional listener and stores revenue, adapter and source name on the callback so
        // a pending impression can be reported.
        AdActivityCallback adActivityCallback = (AdActivityCallback) this.first;
        InterstitialAd interstitialAd = (InterstitialAd) this.second;
        Function1 viewCallback = (Function1) this.third;
        DebugLog.logValue(" " + adActivityCallback.getLogPrefix() + " \ud83d\udfe2: onPaidEvent: " + adValue);
        String mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
        adActivityCallback.trackPaidEvent(adValue, mediationAdapterClassName);
        if (viewCallback != null) {
            viewCallback.invoke(adValue);
        }
        adActivityCallback.revenueMicros = adValue.getValueMicros();
        // Null adapter and source names are stored as empty strings, so the non-null checks below
        // pass once revenue has been set.
        adActivityCallback.mediationAdapter = mediationAdapterClassName == null ? "" : mediationAdapterClassName;
        AdapterResponseInfo loadedAdapterResponseInfo = interstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
        String adSourceName;
        if (loadedAdapterResponseInfo != null) {
            adSourceName = loadedAdapterResponseInfo.getAdSourceName();
            if (adSourceName == null) {
                adSourceName = "";
            }
        } else {
            adSourceName = "";
        }
        adActivityCallback.adSourceName = adSourceName;
        // Revenue is reported only when an impression is already pending; otherwise the four
        // values just stay on the callback.
        androidx.compose.runtime.snapshots.j_2 pendingImpression = adActivityCallback.pendingImpression;
        if (pendingImpression != null) {
            Long l = adActivityCallback.revenueMicros;
            if (l != null) {
                long longValue = l.longValue();
                String str = adActivityCallback.mediationAdapter;
                if (str != null) {
                    String str2 = adActivityCallback.adSourceName;
                    if (str2 != null) {
                        adActivityCallback.reportAdRevenue(pendingImpression, longValue, str, str2, adActivityCallback.adPlacement);
                        // Clearing all four fields after reporting means a later paid event cannot
                        // report the same impression again, because pendingImpression is then
                        // null.
                        adActivityCallback.pendingImpression = null;
                        adActivityCallback.revenueMicros = null;
                        adActivityCallback.mediationAdapter = null;
                        adActivityCallback.adSourceName = null;
                    }
                }
            }
        }
    }

    /**
     * Prints the instant in the given zone as 24-hour "HH:mm" (e.g. 14:05) or, in 12-hour mode, as
     * "ha" (e.g. 2PM). A formatting exception is logged and an empty string is returned.
     */
    private String formatHour(long millis, Context context, DateTimeZone dateTimeZone) {
        String formatted = "";
        // The 12-hour setting is cached; it defaults to the device's clock format
        if (WeatherUnits.use12HourFormat == null) {
            boolean defaultTo12Hour = !DateFormat.is24HourFormat(context);
            // If PreferenceStore has no preferences yet, they are created from the application
            // context using the package name as file name and mode 0 (private).
            SharedPreferences preferences = PreferenceStore.preferences;
            if (preferences == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                preferences = PreferenceStore.preferences;
            }
            // Once cached, later changes to KEY_FORMAT_TIME_12H or to the device clock setting are
            // not seen here until WeatherUnits.use12HourFormat is set back to null.
            WeatherUnits.use12HourFormat = preferences.getBoolean("KEY_FORMAT_TIME_12H", defaultTo12Hour);
        }
        if (!WeatherUnits.use12HourFormat) {
            try {
                formatted = DateTimeFormat.forPattern("HH:mm").print(new DateTime(millis, dateTimeZone));
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        } else {
            try {
                formatted = DateTimeFormat.forPattern("ha").print(new DateTime(millis, dateTimeZone));
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
        }
        return formatted;
    }

    /**
     * Follows the same rule as mode 0: an out-of-range index or a failed midnight format gives an
     * empty label. The Context comes from the cloud sheet, and the application Context is used
     * when getContext returns null.
     */
    public final String formatCloudTime(HourlyCloudSheetDialog cloudSheetDialog, List<?> valueToMillis, DateTimeZone dateTimeZone, int value) {
        DateTime date;
        String formatted;
        String str = "";
        if (value < valueToMillis.size()) {
            long longValue = ((Number) valueToMillis.get(value)).longValue();
            date = new DateTime(longValue, dateTimeZone);
            if (date.hourOfDay().get() == 0) {
                try {
                    str = DateTimeFormat.forPattern("MMM d").print(date);
                } catch (Exception ex2) {
                    DebugLog.logException(ex2);
                }
            } else {
                // The Context is needed only for the 12-hour default inside formatHour, so
                // midnight ticks never touch it.
                Context context = (Context) cloudSheetDialog.getContext();
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                formatted = formatHour(longValue, context, dateTimeZone);
                return formatted;
            }
        }
        return str;
    }

    /**
     * Same index-to-label rule as formatCloudTime, with the Context taken from the temperature
     * sheet.
     */
    public final String formatTemperatureTime(TemperatureSheet temperatureSheet, List<?> valueToMillis, DateTimeZone dateTimeZone, int value) {
        DateTime date;
        String formatted;
        String str = "";
        if (value < valueToMillis.size()) {
            long longValue = ((Number) valueToMillis.get(value)).longValue();
            date = new DateTime(longValue, dateTimeZone);
            if (date.hourOfDay().get() == 0) {
                try {
                    str = DateTimeFormat.forPattern("MMM d").print(date);
                } catch (Exception ex2) {
                    DebugLog.logException(ex2);
                }
            } else {
                Context context = (Context) temperatureSheet.getContext();
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                formatted = formatHour(longValue, context, dateTimeZone);
                return formatted;
            }
        }
        return str;
    }

    /**
     * Same index-to-label rule as formatCloudTime, with the Context taken from the humidity sheet.
     */
    public final String formatHumidityTime(HumiditySheet chartDialog, List<?> valueToMillis, DateTimeZone dateTimeZone, int value) {
        DateTime date;
        String formatted;
        String str = "";
        if (value < valueToMillis.size()) {
            long longValue = ((Number) valueToMillis.get(value)).longValue();
            date = new DateTime(longValue, dateTimeZone);
            if (date.hourOfDay().get() == 0) {
                try {
                    str = DateTimeFormat.forPattern("MMM d").print(date);
                } catch (Exception ex2) {
                    DebugLog.logException(ex2);
                }
            } else {
                Context context = (Context) chartDialog.getContext();
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                formatted = formatHour(longValue, context, dateTimeZone);
                return formatted;
            }
        }
        return str;
    }

    /**
     * Same index-to-label rule as formatCloudTime, with the Context taken from the precipitation
     * dialog.
     */
    public final String formatPrecipitationTime(PrecipitationDialog precipitationDialog, List<?> valueToMillis, DateTimeZone dateTimeZone, int value) {
        DateTime date;
        String formatted;
        String str = "";
        if (value < valueToMillis.size()) {
            long longValue = ((Number) valueToMillis.get(value)).longValue();
            date = new DateTime(longValue, dateTimeZone);
            if (date.hourOfDay().get() == 0) {
                try {
                    str = DateTimeFormat.forPattern("MMM d").print(date);
                } catch (Exception ex2) {
                    DebugLog.logException(ex2);
                }
            } else {
                Context context = (Context) precipitationDialog.getContext();
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                formatted = formatHour(longValue, context, dateTimeZone);
                return formatted;
            }
        }
        return str;
    }

    /**
     * Same index-to-label rule as formatCloudTime, with the Context taken from the pressure
     * dialog.
     */
    public final String formatPressureTime(PressureChartDialog pressureChartDialog, List<?> valueToMillis, DateTimeZone dateTimeZone, int value) {
        DateTime date;
        String formatted;
        String str = "";
        if (value < valueToMillis.size()) {
            long longValue = ((Number) valueToMillis.get(value)).longValue();
            date = new DateTime(longValue, dateTimeZone);
            if (date.hourOfDay().get() == 0) {
                try {
                    str = DateTimeFormat.forPattern("MMM d").print(date);
                } catch (Exception ex2) {
                    DebugLog.logException(ex2);
                }
            } else {
                Context context = (Context) pressureChartDialog.getContext();
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                formatted = formatHour(longValue, context, dateTimeZone);
                return formatted;
            }
        }
        return str;
    }

    /**
     * Labels only indices divisible by 3 (0, 3, 6, …). Index 4 returns an empty string even when
     * it lies inside the list.
     */
    public final String formatWindTime(WindChartSheet windChartSheet, List<?> valueToMillis, DateTimeZone dateTimeZone, int value) {
        DateTime date;
        String formatted;
        String str = "";
        // Only every third entry gets a label
        if (value < valueToMillis.size() && value % 3 == 0) {
            long longValue = ((Number) valueToMillis.get(value)).longValue();
            date = new DateTime(longValue, dateTimeZone);
            // A midnight entry at a labelled index shows month and day. A midnight at an
            // unlabelled index is skipped, so a day boundary can go unmarked on this axis.
            if (date.hourOfDay().get() == 0) {
                try {
                    str = DateTimeFormat.forPattern("MMM d").print(date);
                } catch (Exception ex2) {
                    DebugLog.logException(ex2);
                }
            } else {
                // As in the other sheet formatters, a null sheet Context falls back to the
                // application Context before formatHour reads the clock format.
                Context context = (Context) windChartSheet.getContext();
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                formatted = formatHour(longValue, context, dateTimeZone);
                return formatted;
            }
        }
        return str;
    }
}
