/*
 * Shows an hourly "feels like" temperature chart in a bottom sheet dialog: the constructor
 * inflates the layout, checks that each required view exists, fills the header clocks and labels,
 * then turns the first 24 hourly apparent temperatures into rounded values in the selected unit.
 * While converting, it widens the minTemperature and maxTemperature fields to cover the data;
 * configureChart later reads them as the Y axis range, so the loop must finish before
 * configureChart runs. In right-to-left locales the series is reversed and the chart is scrolled
 * to its last index. All setup happens in the constructor, and the sheet is shown partway through
 * it.
 */
package app.precipitation.chart;

import androidx.core.content.ContextCompat;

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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.ui.binding.ChartSectionBinding;
import app.actions2.DismissHandler;
import app.units.WeatherUnits;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import config.AppFlags;
import config.PreferenceStore;

import formatters.AxisFormatter;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import org.joda.time.DateTimeZone;

/**
 * Bottom sheet holding an apparent-temperature line chart and a header with local time, date,
 * location and the current value.
 */
public final class TemperatureSheet extends ActivitySheetDialog {
    public final LineChart chart;
    public final ChartSectionBinding binding;
    public final WeatherEntity weather;
    /**
     * Lower bound of the Y axis. It starts at the float default 0, so it only moves below 0 when
     * some value is negative.
     */
    public float minTemperature;
    /**
     * Upper bound of the Y axis. It is seeded with 1 in the constructor, raised to the largest
     * value, then given 2 degrees of headroom.
     */
    public float maxTemperature;

