/*
 * Draws forecast days on three MPAndroidChart line charts: a two-line temperature chart and
 * separate rain and snow probability charts. updateCharts splits the days into aligned integer
 * lists. It sends the temperatures to renderDualLineChart and each precipitation list to
 * configureChart, which calls renderLineChart. On first use each render method builds and styles
 * new data sets; later calls only replace their entries. In right-to-left locales every series is
 * reversed before plotting.
 */
package app.dailyinfo;

import androidx.core.content.ContextCompat;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import collections.ListUtils;
import collections.ListUtils;
import config.AppFlags;
import app.units.WeatherUnits;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


public final class DailyInfoChartBinder {
    public final Context context;
    public final FrameLayout chartContainer;
    public final LineChart rainChart;
    public final LineChart snowChart;
    public final LineChart temperatureChart;

    public DailyInfoChartBinder(Context context, LineChart temperatureChart, LineChart rainChart, LineChart snowChart, FrameLayout chartContainer) {
        this.context = context;
        this.temperatureChart = temperatureChart;
        this.rainChart = rainChart;
        this.snowChart = snowChart;
        this.chartContainer = chartContainer;
    }

    /**
     * Turns off description, touch, drag, zoom and grid background, then plots the values and
     * hides the legend and x axis. An empty list returns at once and leaves the chart untouched.
     */
    public final void configureChart(LineChart chart, ArrayList<Integer> values, int color, int iconRes, Drawable fillDrawable) {
        if (values.isEmpty()) {
            return;
        }
        chart.getDescription().setEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDragDecelerationEnabled(false);
        boolean enabled = AppFlags.enabled;
        Locale locale = Locale.getDefault();
        // getLayoutDirectionFromLocale returns 0 for left-to-right, so any other result plots a
        // reversed copy: [10, 40, 70] is drawn as [70, 40, 10], and the caller's list is not
        // changed.
        if (TextUtils.getLayoutDirectionFromLocale(locale) != 0) {
            // Right-to-left locales show the values in reverse order
            ArrayList<Integer> reversed = new ArrayList<>();
            for (int index = values.size() - 1; index >= 0; index--) {
                reversed.add(values.get(index));
            }
            renderLineChart(chart, reversed, color, iconRes, fillDrawable);
        } else {
            renderLineChart(chart, values, color, iconRes, fillDrawable);
        }
        chart.getLegend().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // A text color of 0 is fully transparent.
        xAxis.setTextColor(0);
        xAxis.setEnabled(false);
    }

