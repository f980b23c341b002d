/*
 * Builds a bottom-sheet dialog that charts up to 24 upcoming hours of precipitation. Amounts are
 * drawn as colored bars against the left axis, and probabilities as a white line against a fixed
 * 0–1 right axis. The constructor fills the header views and collects per-hour amount,
 * probability, millisecond time and bar color into four parallel lists. It also sums the total and
 * derives the left-axis ceiling, then passes the lists to setupChart. setupChart reads
 * maxPrecipitation, so that field must be final before the call; in right-to-left locales the
 * lists arrive reversed and the view starts at the last index.
 */
package app.precipitation.chart;

import collections.ListUtils;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TimeAxisFormatter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import app.actions2.DismissHandler;
import config.AppFlags;
import app.ui.binding.ChartPanelBinding;
import app.units.WeatherUnits;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import formatters.AxisFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

import org.joda.time.DateTimeZone;

public final class PrecipitationDialog extends ActivitySheetDialog {
    public final WeatherEntity weather;
    public final ChartPanelBinding binding;
    /**
     * One combined container shared by setupChart; it receives the bar data first and then the
     * line data, so both series draw on the same x range.
     */
    public final CombinedData combinedData;
    /**
     * Running sum of the hourly intensities used; it starts at zero and is only added to in the
     * constructor loop, then shown with two decimals.
     */
    public double totalPrecipitation;
    public final CombinedChart chart;
    /**
     * Left-axis ceiling: it starts at 0, is raised to the largest hourly amount, and is then
     * padded or given a floor before setupChart uses it.
     */
    public float maxPrecipitation;

    public PrecipitationDialog(Context context, AddressEntity entity, WeatherEntity weatherEntity) {
        super(context);
        this.weather = weatherEntity;
        binding = ChartPanelBinding.inflate(getLayoutInflater());
        combinedData = new CombinedData();
        setContentView(binding.getRoot());

        FrameLayout frameLayout = findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        // The sheet is expanded and shown before its views are filled, so the remaining setup
        // updates views that are already on screen.
        show();

        binding.dateView.setText(WeatherUtils2.formatDateTimeLong(weather.getOffsetInt(), System.currentTimeMillis(), ""));
        String timeFormat = "h:mm";
        // In 12-hour mode the clock uses h:mm and the second view shows only the AM/PM marker; in
        // 24-hour mode that view gets empty formats and the clock uses HH:mm.
        if (WeatherUnits.is12HourFormat(null)) {
            binding.timeZone.setFormat12Hour("a");
            binding.timeZone.setFormat24Hour("a");
        } else {
            binding.timeZone.setFormat12Hour("");
            binding.timeZone.setFormat24Hour("");
            timeFormat = "HH:mm";
        }
        binding.clock.setFormat12Hour(timeFormat);
        binding.clock.setFormat24Hour(timeFormat);
        binding.clock.setTimeZone(weather.getTimezone());
        binding.timeZone.setTimeZone(weather.getTimezone());

        chart = binding.chart;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screens shorter than 800dp get a fixed chart height of 224dp converted to pixels with
        // rounding; for example, density 2.0 gives 224 × 2 + 0.5 = 448.5, truncated to 448 px.
        if ((metrics.heightPixels / metrics.density) < 800) {
            chart.getLayoutParams().height = (int) (224 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        }

        List<DataHour> hourlyData = ListUtils.take(24, weather.getHourly().getData());
        List<Number> precipitationValues = new ArrayList<>();
        List<Number> probabilityValues = new ArrayList<>();
        List<Long> timeValues = new ArrayList<>();
        List<Integer> colorValues = new ArrayList<>();
        int defaultColor = getContext().getColor(R.color.chart_precipitation_contents_color);
        int snowColor = getContext().getColor(R.color.chart_precipitation_contents_color_snow);

        // Each hour appends exactly one element to each of the four lists, so index i refers to
        // the same hour in all of them, which setupChart relies on.
        for (DataHour data : hourlyData) {
            totalPrecipitation += data.getPrecipIntensity();
            double precipAmount = data.getPrecipIntensity();
            precipitationValues.add(precipAmount);
            probabilityValues.add(data.getPrecipProbability());

            if (maxPrecipitation < precipAmount) {
                maxPrecipitation = (float) precipAmount;
            }
            // The hourly time is multiplied by 1000 to give milliseconds for the time-axis
            // formatter.
            timeValues.add(data.getTime() * 1000);
            // The type is compared ignoring case, so any casing of "snow" gets the snow color;
            // every other type, including null, gets the default color.
            if (kotlin.text.StringsKt.equals(data.getPrecipType(), "snow", true)) {
                colorValues.add(snowColor);
            } else {
                colorValues.add(defaultColor);
            }
        }

        // An all-zero period still gets a nonzero 0.3 ceiling; otherwise 20% headroom is added, so
        // a peak of 2.5 gives a ceiling of 3.0.
        if (maxPrecipitation <= 0) {
            maxPrecipitation = 0.3f;
        } else {
            maxPrecipitation *= 1.2f;
        }

        CombinedChart chart1 = chart;

        // With no hourly data the chart is left unconfigured and empty; otherwise horizontal drag
        // and zoom are enabled while vertical scaling stays off.
        if (!precipitationValues.isEmpty()) {
            chart1.getDescription().setEnabled(false);
            chart1.setDragEnabled(true);
            chart1.setScaleYEnabled(false);
            chart1.setScaleXEnabled(true);
            chart1.setPinchZoom(true);
            chart1.setTouchEnabled(true);
            chart1.setDrawGridBackground(false);
            chart1.setDragDecelerationEnabled(true);

            boolean b = AppFlags.enabled;
            // Right-to-left locales get the series in reverse order
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 0) {
                setupChart(chart, precipitationValues, probabilityValues, timeValues, colorValues);
            } else {
                // All four lists are reversed together so their indexes stay aligned hour for
                // hour.
                setupChart(chart, ListUtils.reversed(precipitationValues), ListUtils.reversed(probabilityValues), ListUtils.reversed(timeValues), ListUtils.reversed(colorValues));
            }

            chart1.getLegend().setEnabled(false);
        }

        ((TextView) binding.iconThree).setText(WeatherUnits.formatPrecipitationFlags(totalPrecipitation, 2));
        ((TextView) binding.iconFour).setText(WeatherUnits.getPrecipitationUnitLabel());

        // A missing address entity leaves the address text null.
        String addressText =
                entity != null ? entity.getFormatted_address() : null;
        ((TextView) binding.iconTwo).setText(addressText);
        binding.iconOne.setVisibility(View.GONE);

        setOnDismissListener(new DismissHandler(this, 5));
    }

