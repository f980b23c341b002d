/*
 * Turns chart axis positions into localized labels. Positions 2, 5, 7, 10 and 11 each map to one
 * string resource read through the stored Context. Every other position gets an empty label, so
 * only those five ticks show text.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;


public final class ContextAxisFormatter implements IAxisValueFormatter {
    public final Context context;

    public ContextAxisFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        Context context = (Context) this.context;
        // The float is truncated, so 2.9 still maps to position 2's label.
        int i = (int) value;
        if (i == 2) {
            return context.getString(2131886408);
        }
        if (i == 5) {
            return context.getString(2131886511);
        }
        if (i == 7) {
            return context.getString(2131886338);
        }
        if (i == 10) {
            return context.getString(2131887095);
        }
        if (i != 11) {
            return "";
        }
        return context.getString(2131886314);
    }
}
