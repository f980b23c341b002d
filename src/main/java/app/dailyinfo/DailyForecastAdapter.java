/*
 * Adapter for a vertical list that mixes DataDay rows with other items: each non-DataDay item is
 * drawn as a summary block and each DataDay as a detail row. The constructor and setDays both
 * filter the list into days. The summary block hands days to a nested horizontal adapter and to
 * DailyInfoChartBinder for temperature, rain and snow charts. The location's offset from the
 * WeatherEntity fixes the time zone used for every date shown, and today's day and month are taken
 * in that zone once, when the adapter is built. Only the first nine positions get a click handler
 * built on ActionHandler.
 */
package app.dailyinfo;

import alvirix.module.common.utils.DebouncedClickListener;
import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;

import app.actions.ActionHandler;
import app.units.WeatherUnits;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.measurement.internal.a_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;


import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DailyForecastAdapter extends BaseQuickAdapter {

    public final Context context;
    public final WeatherEntity weather;
    public final AddressEntity address;
    public final String locationName;
    public final String tag;
    /**
     * The offset is in milliseconds, as DateTimeZone.forOffsetMillis expects. It is also passed to
     * the WeatherUtils2 formatters, so sunrise, sunset and dates use the location's time rather
     * than the device's.
     */
    public final int offset;
    public final DateTimeZone zone;
    /**
     * These are captured once at construction from the current time in zone. An adapter kept alive
     * past midnight there still treats the previous day as today.
     */
    public final int todayDay;
    public final int todayMonth;
    /**
     * Holds only the DataDay elements of the data list, in their original order. setDays rebuilds
     * it, and every summary block reads it.
     */
    public ArrayList days;

    public DailyForecastAdapter(ArrayList dataList, ArrayList items, Context context, WeatherEntity weather, AddressEntity address, String locationName) {
        super(2131558494, dataList);
        this.context = context;
        this.weather = weather;
        this.address = address;
        this.locationName = locationName;
        // This fixed string is passed to the nested adapter and to each DebouncedClickListener.
        this.tag = "DailyInfoDetailsList";
        this.days = new ArrayList();
        // Non-DataDay entries stay in the adapter data but are left out of days.
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof DataDay) {
                this.days.add(next);
            }
        }
        this.offset = weather.getOffsetInt();
        this.zone = DateTimeZone.forOffsetMillis(this.offset);
        DateTime today = new DateTime(System.currentTimeMillis(), this.zone);
        this.todayDay = today.getDayOfMonth();
        this.todayMonth = today.getMonthOfYear();
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        // This runs before any branching, so summary rows and detail rows both get the same box
        // alpha.
        holder.getView(R.id.limit_view).setAlpha(UIUtils.getBoxAlpha(null));
        if (!(item instanceof DataDay)) {
            // Two layouts share this branch. With fewer than 10 days the block uses the plain
            // views and shows the daily title. With 10 or more it uses the views suffixed _1 and
            // chart_wrapper_small and shows view_all instead.
            if (this.days.size() < 10) {
                alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.DailyForecastAdapter adapter = new alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.DailyForecastAdapter(this.days, this.address, this.weather, this.tag);
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the days scroll sideways
                // inside this vertical list.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 0, false);
                RecyclerView rvDailyInfo = (RecyclerView) holder.getView(R.id.rv_daily_info);
                rvDailyInfo.setLayoutManager(layoutManager);
                rvDailyInfo.setItemAnimator(new DefaultItemAnimator());
                rvDailyInfo.setAdapter(adapter);
                LineChart tempChart = (LineChart) holder.getView(R.id.lc_temperature);
                LineChart rainChart = (LineChart) holder.getView(R.id.lc_rain);
                LineChart snowChart = (LineChart) holder.getView(R.id.lc_snow);
                FrameLayout chartWrapper = (FrameLayout) holder.getView(R.id.chart_wrapper);

                DailyInfoChartBinder binder = new DailyInfoChartBinder(this.context, tempChart, rainChart, snowChart, chartWrapper);
                binder.updateCharts(this.days);


                // item_container holds the detail-row views, so it is hidden here and only the
                // summary views show.
                holder.getView(R.id.item_container).setVisibility(View.GONE);
                holder.getView(R.id.daily_title).setVisibility(View.VISIBLE);
                holder.getView(R.id.view_all).setVisibility(View.GONE);
                return;
            }
            alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.DailyForecastAdapter adapter = new alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.DailyForecastAdapter(this.days, this.address, this.weather, this.tag);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
            RecyclerView rvDailyInfo = (RecyclerView) holder.getView(R.id.rv_daily_info_1);

            rvDailyInfo.setLayoutManager(linearLayoutManager);
            rvDailyInfo.setItemAnimator(new DefaultItemAnimator());
            rvDailyInfo.setAdapter(adapter);
            LineChart tempChart = (LineChart) holder.getView(R.id.lc_temperature_1);
            LineChart rainChart = (LineChart) holder.getView(R.id.lc_rain_1);
            LineChart snowChart = (LineChart) holder.getView(R.id.lc_snow_1);

            FrameLayout chartWrapper = (FrameLayout) holder.getView(R.id.chart_wrapper_small);
            DailyInfoChartBinder binder = new DailyInfoChartBinder(this.context, tempChart, rainChart, snowChart, chartWrapper);
            binder.updateCharts(this.days);

            holder.getView(R.id.item_container).setVisibility(View.GONE);
            holder.getView(R.id.daily_title).setVisibility(View.GONE);
            holder.getView(R.id.view_all).setVisibility(View.VISIBLE);
            return;
        }
        holder.getView(R.id.item_container).setVisibility(View.VISIBLE);
        holder.getView(R.id.daily_title).setVisibility(View.GONE);
        holder.getView(R.id.view_all).setVisibility(View.GONE);
        DataDay dataDay = (DataDay) item;
        // DataDay times are in seconds, and multiplying by 1000L makes a long in milliseconds, for
        // example 1700000000 s gives 1700000000000 ms.
        long mTime = dataDay.getTime() * 1000L;
        DateTime date = new DateTime(mTime, this.zone);

        String dayName;
        // The year is not compared, so a row counts as today when its day and month match in the
        // location's zone.
        if (this.todayDay == date.getDayOfMonth() && this.todayMonth == date.getMonthOfYear()) {
            String string = this.context.getString(R.string.today);
            dayName = string;
            // Only the first character is upper-cased, with Locale.ROOT, so "today" becomes
            // "Today". The length check keeps charAt(0) from failing on an empty string.
            if (dayName.length() > 0) {
                char first = dayName.charAt(0);
                 String firstUpper=String.valueOf(first).toUpperCase(Locale.ROOT);
                StringBuilder builder = new StringBuilder(firstUpper);
                String substring = dayName.substring(1);
                builder.append(substring);
                dayName = builder.toString();
            }
        }else {
            // dayName stays empty if building the formatter or printing throws. The error is
            // logged and the row shows no weekday.
            dayName="";
            try {
                DateTimeZone offsetZone = DateTimeZone.forOffsetMillis(offset);
                try {
                    // The "EEEE" pattern prints the full weekday name, such as Monday.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("EEEE");

                    DateTime dateTime = new DateTime(mTime, offsetZone);
                    dayName = formatter.print(dateTime);
                } catch (Exception e) {
                   DebugLog.logException(e);
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }

        }
        holder.setImageResource(R.id.img_weather, UIUtils.getIconForSummary(dataDay.getIcon()));
        holder.setText(R.id.label_day_of_week, dayName);
        holder.setText(R.id.label_day_of_month, WeatherUtils2.formatDateTimeLong(this.offset, dataDay.getTime() * 1000L, ""));
        holder.setText(R.id.label_temperature_high, WeatherUnits.formatTemperature(dataDay.getTemperatureMax(), true));
        holder.setText(R.id.label_temperature_low, WeatherUnits.formatTemperature(dataDay.getTemperatureMin(), true));
        String humidityForRc = a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.humidity_title), WeatherUnits.formatPercent(dataDay.getHumidity(), true));
        // The snow title is used only when precipType equals "snow", ignoring case. A null or any
        // other type gets the rain title, and the probability is shown as a percent.
        String rain = (dataDay.getPrecipType() == null || !kotlin.text.StringsKt.equals(dataDay.getPrecipType(), "snow", true)) ? WeatherUtils2.getTitleWithColon(this.context, R.string.rain_title) : WeatherUtils2.getTitleWithColon(this.context, R.string.snow);
        String rainForRc = a_2.h(rain, WeatherUnits.formatPercent(dataDay.getPrecipProbability(), true));
        String suntitle = WeatherUtils2.getTitleWithColon(this.context, R.string.sunset_title);
        String sunrisetitle = WeatherUtils2.getTitleWithColon(this.context, R.string.sunrise_title);
        String sunrise;
        String sunset;
        // Times are shown in 24-hour HH:mm, such as 18:05, unless the 12-hour setting is on, which
        // gives h:mm a, such as 6:05 PM.
        if (!WeatherUnits.is12HourFormat(this.context)) {
            sunrise = WeatherUtils2.formatDateWithPattern(this.offset, dataDay.getSunriseTime() * 1000L, "HH:mm");
            sunset = WeatherUtils2.formatDateWithPattern(this.offset, dataDay.getSunsetTime() * 1000L, "HH:mm");
        } else {
            sunrise = WeatherUtils2.formatDateWithPattern(this.offset, dataDay.getSunriseTime() * 1000L, "h:mm a");
            sunset = WeatherUtils2.formatDateWithPattern(this.offset, dataDay.getSunsetTime() * 1000L, "h:mm a");
        }
        String newWindSpeedForRc = a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.wind_speed_title), WeatherUnits.formatWindSpeed(dataDay.getWindSpeed(), true));
        String dewPointForRc = a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.dew_point_title), WeatherUnits.formatTemperature(dataDay.getDewPoint(), true));
        String cloudForRc=a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.label_cloud_cover), WeatherUnits.formatPercent(dataDay.getCloudCover(), true));
        String pressureForRc = a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.pressure), WeatherUnits.formatPressure(dataDay.getPressure(), true));
        String uvIndexTitleForRc = a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.uv_index), dataDay.getUvIndex());
        String windBearingForRc = a_2.h(WeatherUtils2.getTitleWithColon(this.context, R.string.wind_bearing_title), WeatherUnits.getWindDirection(dataDay.getWindBearing()));
        holder.setText(R.id.label_humidity,humidityForRc).setText(R.id.label_rain_snow,rainForRc).setText(R.id.label_sunrise_time,sunrisetitle + sunrise).setText(R.id.label_sunset_time,suntitle + sunset).setText(R.id.label_wind_speed,newWindSpeedForRc).setText(R.id.label_wind_bearing,windBearingForRc)
                .setText(R.id.label_dew_point,dewPointForRc).setText(R.id.label_cloud_cover,cloudForRc).setText(R.id.label_pressure,pressureForRc).setText(R.id.label_uv_index,uvIndexTitleForRc);

        // indexOf finds the first equal element, so the position comes from content rather than
        // from the holder. An empty list or a missing item gives -1, which also passes the check
        // below.
        int index = this.data.isEmpty() ? -1 : this.data.indexOf(item);
        // Rows at positions 0 to 8 get an ActionHandler of kind 1 for this item. Later rows have
        // their listener cleared, so a recycled view does not keep an earlier row's handler.
        if (index <= 8) {
            View itemContainer = holder.getView(R.id.item_container);
            ActionHandler handler = new ActionHandler(1, this, item);
            if (itemContainer != null) {
                itemContainer.setOnClickListener(new DebouncedClickListener(950, handler, itemContainer, "DailyLayout", this.locationName, this.tag));
            }
            holder.getView(R.id.item_container).setClickable(true);
        } else {
            holder.getView(R.id.item_container).setOnClickListener(null);
            holder.getView(R.id.item_container).setClickable(false);
        }

    }


    /**
     * Replaces the adapter data with a new list holding the same elements as dataList, so later
     * changes to the caller's list do not reach the adapter. It also rebuilds days from the
     * DataDay elements. days is rebuilt before notifyDataSetChanged because rebinding the summary
     * rows reads it.
     */
    public final void setDays(List dataList) {
        List copy = new ArrayList();
        for (Object item : dataList) {
            copy.add(item);
        }
        this.days = new ArrayList();
        for (Object dataDay : dataList) {
            if (dataDay instanceof DataDay) {
                this.days.add(dataDay);
            }

        }
        List items = new ArrayList();
        items.add(true);
        if (items == this.data) {
            return;
        }
        this.data = copy;
        notifyDataSetChanged();

    }

}
