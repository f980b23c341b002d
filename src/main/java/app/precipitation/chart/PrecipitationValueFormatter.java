/*
 * Formats chart numbers for precipitation views. As an axis formatter it renders every value
 * through the wind-speed unit helper. As a value formatter it prints values that round to at least
 * 1 as whole numbers and returns an empty string for the rest.
 */
package app.precipitation.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Arrays;

import app.units.WeatherUnits;

public final class PrecipitationValueFormatter implements IValueFormatter, IAxisValueFormatter {
    public final int kind;

    public PrecipitationValueFormatter(int type) {
        this.kind = type;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return WeatherUnits.formatWindSpeed(value, false);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler viewPorthandler) {
        // Both branches return the same result, so kind does not change the data-point label.
        switch (this.kind) {
            case 0:
                try {
                    // Math.rint rounds half to even, so 0.5 gives an empty label while 0.6 gives
                    // "1", and 1.5 prints "2".
                    if (Math.rint(value) >= 1) {
                        return String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            default:
                try {
                    if (Math.rint(value) >= 1) {
                        return String.format("%.0f", Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return "";
        }
    }
}
