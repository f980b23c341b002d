/*
 * Builds and immediately shows an expanded bottom sheet for one location. It holds the place name,
 * the current cloud cover as a percent, a clock in the location's time zone, and a line chart of
 * cloud cover for up to 24 hourly entries. The constructor binds the inflated layout and fills the
 * labels and clocks. It then collects each hour's cloud cover and its millisecond timestamp in
 * matching order and passes both lists to setupChart. setupChart fixes both y-axes to the range 0
 * to maxCloudCover and creates or refreshes the chart's single data set. In right-to-left locales
 * both lists are reversed and the viewport is moved to the last index.
 */
package app.precipitation.chart;

import androidx.viewbinding.ViewBindings;
import collections.ListUtils;

import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.Currently;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TimeAxisFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.actions2.DismissHandler;
import app.ui.binding.ChartSectionBinding;
import app.units.WeatherUnits;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import formatters.AxisFormatter;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import org.joda.time.DateTimeZone;

public final class HourlyCloudSheetDialog extends ActivitySheetDialog {
    /**
     * Holds the views found in the constructor; the labels and clocks are filled through it after
     * show().
     */
    public final ChartSectionBinding binding;
    public final LineChart chart;
    /**
     * Upper end of both y-axes, fixed at 1.0. This fits values that the percent label turns into a
     * percentage by multiplying by 100.
     */
    public final float maxCloudCover;
    /**
     * Kept so setupChart can read the location's offset when it builds the x-axis time zone.
     */
    public final WeatherEntity weather;