    /**
     * Builds and shows the sheet in one pass. It throws NullPointerException naming the first
     * missing view. A null address leaves the location label empty.
     */
    public TemperatureSheet(final Context context, final AddressEntity address, final WeatherEntity weatherEntity) {
        super(context);
        weather = weatherEntity;
        LayoutInflater layoutInflater = getLayoutInflater();
        View rootView = layoutInflater.inflate(2131558444, null, false);
        // Id of the view being looked up, reported if it is missing
        int missingId = 2131362407;
        LineChart lineChart = (LineChart) ViewBindings.findChildViewById(rootView, 2131362407);
        // As each level is entered, missingId is set to the id about to be looked up, so a failed
        // lookup drops to the throw with the right id. Only the innermost branch returns normally.
        if (lineChart != null) {
            missingId = 2131362586;
            if ((NativeTemplateView) ViewBindings.findChildViewById(rootView, 2131362586) != null) {
                missingId = 2131362484;
                LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362484);
                if (contentLayout != null) {
                    missingId = 2131362652;
                    if ((LinearLayout) ViewBindings.findChildViewById(rootView, 2131362652) != null) {
                        missingId = 2131363241;
                        TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, 2131363241);
                        if (primaryText != null) {
                            missingId = 2131363256;
                            TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, 2131363256);
                            if (dateText != null) {
                                missingId = 2131363265;
                                TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, 2131363265);
                                if (secondaryText != null) {
                                    missingId = 2131363353;
                                    TextClock timeClock = (TextClock) ViewBindings.findChildViewById(rootView, 2131363353);
                                    if (timeClock != null) {
                                        missingId = 2131363356;
                                        TextClock amPmClock = (TextClock) ViewBindings.findChildViewById(rootView, 2131363356);
                                        if (amPmClock != null) {
                                            missingId = 2131363357;
                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, 2131363357);
                                            if (titleText != null) {
                                                LinearLayout root = (LinearLayout) rootView;
                                                binding = new ChartSectionBinding(root, lineChart, contentLayout,
                                                        primaryText, dateText, secondaryText, timeClock, amPmClock,
                                                        titleText, 1);
                                                // The seed for the maximum. If every value is below
                                                // 1, the maximum stays 1 and becomes 3 after the
                                                // headroom step.
                                                maxTemperature = 1;
                                                setContentView(root);
                                                // The Material sheet container exists only after
                                                // setContentView. Expanding it shows the whole chart
                                                // at once instead of a partial peek height.
                                                FrameLayout frameLayout = findViewById(com.google.android.material.R.id.design_bottom_sheet);
                                                if (frameLayout != null) {
                                                    BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
                                                }
                                                show();
                                                // Strips both the ASCII colon and the fullwidth
                                                // colon U+FF1A from the title text taken from the
                                                // layout; for example, "Abc:" becomes "Abc".
                                                String locName = titleText.getText().toString();
                                                if (locName.contains(":")) {
                                                    locName = locName.replace(":", "");
                                                }
                                                if (locName.contains("\uFF1A")) {
                                                    locName = locName.replace("\uFF1A", "");
                                                }
                                                titleText.setText(locName);
                                                dateText.setText(WeatherUtils2.formatDateTimeLong(weatherEntity.getOffsetInt(), System.currentTimeMillis(), ""));
                                                String timeFormat12 = "h:mm";
                                                String timeFormat24 = "HH:mm";
                                                // Both formats of each clock get the same pattern,
                                                // so the device's own 12/24-hour setting does not
                                                // override the app preference. The second clock
                                                // shows only the AM/PM marker, or nothing in 24-hour
                                                // mode.
                                                if (WeatherUnits.is12HourFormat(null)) {
                                                    amPmClock.setFormat12Hour("a");
                                                    amPmClock.setFormat24Hour("a");
                                                    timeClock.setFormat12Hour(timeFormat12);
                                                    timeClock.setFormat24Hour(timeFormat12);
                                                } else {
                                                    amPmClock.setFormat12Hour("");
                                                    amPmClock.setFormat24Hour("");
                                                    timeClock.setFormat12Hour(timeFormat24);
                                                    timeClock.setFormat24Hour(timeFormat24);
                                                }
                                                // Both clocks show time in the forecast location's
                                                // zone, not the device's.
                                                timeClock.setTimeZone(weatherEntity.getTimezone());
                                                amPmClock.setTimeZone(weatherEntity.getTimezone());
                                                chart = lineChart;
                                                // Screen height in dp. Below 800 dp the chart height
                                                // becomes 224 dp in pixels, rounded by adding 0.5
                                                // before truncating.
                                                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                                                float height = (float) metrics.heightPixels / metrics.density;
                                                if (height < 800) {
                                                    chart.getLayoutParams().height = (int) ((224 * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
                                                }
                                                // At most the first 24 hourly entries are charted.
                                                ArrayList<DataHour> graphData = (ArrayList<DataHour>) ListUtils.takeFirst(24, weatherEntity.getHourly().getData());
                                                ArrayList<Double> values = new ArrayList<>();
                                                ArrayList<String> times2 = new ArrayList<>();
                                                ArrayList<Long> times = new ArrayList<>();
                                                ArrayList<Integer> icons = new ArrayList<>();

                                                for (DataHour item : graphData) {
                                                    double apparentTemperature = item.getApparentTemperature();
                                                    // Read the unit preference once and cache it
                                                    if (WeatherUnits.fahrenheit == null) {
                                                        WeatherUnits.fahrenheit = PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null);
                                                    }
                                                    Boolean fahrenheit = WeatherUnits.fahrenheit;
                                                    // Values come in Fahrenheit; convert to Celsius unless Fahrenheit is selected
                                                    double temp = (fahrenheit != null ? fahrenheit.booleanValue() : false)
                                                            ? Math.rint(apparentTemperature)
                                                            : Math.rint((apparentTemperature - 32) / 1.8);
                                                    values.add(temp);
                                                    // The value is already a whole number after rint, so
                                                    // ceil leaves it unchanged. These checks simply
                                                    // track the running extremes used for the Y axis.
                                                    if (maxTemperature < temp) {
                                                        maxTemperature = (float) Math.ceil(temp);
                                                    }
                                                    if (minTemperature > temp) {
                                                        minTemperature = (float) Math.ceil(temp);
                                                    }
                                                    // Epoch seconds are scaled to milliseconds for the
                                                    // time axis formatter.
                                                    times.add(item.getTime() * 1000);
                                                }
                                                // Two degrees of headroom above the highest value.
                                                // Below, 2 degrees of room are added under the
                                                // lowest value only when it is negative; for
                                                // example, values from −3 to 24 give an axis from −5
                                                // to 26, and values from 18 to 27 give 0 to 29.
                                                maxTemperature += 2;
                                                if (minTemperature < 0) {
                                                    minTemperature -= 2;
                                                }
                                                LineChart chart = this.chart;
                                                // With no hourly data the chart stays unconfigured,
                                                // but the header labels are still filled.
                                                if (!values.isEmpty()) {
                                                    chart.getDescription().setEnabled(false);
                                                    chart.setDragEnabled(true);
                                                    chart.setScaleYEnabled(false);
                                                    chart.setScaleXEnabled(true);
                                                    chart.setPinchZoom(true);
                                                    chart.setTouchEnabled(true);
                                                    chart.setDrawGridBackground(false);
                                                    chart.setDragDecelerationEnabled(true);

                                                    boolean appFlag = AppFlags.enabled;
                                                    // Determine layout direction based on locale
                                                    Locale locale = Locale.getDefault();
                                                    int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
                                                    // Right-to-left locales chart the series reversed,
                                                    // so the earliest hour sits at the right end.
                                                    if (layoutDirection != View.LAYOUT_DIRECTION_LTR) {
                                                        List<Double> reversedValues = ListUtils.reversed(values);
                                                        ListUtils.reversed(times2);
                                                        List<Long> reversedTimes = ListUtils.reversed(times);
                                                        ListUtils.reversed(icons);
                                                        configureChart(this.chart, reversedValues, reversedTimes);
                                                    } else {
                                                        configureChart(this.chart, values, times);
                                                    }
                                                    chart.getLegend().setEnabled(false);
                                                }
                                                Currently current = weatherEntity.getCurrently();
                                                if (current != null) {
                                                    // The current apparent temperature is formatted by
                                                    // WeatherUnits, separately from the rounding the
                                                    // chart values get.
                                                    binding.labelTwo.setText(WeatherUnits.formatTemperature(current.getApparentTemperature(), true));
                                                }
                                                binding.labelOne.setText(address != null ? address.getFormatted_address() : null);
                                                binding.layoutOne.setVisibility(View.GONE);
                                                // Installed after the sheet is already showing.
                                                setOnDismissListener(new DismissHandler(this, 3));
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
        // Reached only when a required view is missing; missingId names it.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Styles the axes and loads the series. It expects temps and times in matching order, already
     * reversed for right-to-left locales. The axis range comes from minTemperature and
     * maxTemperature, which the constructor loop must have finished setting.
     */
    public final void configureChart(LineChart chart, List<Double> temps, List<Long> times) {
        XAxis section = chart.getXAxis();
        section.setPosition(XAxis.XAxisPosition.BOTTOM);
        section.setTextSize(10.0f);
        section.setTextColor(Color.WHITE);
        section.setDrawAxisLine(true);
        section.setDrawGridLines(true);
        section.setGranularity(1.0f);
        section.setEnabled(true);
        // Tick labels use a fixed UTC offset from the weather data, so times match the location's
        // clock.
        DateTimeZone timezoneOffSet = DateTimeZone.forOffsetMillis(weather.getOffsetInt());
        section.setValueFormatter(new TimeAxisFormatter(times, 8, timezoneOffSet, this));

        boolean appFlag = AppFlags.enabled;
        // Determine layout direction based on locale
        Locale locale = Locale.getDefault();
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);

        // The axis on the side where reading starts keeps the range but hides its labels with
        // transparent text and no axis line. The opposite axis shows the labels.
        YAxis widgetSelect = (layoutDirection != View.LAYOUT_DIRECTION_LTR) ? chart.getAxisRight() : chart.getAxisLeft();

        widgetSelect.setAxisMaximum(maxTemperature);
        widgetSelect.setAxisMinimum(minTemperature);
        widgetSelect.setDrawAxisLine(false);
        widgetSelect.setTextColor(Color.TRANSPARENT);

        // Both axes share one range, because the data set is always bound to the left axis. Values
        // then line up with the visible labels in either direction. Unlike the humidity chart, no
        // label count is forced here.
        YAxis widgetPercent = (layoutDirection != View.LAYOUT_DIRECTION_LTR) ? chart.getAxisLeft() : chart.getAxisRight();
        widgetPercent.setAxisMaximum(maxTemperature);
        widgetPercent.setAxisMinimum(minTemperature);

        widgetPercent.setDrawGridLines(true);
        widgetPercent.setDrawAxisLine(true);
        widgetPercent.setTextColor(Color.WHITE);
        widgetPercent.setTextSize(12f);
        widgetPercent.setEnabled(true);
        widgetPercent.setValueFormatter(new AxisFormatter(21));

        // X is the list index, so consecutive hours are one unit apart, matching the granularity
        // of 1.
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0, size = temps.size(); i < size; i++) {
            values.add(new Entry((float) i, (float) temps.get(i).doubleValue()));
        }

        // An existing data set is refilled in place and the chart notified, so its styling
        // survives. Otherwise a new styled set is created.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(getContext().getColor(2131099730));
            set1.setCircleColor(getContext().getColor(2131099730));
            set1.setCircleColorHole(Color.WHITE);
            // The area under the line is filled with a drawable instead of a flat color.
            Drawable drawable = ContextCompat.getDrawable(getContext(), 2131231018);
            set1.setFillDrawable(drawable);
            set1.setDrawFilled(true);
            set1.setValueTextSize(getContext().getResources().getDimension(2131166708) / getContext().getResources().getDisplayMetrics().density);
            set1.setValueTextColor(Color.WHITE);
            // Value text is disabled, so the value size, color, offset and formatter do not show.
            set1.setDrawValues(false);
            set1.setDrawValueBottom(-10f);
            set1.setValueFormatter(new AxisFormatter(22));
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setHighlightEnabled(false);
            chart.setData(data);
        }
        // After the redraw, animateY grows the line from the bottom over 500 ms.
        chart.invalidate();
        chart.animateY(500);
        boolean appFlag2 = AppFlags.enabled;
        // Determine layout direction based on locale
        Locale locale2 = Locale.getDefault();
        int layoutDirection2 = TextUtils.getLayoutDirectionFromLocale(locale2);
        // After reversal the earliest hour is at index size-1, so right-to-left layouts move the
        // view there. Other layouts move to index 0.
        if (layoutDirection2 != View.LAYOUT_DIRECTION_LTR) {
            chart.moveViewTo((float) (temps.size() - 1), 0.0f, YAxis.AxisDependency.RIGHT);
        } else {
            chart.moveViewTo(0.0f, 0.0f, YAxis.AxisDependency.RIGHT);
        }
    }
}
