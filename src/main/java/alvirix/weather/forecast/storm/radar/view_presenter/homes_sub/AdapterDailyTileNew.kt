/*
 * Binds one tile per DataDay in a daily forecast list on top of BaseQuickAdapter, whose convert
 * hook forwards each row to bindDay. At construction it records the lowest minimum and highest
 * maximum temperature across the list, builds a fixed time zone from the weather's hour offset,
 * and captures today's day and month in that zone once. For every tile, bindDay sets the day
 * label, the optional date number and the weather icon. It makes only the first SPAN_COUNT
 * positions open an hourly screen. It also shows a precipitation badge whose icon, text and height
 * depend on the day's intensity and probability.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import ads.InterstitialAdHelper as AdManager
import alvirix.module.common.utils.CommonUtils
import alvirix.module.common.utils.setOnClickWithLog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.ScreenNavigator
import alvirix.weather.forecast.storm.radar.utils.TimeFormatUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherIconUtils
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.PostInterstitialDialog
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import config.AppConfig
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import units.UnitConverter

class AdapterDailyTileNew(
    layoutResId: Int,
    data: MutableList<DataDay>,
    private val address: AddressEntity,
    private val weather: WeatherEntity,
    private val screenName: String
) : BaseQuickAdapter<DataDay, BaseViewHolder>(layoutResId, data) {

    companion object AdapterCompanion {
        private const val SPAN_COUNT: Int = 8
    }

    private val showPrecipIntensity = AppConfig.getBoolean("IS_SHOW_PRECIP_INTENSITY")

    /**
     * These start at extremes so that the first item's values replace them; with an empty list
     * they keep these values.
     */
    var maxTemp = -99999.0
    var minTemp = 99999.0

    init {
        for (i in 0 until data.size) {
            if (data[i].temperatureMin < minTemp) minTemp = data[i].temperatureMin
            if (data[i].temperatureMax > maxTemp) maxTemp = data[i].temperatureMax
        }
    }

    /**
     * The offset is in hours and may be fractional: 5.5 gives 5.5 * 3,600,000 = 19,800,000 ms.
     */
    private val offsetMillis =
        (weather.offset.toFloat() * DateUtils.HOUR_IN_MILLIS).toInt()
    private val timeZone = DateTimeZone.forOffsetMillis(offsetMillis)

    private val currentTemp = weather.currently.temperature
    private val tempUnitC = CommonUtils.isTempUnitC()
    private val todayDayOfMonth: Int
    private val todayMonth: Int

    /**
     * Today is fixed when the adapter is built, so a list kept open past midnight still labels the
     * earlier date as today.
     */
    init {
        val time = DateTime(System.currentTimeMillis(), timeZone)
        todayDayOfMonth = time.dayOfMonth
        todayMonth = time.monthOfYear
    }


    fun bindDay(helper: BaseViewHolder, day: DataDay) {
        val time = DateTime(day.time * 1000, timeZone)

        val dayOfToday: String
        // Matching both day and month keeps, for example, the 5th of next month from being
        // labelled Today; the today tile gets an empty date number.
        val dayOfMonth = if (todayDayOfMonth == time.dayOfMonth && todayMonth == time.monthOfYear) {
            val today = context.getString(R.string.Today)
            dayOfToday = if (today.isNotEmpty()) {
                // Capitalises only the first character and leaves the rest of the resource string
                // as is.
                today[0].uppercase(Locale.ROOT) + today.substring(1)
            } else today
            ""
        } else {
            dayOfToday = TimeFormatUtils.format(day.time * 1000, offsetMillis, "EEE")
            // Date numbers appear only for lists longer than 9 days. The first of a month shows
            // the month abbreviation and day (pattern MMM d), and other days show a two-digit
            // number such as 07.
            if (data.size > 9) {
                val timeZone2 =
                    DateTimeZone.forOffsetMillis(offsetMillis)
                val time2 =
                    DateTime(day.time * 1000, timeZone2)
                if (time2.dayOfMonth == 1) {
                    DateTimeFormat.forPattern("MMM d").print(time2)
                } else {
                    DateTimeFormat.forPattern("dd").print(time2)
                }
            } else ""
        }

        helper.getView<ImageView>(R.id.imgV_dailyTileIcon)
            .setImageResource(WeatherIconUtils.getIconRes(day.icon))

        val viewIcon = helper.getView<View>(R.id.layout_dailyTileIcon)

        // The adapter position, not the date, decides interactivity: positions 0 to 7 get an
        // underlined label and a click handler.
        val tempHeightValue = getItemPosition(day)

        if (tempHeightValue < SPAN_COUNT) {
            val spanString = SpannableString(dayOfToday)
            spanString.setSpan(UnderlineSpan(), 0, dayOfToday.length, 0)
            helper.setText(R.id.adapter_dailyTile_dayName, spanString)
            if (data.size > 9) {
                helper.setText(R.id.adapter_dailyTile_dayNumber, dayOfMonth)
                helper.setVisible(R.id.adapter_dailyTile_dayNumber, true)
            } else {
                helper.setGone(R.id.adapter_dailyTile_dayNumber, true)
            }
            // Shows an interstitial when the config flag is set, with PostInterstitialDialog
            // opened from its openScreen callback, then opens the hourly screen in the same call.
            // If there is no activity, it skips everything, and any exception is only printed.
            class DailyIconClickListener(private val item: DataDay) :
                (View) -> Unit {

                override fun invoke(p1: View) {
                    try {
                        val mActivity = MainActivity.activityRef.get() as MainActivity?
                        if (mActivity != null) {
                            if (AppConfig.getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY")) {
                                AdManager.showInterstitial(
                                    mActivity,
                                    screenName = "HomesPageDailyList",
                                    openScreen = {
                                        PostInterstitialDialog.show(
                                            mActivity,
                                            screenName
                                        )
                                    })
                            }
                            // Today's date opens the hourly-today screen; other days pass their
                            // own timestamp to showHourlyForDay.
                            if (todayDayOfMonth == DateTime(item.time * 1000, timeZone).dayOfMonth) {
                                ScreenNavigator
                                    .showHourlyToday(address, weather)
                            } else {
                                ScreenNavigator
                                    .showHourlyForDay(address, weather, item.time)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            viewIcon.setOnClickWithLog(
                screenName, "HomesPageDailyList", "DailyIcon",
                listener = DailyIconClickListener(day)
            )
            viewIcon.isClickable = true
        } else {
            helper.setText(R.id.adapter_dailyTile_dayName, dayOfToday)
            if (data.size > 9) {
                helper.setText(R.id.adapter_dailyTile_dayNumber, dayOfMonth)
                helper.setVisible(R.id.adapter_dailyTile_dayNumber, true)
            } else {
                helper.setGone(R.id.adapter_dailyTile_dayNumber, true)
            }

            // Rows are recycled, so clearing the listener and clickability stops a holder
            // previously bound to an early position from keeping its handler.
            viewIcon.setOnClickListener(null)
            viewIcon.isClickable = false
        }

        //show Precip content
        var precip = 0.0
        // When the flag is off, precip stays 0 and the badge is hidden. Unit type 0 rounds to one
        // decimal (1.234 to 1.2), and other types round to two (1.23).
        if (showPrecipIntensity) {
            val convertedPrecip = UnitConverter.convertPrecip(day.precipIntensity)
            precip = if (UnitConverter.getPrecipUnitType() == 0)
                Math.round(convertedPrecip * 10) / 10.0
            else
                Math.round(convertedPrecip * 100) / 100.0
        }
        if (precip > 0) {
            helper.getView<View>(R.id.layout_dailyTileIcon_precip).setVisibility(View.VISIBLE)
            // The icon bands use the raw, unconverted intensity: up to 10 is light, up to 30
            // medium, up to 70 heavy, and anything else gets the plain icon. A boundary value such
            // as 10 takes the earlier band.
            if (0.0 <= day.precipIntensity && day.precipIntensity <= 10.0) {
                helper.getView<ImageView>(R.id.imgv_dailyTileIcon_typeRain).setImageResource(
                    R.drawable.ic_rain_landing_light
                )
            } else if (10.0 <= day.precipIntensity && day.precipIntensity <= 30.0) {
                helper.getView<ImageView>(R.id.imgv_dailyTileIcon_typeRain).setImageResource(
                    R.drawable.ic_rain_landing_medium
                )
            } else if (30.0 <= day.precipIntensity && day.precipIntensity <= 70.0) {
                helper.getView<ImageView>(R.id.imgv_dailyTileIcon_typeRain).setImageResource(
                    R.drawable.ic_rain_landing_heavy
                )
            } else {
                helper.getView<ImageView>(R.id.imgv_dailyTileIcon_typeRain)
                    .setImageResource(R.drawable.ic_rain_landing)
            }
            // Values above 10 drop their decimals, so 12.46 shows as 12; smaller ones keep their
            // rounded form, such as 0.5.
            helper.getView<TextView>(R.id.tv_dailyTileIcon_precipIntensity).text =
                if (precip > 10) Math.round(precip).toString() else "$precip"
            helper.getView<TextView>(R.id.tv_dailyTileIcon_precipUnit).text =
                UnitConverter.getPrecipUnitLabel()
            val marginLayoutParams =
                helper.getView<ConstraintLayout>(R.id.layout_dailyTileIcon_precip)
                    .layoutParams as ViewGroup.MarginLayoutParams
            val probability = day.precipProbability.toFloat()
            // Probability 0.25 gives 0.25*40+24 = 34, and probability 0.75 gives (0.75-0.5)*40 =
            // 10. The result goes through dpToPx before it becomes the bottom margin.
            val bottomMarginPercent =
                if (probability <= 0.5f) ((probability * 40) + 24) else ((probability - 0.5f) * 40)
            marginLayoutParams.bottomMargin =
                CommonUtils.dpToPx(context, bottomMarginPercent)
        } else {
            helper.getView<View>(R.id.layout_dailyTileIcon_precip).setVisibility(View.GONE)
        }
    }

    override fun convert(helper: BaseViewHolder, item: DataDay) {
        bindDay(helper, item)
    }

}
