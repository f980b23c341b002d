/*
 * Shows a daily forecast either as one chart section or as detail rows, one per DataDay. The
 * constructor keeps only the DataDay entries, fixes the location's UTC offset and works out
 * today's day and month in that zone. setData swaps in new days and a single marker item. A marker
 * draws a horizontal day strip and line charts sized for up to 9 days or for 10 or more. A DataDay
 * item fills its detail row, and a tap may open that day's hourly view, with an interstitial ad
 * first if a feature flag is on.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.daily_info

import alvirix.module.common.utils.setTrackedClickListenerWithParent
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.DateFormatter
import alvirix.weather.forecast.storm.radar.utils.HomeWeatherHelper
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.utils.ResourceStrings
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.DialogManager
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.AdapterHomesSubDaily
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.charts.LineChart
import config.FeatureFlags
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ads.InterstitialAdHelper as InterstitialAdManager
import formatting.FormatHelper
import java.util.Locale

class AdapterDailyInfo(
    layoutResId: Int,
    dataDays: ArrayList<Any>?,
    dataSingle: ArrayList<Any>,
    private val context: Context,
    private val weatherEntity: WeatherEntity,
    private val addressEntity: AddressEntity,
    private val parentTag: String
) : r4.a_2<Any, BaseViewHolder>(layoutResId, dataSingle) {

    private val tag = "DailyInfoDetailsList"
    /**
     * Only DataDay entries are kept here. The chart branch and the day strip use this list, not
     * the adapter items.
     */
    private var dataDays: ArrayList<DataDay> = ArrayList()
    private val todayDayOfMonth: Int
    private val todayMonth: Int
    /**
     * The offset is in milliseconds, because it is passed to forOffsetMillis and DateFormatter.
     */
    private val offsetInt: Int
    private val timeZone: DateTimeZone

    /**
     * A null list leaves dataDays empty, and any entry that is not a DataDay is dropped.
     */
    init {
        dataDays?.let { days ->
            for (data in days) {
                if (data is DataDay)
                    this.dataDays.add(data)
            }
        }
        offsetInt = weatherEntity.offsetInt
        // This gives a fixed-offset zone with no daylight-saving shifts. For example, 3600000
        // becomes UTC+01:00.
        timeZone = DateTimeZone.forOffsetMillis(offsetInt)
        // "Today" is taken in the location's zone, not the device's, and only once, when the
        // adapter is built.
        val today = DateTime(System.currentTimeMillis(), timeZone)
        todayDayOfMonth = today.dayOfMonth
        todayMonth = today.monthOfYear
    }

    fun setData(dataList: List<Any>) {
        val tempList = ArrayList<Any>()
        for (t in dataList) {
            tempList.add(t)
        }
        // The list is rebuilt from dataList before the marker is set, so the chart drawn next uses
        // the new days.
        dataDays = ArrayList()
        for (data in dataList) {
            if (data is DataDay)
                dataDays.add(data)
        }
        // A single non-DataDay item makes the adapter render the chart layout
        val dataSingle = ArrayList<Any>()
        dataSingle.add(true)
        super.K(dataSingle)
    }

    override fun h(holder: BaseViewHolder, item: Any) {
        // Box alpha is set on every item, whether it is the chart or a detail row.
        holder.getView<View>(R.id.view_box_alpha).alpha = IconMapper.getBoxAlpha()
        if (item !is DataDay) {
            // Fewer than 10 days use the short chart views, and 10 or more use the 30-day views.
            // For example, 7 days fill daily_chart and 15 days fill daily_30_chart.
            if (dataDays.size < 10) {
                // A new strip adapter and a new chart helper are built every time this item is
                // drawn, and both take the whole dataDays list.
                val adapter = AdapterHomesSubDaily(R.layout.daily_itm, dataDays, addressEntity, weatherEntity, false, tag)
                val linearLayoutManager = LinearLayoutManager(
                    n(),
                    LinearLayoutManager.HORIZONTAL, false
                )
                holder.getView<RecyclerView>(R.id.rv_daily_header).layoutManager = linearLayoutManager
                holder.getView<RecyclerView>(R.id.rv_daily_header).itemAnimator = DefaultItemAnimator()
                holder.getView<RecyclerView>(R.id.rv_daily_header).adapter = adapter

                val daily7Chart = ChartHelper(
                    context, holder.getView<LineChart>(R.id.temp_chart), holder.getView<LineChart>(R.id.rain_chart),
                    holder.getView<LineChart>(R.id.snow_chart), holder.getView<FrameLayout>(R.id.flyt_precip_chart), true
                )
                daily7Chart.render(dataDays)

                // All three sections share one item layout, so each branch hides the other two and
                // shows exactly one.
                holder.getView<View>(R.id.ll_daily).visibility = View.GONE
                holder.getView<View>(R.id.daily_chart).visibility = View.VISIBLE
                holder.getView<View>(R.id.daily_30_chart).visibility = View.GONE
            } else {
                val adapter = AdapterHomesSubDaily(R.layout.daily_itm, dataDays, addressEntity, weatherEntity, false, tag)
                val linearLayoutManager = LinearLayoutManager(
                    n(),
                    LinearLayoutManager.HORIZONTAL, false
                )
                holder.getView<RecyclerView>(R.id.rv_daily_30_header).layoutManager = linearLayoutManager
                holder.getView<RecyclerView>(R.id.rv_daily_30_header).itemAnimator = DefaultItemAnimator()
                holder.getView<RecyclerView>(R.id.rv_daily_30_header).adapter = adapter

                val daily30Chart = ChartHelper(
                    context, holder.getView<LineChart>(R.id.temp_30_chart), holder.getView<LineChart>(R.id.rain_30_chart),
                    holder.getView<LineChart>(R.id.snow_30_chart), holder.getView<FrameLayout>(R.id.flyt_precip_30_chart), true
                )
                daily30Chart.render(dataDays)

                holder.getView<View>(R.id.ll_daily).visibility = View.GONE
                holder.getView<View>(R.id.daily_chart).visibility = View.GONE
                holder.getView<View>(R.id.daily_30_chart).visibility = View.VISIBLE
            }
            // Returning here keeps the detail-row code below from running on the marker item.
            return
        }
        holder.getView<View>(R.id.ll_daily).visibility = View.VISIBLE
        holder.getView<View>(R.id.daily_chart).visibility = View.GONE
        holder.getView<View>(R.id.daily_30_chart).visibility = View.GONE
        val data = item as DataDay
        // time is in seconds, so it is multiplied by 1000. For example, 86400 becomes 86400000 ms.
        var date = DateTime(data.time * 1000, timeZone)

        // A day is called today when its day of month and month match today's. The string's first
        // letter is upper-cased with Locale.ROOT, so "today" becomes "Today", and an empty string
        // is returned unchanged.
        var dayOfWeek = if (todayDayOfMonth == date.dayOfMonth && todayMonth == date.monthOfYear)
            context.getString(R.string.today).let {
                if (it.isNotEmpty()) {
                    it[0].toString().toUpperCase(Locale.ROOT) + it.substring(1)
                } else {
                    it
                }
            }
        else
            DateFormatter.format(data.time * 1000, offsetInt, "EEEE")

        holder.setImageResource(R.id.imgv_icon, IconMapper.getIconResource(data.icon))
        holder.setText(R.id.txtv_day_of_week, dayOfWeek)
        holder.setText(R.id.txtv_date, DateFormatter.formatDate(data.time * 1000, offsetInt))
        holder.setText(R.id.txtv_temp_max, FormatHelper.formatTemperature(data.temperatureMax))
        holder.setText(R.id.txtv_temp_min, FormatHelper.formatTemperature(data.temperatureMin))
        val humidity = ResourceStrings.getLocalizedString(context, R.string.Humidity) + FormatHelper.formatPercent(data.humidity)
        // The snow label is used when precipType equals "snow" in any letter case. A null or any
        // other type gets the rain label.
        val chanceOfRain = (if (data.precipType != null && data.precipType.equals("snow", ignoreCase = true))
            ResourceStrings.getLocalizedString(context, R.string.chance_of_snow)
        else
            ResourceStrings.getLocalizedString(context, R.string.chance_of_rain)) + FormatHelper.formatPercent(data.precipProbability)

        val sunset = ResourceStrings.getLocalizedString(context, R.string.details_sunset)
        val sunrise = ResourceStrings.getLocalizedString(context, R.string.details_sunrise)
        var strSunrise: String
        var strSunset: String
        // The device's clock setting picks the pattern, so 18:05 shows as "18:05" or as "6:05 PM".
        if (!FormatHelper.is12HourFormat(context)) {
            strSunrise = DateFormatter.format(data.sunriseTime * 1000, offsetInt, "HH:mm")
            strSunset = DateFormatter.format(data.sunsetTime * 1000, offsetInt, "HH:mm")
        } else {
            strSunrise = DateFormatter.format(data.sunriseTime * 1000, offsetInt, "h:mm a")
            strSunset = DateFormatter.format(data.sunsetTime * 1000, offsetInt, "h:mm a")
        }

        val strWindSpeed = ResourceStrings.getLocalizedString(context, R.string.lbl_wind_speed) + FormatHelper.formatWindSpeed(data.windSpeed)
        val strDewPoint = ResourceStrings.getLocalizedString(context, R.string.dew_point) + FormatHelper.formatTemperature(data.dewPoint)
        val strCloudCover = ResourceStrings.getLocalizedString(context, R.string.lbl_cloud_cover) + FormatHelper.formatPercent(data.cloudCover)
        val strPressure = ResourceStrings.getLocalizedString(context, R.string.Pressure) + FormatHelper.formatPressure(data.pressure)
        // The UV index is appended as-is, without going through FormatHelper.
        val strUvIndex = ResourceStrings.getLocalizedString(context, R.string.lbl_index_uv) + data.uvIndex
        val strWindBearing = ResourceStrings.getLocalizedString(context, R.string.wind_direction) + FormatHelper.formatWindDirection(data.windBearing)

        holder.setText(R.id.txtv_humidity, humidity)
            .setText(R.id.txtv_precip, chanceOfRain)
            .setText(R.id.txtv_sun_rise, sunrise + strSunrise)
            .setText(R.id.txtv_sun_set, sunset + strSunset)
            .setText(R.id.txtv_wind_speed, strWindSpeed)
            .setText(R.id.txtv_dew_point, strDewPoint)
            .setText(R.id.txtv_cloud_cover, strCloudCover)
            .setText(R.id.txtv_pressure, strPressure)
            .setText(R.id.txtv_uv_index, strUvIndex)
            .setText(R.id.txtv_wind_direction, strWindBearing)


        // Only items for which y(item) is 8 or less get a tap handler. If MainActivity is no
        // longer held, the tap does nothing.
        if (y(item) <= 8) {
            holder.getView<View>(R.id.ll_daily)
                .setTrackedClickListenerWithParent(parentTag, tag, "DailyLayout", 950) {
                    (MainActivity.activityRef.get() as MainActivity?)?.let { activity ->
                        val dataDayItem = item as DataDay
                        // With the flag on, the ad is requested and DialogManager.showDialog runs
                        // in its callback. The hourly view below still opens right away, without
                        // waiting for that callback.
                        if (FeatureFlags.getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY")) {
                            InterstitialAdManager.showInterstitialAd(activity) {
                                DialogManager.showDialog(activity, tag)
                            }
                        }
                        // Only the day of month is compared here. A match opens today's hourly
                        // view, and any other day is passed its time in seconds.
                        if (todayDayOfMonth == DateTime(dataDayItem.time * 1000, timeZone).dayOfMonth)
                            HomeWeatherHelper.openHourlyToday(addressEntity, weatherEntity)
                        else HomeWeatherHelper.openHourlyForDay(addressEntity, weatherEntity, dataDayItem.time)
                    }
                }
            holder.getView<View>(R.id.ll_daily).isClickable = true
        } else {
            // Views are recycled, so a row that should not be tappable must lose any listener left
            // over from an earlier item.
            holder.getView<View>(R.id.ll_daily).setOnClickListener(null)
            holder.getView<View>(R.id.ll_daily).isClickable = false
        }


    }
}
