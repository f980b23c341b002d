/*
 * Builds and shows a bottom-sheet dialog that charts pressure over the first 24 hourly forecast
 * entries of a weather entity, next to the current pressure, the address, a date line and live
 * clocks in the location's time zone. The constructor inflates the layout, checks every required
 * child view and fills in the texts. While reading the hours it records the highest and lowest
 * pressure in two fields, widens that range, and then calls setupChart. setupChart reads those
 * fields for both Y axes, so it has to run after the range is computed. Right-to-left locales get
 * the hourly lists reversed and the opposite Y axis labelled.
 */
package app.precipitation.chart;

import androidx.viewbinding.ViewBindings;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.weather.forecast.storm.radar.R;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.ui.binding.ChartPanelBinding;

import collections.ListUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import config.AppFlags;

import formatters.AxisFormatter;

import app.actions2.DismissHandler;

import app.units.WeatherUnits;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import org.joda.time.DateTimeZone;

/**
 * Bottom-sheet dialog whose whole view tree is built and filled in the constructor, which also
 * shows it.
 */
public final class PressureChartDialog extends ActivitySheetDialog {
    public final ChartPanelBinding binding;
    public final LineChart chart;
    /**
     * Upper Y-axis bound for the chart: it starts at a very low sentinel, becomes the largest
     * hourly pressure, and is then raised by ten percent.
     */
    public float maxPressure;
    /**
     * Lower Y-axis bound: it starts at a very high sentinel, becomes the smallest hourly pressure,
     * and is then lowered by ten percent.
     */
    public float minPressure;
    public final WeatherEntity weather;

