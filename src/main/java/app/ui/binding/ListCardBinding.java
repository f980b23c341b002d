/*
 * Holds the views of several card and list layouts, and mode records which constructor built it.
 * The fields are loosely typed so one field can carry a different view type in each mode. For
 * example, recycler is an Object that holds a RecyclerView, a TextView, a nested binding or a
 * CardView. bind builds the mode 4 variant from a view and reports the first missing child by its
 * resource name.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;

public final class ListCardBinding implements ViewBinding {
    // Layout variant chosen by the constructor
    public final int mode;
    public final LinearLayout rootLayout;
    public final ViewGroup cardView;
    public final View chart;
    public final Object recycler;
    public final View chartTwo;
    public final View chartThree;

    public ListCardBinding(LinearLayout linearLayout, LinearLayout linearLayout2, LineChart lineChart, RecyclerView recyclerView, LineChart lineChart2, LineChart lineChart3) {
        this.mode = 4;
        this.rootLayout = linearLayout;
        this.cardView = linearLayout2;
        this.chart = lineChart;
        this.recycler = recyclerView;
        this.chartTwo = lineChart2;
        this.chartThree = lineChart3;
    }

    public ListCardBinding(LinearLayout linearLayout, LinearLayout linearLayout2, TextClock textClock, TextClock textClock2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, LineChart lineChart) {
        this.mode = 0;
        this.rootLayout = linearLayout;
        this.cardView = linearLayout2;
        this.chart = textView;
        this.recycler = textView3;
        this.chartTwo = textView4;
        this.chartThree = textView5;
    }

    /**
     * The caller supplies mode. getRoot returns cardView for modes 1 to 3 and rootLayout
     * otherwise, so the mode chosen here picks which of the two stored layouts is the root.
     */
    public ListCardBinding(CardView cardView, CardView cardView2, ViewBinding viewBinding, ImageView imageView, LinearLayout linearLayout, View view, int i) {
        this.mode = i;
        this.cardView = cardView;
        this.chart = cardView2;
        this.recycler = viewBinding;
        this.chartTwo = imageView;
        this.rootLayout = linearLayout;
        this.chartThree = view;
    }

    public ListCardBinding(CardView cardView, ImageView imageView, LinearLayout linearLayout, CardView cardView2, RecyclerView recyclerView, View view) {
        this.mode = 3;
        this.cardView = cardView;
        this.chart = imageView;
        this.rootLayout = linearLayout;
        this.recycler = cardView2;
        this.chartTwo = recyclerView;
        this.chartThree = view;
    }

    /**
     * Looks up five children in a fixed order, with each check nested inside the one before, and
     * stops at the first lookup that returns null.
     */
    public static ListCardBinding bind(View view) {
        // i is set to each id just before that id is looked up, so after a failed check it names
        // the missing view. For example, if the RecyclerView lookup fails, i holds the id set just
        // before it, and the exception message gives that id's resource name.
        int i = 2131362656;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362656);
        if (linearLayout != null) {
            i = 2131362876;
            LineChart lineChart = (LineChart) ViewBindings.findChildViewById(view, 2131362876);
            if (lineChart != null) {
                i = 2131362904;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362904);
                if (recyclerView != null) {
                    i = 2131362964;
                    LineChart lineChart2 = (LineChart) ViewBindings.findChildViewById(view, 2131362964);
                    if (lineChart2 != null) {
                        i = 2131363030;
                        LineChart lineChart3 = (LineChart) ViewBindings.findChildViewById(view, 2131363030);
                        if (lineChart3 != null) {
                            // The root view itself is cast to LinearLayout and becomes rootLayout,
                            // while the first lookup's LinearLayout becomes cardView.
                            return new ListCardBinding((LinearLayout) view, linearLayout, lineChart, recyclerView, lineChart2, lineChart3);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        // Modes 1 to 3 use the CardView as the root; mode 0, mode 4 and any other value use
        // rootLayout.
        switch (this.mode) {
            case 0:
                return this.rootLayout;
            case 1:
                return (CardView) this.cardView;
            case 2:
                return (CardView) this.cardView;
            case 3:
                return (CardView) this.cardView;
            default:
                return this.rootLayout;
        }
    }
}
