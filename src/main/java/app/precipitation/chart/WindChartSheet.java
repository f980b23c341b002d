/*
 * Builds a bottom-sheet dialog that shows the current wind speed, unit and direction for an
 * address, with a line chart of wind speed over the next hourly forecast entries. The constructor
 * inflates the layout, checks that every required child view exists, and fills the header views
 * from the weather's current data and time zone. It then collects up to 24 hourly speeds, bearings
 * and timestamps and passes them to drawWindChart. That method sets up both axes and the data set,
 * reversing the data and the initial scroll position when the default locale is right-to-left.
 */
package app.precipitation.chart;

import androidx.viewbinding.ViewBindings;
import collections.ListUtils;

import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.gpdr.CallbackDispatcher;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.Currently;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TimeAxisFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.actions2.DismissHandler;

import app.ui.binding.ListCardBinding;

import app.units.WeatherUnits;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DoubleXLabelAxisRenderer;
import com.google.android.material.R.id;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import config.AppFlags;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;

/**
 * Does all its work in the constructor, which also shows the dialog, so creating an instance is
 * enough to display it.
 */
public final class WindChartSheet extends ActivitySheetDialog {
    public final LineChart chart;
    public final ListCardBinding binding;
    /**
     * Top of both Y axes; it is computed once in the constructor before drawWindChart reads it.
     */
    public float maxWindSpeed;

    public final WeatherEntity weather;

    /**
     * A null address leaves the title text null, while the weather entity must be non-null because
     * its offset, time zone and hourly list are read unconditionally.
     */
    public WindChartSheet(Context context, AddressEntity addressEntity, WeatherEntity weatherEntity) {
        super(context);
        this.weather = weatherEntity;
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(2131558449, null, false);

        // Holds the ID of the view being checked, so the error thrown after the labelled block can
        // name whichever lookup failed.
        int missingId;
        findViews:
        {
            missingId = 2131362408;
            LineChart chartView = (LineChart) ViewBindings.findChildViewById(view, 2131362408);
            if (chartView == null) {
                break findViews;
            }
            missingId = 2131362586;
            // Some views are only checked for presence and not kept, so the layout must still
            // contain them even though nothing here uses them.
            if ((NativeTemplateView) ViewBindings.findChildViewById(view, 2131362586) == null) {
                break findViews;
            }
            missingId = 2131362484;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362484);
            if (layout == null) {
                break findViews;
            }
            missingId = 2131362652;
            if ((LinearLayout) ViewBindings.findChildViewById(view, 2131362652) == null) {
                break findViews;
            }
            missingId = 2131363241;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131363241);
            if (titleText == null) {
                break findViews;
            }
            missingId = 2131363256;
            TextView dateText = (TextView) ViewBindings.findChildViewById(view, 2131363256);
            if (dateText == null) {
                break findViews;
            }
            missingId = 2131363353;
            TextClock timeClock = (TextClock) ViewBindings.findChildViewById(view, 2131363353);
            if (timeClock == null) {
                break findViews;
            }
            missingId = 2131363356;
            TextClock amPmClock = (TextClock) ViewBindings.findChildViewById(view, 2131363356);
            if (amPmClock == null) {
                break findViews;
            }
            missingId = 2131363357;
            if ((TextView) ViewBindings.findChildViewById(view, 2131363357) == null) {
                break findViews;
            }
            missingId = 2131363358;
            if ((TextView) ViewBindings.findChildViewById(view, 2131363358) == null) {
                break findViews;
            }
            missingId = 2131363380;
            TextView speedText = (TextView) ViewBindings.findChildViewById(view, 2131363380);
            if (speedText == null) {
                break findViews;
            }
            missingId = 2131363381;
            TextView unitText = (TextView) ViewBindings.findChildViewById(view, 2131363381);
            if (unitText == null) {
                break findViews;
            }
            missingId = 2131363382;
            TextView directionText = (TextView) ViewBindings.findChildViewById(view, 2131363382);
            if (directionText == null) {
                break findViews;
            }

            // The inflated root is cast to LinearLayout, so the layout's top-level element must be
            // one.
            LinearLayout root = (LinearLayout) view;
            this.binding = new ListCardBinding(root, layout, timeClock, amPmClock, titleText, dateText,
                    speedText, unitText, directionText, chartView);
            // Starting at 1.0 gives the axis a floor; the loop below only raises it.
            this.maxWindSpeed = 1.0F;

            this.setContentView(root);
            FrameLayout bottomSheet = (FrameLayout) this.findViewById(id.design_bottom_sheet);
            if (bottomSheet != null) {
                // State 3 is BottomSheetBehavior's expanded state, so the sheet opens fully
                // instead of peeking.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(3);
            }