    /**
     * The address entity may be null, in which case the address text is set to null. If any
     * required view is absent from the inflated layout, the constructor throws instead of building
     * the dialog.
     */
    public PressureChartDialog(Context context, AddressEntity addressEntity, WeatherEntity weatherEntity) {
        super(context);
        this.weather = weatherEntity;
        View root = getLayoutInflater().inflate(2131558447, null, false);
        // Id of the first required view that is not found, reported below
        int missingId = 2131362407;
        // Each lookup below is nested in the previous one, so missingId always holds the id of the
        // first view not found when control falls through to the throw at the end.
        LineChart lineChart = (LineChart) ViewBindings.findChildViewById(root, 2131362407);
        if (lineChart != null) {
            missingId = 2131362586;
            // This view and the LinearLayout checked further down must be present but are not kept
            // in the binding.
            if ((NativeTemplateView) ViewBindings.findChildViewById(root, 2131362586) != null) {
                missingId = 2131362484;
                LinearLayout extraLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131362484);
                if (extraLayout != null) {
                    missingId = 2131362652;
                    if ((LinearLayout) ViewBindings.findChildViewById(root, 2131362652) != null) {
                        missingId = 2131363241;
                        TextView addressText = (TextView) ViewBindings.findChildViewById(root, 2131363241);
                        if (addressText != null) {
                            missingId = 2131363256;
                            TextView dateText = (TextView) ViewBindings.findChildViewById(root, 2131363256);
                            if (dateText != null) {
                                missingId = 2131363316;
                                TextView valueText = (TextView) ViewBindings.findChildViewById(root, 2131363316);
                                if (valueText != null) {
                                    missingId = 2131363317;
                                    TextView unitText = (TextView) ViewBindings.findChildViewById(root, 2131363317);
                                    if (unitText != null) {
                                        missingId = 2131363353;
                                        TextClock timeClock = (TextClock) ViewBindings.findChildViewById(root, 2131363353);
                                        if (timeClock != null) {
                                            missingId = 2131363356;
                                            TextClock amPmClock = (TextClock) ViewBindings.findChildViewById(root, 2131363356);
                                            if (amPmClock != null) {
                                                missingId = 2131363357;
                                                TextView titleText = (TextView) ViewBindings.findChildViewById(root, 2131363357);
                                                if (titleText != null) {
                                                    // The root is cast to LinearLayout, so the inflated
                                                    // layout's top view must be one.
                                                    LinearLayout rootLayout = (LinearLayout) root;
                                                    this.binding = new ChartPanelBinding(rootLayout, extraLayout, timeClock,
                                                            amPmClock, addressText, dateText, valueText, unitText, titleText,
                                                            lineChart);
                                                    // The sentinels sit far outside any real pressure,
                                                    // so the first hourly value replaces both of them.
                                                    this.maxPressure = -1.0E6f;
                                                    this.minPressure = 1.0E6f;
                                                    // The content view is set and the dialog shown
                                                    // before the texts and chart are filled in. The
                                                    // sheet's state is set only when the design
                                                    // bottom-sheet frame exists in the dialog.
                                                    setContentView(rootLayout);
                                                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.design_bottom_sheet);
                                                    if (frameLayout != null) {
                                                        BottomSheetBehavior.from(frameLayout).setState(3);
                                                    }
                                                    show();
                                                    // Strip ASCII and full-width colons from the label
                                                    String string = context.getString(R.string.pressure);
                                                    String title = string.contains(":") ? string.replace(":", "") : string;
                                                    if (title.contains("：")) {
                                                        title = title.replace("：", "");
                                                    }
                                                    titleText.setText(title);
                                                    // The date line combines the entity's integer offset
                                                    // with the device's current time.
                                                    dateText.setText(WeatherUtils2.formatDateTimeLong(weatherEntity.getOffsetInt(),
                                                            System.currentTimeMillis(), ""));
                                                    String str;
                                                    // In 12-hour mode the second clock shows only the
                                                    // AM/PM marker ("a") and the main clock uses h:mm.
                                                    // In 24-hour mode the marker clock gets empty
                                                    // formats and the main clock uses HH:mm. Both format
                                                    // setters get the same pattern, so the result does
                                                    // not depend on the device's own 24-hour setting.
                                                    if (WeatherUnits.is12HourFormat(null)) {
                                                        amPmClock.setFormat12Hour("a");
                                                        amPmClock.setFormat24Hour("a");
                                                        str = "h:mm";
                                                    } else {
                                                        amPmClock.setFormat12Hour("");
                                                        amPmClock.setFormat24Hour("");
                                                        str = "HH:mm";
                                                    }
                                                    timeClock.setFormat12Hour(str);
                                                    timeClock.setFormat24Hour(str);
                                                    // Both clocks follow the forecast location's time
                                                    // zone rather than the device's zone.
                                                    timeClock.setTimeZone(weatherEntity.getTimezone());
                                                    amPmClock.setTimeZone(weatherEntity.getTimezone());
                                                    this.chart = lineChart;
                                                    Resources resources = context.getResources();
                                                    DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                                                    // heightPixels divided by density gives the screen
                                                    // height in dp. On screens shorter than 800dp the
                                                    // chart is fixed at 224dp, converted with the system
                                                    // density and rounded. For example, density 2.0
                                                    // gives 224 * 2.0 + 0.5 = 448.5, truncated to 448
                                                    // pixels.
                                                    if (displayMetrics.heightPixels / displayMetrics.density < 800.0f) {
                                                        ViewGroup.LayoutParams layoutParams = lineChart.getLayoutParams();
                                                        Resources system = Resources.getSystem();
                                                        layoutParams.height = (int) ((224.0f * system.getDisplayMetrics().density) + 0.5f);
                                                    }
                                                    // Only the first 24 hourly entries are charted; a
                                                    // shorter list is charted as it is.
                                                    ArrayList hours = (ArrayList) ListUtils.take(24, weatherEntity.getHourly().getData());
                                                    ArrayList pressures = new ArrayList();
                                                    ArrayList extraValues = new ArrayList();
                                                    ArrayList times = new ArrayList();
                                                    ArrayList extraTimes = new ArrayList();
                                                    // A single pass collects pressures, updates the
                                                    // min/max bounds and collects timestamps. Each
                                                    // timestamp is multiplied by 1000 before it goes to
                                                    // the axis formatter.
                                                    for (Object obj : hours) {
                                                        DataHour dataHour = (DataHour) obj;
                                                        double pressure = dataHour.getPressure();
                                                        pressures.add(Double.valueOf(pressure));
                                                        if (this.maxPressure < pressure) {
                                                            this.maxPressure = (float) pressure;
                                                        }
                                                        if (this.minPressure > pressure) {
                                                            this.minPressure = (float) pressure;
                                                        }
                                                        times.add(Long.valueOf(dataHour.getTime() * 1000));
                                                    }
                                                    // The range is widened proportionally. For hours
                                                    // between 1000 and 1020, the Y axis spans 900 to
                                                    // 1122. If no hours were read, the sentinels stay in
                                                    // place scaled, but no chart is set up below.
                                                    this.maxPressure *= 1.1f;
                                                    this.minPressure *= 0.9f;
                                                    List chartValues = pressures;
                                                    List chartTimes = times;
                                                    // With an empty hourly list the chart is left
                                                    // unconfigured and shows no data set.
                                                    if (!pressures.isEmpty()) {
                                                        lineChart.getDescription().setEnabled(false);
                                                        lineChart.setDragEnabled(true);
                                                        // Only horizontal zoom and drag are allowed, so the
                                                        // fixed min/max Y range stays as computed.
                                                        lineChart.setScaleYEnabled(false);
                                                        lineChart.setScaleXEnabled(true);
                                                        lineChart.setPinchZoom(true);
                                                        lineChart.setTouchEnabled(true);
                                                        lineChart.setDrawGridBackground(false);
                                                        lineChart.setDragDecelerationEnabled(true);
                                                        boolean rtlFlag = AppFlags.rtlFlag;
                                                        // Right-to-left layouts show the hours in reverse order
                                                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                                                            // Values and times are reversed together so each
                                                            // index still pairs a pressure with its own hour.
                                                            chartValues = ListUtils.reversed(pressures);
                                                            ListUtils.reversed(extraValues);
                                                            chartTimes = ListUtils.reversed(times);
                                                            ListUtils.reversed(extraTimes);
                                                        }
                                                        // Must follow the min/max loop, because setupChart
                                                        // applies maxPressure and minPressure to the axes.
                                                        setupChart(this.chart, chartValues, chartTimes);
                                                        lineChart.getLegend().setEnabled(false);
                                                    }
                                                    // The current pressure value and its unit label are
                                                    // only set when current conditions exist. Otherwise
                                                    // those views keep whatever the layout gives them.
                                                    Currently currently = this.weather.getCurrently();
                                                    if (currently != null) {
                                                        ((TextView) this.binding.iconThree).setText(WeatherUnits.formatPressure(currently.getPressure(), false));
                                                        ((TextView) this.binding.iconFour).setText(WeatherUnits.getPressureUnitLabel());
                                                    }
                                                    ((TextView) this.binding.iconTwo).setText(addressEntity != null ? addressEntity.getFormatted_address() : null);
                                                    ((LinearLayout) this.binding.iconOne).setVisibility(8);
                                                    setOnDismissListener(new DismissHandler(this, 6));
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
        }
        // Reached only when a lookup above fails. The message names the missing view by its
        // resource name.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Configures the X axis with hour labels, sets two Y axes to the shared min/max range (one
     * visible, one with transparent labels), and either creates a single filled cubic line data
     * set or replaces the values of the chart's existing first data set. It then redraws, animates
     * and scrolls to the start of the reading order. The pressures and times lists must be
     * index-aligned, because entry x positions are list indices that the time formatter maps back
     * to timestamps.
     */
    public final void setupChart(LineChart lineChart, List pressures, List times) {
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10.0f);
        xAxis.setTextColor(-1);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        // Granularity 1 keeps X labels on whole indices, which are the only positions with a
        // timestamp.
        xAxis.setGranularity(1.0f);
        xAxis.setEnabled(true);
        // The entity's integer offset is read as milliseconds to build a fixed-offset zone for the
        // hour labels.
        DateTimeZone dateTimeZone = DateTimeZone.forOffsetMillis(this.weather.getOffsetInt());
        xAxis.setValueFormatter(new TimeAxisFormatter(times, 11, dateTimeZone, this));
        boolean rtlFlag = AppFlags.rtlFlag;
        // The labelled axis is the left one in RTL layouts and the right one otherwise
        YAxis hiddenAxis;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            hiddenAxis = lineChart.getAxisRight();
        } else {
            hiddenAxis = lineChart.getAxisLeft();
        }
        // Both Y axes get the same bounds, so plotted values and grid lines line up whichever axis
        // the data set depends on.
        hiddenAxis.setAxisMaximum(this.maxPressure);
        hiddenAxis.setAxisMinimum(this.minPressure);
        hiddenAxis.setDrawAxisLine(false);
        // An ARGB value of 0 is fully transparent, so this axis still takes part in layout but
        // shows no readable labels.
        hiddenAxis.setTextColor(0);
        YAxis labelAxis;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            labelAxis = lineChart.getAxisLeft();
        } else {
            labelAxis = lineChart.getAxisRight();
        }
        labelAxis.setAxisMaximum(this.maxPressure);
        labelAxis.setAxisMinimum(this.minPressure);
        labelAxis.setDrawGridLines(true);
        labelAxis.setDrawAxisLine(true);
        labelAxis.setTextColor(-1);
        labelAxis.setTextSize(12.0f);
        labelAxis.setEnabled(true);
        labelAxis.setValueFormatter(new AxisFormatter(29));
        ArrayList<Entry> arrayList = new ArrayList<>();
        Iterator it = pressures.iterator();
        int index = 0;
        while (it.hasNext()) {
            // Entries use the list index as x and the pressure narrowed to float as y. For 24
            // hours, x runs from 0 to 23.
            arrayList.add(new Entry(index, (float) ((Number) it.next()).doubleValue(), null));
            index++;
        }
        // The first call creates the data set. Later calls on a chart that already has data only
        // swap the first set's values and notify both the data and the chart, so the colors and
        // mode set here are kept.
        if (lineChart.getData() == null || lineChart.getData().getDataSetCount() <= 0) {
            LineDataSet lineDataSet = new LineDataSet(arrayList, "");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            lineDataSet.setColor(getContext().getColor(R.color.bg_indicator_actived));
            lineDataSet.setCircleColorHole(-1);
            lineDataSet.setFillColor(getContext().getColor(R.color.bg_indicator_actived));
            lineDataSet.setFillAlpha(100);
            lineDataSet.setDrawFilled(true);
            // The dimension in pixels is divided by the screen density to pass a
            // density-independent size to the data set.
            lineDataSet.setValueTextSize(getContext().getResources().getDimension(R.dimen.txt_size_18) / getContext().getResources().getDisplayMetrics().density);
            lineDataSet.setValueTextColor(-1);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawValueBottom(-10.0f);
            lineDataSet.setValueFormatter(new AxisFormatter(29));
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> arrayList2 = new ArrayList<>();
            arrayList2.add(lineDataSet);
            LineData lineData = new LineData(arrayList2);
            // Highlighting is off, so tapping a point does not mark it.
            lineData.setHighlightEnabled(false);
            lineChart.setData(lineData);
        } else {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(arrayList);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        }
        lineChart.invalidate();
        // The chart is invalidated first, then the Y values animate upward over 500 milliseconds.
        lineChart.animateY(500);
        boolean rtlFlagAfterData = AppFlags.rtlFlag;
        // In right-to-left layouts the list was reversed, so the view moves to the last index (23
        // for 24 hours). Otherwise it moves to index 0, so the earliest forecast hour is in view
        // at the reading start.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            lineChart.moveViewTo(pressures.size() - 1.0f, 0.0f, YAxis.AxisDependency.RIGHT);
        } else {
            lineChart.moveViewTo(0.0f, 0.0f, YAxis.AxisDependency.RIGHT);
        }
    }
}