    /**
     * Plots the low and high temperature series on one chart, using list positions as x values.
     * updateCharts passes lists built from the same days, so index i of each list is the same day.
     */
    public final void renderDualLineChart(LineChart chart, List<Integer> lowTemperatures, List<Integer> highTemperatures) {
        YAxis axisLeft = chart.getAxisLeft();
        ArrayList<Integer> combined = new ArrayList<>();
        combined.addAll(lowTemperatures);
        combined.addAll(highTemperatures);
        // Sorting a combined copy yields the overall extremes. Values from 1015 to 1025 give a
        // left axis from 1012 to 1027, two above the top and three below the bottom. If both lists
        // are empty, the axis bounds are left as they were.
        ArrayList<Integer> sorted = new ArrayList<>(combined);
        ListUtils.sort(sorted);
        if (!sorted.isEmpty()) {
            axisLeft.setAxisMaximum(sorted.get(sorted.size() - 1).intValue() + 2);
            axisLeft.setAxisMinimum(sorted.get(0).intValue() - 3);
        }
        axisLeft.setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        ArrayList<Entry> lowEntries = new ArrayList<>();
        Iterator<Integer> lowIterator = lowTemperatures.iterator();
        int lowIndex = 0;
        while (lowIterator.hasNext()) {
            lowEntries.add(new Entry(lowIndex, lowIterator.next().intValue(), null));
            lowIndex++;
        }
        ArrayList<Entry> highEntries = new ArrayList<>();
        Iterator<Integer> highIterator = highTemperatures.iterator();
        int highIndex = 0;
        while (highIterator.hasNext()) {
            highEntries.add(new Entry(highIndex, highIterator.next().intValue(), null));
            highIndex++;
        }
        // On later calls only the entries change, and the styling from the first call is kept.
        // Index 1 holds the low line and index 0 the high line, because LineData is built below as
        // (highSet, lowSet).
        if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            LineDataSet lowSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(1);
            LineDataSet highSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            lowSet.setValues(lowEntries);
            highSet.setValues(highEntries);
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet lowSet = new LineDataSet(lowEntries, "");
            lowSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            int color = this.context.getColor(R.color.red);
            lowSet.setColor(color);
            lowSet.setLineWidth(1.0f);
            lowSet.setCircleRadius(3.0f);
            lowSet.setFillAlpha(255);
            lowSet.setFillColor(1122869);
            lowSet.setCircleRadius(3.0f);
            lowSet.setCircleHoleRadius(2.5f);
            lowSet.setDrawCircleHole(false);
            lowSet.setCircleColor(color);
            lowSet.setHighLightColor(Color.rgb(244, 117, 117));
            lowSet.setDrawValues(true);
            // Type 1 removes the +1000 offset from low-temperature labels, and type 2 below does
            // the same for highs.
            lowSet.setValueFormatter(new ChartValueFormatter(1));
            lowSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            lowSet.setVisible(true);
            lowSet.setDrawValueBottom(lowSet.getCircleRadius());
            lowSet.setDrawFilled(true);
            LineDataSet highSet = new LineDataSet(highEntries, "");
            highSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            int highColor = this.context.getColor(R.color.gray);
            highSet.setColor(highColor);
            highSet.setLineWidth(1.0f);
            highSet.setCircleRadius(3.0f);
            highSet.setFillAlpha(33);
            highSet.setFillDrawable(ContextCompat.getDrawable(this.context, R.drawable.grad_gray));
            highSet.setCircleRadius(3.0f);
            highSet.setCircleColor(highColor);
            highSet.setHighLightColor(Color.rgb(244, 117, 117));
            highSet.setCircleHoleRadius(2.5f);
            highSet.setDrawCircleHole(false);
            highSet.setDrawCircles(true);
            highSet.setDrawValues(true);
            highSet.setValueFormatter(new ChartValueFormatter(2));
            highSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            highSet.setVisible(true);
            highSet.setDrawValueTop(highSet.getCircleRadius());
            highSet.setDrawFilled(true);
            // The argument order fixes the data set indexes that the update branch above relies
            // on.
            LineData lineData = new LineData(highSet, lowSet);
            lineData.setHighlightEnabled(false);
            // -1 is opaque white as an ARGB int.
            lineData.setValueTextColor(-1);
            // getDimension returns pixels, and dividing by display density converts back to dp,
            // the unit MPAndroidChart's value text size setter takes.
            lineData.setValueTextSize(this.context.getResources().getDimension(R.dimen.chart_font_size) / this.context.getResources().getDisplayMetrics().density);
            chart.setData(lineData);
        }
        chart.invalidate();
    }

    /**
     * Plots one probability series on a fixed 0–119 axis. Percentages from 0 to 100 fit inside it,
     * and the -100 values that updateCharts gives days of the other precipitation type fall below
     * it.
     */
    public final void renderLineChart(LineChart chart, ArrayList<Integer> values, int color, int iconRes, Drawable fillDrawable) {
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setAxisMaximum(119.0f);
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        ArrayList<Entry> entries = new ArrayList<>();
        int size = values.size();
        for (int index = 0; index < size; index++) {
            entries.add(new Entry(index, values.get(index).intValue(), null));
        }
        // When the chart already holds data, only the entries and fill alpha are refreshed. The
        // color, icon and fill drawable passed on later calls are then ignored.
        if (chart.getData() != null && ((LineData) chart.getData()).getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            lineDataSet.setValues(entries);
            lineDataSet.setFillAlpha(33);
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setColor(color);
            lineDataSet.setLineWidth(1.0f);
            lineDataSet.setValueTextSize(this.context.getResources().getDimension(R.dimen.chart_font_size) / this.context.getResources().getDisplayMetrics().density);
            lineDataSet.setValueTextColor(color);
            lineDataSet.setFillAlpha(33);
            lineDataSet.setCircleRadius(3.0f);
            lineDataSet.setCircleColor(color);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setFillColor(color);
            lineDataSet.setFillDrawable(fillDrawable);
            // Type 0 labels divide each value by 100 before percent formatting.
            lineDataSet.setValueFormatter(new ChartValueFormatter(0));
            // The icon is tinted to the line color and then scaled by 1.2 without filtering, so a
            // 40×40 bitmap becomes 48×48. The int casts truncate fractional sizes.
            Bitmap tinted = WeatherUtils.tintBitmap(color, WeatherUtils.drawableToBitmap(this.context, iconRes));
            lineDataSet.setBitmapPrefix(Bitmap.createScaledBitmap(tinted, (int) (tinted.getWidth() * 1.2d), (int) (tinted.getHeight() * 1.2d), false));
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData lineData = new LineData(dataSets);
            lineData.setHighlightEnabled(false);
            chart.setData(lineData);
        }
        chart.invalidate();
    }

    /**
     * Builds one entry per day in each of four lists: highs and lows with a +1000 offset, plus
     * rain and snow percentages. Each day's percentage goes to exactly one precipitation list, and
     * the other list gets -100 at that index. Only lists that received a real value are plotted;
     * the other chart is hidden.
     */
    public final void updateCharts(ArrayList<DataDay> days) {
        LineChart snow = this.snowChart;
        LineChart rain = this.rainChart;
        FrameLayout container = this.chartContainer;
        LineChart temperature = this.temperatureChart;
        Context context = this.context;
        // Value given to a day in the precipitation chart it does not belong to. It lies below the
        // 0–119 axis range set in renderLineChart.
        int missingValue = -100;
        ArrayList<Integer> highs = new ArrayList<>();
        ArrayList<Integer> lows = new ArrayList<>();
        ArrayList<Integer> rainValues = new ArrayList<>();
        ArrayList<Integer> snowValues = new ArrayList<>();
        int rainDays = 0;
        int snowDays = 0;
        for (DataDay day : days) {
            // Only days with positive probability are counted, and the negated test also counts
            // NaN. Any precipitation type other than "snow" in some letter case, including null,
            // counts as rain.
            if (!(day.getPrecipProbability() <= 0.0d)) {
                if (kotlin.text.StringsKt.equals(day.getPrecipType(), "snow", true)) {
                    snowDays++;
                } else {
                    rainDays++;
                }
            }
        }
        boolean hasRain = false;
        boolean hasSnow = false;
        for (DataDay day : days) {
            // Fahrenheit values are rounded, but converted Celsius values are truncated toward
            // zero: 71.6 gives 72, while a converted 22.9 gives 22.
            int high = WeatherUnits.isFahrenheit()
                    ? kotlin.math.MathKt.roundToInt(day.getTemperatureMax())
                    : (int) WeatherUnits.fahrenheitToCelsius(day.getTemperatureMax());
            highs.add(Integer.valueOf(high + 1000));
            int low = WeatherUnits.isFahrenheit()
                    ? kotlin.math.MathKt.roundToInt(day.getTemperatureMin())
                    : (int) WeatherUnits.fahrenheitToCelsius(day.getTemperatureMin());
            lows.add(Integer.valueOf(low + 1000));
            // Dry days go to the snow chart only when snow days outnumber rain days
            if (kotlin.text.StringsKt.equals(day.getPrecipType(), "snow", true) || (day.getPrecipProbability() <= 0.0d && snowDays > rainDays)) {
                // Probability 0.35 is stored as 35. Ties in the day counts send dry days to rain:
                // with two snow days and two rain days, a dry day is plotted on the rain chart as
                // 0.
                snowValues.add(Integer.valueOf(kotlin.math.MathKt.roundToInt(day.getPrecipProbability() * 100)));
                rainValues.add(Integer.valueOf(missingValue));
                hasSnow = true;
            } else {
                rainValues.add(Integer.valueOf(kotlin.math.MathKt.roundToInt(day.getPrecipProbability() * 100)));
                snowValues.add(Integer.valueOf(missingValue));
                hasRain = true;
            }
        }
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. A chart with no data is hidden but keeps
        // its layout space.
        temperature.setVisibility(0);
        if (!lows.isEmpty() && !highs.isEmpty()) {
            temperature.getDescription().setEnabled(false);
            temperature.setDragEnabled(false);
            temperature.setScaleEnabled(false);
            temperature.setPinchZoom(false);
            temperature.setTouchEnabled(false);
            temperature.setDrawGridBackground(false);
            temperature.setDragDecelerationEnabled(false);
            boolean enabled = AppFlags.enabled;
            Locale locale = Locale.getDefault();
            // Same right-to-left reversal as in configureChart, applied to both series through
            // ListUtils.reverseCopy.
            if (TextUtils.getLayoutDirectionFromLocale(locale) != 0) {
                renderDualLineChart(temperature, ListUtils.reverseCopy(lows), ListUtils.reverseCopy(highs));
            } else {
                renderDualLineChart(temperature, lows, highs);
            }
            temperature.getLegend().setEnabled(false);
            XAxis xAxis = temperature.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setTextColor(0);
            xAxis.setEnabled(false);
        }
        container.setVisibility(0);
        if (hasRain) {
            // Fewer than 10 days selects the short gradient; otherwise the extended one is used.
            configureChart(rain, rainValues, context.getColor(R.color.blue), R.drawable.ic_chart_start_rain, ContextCompat.getDrawable(context, days.size() < 10 ? R.drawable.grad_blue_short : R.drawable.grad_blue_extend));
            rain.setVisibility(0);
        } else {
            rain.setVisibility(4);
        }
        if (hasSnow) {
            configureChart(snow, snowValues, context.getColor(R.color.gray_text), R.drawable.ic_chart_start_snow, ContextCompat.getDrawable(context, days.size() < 10 ? R.drawable.grad_gray_short : R.drawable.grad_gray_extend));
            snow.setVisibility(0);
            return;
        }
        snow.setVisibility(4);
    }
}