            this.show();
            // The weather's own offset is passed, so the date shows the location's local time
            // rather than the device's.
            dateText.setText(WeatherUtils2.formatDateTimeLong(this.weather.getOffsetInt(), System.currentTimeMillis(), ""));
            String formatPattern;
            // In 12-hour mode the second clock shows only the AM/PM marker; in 24-hour mode both
            // of its formats are empty, so it shows nothing.
            if (WeatherUnits.is12HourFormat(null)) {
                amPmClock.setFormat12Hour("a");
                amPmClock.setFormat24Hour("a");
                formatPattern = "h:mm";
            } else {
                amPmClock.setFormat12Hour("");
                amPmClock.setFormat24Hour("");
                formatPattern = "HH:mm";
            }

            timeClock.setFormat12Hour(formatPattern);
            timeClock.setFormat24Hour(formatPattern);
            // Both clocks tick in the location's time zone, not the device's.
            timeClock.setTimeZone(this.weather.getTimezone());
            amPmClock.setTimeZone(this.weather.getTimezone());
            this.chart = chartView;
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Shrink the chart on short screens
            if (displayMetrics.heightPixels / displayMetrics.density < 800.0F) {
                // 224 dp is converted to pixels with rounding; for example, at density 2.0 this is
                // 448 + 0.5 = 448.5, which truncates to 448 px.
                this.chart.getLayoutParams().height =
                        (int) (224.0F * Resources.getSystem().getDisplayMetrics().density + 0.5F);
            }

            // Only the first 24 hourly entries are used; a shorter list gives fewer points.
            List remainingHours = ListUtils.take(24, this.weather.getHourly().getData());
            ArrayList<Double> speedData = new ArrayList<>();
            ArrayList<Double> directionData = new ArrayList<>();
            ArrayList<Long> timestampData = new ArrayList<>();
            ArrayList<Double> tempData = new ArrayList<>();

            for (Object dataHour : remainingHours) {

                DataHour hour = (DataHour) dataHour;
                double windSpeed = hour.getWindSpeed();
                speedData.add(windSpeed);
                directionData.add(hour.getWindBearing());
                // Tracks the largest hourly speed so the Y axes can fit every point.
                if (this.maxWindSpeed < windSpeed) {
                    this.maxWindSpeed = (float) windSpeed;
                }

                // Hourly times are converted from seconds to milliseconds for the axis formatter.
                timestampData.add(hour.getTime() * 1000);
            }

            if (this.maxWindSpeed <= 0.0F) {
                this.maxWindSpeed = 0.3F;
            } else {
                // Adds 20% headroom above the peak; for example, a peak of 10 gives an axis top of
                // 12, and peaks below 1.0 give 1.2.
                this.maxWindSpeed *= 1.2F;
            }

            LineChart lineChart = this.chart;

            // With no hourly data the chart keeps its defaults and drawWindChart is never called.
            if (!speedData.isEmpty()) {
                lineChart.getDescription().setEnabled(false);
                lineChart.setDragEnabled(true);
                lineChart.setScaleYEnabled(false);
                lineChart.setScaleXEnabled(true);
                lineChart.setPinchZoom(true);
                lineChart.setTouchEnabled(true);
                lineChart.setDrawGridBackground(false);
                lineChart.setDragDecelerationEnabled(true);
                boolean isRtl = AppFlags.rtl;
                // A non-zero layout direction means right-to-left. All three lists are reversed
                // together, so each speed, bearing and timestamp stays matched by index.
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                    List rtlSpeedData = ListUtils.reversed(speedData);
                    List rtlDirectionData = ListUtils.reversed(directionData);
                    List rtlTimestampData = ListUtils.reversed(timestampData);
                    ListUtils.copyOf(tempData);
                    this.drawWindChart(this.chart, rtlSpeedData, rtlDirectionData, rtlTimestampData);
                } else {
                    this.drawWindChart(this.chart, speedData, directionData, timestampData);
                }

