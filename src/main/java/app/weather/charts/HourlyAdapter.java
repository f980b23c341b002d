/*
 * Binds an hourly forecast list in which each DataHour item becomes a detail row and any other
 * item becomes a chart row. The constructor keeps only the DataHour items in hours, derives a
 * fixed-offset time zone from the weather entity's hour offset, and records the current time.
 * convert uses that zone and time to label each row. It blinks a highlight on the row whose
 * position in hours matches selectedIndex. For the chart row it hands the whole hours list to
 * HourlyForecastAdapter and HourlyChartsBinder.
 */
package app.weather.charts;

import com.chad.library.adapter.base.BaseQuickAdapter;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HourlyForecastAdapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import config.FeatureFlags;
import androidx.recyclerview.widget.RecyclerView;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import app.units.WeatherUnits;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.measurement.internal.a_2;

import java.util.ArrayList;


import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import config.PreferenceStore;

public final class HourlyAdapter extends BaseQuickAdapter {
    public final Context context;
    public final WeatherEntity weather;
    /**
     * Holds only the DataHour items of the adapter data, in their original order; indexOf on this
     * list gives the position used for selection, and the list is the input for the chart row.
     */
    public final ArrayList<Object> hours;
    public final long nowMillis;
    /**
     * Position in hours of the row to highlight, where -1 means none; convert resets it to -1
     * after playing the highlight once.
     */
    public int selectedIndex;
    public final int timeOffsetMillis;
    public final DateTimeZone zone;