    /**
     * addressEntity may be null, which leaves the place label empty. weatherEntity and its hourly
     * block are used without null checks.
     */
    public HourlyCloudSheetDialog(Context context, AddressEntity addressEntity, WeatherEntity weatherEntity) {
        super(context);
        this.weather = weatherEntity;
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated without a parent; the root becomes the dialog content through setContentView
        // below.
        View view = layoutInflater.inflate(2131558443, null, false);
        // Required children are looked up in turn; the id of the first missing one is reported
        int id = 2131362407;
        LineChart lineChart = (LineChart) ViewBindings.findChildViewById(view, 2131362407);
        if (lineChart != null) {
            id = 2131362586;
            // The ad view and the second linear layout are only checked for presence; neither is
            // kept in the binding.
            if ((NativeTemplateView) ViewBindings.findChildViewById(view, 2131362586) != null) {
                id = 2131362484;
                LinearLayout layoutOne = (LinearLayout) ViewBindings.findChildViewById(view, 2131362484);
                if (layoutOne != null) {
                    id = 2131362652;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, 2131362652) != null) {
                        id = 2131363241;
                        TextView labelOne = (TextView) ViewBindings.findChildViewById(view, 2131363241);
                        if (labelOne != null) {
                            id = 2131363254;
                            TextView labelTwo = (TextView) ViewBindings.findChildViewById(view, 2131363254);
                            if (labelTwo != null) {
                                id = 2131363256;
                                TextView labelThree = (TextView) ViewBindings.findChildViewById(view, 2131363256);
                                if (labelThree != null) {
                                    id = 2131363353;
                                    TextClock clock = (TextClock) ViewBindings.findChildViewById(view, 2131363353);
                                    if (clock != null) {
                                        id = 2131363356;
                                        TextClock clockAMPM = (TextClock) ViewBindings.findChildViewById(view, 2131363356);
                                        if (clockAMPM != null) {
                                            id = 2131363357;
                                            TextView labelFour = (TextView) ViewBindings.findChildViewById(view, 2131363357);
                                            if (labelFour != null) {
                                                // The layout root must be a LinearLayout, otherwise
                                                // this cast throws.
                                                LinearLayout root = (LinearLayout) view;
                                                ChartSectionBinding chartSectionBindingInflate = new ChartSectionBinding(root, lineChart,
                                                        layoutOne, labelOne, labelTwo, labelThree, clock, clockAMPM, labelFour, 0);
                                                this.binding = chartSectionBindingInflate;
                                                this.maxCloudCover = 1.0f;
                                                setContentView(root);
                                                // On the material bottom sheet container, state 3 is
                                                // the expanded state, so the sheet opens fully
                                                // instead of peeking.
                                                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
                                                if (frameLayout != null) {
                                                    BottomSheetBehavior.from(frameLayout).setState(3);
                                                }
                                                show();
                                                // Both the ASCII colon and the full-width colon are
                                                // removed from the fourth label, so text such as
                                                // "Time:" becomes "Time".
                                                String string = chartSectionBindingInflate.labelFour.getText().toString();
                                                if (string.contains(":")) {
                                                    string = string.replace(":", "");
                                                }
                                                if (string.contains("：")) {
                                                    string = string.replace("：", "");
                                                }
                                                chartSectionBindingInflate.labelFour.setText(string);
                                                // The formatter receives the location's offset
                                                // together with the device's current time.
                                                chartSectionBindingInflate.labelThree.setText(WeatherUtils2.formatDateTimeLong(weatherEntity.getOffsetInt(), System.currentTimeMillis(), ""));
                                                // In 12-hour mode the main clock uses "h:mm" and a
                                                // second clock shows only the "a" marker. In 24-hour
                                                // mode the marker clock is blanked and the main
                                                // clock uses "HH:mm". Both the 12- and 24-hour
                                                // patterns are set to the same value, so the
                                                // device's own time setting cannot switch the
                                                // pattern.
                                                if (WeatherUnits.is12HourFormat(null)) {
                                                    chartSectionBindingInflate.clockAMPM.setFormat12Hour("a");
                                                    chartSectionBindingInflate.clockAMPM.setFormat24Hour("a");
                                                    chartSectionBindingInflate.clock.setFormat12Hour("h:mm");
                                                    chartSectionBindingInflate.clock.setFormat24Hour("h:mm");
                                                } else {
                                                    chartSectionBindingInflate.clockAMPM.setFormat12Hour("");
                                                    chartSectionBindingInflate.clockAMPM.setFormat24Hour("");
                                                    chartSectionBindingInflate.clock.setFormat12Hour("HH:mm");
                                                    chartSectionBindingInflate.clock.setFormat24Hour("HH:mm");
                                                }
                                                // Both clocks follow the location's time zone rather
                                                // than the device's.
                                                chartSectionBindingInflate.clock.setTimeZone(weatherEntity.getTimezone());
                                                chartSectionBindingInflate.clockAMPM.setTimeZone(weatherEntity.getTimezone());
                                                this.chart = lineChart;
                                                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                                                // Screens shorter than 800 dp get a 224 dp chart,
                                                // converted with the system density and rounded by
                                                // adding 0.5. For example, 1920 px at density 3.0 is
                                                // 640 dp, giving 224 * 3 + 0.5, which rounds down to
                                                // 672 px.
                                                if (displayMetrics.heightPixels / displayMetrics.density < 800.0f) {
                                                    lineChart.getLayoutParams().height = (int) (224.0f * Resources.getSystem().getDisplayMetrics().density + 0.5f);
                                                }
                                                // Takes at most the first 24 hourly entries. Fewer
                                                // entries give a shorter chart, and none leaves the
                                                // chart unconfigured.
                                                List list = ListUtils.take(24, weatherEntity.getHourly().getData());
                                                ArrayList arrayList = new ArrayList();
                                                ArrayList arrayList2 = new ArrayList();
                                                ArrayList arrayList3 = new ArrayList();
                                                ArrayList arrayList4 = new ArrayList();
                                                Iterator it = list.iterator();
                                                while (it.hasNext()) {
                                                    DataHour dataHour = (DataHour) it.next();
                                                    // Cloud cover goes into arrayList and the timestamp
                                                    // into arrayList3, converted from seconds to
                                                    // milliseconds. The same index in both lists refers
                                                    // to the same hour.
                                                    arrayList.add(Double.valueOf(dataHour.getCloudCover()));
                                                    arrayList3.add(Long.valueOf(dataHour.getTime() * 1000));
                                                }
                                                LineChart lineChart2 = lineChart;
                                                // With no hourly data the chart is left as inflated,
                                                // but the labels below are still filled.
                                                if (!arrayList.isEmpty()) {
                                                    lineChart2.getDescription().setEnabled(false);
                                                    // Horizontal drag and pinch zoom are on while
                                                    // vertical scaling is off, so the fixed y-range
                                                    // stays put as the user scrolls through the hours.
                                                    lineChart2.setDragEnabled(true);
                                                    lineChart2.setScaleYEnabled(false);
                                                    lineChart2.setScaleXEnabled(true);
                                                    lineChart2.setPinchZoom(true);
                                                    lineChart2.setTouchEnabled(true);
                                                    lineChart2.setDrawGridBackground(false);
                                                    lineChart2.setDragDecelerationEnabled(true);
                                                    // Right-to-left locales show the series reversed
                                                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                                                        ArrayList arrayList5 = arrayList;
                                                        List listG0 = ListUtils.reversed(arrayList5);
                                                        ArrayList arrayList6 = arrayList2;
                                                        ListUtils.reversed(arrayList6);
                                                        ArrayList arrayList7 = arrayList3;
                                                        // Values and timestamps are reversed together, so
                                                        // each timestamp still lines up with its value.
                                                        List listG02 = ListUtils.reversed(arrayList7);
                                                        ArrayList arrayList8 = arrayList4;
                                                        ListUtils.reversed(arrayList8);
                                                        setupChart(this.chart, listG0, listG02);
                                                    } else {
                                                        ArrayList arrayList9 = arrayList;
                                                        ArrayList arrayList10 = arrayList3;
                                                        setupChart(this.chart, arrayList9, arrayList10);
                                                    }
                                                    lineChart2.getLegend().setEnabled(false);
                                                }
                                                Currently currently = weatherEntity.getCurrently();
                                                if (currently != null) {
                                                    // The current value is shown as a rounded percent:
                                                    // 0.456 becomes 45.6, which rounds to "46%".
                                                    this.binding.labelTwo.setText(kotlin.math.MathKt.roundToInt(currently.getCloudCover() * 100) + "%");
                                                }
                                                this.binding.labelOne.setText(addressEntity != null ? addressEntity.getFormatted_address() : null);
                                                // Visibility 8 is View.GONE, so the first layout
                                                // takes no space at all.
                                                this.binding.layoutOne.setVisibility(8);
                                                // Installs a dismiss listener built from this
                                                // dialog.
                                                setOnDismissListener(new DismissHandler(this, 2));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required child is missing. id holds the first id not found, and its
        // resource name goes into the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * list holds y values and list2 the matching millisecond timestamps, in the same order and of
     * the same length. Each value becomes an Entry whose x is its index. The constructor calls
     * this only with non-empty lists.
     */
    public final void setupChart(LineChart lineChart, List list, List list2) {
        float f;
        float f_2 = this.maxCloudCover;
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10.0f);
        xAxis.setTextColor(-1);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1.0f);
        xAxis.setEnabled(true);
        DateTimeZone dateTimeZoneForOffsetMillis = DateTimeZone.forOffsetMillis(this.weather.getOffsetInt());
        // X labels come from the timestamps, shown in a fixed-offset zone built from the weather
        // offset read as milliseconds. Granularity 1 keeps labels on whole indices.
        xAxis.setValueFormatter(new TimeAxisFormatter(list2, 7, dateTimeZoneForOffsetMillis, this));
        YAxis axisLeft;
        // The axis chosen here (left for left-to-right, right for right-to-left) gets the shared
        // range but transparent text (color 0) and no axis line. The opposite axis carries the
        // visible labels.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            axisLeft = lineChart.getAxisRight();
            f = 0.0f;
        } else {
            f = 0.0f;
            axisLeft = lineChart.getAxisLeft();
        }
        // Both axes share the range 0 to maxCloudCover, so the plotted line matches whichever axis
        // shows labels.
        axisLeft.setAxisMaximum(f_2);
        axisLeft.setAxisMinimum(f);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setTextColor(0);
        YAxis axisLeft2;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            axisLeft2 = lineChart.getAxisLeft();
        } else {
            axisLeft2 = lineChart.getAxisRight();
        }
        axisLeft2.setAxisMaximum(f_2);
        axisLeft2.setAxisMinimum(f);
        // Six forced, evenly spaced labels over 0 to 1 give steps of 0.2: 0, 0.2, 0.4, 0.6, 0.8
        // and 1.0. Their text comes from AxisFormatter(19).
        axisLeft2.setLabelCount(6, true);
        axisLeft2.setDrawTopYLabelEntry(true);
        axisLeft2.setDrawGridLines(true);
        axisLeft2.setDrawAxisLine(true);
        axisLeft2.setTextColor(-1);
        axisLeft2.setTextSize(12.0f);
        axisLeft2.setEnabled(true);
        axisLeft2.setValueFormatter(new AxisFormatter(19));
        ArrayList<Entry> arrayList = new ArrayList<>();
        int i = 0;
        // Three values, for example, give x = 0, 1 and 2, matching positions 0 to 2 in the
        // timestamp list used by the x formatter.
        for (Object d : list) {
            int i2 = i;
            i++;
            arrayList.add(new Entry(i2, (float) ((Number) d).doubleValue()));
        }
        // The first call creates one filled cubic data set. A call on a chart that already has
        // data only swaps the first data set's values and notifies the chart, keeping its styling.
        if (lineChart.getData() == null || lineChart.getData().getDataSetCount() <= 0) {
            LineDataSet lineDataSet = new LineDataSet(arrayList, "");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setColor(getContext().getColor(2131099741));
            lineDataSet.setCircleColorHole(-1);
            lineDataSet.setFillColor(getContext().getColor(2131099741));
            lineDataSet.setFillAlpha(100);
            lineDataSet.setDrawFilled(true);
            // The dimension is read in pixels and divided by density before being passed as the
            // value text size.
            lineDataSet.setValueTextSize(getContext().getResources().getDimension(2131166708) / getContext().getResources().getDisplayMetrics().density);
            lineDataSet.setValueTextColor(-1);
            // Point values are not drawn, so the value text size, color, offset and formatter take
            // effect only if drawing is turned on.
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawValueBottom(-10.0f);
            lineDataSet.setValueFormatter(new AxisFormatter(20));
            LineDataSet lineDataSet2 = lineDataSet;
            lineDataSet2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lineDataSet2.setCubicIntensity(0.1f);
            ArrayList<ILineDataSet> arrayList2 = new ArrayList<>();
            LineDataSet lineDataSet3 = lineDataSet;
            arrayList2.add(lineDataSet3);
            ChartData<ILineDataSet> lineData = new LineData(arrayList2);
            // Highlighting is off, so touching the chart does not mark points.
            lineData.setHighlightEnabled(false);
            LineData lineData2 = (LineData) lineData;
            lineChart.setData(lineData2);
        } else {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(arrayList);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        }
        lineChart.invalidate();
        lineChart.animateY(500);
        // Right-to-left moves the viewport to the last index, for example 23 for 24 hours. After
        // the reversal that index holds the earliest hour. Left-to-right starts at index 0.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            lineChart.moveViewTo(list.size() - 1.0f, 0.0f, YAxis.AxisDependency.RIGHT);
        } else {
            lineChart.moveViewTo(0.0f, 0.0f, YAxis.AxisDependency.RIGHT);
        }
    }
}
