/*
 * Holds the views of one of three chart panel layouts, and mode records which constructor built
 * it. The four icon fields are typed as plain View so that one field can hold an ImageView in mode
 * 2 and layouts or text views in modes 1 and 0. Only the mode 0 constructor fills chart, dateView,
 * clock and timeZone. The static inflate builds that mode 0 variant from the precipitation layout.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;

import alvirix.weather.forecast.storm.radar.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;

public final class ChartPanelBinding implements ViewBinding {
    // Layout variant chosen by the constructor
    public final int mode;
    public final LinearLayout rootLayout;
    public final View iconOne;
    public final View iconTwo;
    public final View iconThree;
    public final View iconFour;
    // The precipitation sheet's views (mode 0)
    public CombinedChart chart;
    public TextView dateView;
    public TextClock clock;
    public TextClock timeZone;

    /**
     * Mode 2: the four ImageViews become iconOne to iconFour in order, and chart, dateView, clock
     * and timeZone stay null.
     */
    public ChartPanelBinding(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, LinearLayout linearLayout2, LinearLayout linearLayout3, TextView textView, TextView textView2) {
        this.mode = 2;
        this.rootLayout = linearLayout;
        this.iconOne = imageView;
        this.iconTwo = imageView2;
        this.iconThree = imageView3;
        this.iconFour = imageView4;
    }

    /**
     * Mode 1: iconOne to iconFour take the second LinearLayout and the first, third and fourth
     * TextViews. The mode 0 fields stay null, so code that reads chart or clock must check mode
     * first.
     */
    public ChartPanelBinding(LinearLayout linearLayout, LinearLayout linearLayout2, TextClock textClock, TextClock textClock2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, LineChart lineChart) {
        this.mode = 1;
        this.rootLayout = linearLayout;
        this.iconOne = linearLayout2;
        this.iconTwo = textView;
        this.iconThree = textView3;
        this.iconFour = textView4;
    }

    /**
     * Mode 0: the second TextView becomes dateView, which is why inflate passes the R.id.dateView
     * lookup as the fifth argument.
     */
    public ChartPanelBinding(LinearLayout linearLayout, CombinedChart combinedChart, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextClock textClock, TextClock textClock2) {
        this.mode = 0;
        this.chart = combinedChart;
        this.dateView = textView2;
        this.clock = textClock;
        this.timeZone = textClock2;
        this.rootLayout = linearLayout;
        this.iconOne = linearLayout2;
        this.iconTwo = textView;
        this.iconThree = textView3;
        this.iconFour = textView4;
    }

    @Override
    public final View getRoot() {
        // In each mode the root is the LinearLayout passed first to the constructor, so every
        // branch returns rootLayout.
        switch (this.mode) {
            case 0:
                return this.rootLayout;
            case 1:
                return this.rootLayout;
            default:
                return this.rootLayout;
        }
    }

    /** Inflates layout/chart_panel_precipitation (mode 0). */
    public static ChartPanelBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so its root gets none of a
        // parent's layout parameters, and the caller must add getRoot to a hierarchy itself. The
        // lookups below are not null-checked, and their order must match the mode 0 constructor.
        View root = inflater.inflate(R.layout.chart_panel_precipitation, null, false);
        return new ChartPanelBinding((LinearLayout) root,
                (CombinedChart) ViewBindings.findChildViewById(root, R.id.chart),
                (LinearLayout) ViewBindings.findChildViewById(root, R.id.iconOne),
                (TextView) ViewBindings.findChildViewById(root, R.id.iconTwo),
                (TextView) ViewBindings.findChildViewById(root, R.id.dateView),
                (TextView) ViewBindings.findChildViewById(root, R.id.iconThree),
                (TextView) ViewBindings.findChildViewById(root, R.id.iconFour),
                (TextClock) ViewBindings.findChildViewById(root, R.id.clock),
                (TextClock) ViewBindings.findChildViewById(root, R.id.timeZone));
    }
}
