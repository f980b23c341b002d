/*
 * Holds the views of a chart section layout, and mode records which variant built it. Both
 * constructors fill chart, the two clocks and labelThree. They differ in which TextView becomes
 * labelTwo and in whether labelFour is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;

public final class ChartSectionBinding implements ViewBinding {
    // Layout variant chosen by the constructor
    public final int mode;
    public final LinearLayout rootLayout;
    public final LinearLayout layoutOne;
    public final TextView labelOne;
    public final TextView labelTwo;
    // The sheets' date line, clock pair, title and chart
    public TextView labelThree;
    public TextView labelFour;
    public TextClock clock;
    public TextClock clockAMPM;
    public LineChart chart;

    /**
     * Mode 2: labelTwo and labelThree both take the third TextView, and labelFour is left null.
     */
    public ChartSectionBinding(LinearLayout linearLayout, LineChart lineChart, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextClock textClock, TextClock textClock2) {
        this.mode = 2;
        this.labelThree = textView3;
        this.clock = textClock;
        this.clockAMPM = textClock2;
        this.chart = lineChart;
        this.rootLayout = linearLayout;
        this.layoutOne = linearLayout2;
        this.labelOne = textView;
        this.labelTwo = textView3;
    }

    /**
     * The caller supplies mode, and the switch below uses it to pick labelTwo. For example, i = 1
     * gives labelTwo the third TextView, while 0, 2 or any other value gives it the second.
     */
    public ChartSectionBinding(LinearLayout linearLayout, LineChart lineChart, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextClock textClock, TextClock textClock2, TextView textView4, int i) {
        this.mode = i;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.clock = textClock;
        this.clockAMPM = textClock2;
        this.chart = lineChart;
        switch (i) {
            case 1:
                this.rootLayout = linearLayout;
                this.layoutOne = linearLayout2;
                this.labelOne = textView;
                this.labelTwo = textView3;
                return;
            default:
                this.rootLayout = linearLayout;
                this.layoutOne = linearLayout2;
                this.labelOne = textView;
                this.labelTwo = textView2;
                return;
        }
    }

    @Override
    public final View getRoot() {
        // Every branch returns rootLayout, so mode does not change the root.
        switch (this.mode) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }
}