    /**
     * Configures both y axes and the x axis, then builds one bar set and one line set whose x
     * values are list indexes; the time formatter maps each index back through timeValues. The
     * four lists are expected to have equal length.
     */
    public final void setupChart(CombinedChart chart, List<Number> precipitationValues, List<Number> probabilityValues, List<Long> timeValues, List<Integer> colorValues) {
        final CombinedData data = combinedData;
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(-1);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1.0f);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(5, false);
        // Labels use a fixed-offset zone built from the weather offset in milliseconds, not the
        // named time zone given to the header clocks.
        DateTimeZone zone = DateTimeZone.forOffsetMillis(weather.getOffsetInt());
        xAxis.setValueFormatter(new TimeAxisFormatter(timeValues, 10, zone, this));

        YAxis leftAxis = chart.getAxisLeft();
        // The left axis runs from 0 to the padded peak amount, so the tallest bar stays below the
        // top of the chart.
        leftAxis.setAxisMaximum(maxPrecipitation);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(-1);
        leftAxis.setTextSize(10f);
        leftAxis.setEnabled(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setValueFormatter(new AxisFormatter(25));

        YAxis yAxis = chart.getAxisRight();
        yAxis.setAxisMaximum(1.0f);
        yAxis.setAxisMinimum(0f);
        // Forcing six labels on a 0–1 range places them at 0, 0.2, 0.4, 0.6, 0.8 and 1.0.
        yAxis.setLabelCount(6, true);
        yAxis.setDrawTopYLabelEntry(true);
        yAxis.setDrawGridLines(false);
        yAxis.setDrawAxisLine(true);
        yAxis.setTextColor(-1);

        yAxis.setTextSize(12f);
        yAxis.setEnabled(true);

        yAxis.setValueFormatter(new AxisFormatter(26));

        final ArrayList<BarEntry> bars = new ArrayList();

        int length;
        int index = 0;
        // Bars sit at x = 0, 1, 2 … rather than at timestamps, so granularity 1 yields at most one
        // label per hour.
        for (length = precipitationValues.size(); index < length; ++index) {
            bars.add(new BarEntry((float) index, precipitationValues.get(index).floatValue(), (Object) null));
        }

        BarDataSet bardataset;
        ArrayList bardataSets = new ArrayList();
        // If the chart already holds data, its first data set is reused and only its values are
        // replaced; otherwise a new left-axis set is built with the per-hour colors.
        if (this.chart.getData_2() != null && this.chart.getData_2().getDataSetCount() > 0) {
            bardataset = (BarDataSet) this.chart.getData_2().getDataSetByIndex(0);
            bardataset.setValues((List) bars);
            this.chart.getData_2().notifyDataChanged();
            this.chart.notifyDataSetChanged();
        } else {
            bardataset = new BarDataSet((List) bars, "");
            bardataset.setAxisDependency(YAxis.AxisDependency.LEFT);

            bardataset.setColors(colorValues);
            // The dimension resource is in pixels; dividing by the density converts it to the
            // density-independent size the chart expects for value text.
            bardataset.setValueTextSize(getContext().getResources().getDimension(R.dimen.windchill_pm10_font) / getContext().getResources().getDisplayMetrics().density);
            bardataset.setValueTextColor(-1);
            bardataset.setDrawValues(false);
            bardataset.setDrawValueBottom(-10.0f);
            bardataset.setValueFormatter(new AxisFormatter(28));
            bardataSets.add(bardataset);
        }

        BarData _bars = new BarData(bardataSets);
        _bars.setHighlightEnabled(false);
        data.setData(_bars);
        final ArrayList<Entry> entries = new ArrayList<>();

        int fgfg_length;
        int i = 0;
        // Probabilities use the same index x values as the bars, so each point lines up with its
        // hour's bar.
        for (fgfg_length = probabilityValues.size(); i < fgfg_length; ++i) {
            entries.add(new Entry((float) i, probabilityValues.get(i).floatValue(), (Object) null));
        }

        LineDataSet lineDataSet;
        ArrayList<ILineDataSet> lineDataSets = new ArrayList();
        if (this.chart.getData_2() != null && this.chart.getData_2().getDataSetCount() > 0) {
            lineDataSet = (LineDataSet) this.chart.getData_2().getDataSetByIndex(0);
            lineDataSet.setValues(entries);
            this.chart.getData_2().notifyDataChanged();
            this.chart.notifyDataSetChanged();
        } else {
            lineDataSet = new LineDataSet(entries, "");
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

            lineDataSet.setColor(-1);
            lineDataSet.setCircleColor(-1);
            lineDataSet.setValueTextSize(getContext().getResources().getDimension(R.dimen.windchill_pm10_font) / getContext().getResources().getDisplayMetrics().density);
            lineDataSet.setValueTextColor(-1);
            lineDataSet.setDrawValues(false);
            lineDataSet.setDrawValueBottom(-10.0f);
            lineDataSet.setValueFormatter(new AxisFormatter(27));
            lineDataSets.add(lineDataSet);
        }

        LineData lines = new LineData(lineDataSets);
        lines.setHighlightEnabled(false);
        data.setData(lines);
        // The combined data is assigned only after both bar and line data are set, so the chart
        // lays out both series in one pass.
        chart.setData(data);

        chart.invalidate();
        chart.animateY(500);
        boolean b = AppFlags.enabled;
        // After reversal the earliest hour sits at the last index, so right-to-left layouts start
        // scrolled there; with 24 hours the view moves to x = 23.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
            chart.moveViewTo(precipitationValues.size() - 1f, 0.0f, YAxis.AxisDependency.RIGHT);
        } else {
            chart.moveViewTo(0.0f, 0.0f, YAxis.AxisDependency.RIGHT);
        }
    }
}
