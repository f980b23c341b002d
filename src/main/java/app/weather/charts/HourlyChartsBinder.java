/*
 * Fills three MPAndroidChart line charts from a list of DataHour items: temperature, rain
 * probability and snow probability. bindHours makes two passes. The first counts rain and snow
 * hours with a nonzero chance. The second converts each hour's temperature and puts its
 * probability into either the rain or the snow series, with a -100 filler in the other.
 * setupTemperatureChart and setupLineChart make the charts static and reverse the series for
 * right-to-left locales, and setupLineChart hands plotting to plotLine. Each plotting method
 * reuses a chart's existing first data set if there is one and styles a new one otherwise.
 */
package app.weather.charts;

import androidx.core.content.ContextCompat;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.dailyinfo.ChartValueFormatter;
import app.units.WeatherUnits;

import collections.ListUtils;
import collections.ListUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import config.AppFlags;
import config.PreferenceStore;


public final class HourlyChartsBinder {
    public final Context context;
    public final LineChart precipChart;
    public final LineChart snowChart;
    public final LineChart temperatureChart;

    public HourlyChartsBinder(Context context, LineChart temperatureChart, LineChart precipChart, LineChart snowChart) {
        this.context = context;
        this.temperatureChart = temperatureChart;
        this.precipChart = precipChart;
        this.snowChart = snowChart;
    }

