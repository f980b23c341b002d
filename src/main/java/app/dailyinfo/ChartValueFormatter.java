/*
 * Turns chart numbers into label text for two chart formatter interfaces, choosing the rule by the
 * integer fixed at construction. The four-argument method shows percentages, temperatures with a
 * +1000 offset removed, or whole numbers that are blank below 1. The one-argument method either
 * stretches values above 200 piecewise or caps type 4 at "11+". The static helpers only read,
 * write or cast framework members and use no instance state.
 */
package app.dailyinfo;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;

import app.charts.FloatValueFormatter;
import app.units.WeatherUnits;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Formats chart value labels according to the format type given at construction.
 */
public final class ChartValueFormatter implements IValueFormatter, FloatValueFormatter, PurchasesUpdatedListener {
    /**
     * Selects the branch in both formatting methods. DailyInfoChartBinder passes 0 for
     * precipitation percentages, 1 for low temperatures and 2 for high temperatures.
     */
    public final int formatType;

    public ChartValueFormatter(int i) {
        this.formatType = i;
    }

    // Out-of-line accessors for framework members of newer API levels.
    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static ShortcutManager asShortcutManager(Object o) {
        return (ShortcutManager) o;
    }

    public static Bitmap.Config hardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static ColorSpace.Named displayP3() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static ImageDecoder.Source asImageDecoderSource(Object o) {
        return (ImageDecoder.Source) o;
    }

    public static Class shortcutManagerClass() {
        return ShortcutManager.class;
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

    public static Bitmap.Config rgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    public static ColorSpace.Named srgb() {
        return ColorSpace.Named.SRGB;
    }

    @Override // com.github.mikephil.charting.formatter.IValueFormatter
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Each branch catches exceptions, including the one Kotlin's roundToInt throws for NaN,
        // and returns an empty label after printing the trace. Types 3, 4, 6, 7, 8 and any other
        // unlisted value take the default branch, even though it is written before case 5.
        switch (this.formatType) {
            case 0:
                try {
                    // Scales a 0–100 value to a fraction before formatting, so 45 is passed as
                    // 0.45.
                    return WeatherUnits.formatPercentFloat(value / 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            case 1:
                try {
                    // Removes the +1000 offset that updateCharts adds to temperatures: 1022.4
                    // rounds to 1022 and prints "22°".
                    return (kotlin.math.MathKt.roundToInt(value) - 1000) + "°";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            case 2:
                try {
                    return (kotlin.math.MathKt.roundToInt(value) - 1000) + "°";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            default:
                try {
                    // A value that rounds below 1 gives an empty label, so 0.4 shows nothing,
                    // while 3.6 prints "4" through %.0f in the default locale.
                    if (kotlin.math.MathKt.roundToInt(value) < 1) {
                        return "";
                    }
                    String format = String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
                    return format;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            case 5:
                try {
                    if (kotlin.math.MathKt.roundToInt(value) < 1) {
                        return "";
                    }
                    String format = String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
                    return format;
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            case 9:
                try {
                    // Unlike types 1 and 2, no offset is removed: 21.5 rounds to 22 and prints
                    // "22°".
                    return kotlin.math.MathKt.roundToInt(value) + "°";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            case 10:
                try {
                    return WeatherUnits.formatPercentFloat(value / 100);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
        }
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        WeakReference weakReference = MainActivity.activityRef;
    }

    @Override
    public String getFormattedValue(float value) {
        // Every type except 4 uses a continuous piecewise scale. Below 200 the value is truncated.
        // From 200 to 250 the distance above 200 is doubled, and above 250 the distance above 250
        // is quadrupled starting at 300. For example, 225 gives 250, and 260 gives 340.
        if (this.formatType != 4) {
            String format;
            if (value < 200.0f) {
                format = String.valueOf((int) value);
            } else if (200.0d <= value && value <= 250.0d) {
                float base = 200;
                format = String.valueOf((int) (((value - base) * 2) + base));
            } else {
                format = String.valueOf((int) (((value - 250) * 4) + 300));
            }
            return format;
        }
        // Type 4 caps the label at "11+": 11.0 still prints "11", 11.5 prints "11+", and smaller
        // values are truncated, so 7.9 prints "7".
        if (value > 11.0f) {
            return "11+";
        }
        return String.valueOf((int) value);
    }
}
