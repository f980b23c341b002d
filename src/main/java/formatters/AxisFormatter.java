/*
 * Turns a chart value into its label text for MPAndroidChart, as both the axis label formatter and
 * the value label formatter. The format is chosen from the kind fixed at construction.
 */
package formatters;

import app.units.WeatherUnits;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** The chart sheets' labels, by kind: 21/22 degrees, 25/28 precipitation, 29 pressure, the others a 0..1 share as percent. */
public final class AxisFormatter implements IAxisValueFormatter, IValueFormatter {
    /**
     * Fixed per instance. Any kind not named in the switch falls to the percent branch.
     */
    public final int kind;

    public AxisFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        switch (kind) {
            case 21:
            case 22:
                // Degrees are rounded to whole numbers, so 21.6 becomes "22°".
                return Math.round(value) + "°";
            case 25:
            case 28:
                return WeatherUnits.formatPrecipitation(value, false);
            case 29:
                return WeatherUnits.formatPressure(value, false);
            default:
                // The value is read as a share: 0.375 times 100 is 37.5, which Math.round turns
                // into "38%".
                return Math.round(value * 100) + "%";
        }
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The null is cast to AxisBase so the two-argument overload is picked. That overload never
        // reads the axis, so point labels match axis labels.
        return getFormattedValue(value, (AxisBase) null);
    }
}
