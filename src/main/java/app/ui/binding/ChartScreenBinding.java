/*
 * Binds the chart screen layout. inflate creates the view tree and finds each child by id, and the
 * constructor keeps the children in fields. The screen combines an app bar, a native ad template
 * view, a line chart, two TextClocks, and title, subtitle, info and status labels. One child is
 * wrapped through AqiViews.bind instead of being stored as a plain view.
 */
package app.ui.binding;

import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.views_custom.CommAppbar;

import alvirix.weather.forecast.storm.radar.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tiles.AqiViews;

public final class ChartScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final View header;
    public final CommAppbar appBar;
    /**
     * Holds the result of AqiViews.bind on the R.id.contentProvider child, not that child view
     * itself.
     */
    public final AqiViews contentProvider;
    public final ConstraintLayout container;
    public final NativeTemplateView adView;
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final TextClock clockOne;
    public final TextClock clockTwo;
    public final TextView infoLabel;
    public final TextView statusLabel;
    public final LineChart lineChart;
    public final View divider;

    public ChartScreenBinding(LinearLayout linearLayout, View view, CommAppbar commAppbar, AqiViews aqiViews, ConstraintLayout constraintLayout, NativeTemplateView nativeTemplateView, TextView textView, TextView textView2, TextClock textClock, TextClock textClock2, TextView textView3, TextView textView4, LineChart lineChart2, View view2) {
        this.rootLayout = linearLayout;
        this.header = view;
        this.appBar = commAppbar;
        this.contentProvider = aqiViews;
        this.container = constraintLayout;
        this.adView = nativeTemplateView;
        this.titleLabel = textView;
        this.subtitleLabel = textView2;
        this.clockOne = textClock;
        this.clockTwo = textClock2;
        this.infoLabel = textView3;
        this.statusLabel = textView4;
        this.lineChart = lineChart2;
        this.divider = view2;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }

    /** Inflates layout/chart_screen. */
    public static ChartScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater give the root layout
        // parameters that suit parent without adding it. The next line adds the root only when
        // attachToParent is true, and in that case parent must not be null.
        View root = inflater.inflate(R.layout.chart_screen, parent, false);
        if (attachToParent) parent.addView(root);
        // The arguments follow the constructor's order. None of the lookups is null-checked, so a
        // view missing from the layout reaches its field as null. The cast assumes the layout's
        // top element is a LinearLayout.
        return new ChartScreenBinding((LinearLayout) root,
                ViewBindings.findChildViewById(root, R.id.header),
                ViewBindings.findChildViewById(root, R.id.appBar),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.contentProvider)),
                ViewBindings.findChildViewById(root, R.id.container),
                ViewBindings.findChildViewById(root, R.id.adView),
                ViewBindings.findChildViewById(root, R.id.titleLabel),
                ViewBindings.findChildViewById(root, R.id.subtitleLabel),
                ViewBindings.findChildViewById(root, R.id.clockOne),
                ViewBindings.findChildViewById(root, R.id.clockTwo),
                ViewBindings.findChildViewById(root, R.id.infoLabel),
                ViewBindings.findChildViewById(root, R.id.statusLabel),
                ViewBindings.findChildViewById(root, R.id.lineChart),
                ViewBindings.findChildViewById(root, R.id.divider));
    }
}