    /**
     * Every element must be a DataHour; anything else throws ClassCastException at the cast.
     */
    public final void bindHours(ArrayList<Object> data) {
        ArrayList<Integer> temperatures = new ArrayList<>();
        ArrayList<Integer> rainValues = new ArrayList<>();
        ArrayList<Integer> snowValues = new ArrayList<>();
        int rainHours = 0;
        int snowHours = 0;
        // The counts include only hours with a probability above zero, and they are used only to
        // decide where dry hours go in the second pass.
        for (Object obj : data) {
            DataHour dataHour = (DataHour) obj;
            if (!(dataHour.getPrecipProbability() <= 0.0d)) {
                // A null precipType counts as rain here.
                if (kotlin.text.StringsKt.equals(dataHour.getPrecipType(), "snow", true)) {
                    snowHours++;
                } else {
                    rainHours++;
                }
            }
        }
        boolean hasSnow = false;
        boolean hasRain = false;
        for (Object obj : data) {
            DataHour dataHour = (DataHour) obj;
            // WeatherUnits.fahrenheit is a shared cache read from KEY_FAHRENHEIT_TEMPERATURE;
            // while it stays null, the check below treats it as false and the lookup repeats for
            // the next hour.
            if (WeatherUnits.fahrenheit == null) {
                WeatherUnits.fahrenheit = PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null);
            }
            Boolean useFahrenheit = WeatherUnits.fahrenheit;
            int temperature;
            // Source temperatures are in Fahrenheit: they are only rounded for Fahrenheit display
            // and converted otherwise, so 68.0 gives (68 - 32) / 1.8 = 20.
            if (useFahrenheit != null ? useFahrenheit.booleanValue() : false) {
                temperature = kotlin.math.MathKt.roundToInt(dataHour.getTemperature());
            } else {
                temperature = (int) kotlin.math.MathKt.roundToLong((dataHour.getTemperature() - 32) / 1.8);
            }
            temperatures.add(Integer.valueOf(temperature));
            // Hours without precipitation go to the rain chart unless snow hours outnumber rain hours
            if (!kotlin.text.StringsKt.equals(dataHour.getPrecipType(), "snow", true) && (!(dataHour.getPrecipProbability() <= 0.0d) || snowHours <= rainHours)) {
                // Snow-typed hours always go to the snow series. Other hours go to rain when their
                // chance is above zero; dry ones go to rain only while snowHours <= rainHours.
                // With 3 snow hours and 1 rain hour, a dry rain-typed hour goes to snow.
                rainValues.add(Integer.valueOf(kotlin.math.MathKt.roundToInt(dataHour.getPrecipProbability() * 100)));
                // -100 keeps both series at one entry per hour so their indices line up; it lies
                // below the 0 axis minimum set in plotLine.
                snowValues.add(-100);
                hasRain = true;
                continue;
            }
            snowValues.add(Integer.valueOf(kotlin.math.MathKt.roundToInt(dataHour.getPrecipProbability() * 100)));
            rainValues.add(-100);
            hasSnow = true;
        }
        LineChart lineChart = this.temperatureChart;
        Context context = this.context;
        // The temperature chart is shown even with no hours; in that case it is just left
        // unconfigured.
        lineChart.setVisibility(0);
        if (!temperatures.isEmpty()) {
            this.temperatureChart.getDescription().setEnabled(false);
            this.temperatureChart.setDragEnabled(false);
            this.temperatureChart.setScaleEnabled(false);
            this.temperatureChart.setPinchZoom(false);
            this.temperatureChart.setTouchEnabled(false);
            this.temperatureChart.setDrawGridBackground(false);
            this.temperatureChart.setDragDecelerationEnabled(false);
            boolean enabled = AppFlags.enabled;
            // A non-zero layout direction means right-to-left, so a reversed copy puts the first
            // hour on the right edge.
            setupTemperatureChart(this.temperatureChart, TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0 ? ListUtils.reversedCopy(temperatures) : temperatures);
            this.temperatureChart.getLegend().setEnabled(false);
            XAxis xAxis = this.temperatureChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setTextColor(0);
            xAxis.setEnabled(false);
        }
        if (hasRain) {
            LineChart rainChart = this.precipChart;
            int color = context.getColor(R.color.rain_probability);
            // The rain chart is configured only if at least one hour went into the rain series.
            setupLineChart(rainChart, rainValues, color, ContextCompat.getDrawable(context, R.drawable.chart_gradient_rain));
            this.precipChart.setVisibility(0);
        } else {
            // 4 is INVISIBLE, so a hidden chart keeps its space in the layout.
            this.precipChart.setVisibility(4);
        }
        if (hasSnow) {
            LineChart snowLineChart = this.snowChart;
            int snowColor = context.getColor(R.color.snow_probability);
            setupLineChart(snowLineChart, snowValues, snowColor, ContextCompat.getDrawable(context, R.drawable.chart_gradient_snow));
            this.snowChart.setVisibility(0);
            return;
        }
        this.snowChart.setVisibility(4);
    }

    /**
     * Plots 0 to 100 probability values on a fixed 0 to 119 axis, which leaves 19 units above a
     * 100% point; x positions are list indices.
     */
    public final void plotLine(LineChart lineChart, ArrayList<Integer> arrayList, int i, Drawable drawable) {
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setAxisMaximum(119.0f);
        axisLeft.setAxisMinimum(0.0f);
        axisLeft.setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        ArrayList<Entry> entries = new ArrayList<>();
        int size = arrayList.size();
        for (int index = 0; index < size; index++) {
            entries.add(new Entry(index, ((Number) arrayList.get(index)).intValue(), null));
        }
        // A chart that already has a data set only gets new values and a refresh; the color, fill
        // and icon from the first setup are kept, so i and drawable matter only on first use.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet lineDataSet = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            lineDataSet.setValues(entries);
            lineDataSet.setFillAlpha(33);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet newDataSet = new LineDataSet(entries, "");
            newDataSet.setDrawCircles(true);
            newDataSet.setDrawFilled(true);
            newDataSet.setColor(i);
            newDataSet.setLineWidth(1.0f);
            Context context = this.context;
            // The dimension is in pixels and setValueTextSize takes dp, so 24 px at density 2
            // gives 12.
            newDataSet.setValueTextSize(context.getResources().getDimension(R.dimen.chart_text_size) / context.getResources().getDisplayMetrics().density);
            newDataSet.setValueTextColor(i);
            newDataSet.setFillAlpha(33);
            newDataSet.setCircleRadius(3.0f);
            newDataSet.setCircleHoleRadius(2.5f);
            newDataSet.setCircleColorHole(-16777216);
            newDataSet.setDrawCircleHole(false);
            newDataSet.setCircleColor(i);
            newDataSet.setFillColor(i);
            newDataSet.setFillDrawable(drawable);
            newDataSet.setValueFormatter(new ChartValueFormatter(10));
            // The alert icon is tinted with the series color and scaled by 1.2 without filtering,
            // so 40 by 40 px becomes 48 by 48.
            Bitmap tintedBitmap = WeatherUtils.tintBitmap(i, WeatherUtils.drawableToBitmap(context, R.drawable.ic_alert));
            newDataSet.setBitmapPrefix(Bitmap.createScaledBitmap(tintedBitmap, (int) (tintedBitmap.getWidth() * 1.2d), (int) (tintedBitmap.getHeight() * 1.2d), false));
            newDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(newDataSet);
            LineData lineData = new LineData(dataSets);
            // Highlighting is turned off to match the disabled touch input.
            lineData.setHighlightEnabled(false);
            lineChart.setData(lineData);
        }
        // invalidate forces a redraw on both the reuse path and the new-data path.
        lineChart.invalidate();
    }

    /**
     * Does nothing for an empty list; otherwise it switches off the description, touch, drag,
     * zoom, legend and x axis around the call to plotLine.
     */
    public final void setupLineChart(LineChart lineChart, ArrayList<Integer> arrayList, int i, Drawable drawable) {
        arrayList.size();
        if (!arrayList.isEmpty()) {
            lineChart.getDescription().setEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setScaleEnabled(false);
            lineChart.setPinchZoom(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDrawGridBackground(false);
            lineChart.setDragDecelerationEnabled(false);
            boolean enabled = AppFlags.enabled;
            // Same right-to-left rule as the temperature chart, done here with a manual reversed
            // copy; the caller's list is not changed.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                ArrayList<Integer> reversed = new ArrayList<>();
                for (int index = arrayList.size() - 1; index >= 0; index--) {
                    reversed.add(arrayList.get(index));
                }
                plotLine(lineChart, reversed, i, drawable);
            } else {
                plotLine(lineChart, arrayList, i, drawable);
            }
            lineChart.getLegend().setEnabled(false);
            XAxis xAxis = lineChart.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setTextColor(0);
            xAxis.setEnabled(false);
        }
    }

    /**
     * Sorts a copy of the values to find the extremes, so for [18, 22, 20] the axis runs from 17.5
     * to 24. With an empty list the axis bounds are left as they were.
     */
    public final void setupTemperatureChart(LineChart lineChart, List<Integer> list) {
        YAxis axisLeft = lineChart.getAxisLeft();
        ArrayList<Integer> sorted = new ArrayList<>(list);
        ListUtils.sortInPlace(sorted);
        if (!sorted.isEmpty()) {
            axisLeft.setAxisMaximum(sorted.get(sorted.size() - 1).intValue() + 2);
            axisLeft.setAxisMinimum((float) (((Number) sorted.get(0)).doubleValue() - 0.5));
        }
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        ArrayList<Entry> entries = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            entries.add(new Entry(i, ((Number) list.get(i)).intValue(), null));
        }
        // As in plotLine, an existing data set keeps its styling and only takes the new entries.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(entries);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setDrawCircles(true);
            lineDataSet.setDrawFilled(true);
            Context context = this.context;
            lineDataSet.setColor(context.getColor(R.color.temperature));
            lineDataSet.setLineWidth(1.0f);
            lineDataSet.setValueTextSize(context.getResources().getDimension(R.dimen.chart_text_size) / context.getResources().getDisplayMetrics().density);
            // -1 is opaque white as an ARGB int.
            lineDataSet.setValueTextColor(-1);
            lineDataSet.setFillAlpha(33);
            lineDataSet.setCircleRadius(3.0f);
            lineDataSet.setCircleHoleRadius(2.5f);
            lineDataSet.setCircleColorHole(-16777216);
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setCircleColor(context.getColor(R.color.temperature));
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.chart_gradient));
            lineDataSet.setValueFormatter(new ChartValueFormatter(9));
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(lineDataSet);
            LineData lineData = new LineData(dataSets);
            lineData.setHighlightEnabled(false);
            lineChart.setData(lineData);
        }
        lineChart.invalidate();
    }
}
