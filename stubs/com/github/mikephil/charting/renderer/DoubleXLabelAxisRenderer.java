/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** An x-axis renderer that, when the axis is BOTH_SIDED, draws a second row of labels with its own formatter. */
public class DoubleXLabelAxisRenderer extends XAxisRenderer {
    private final IAxisValueFormatter topFormatter;

    public DoubleXLabelAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans, IAxisValueFormatter topFormatter) {
        super(viewPortHandler, xAxis, trans);
        this.topFormatter = topFormatter;
    }

    /** The second-row label of an x value. */
    public String topLabelFor(float x) {
        return topFormatter.getFormattedValue(x, mXAxis);
    }
}