    public HourlyAdapter(ArrayList<Object> data, Context context, WeatherEntity weather) {
        super(R.layout.hourly_list_item, data);
        this.context = context;
        this.weather = weather;
        this.selectedIndex = -1;
        this.hours = new ArrayList<>();
        ArrayList arrayList = new ArrayList();
        for (Object obj : data) {
            if (obj instanceof DataHour) {
                arrayList.add(obj);
            }
        }
        this.hours.addAll(arrayList);
        // The offset string is in hours, so "5.5" gives 5.5 * 3600000 = 19800000 ms, stored as an
        // int and used for both the zone and the long date description.
        this.timeOffsetMillis = (int) (Float.parseFloat(weather.getOffset()) * 3600000);
        this.zone = DateTimeZone.forOffsetMillis(this.timeOffsetMillis);
        // Joda's getMillis is the epoch instant, so the zone does not shift it; nowMillis is the
        // construction time, and rows bound later still compare against that instant.
        this.nowMillis = new DateTime(System.currentTimeMillis(), this.zone).getMillis();
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object item) {
        DateTime dateTime;
        String pattern;
        View view = baseViewHolder.getView(R.id.itemContainer);
        view.setAlpha(UIUtils.getBoxAlpha(null));
        // Items not in hours, such as the chart row item, give -1, and the selectedIndex >= 0
        // check stops them from ever matching.
        final int indexOf = this.hours.indexOf(item);
        final View selectedBackground = baseViewHolder.getView(R.id.selected_background);
        // Clearing selectedIndex before animating makes the highlight play only on the first bind
        // after a selection, not on later rebinds of the same row.
        if (indexOf == this.selectedIndex && this.selectedIndex >= 0) {
            this.selectedIndex = -1;
            selectedBackground.setVisibility(0);
            // Over 3000 ms the value runs from 0 to 1, and listener kind 0 turns it into alpha,
            // giving five 600 ms cycles of about 300 ms visible and 300 ms hidden.
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
            ofFloat.setDuration(3000L);
            ofFloat.addUpdateListener(new ViewAnimationListener(selectedBackground, 0));
            ofFloat.start();
        } else {
            selectedBackground.setVisibility(8);
        }
        if (item instanceof DataHour) {
            baseViewHolder.getView(R.id.clLine1).setVisibility(0);
            baseViewHolder.getView(R.id.clLine2Charts).setVisibility(8);
            // getTime is in seconds, hence the * 1000. If now is 20 minutes past the hour's start,
            // the start is not after now and the gap is 1200000 ms, under 3600000, so the row
            // reads as now; otherwise a clock time is printed.
            DataHour dataHour = (DataHour) item;
            // The hour that is currently running is shown as "now"
            if (this.nowMillis <= dataHour.getTime() * 1000 || this.nowMillis - (dataHour.getTime() * 1000) >= 3600000) {
                dateTime = new DateTime(dataHour.getTime() * 1000, this.zone);
                Context context = this.viewContext;
                if (context == null) {
                    context = AdsInitializer.getAppContext();
                }
                // WeatherUnits.use12HourFormat is a shared cache: the first bind reads it from the
                // KEY_FORMAT_TIME_12H preference, defaulting to the opposite of the system 24-hour
                // setting, and later binds reuse it.
                if (WeatherUnits.use12HourFormat == null) {
                    boolean z = !DateFormat.is24HourFormat(context);
                    SharedPreferences preferences = PreferenceStore.prefs;
                    if (preferences == null) {
                        Context appContext = AdsInitializer.getAppContext();
                        // If nothing has set PreferenceStore.prefs yet, it is created here as the
                        // private SharedPreferences named after the package.
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        preferences = PreferenceStore.prefs;
                    }
                    WeatherUnits.use12HourFormat = preferences.getBoolean("KEY_FORMAT_TIME_12H", z);
                }
                if (WeatherUnits.use12HourFormat) {
                    pattern = "h:mm";
                } else {
                    pattern = "HH:mm";
                }
                baseViewHolder.setText(R.id.txtTime, DateTimeFormat.forPattern(pattern).print(dateTime));
                // The AM/PM marker is written only for the 12-hour pattern, because h:mm alone
                // cannot tell morning from evening.
                if (pattern.equals("h:mm")) {
                    baseViewHolder.setText(R.id.txtAmPm, DateTimeFormat.forPattern("a").print(dateTime));
                }
            } else {
                baseViewHolder.setText(R.id.txtTime, this.viewContext.getString(R.string.forecast_now));
                baseViewHolder.setText(R.id.txtAmPm, "");
            }
            baseViewHolder.setImageResource(R.id.imgStatus, UIUtils.getIconForSummary(dataHour.getIcon()));
            baseViewHolder.setText(R.id.txtDescription, WeatherUtils2.formatDateTimeLong(this.timeOffsetMillis, dataHour.getTime() * 1000, ""));
            baseViewHolder.setText(R.id.txtTemp, WeatherUnits.formatTemperature(dataHour.getTemperature(), true));
            Context titleContext = this.context;
            // Each field passes a getTitleWithColon label and a WeatherUnits-formatted value to
            // a_2.h, and setText returns the holder so the calls chain. The precipitation type
            // reads snow only when precipType equals snow ignoring case, and rain otherwise,
            // including null. Its percentage is precipProbability times 100, so 0.35 becomes 35
            // before FeatureFlags.roundValue.
            baseViewHolder.setText(R.id.txtHumidity, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.home_humidity), WeatherUnits.formatPercent(dataHour.getHumidity(), true))).setText(R.id.txtPrecipitationProbability, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.home_precipitation), WeatherUnits.formatPrecipitationFlags(dataHour.getPrecipIntensity(), 6))).setText(R.id.txtPrecipitationType, WeatherUtils2.getTitleWithColon(titleContext, (dataHour.getPrecipType() == null || !kotlin.text.StringsKt.equals(dataHour.getPrecipType(), "snow", true)) ? R.string.home_rain : R.string.home_snow) + " " + FeatureFlags.roundValue(dataHour.getPrecipProbability() * 100) + "%").setText(R.id.txtFeelsLike, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.feels_like_header), WeatherUnits.formatTemperature(dataHour.getApparentTemperature(), true))).setText(R.id.txtWindSpeed, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.home_wind), WeatherUnits.formatWindSpeed(dataHour.getWindSpeed(), true))).setText(R.id.txtDewPoint, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.forecast_header_dew_point), WeatherUnits.formatTemperature(dataHour.getDewPoint(), true))).setText(R.id.txtCloudCover, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.home_cloud_cover), WeatherUnits.formatPercent(dataHour.getCloudCover(), true))).setText(R.id.txtPressure, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.home_atmospheric_pressure), WeatherUnits.formatPressure(dataHour.getPressure(), true))).setText(R.id.txtUvIndex, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.home_uv_index), dataHour.getUvIndex())).setText(R.id.txtWindBearing, a_2.h(WeatherUtils2.getTitleWithColon(titleContext, R.string.forecast_header_wind_direction), WeatherUnits.getWindDirection(dataHour.getWindBearing())));
            return;
        }
        // A non-DataHour item builds the chart row: a horizontal list of all hours (orientation 0,
        // not reversed) plus the three charts, all recreated on every bind.
        HourlyForecastAdapter hourlyForecastAdapter = new HourlyForecastAdapter(this.hours, this.weather);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
        View listView = baseViewHolder.getView(R.id.hourlyRecyclerView);
        RecyclerView recyclerView = (RecyclerView) listView;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(hourlyForecastAdapter);
        Context chartContext = this.viewContext;
        View temperatureView = baseViewHolder.getView(R.id.temperatureChart);
        LineChart temperatureChart = (LineChart) temperatureView;
        View precipView = baseViewHolder.getView(R.id.precipProbabilityChart);
        LineChart precipChart = (LineChart) precipView;
        View snowView = baseViewHolder.getView(R.id.snowChart);
        // The binder receives hours, which holds only DataHour items, so its casts to DataHour
        // succeed.
        new HourlyChartsBinder(chartContext, temperatureChart, precipChart, (LineChart) snowView).bindHours(this.hours);
        // Visibility is swapped so only the chart block shows for this row.
        baseViewHolder.getView(R.id.clLine1).setVisibility(8);
        baseViewHolder.getView(R.id.clLine2Charts).setVisibility(0);
    }
}
