/*
 * Binds each day of a forecast list to a row with a day label, an optional date label, a weather
 * icon and a precipitation chance. The constructor turns the weather's hour offset into a fixed
 * zone and records today's day and month once. convert uses them to label today's row with the
 * "today" string and every other row with a short weekday name. Rows at positions below eight are
 * underlined and tappable: a tap may show an interstitial ad and then opens hourly or daily
 * details. Later rows are made inert, and lists longer than nine days also get a day-of-month
 * label.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.utils.ToastUtils
import alvirix.module.common.utils.setOnSafeClickListener
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.DateFormatter
import alvirix.weather.forecast.storm.radar.utils.HomeWeatherHelper
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.DialogManager

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import config.FeatureFlags

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import ads.InterstitialAdHelper as InterstitialAdManager

import format.FormatHelper

class AdapterHomesSubDaily(layoutResId: Int, data: List<DataDay>, private val address: AddressEntity, private val weather: WeatherEntity, private val showPrecip: Boolean, private val parentTag: String) : BaseQuickAdapter<DataDay, BaseViewHolder>(layoutResId, data) {
    /**
     * Sentinel starting values, so the first day's values replace them in init; with an empty list
     * both keep these values.
     */
    private var maxTemperature = -99999.0
    private var minTemperature = 99999.0

    // The offset is given in hours
    private val offsetMillis = (weather.offset.toFloat() * 3600000L).toInt()
    /**
     * This is a fixed-offset zone with no daylight-saving rules; for example, an offset of 5.5
     * hours gives 19,800,000 ms.
     */
    private val zone: DateTimeZone = DateTimeZone.forOffsetMillis(offsetMillis)

    private val currentTemperature: Double
    private val metricUnits: Boolean
    private val todayDayOfMonth: Int
    private val todayMonth: Int

    init {
        for (i in data.indices) {
            if (data[i].temperatureMin < minTemperature) {
                minTemperature = data[i].temperatureMin
            }
            if (data[i].temperatureMax > maxTemperature) {
                maxTemperature = data[i].temperatureMax
            }
        }
        // `!!` makes a null current block throw here, so the adapter cannot be built without one.
        currentTemperature = weather.currently!!.temperature
        metricUnits = ToastUtils.isMetricUnits()
        // Today is fixed at construction in the location's zone, not the device's, and each row's
        // date is compared against this snapshot.
        val nowDateTime = DateTime(System.currentTimeMillis(), zone)
        todayDayOfMonth = nowDateTime.dayOfMonth
        todayMonth = nowDateTime.monthOfYear
    }

    override fun convert(helper: BaseViewHolder, item: DataDay){
        // item.time is in epoch seconds, and multiplying by 1000 gives the milliseconds Joda
        // expects.
        val itemDateTime = DateTime(item.time * 1000, zone)
        val dayTitle: String
        var dayTitleMonth = ""
        if (todayDayOfMonth == itemDateTime.dayOfMonth && todayMonth == itemDateTime.monthOfYear) {
            dayTitle = context.getString(R.string.today)
                .replaceFirstChar { it.uppercase(Locale.ROOT) }
        } else {
            dayTitle = DateFormatter.formatTime(item.time * 1000, offsetMillis, "EEE")
            // Only lists longer than nine days get a date label: the first of a month prints like
            // "Mar 1", and other days print as two digits such as "07".
            if (data.size > 9) {
                val dateTimeWithZone = DateTime(item.time * 1000, DateTimeZone.forOffsetMillis(offsetMillis))
                dayTitleMonth = if (dateTimeWithZone.dayOfMonth == 1) {
                    DateTimeFormat.forPattern("MMM d").print(dateTimeWithZone)
                } else {
                    DateTimeFormat.forPattern("dd").print(dateTimeWithZone)
                }
            }
        }
        val dailyIcon = helper.getView<ImageView>(R.id.ivIconDaily)
        // `!!` throws if a day has no icon code.
        dailyIcon.setImageResource(IconMapper.getIconRes(item.icon!!))

        // The position comes from looking the item up in the adapter's data, not from the holder.
        val itemPosition = getItemPosition(item)

        // Only the first eight days open a detail screen
        if (itemPosition < 8) {
            // The underline marks the row as tappable.
            val s = SpannableString(dayTitle)
            s.setSpan(UnderlineSpan(), 0, dayTitle.length, 0)
            helper.setText(R.id.tvDailyItem, s)
            if (data.size > 9) {
                helper.setText(R.id.tvDayMonthItem, dayTitleMonth)
                helper.setVisible(R.id.tvDayMonthItem, true)
            } else {
                helper.setGone(R.id.tvDayMonthItem, true)
            }
            helper.getView<View>(R.id.ll_daily).setOnSafeClickListener(parentTag, "HomesPageDailyList", "DailyIcon", onSafeClick = {
                try {
                    val activity = MainActivity.activityRef.get() as MainActivity?
                    activity?.let {
                        // When the flag is on, the interstitial's callback shows the dialog for
                        // parentTag; the details screen below opens whether or not the flag is on.
                        if (FeatureFlags.isEnabled("IS_INTER_AD_WHEN_SHOW_HOURLY")) {
                            InterstitialAdManager.showInterstitial(it) {
                                DialogManager.show(it, parentTag)
                            }
                        }
                        // A row whose day of month equals today's opens hourly details; any other
                        // row opens the daily view for that day's timestamp.
                        if (todayDayOfMonth == DateTime(item.time * 1000, zone).dayOfMonth) {
                            HomeWeatherHelper.openHourlyDetails(address, weather)
                        } else {
                            HomeWeatherHelper.openDailyDetails(address, weather, item.time)
                        }
                    }
                } catch (e: Exception) {
                    // An exception from the ad or the navigation is printed rather than thrown out
                    // of the click handler.
                    e.printStackTrace()
                }
            })
            helper.getView<View>(R.id.ll_daily).isClickable = true
        } else {
            helper.setText(R.id.tvDailyItem, dayTitle)
            if (data.size > 9) {
                helper.setText(R.id.tvDayMonthItem, dayTitleMonth)
                helper.setVisible(R.id.tvDayMonthItem, true)
            } else {
                helper.setGone(R.id.tvDayMonthItem, true)
            }
            // Rows are recycled, so a row that was clickable in an earlier bind must lose its
            // listener and clickability here.
            helper.getView<View>(R.id.ll_daily).setOnClickListener(null)
            helper.getView<View>(R.id.ll_daily).isClickable = false
        }

        // Matches "snow" ignoring case; a null or any other type gets the rain icon and colour.
        if (item.precipType?.equals("snow", true) == true) {
            val imgv_precip_chance = helper.getView<ImageView>(R.id.imgv_precip_chance)
            imgv_precip_chance.setColorFilter(imgv_precip_chance.context.getColor(R.color.clr_snow_chance))
            imgv_precip_chance.setImageResource(R.drawable.svg_ic_chance_of_snow)
            helper.getView<TextView>(R.id.txtv_precip_chance).setTextColor(context.getColor(R.color.clr_snow_chance))
        } else {
            val imgv_precip_chance = helper.getView<ImageView>(R.id.imgv_precip_chance)
            imgv_precip_chance.setColorFilter(imgv_precip_chance.context.getColor(R.color.clr_rain_chance))
            imgv_precip_chance.setImageResource(R.drawable.svg_ic_chance_of_rain)
            helper.getView<TextView>(R.id.txtv_precip_chance).setTextColor(context.getColor(R.color.clr_rain_chance))
        }

        // Visibility is set on every bind, so a recycled row always takes this adapter's setting.
        if (showPrecip)
            helper.getView<LinearLayout>(R.id.llyt_precip_chance).setVisibility(View.VISIBLE)
        else
            helper.getView<LinearLayout>(R.id.llyt_precip_chance).setVisibility(View.GONE)

        helper.getView<TextView>(R.id.txtv_precip_chance).setText(FormatHelper.formatPercent(item.precipProbability))
    }
}