                Legend legend = lineChart.getLegend();
                legend.setEnabled(false);
            }

            Currently currentWeather = this.weather.getCurrently();
            // Without current conditions the speed, unit and direction views keep their layout
            // defaults.
            if (currentWeather != null) {
                ((TextView) this.binding.chartTwo).setText(WeatherUnits.formatWindSpeed(currentWeather.getWindSpeed(), false));
                ((TextView) this.binding.chartThree).setText(WeatherUnits.getWindSpeedUnitLabel());
                ((TextView) this.binding.recycler).setText(WeatherUnits.getWindDirection(currentWeather.getWindBearing()));
            }

            ((TextView) this.binding.chart).setText(addressEntity != null ? addressEntity.getFormatted_address() : null);

            ((LinearLayout) this.binding.cardView).setVisibility(View.GONE);
            this.setOnDismissListener(new DismissHandler(this, 8));
            return;
        }

        // Reached only by breaking out of the block, which happens when one of the required views
        // is absent.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Takes three lists that must be the same length and in the same order: each speed's index
     * becomes its X value, and the formatter and the second label row look up their text by that
     * same index.
     */
    public final void drawWindChart(LineChart chart, List windSpeedData, List windDirectionData, List timestampData) {
        // Set up X axis
        XAxis xAxis = chart.getXAxis();
        // Renderer with a second label row built from the direction data
        DoubleXLabelAxisRenderer thisChartRenderer = new DoubleXLabelAxisRenderer(
                chart.getViewPortHandler(),
                xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT),
                new CallbackDispatcher(windDirectionData, 29));
        // The custom renderer draws a second X-label row built from the direction list, in
        // addition to the time labels.
        chart.setXAxisRenderer(thisChartRenderer);
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setTextSize(11.5F);
        xAxis.setTextColor(-1);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        // A granularity of 1 keeps labels on whole indices, so each label matches exactly one
        // hourly entry.
        xAxis.setGranularity(1.0F);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(24, false);
        // Format time values
        DateTimeZone timezone = DateTimeZone.forOffsetMillis(this.weather.getOffsetInt());
        // The weather offset is treated as milliseconds when the zone is built, so labels show the
        // location's local hour.
        xAxis.setValueFormatter(new TimeAxisFormatter(timestampData, 12, timezone, this));

        // Axis with hidden labels
        boolean isRtl = AppFlags.rtl;
        YAxis rightAxis;
        // One Y axis keeps grid lines but has transparent labels. In right-to-left layouts that is
        // the chart's right axis; otherwise it is the left.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            rightAxis = chart.getAxisRight();
        } else {
            rightAxis = chart.getAxisLeft();
        }

        // Both axes get the same range of 0 to maxWindSpeed, so their grid lines line up.
        rightAxis.setAxisMaximum(this.maxWindSpeed);
        rightAxis.setAxisMinimum(0.0F);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setTextColor(Color.TRANSPARENT);

        // Axis with visible labels
        YAxis leftAxis;
        // The axis with visible white labels sits on the chart's right in left-to-right layouts
        // and on its left otherwise.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            leftAxis = chart.getAxisLeft();
        } else {
            leftAxis = chart.getAxisRight();
        }

        leftAxis.setAxisMaximum(this.maxWindSpeed);
        leftAxis.setAxisMinimum(0.0F);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setTextSize(12.0F);
        leftAxis.setEnabled(true);
        leftAxis.setValueFormatter(
                new PrecipitationValueFormatter(1)
        );

        ArrayList<Entry> entryList = new ArrayList<>();
        int index = 0;
        // Speeds become entries whose X value is their list index, from 0 to size minus 1.
        for (int size = windSpeedData.size(); index < size; ++index) {
            entryList.add(new Entry((float) index, (float) ((Number) windSpeedData.get(index)).doubleValue(), null));
        }

        // If the chart already holds a data set, only its values are replaced, and both the data
        // and the chart are notified so the change is drawn. Styling is applied only when the data
        // set is first created.
        if (chart.getData_2() != null && chart.getData_2().getDataSetCount() > 0) {
                ((LineDataSet) chart.getData_2().getDataSetByIndex(0)).setValues(entryList);
                chart.getData_2().notifyDataChanged();
                chart.notifyDataSetChanged();
        } else {
            LineDataSet dataSet = new LineDataSet(entryList, "");
            YAxis.AxisDependency rightYAxisDependency = YAxis.AxisDependency.LEFT;
            // The series is bound to the chart's left axis, which shares its range with the right
            // axis.
            dataSet.setAxisDependency(rightYAxisDependency);
            Context dialogContext = this.getContext();

            dataSet.setColor(dialogContext.getColor(2131099741));
            dataSet.setCircleColorHole(Color.WHITE);
            dialogContext = this.getContext();

            dataSet.setFillColor(dialogContext.getColor(2131099741));
            dataSet.setFillAlpha(100);
            dataSet.setDrawFilled(true);
            float thisDimension = getContext().getResources().getDimension(2131166708);
            Resources resources = getContext().getResources();
            // The dimension is read in pixels and divided by density, because the library's value
            // text size expects density-independent units.
            float normalFont = thisDimension / resources.getDisplayMetrics().density;
            dataSet.setValueTextSize(normalFont);
            dataSet.setValueTextColor(Color.WHITE);
            // Point values are hidden even though their size, color and formatter are set.
            dataSet.setDrawValues(false);
            dataSet.setDrawValueBottom(-10.0F);
            dataSet.setValueFormatter(new PrecipitationValueFormatter(2));
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> iLineDataSetList = new ArrayList<>();
            iLineDataSetList.add(dataSet);
            LineData iDataSet = new LineData(iLineDataSetList);
            // Highlighting is off, so tapping the chart does not mark a point.
            iDataSet.setHighlightEnabled(false);
            chart.setData(iDataSet);
        }

        chart.invalidate();
        // The Y animation runs on every call, including updates to existing data.
        chart.animateY(500);
        boolean isRtlForScroll = AppFlags.rtl;
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            // In right-to-left layouts the data is reversed, so the earliest hour is the last
            // index; for example, 24 points scroll to X = 23, and in left-to-right layouts the
            // view starts at X = 0.
            chart.moveViewTo((float) windSpeedData.size() - 1.0F, 0.0F, YAxis.AxisDependency.RIGHT);
        } else {
            chart.moveViewTo(0.0F, 0.0F, YAxis.AxisDependency.RIGHT);
        }

    }

}
