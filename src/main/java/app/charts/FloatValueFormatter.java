package app.charts;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.warkiz.widget.IndicatorSeekBar;

/** A chart value formatter that also formats the value in a seek bar's bubble. */
public interface FloatValueFormatter extends IValueFormatter, IndicatorSeekBar.ValueFormatter {
}
