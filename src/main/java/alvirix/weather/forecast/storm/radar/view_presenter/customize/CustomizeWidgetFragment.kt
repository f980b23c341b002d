/*
 * Fills the previews of seven home-screen widget layouts with one location's weather and gives
 * each preview a click handler. onViewCreated reads the fragment arguments and builds the shared
 * widgetData field from the weather entity before anything is bound. bindCurrentWeather and
 * bindHourlyForecast both read that field and return at once while it is null. They write into the
 * views through setTextViewText, which skips any id a layout lacks, so each layout can include any
 * subset of the views.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.customize

import app.customize.WidgetDefaultPositionHandler
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.widgets.WidgetData
import databinding.CustomizeWidgetFrmtBinding as CustomizeScreenBinding
import app.units.WeatherUnits

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView

import base.BaseBindingFragment

class CustomizeWidgetFragment : BaseBindingFragment<CustomizeScreenBinding>(CustomizeWidgetFragmentClosure) {
    /**
     * Stays null if building WidgetData throws, and then every preview keeps its layout's default
     * content.
     */
    var widgetData: WidgetData? = null
    var weatherEntity: WeatherEntity? = null
    @JvmField var pageIndex: Int = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment has no arguments bundle, and getInt gives 0 when
        // the key is absent.
        pageIndex = requireArguments().getInt("pageIndex")
        val adressEntity = requireArguments().getParcelable<AddressEntity>("address")
        weatherEntity = requireArguments().getParcelable("weatherEntity")
        // The binding is used only after this call, and the arguments above are read before it.
        super.onViewCreated(view, savedInstanceState)
        // A missing "weatherEntity" argument makes the !! below throw, which is caught here, so
        // the click listeners are still attached.
        try {
            widgetData = WidgetData(
                context,
                weatherEntity!!
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if(widgetData != null){
            // The second argument of bindCurrentWeather picks a full background image (true) or a
            // badge image (false).
            val widget1Layout = binding.rootView.findViewById<View>(R.id.widget1Layout)
            bindCurrentWeather(widget1Layout, true)
            bindHourlyForecast(widget1Layout)

            val widget2Layout = binding.rootView.findViewById<View>(R.id.widget2Layout)
            bindCurrentWeather(widget2Layout, true)

            val widget3Layout = binding.rootView.findViewById<View>(R.id.widget3Layout)
            bindCurrentWeather(widget3Layout, true)

            val widget4Layout = binding.rootView.findViewById<View>(R.id.widget4Layout)
            // This is the only preview that gets the badge image, and it gets the low and high
            // temperatures without the hourly row.
            bindCurrentWeather(widget4Layout, false)
            widgetData?.let {
                setTextViewText(widget4Layout, R.id.lowTempText, it.min_temp)
                setTextViewText(widget4Layout, R.id.highTempText, it.max_temp)
            }

            val widget5Layout = binding.rootView.findViewById<View>(R.id.widget5Layout)
            bindCurrentWeather(widget5Layout, true)

            val widget6Layout = binding.rootView.findViewById<View>(R.id.widget6Layout)
            bindCurrentWeather(widget6Layout, true)
            bindHourlyForecast(widget6Layout)

            val widget7Layout = binding.rootView.findViewById<View>(R.id.widget7Layout)
            bindCurrentWeather(widget7Layout, true)
            bindHourlyForecast(widget7Layout)

        }
        // The second number given to WidgetDefaultPositionHandler is the zero-based position, so
        // widgets 1 to 7 map to 0 to 6.
        ViewUtils.setClickListener(binding.layoutWidget1,"CustomizeScreen","Widget1Layout",WidgetDefaultPositionHandler(this,0))
        ViewUtils.setClickListener(binding.layoutWidget2,"CustomizeScreen","Widget2Layout",WidgetDefaultPositionHandler(this,1))
        ViewUtils.setClickListener(binding.layoutWidget3,"CustomizeScreen","Widget3Layout",WidgetDefaultPositionHandler(this,2))
        ViewUtils.setClickListener(binding.layoutWidget4,"CustomizeScreen","Widget4Layout",WidgetDefaultPositionHandler(this,3))
        ViewUtils.setClickListener(binding.layoutWidget5,"CustomizeScreen","Widget5Layout",WidgetDefaultPositionHandler(this,4))
        ViewUtils.setClickListener(binding.layoutWidget6,"CustomizeScreen","Widget6Layout",WidgetDefaultPositionHandler(this,5))
        ViewUtils.setClickListener(binding.layoutWidget7,"CustomizeScreen","Widget7Layout",WidgetDefaultPositionHandler(this,6))
    }


    /**
     * Hides the alerts block and divider, then fills city, summary, icon, background, temperature,
     * clock and weekday. Each view is found with a safe call, so a missing id is skipped rather
     * than failing.
     */
    fun bindCurrentWeather(layout: View, isHorizontal: Boolean) {
        val widgetData = widgetData ?: return
        layout.findViewById<View?>((R.id.alertsRootLayout))?.visibility = View.GONE
        layout.findViewById<View?>(R.id.divider)?.visibility = View.GONE
        setTextViewText(layout, R.id.cityText, widgetData.addressFormatted)
        setTextViewText(layout, R.id.summaryText, widgetData.weatherSummary)
        val iconRes = widgetData.weatherIcon
        layout.findViewById<ImageView>(R.id.alertsImage)?.setImageResource(iconRes)
        // Both branches take the icon and the day or night flag from WeatherUtils. Only the
        // drawable lookup differs.
        if (isHorizontal) {
            val icon = widgetData.icon
            val isNight = WeatherUtils.isNightTimeForWidget(widgetData)
            layout.findViewById<ImageView?>(R.id.backImage)?.apply {
                setImageResource(UIUtils.getWeatherBackgroundRes(icon, isNight))
                alpha = 1f
            }
        } else {
            val icon = widgetData.icon
            val isNight = WeatherUtils.isNightTimeForWidget(widgetData)
            layout.findViewById<ImageView?>(R.id.backImage)?.apply {
                setImageResource(UIUtils.getWeatherBadgeRes(icon, isNight))
                alpha = 1f
            }
        }
        // The degree sign is appended here, so widgetData.temperature holds only the number.
        setTextViewText(layout, R.id.tempText, "${widgetData.temperature}°")
        val imageClock = layout.findViewById<TextClock?>(R.id.imageClock)
        val amPmClockText = layout.findViewById<TextClock?>(R.id.amPmClockText)
        // With both clocks present, " a" is removed from the main clock's format and the AM/PM
        // marker moves to its own clock. For example "h:mm a" becomes "h:mm" plus a second clock
        // showing "a". Both the 12-hour and 24-hour formats get the same pattern, so the device's
        // 24-hour setting does not change the output.
        if (imageClock != null && amPmClockText != null) {
            imageClock.timeZone = widgetData.timeZone
            imageClock.format12Hour = widgetData.timeFormat.replace(" a", "")
            imageClock.format24Hour = widgetData.timeFormat.replace(" a", "")
            if (widgetData.timeFormat.contains(" a")) {
                amPmClockText.timeZone = widgetData.timeZone
                amPmClockText.format12Hour = "a"
                amPmClockText.format24Hour = "a"
                amPmClockText.visibility = View.VISIBLE
            } else {
                amPmClockText.visibility = View.GONE
            }
        } else {
            // With only one clock present, the full format is used, including any " a".
            imageClock?.timeZone = widgetData.timeZone
            imageClock?.format12Hour = widgetData.timeFormat
            imageClock?.format24Hour = widgetData.timeFormat
        }
        setTextViewText(layout, R.id.dayOfWeekText, widgetData.currDay)
    }
    /**
     * Fills the summary figures and then six hourly slots. Slot i takes element i of each id array
     * below and the entry at a derived index of each hourly list.
     */
    fun bindHourlyForecast(layout: View) {
        val widgetData = widgetData ?: return
        setTextViewText(layout, R.id.uvIndexText, widgetData.uvIndex)
        setTextViewText(layout, R.id.humidityText, "${widgetData.hudimity}%")
        // The 6 is passed to WeatherUnits.formatPrecipitationFlags unchanged.
        setTextViewText(layout, R.id.rainAmountText, WeatherUnits.formatPrecipitationFlags(widgetData.precipitation, 6))
        val widgetData2 = this.widgetData
        if (widgetData2 != null) {
            setTextViewText(layout, R.id.lowTempText, widgetData2.min_temp)
            setTextViewText(layout, R.id.highTempText, widgetData2.max_temp)
        }

        val imageIds = intArrayOf(
            R.id.hourlyIcon1, R.id.hourlyIcon2, R.id.hourlyIcon3,
            R.id.hourlyIcon4, R.id.hourlyIcon5, R.id.hourlyIcon6
        )

        val timeTextIds = intArrayOf(
            R.id.hourlyTime1, R.id.hourlyTime2, R.id.hourlyTime3,
            R.id.hourlyTime4, R.id.hourlyTime5, R.id.hourlyTime6
        )

        val amPmTextIds = intArrayOf(
            R.id.hourlyAmPm1, R.id.hourlyAmPm2, R.id.hourlyAmPm3,
            R.id.hourlyAmPm4, R.id.hourlyAmPm5, R.id.hourlyAmPm6

        )


        val tempTextIds = intArrayOf(
            R.id.hourlyTemp1, R.id.hourlyTemp2, R.id.hourlyTemp3,
            R.id.hourlyTemp4, R.id.hourlyTemp5, R.id.hourlyTemp6
        )


        val precipImageIds = intArrayOf(
            R.id.hourlyPrecipImage1, R.id.hourlyPrecipImage2, R.id.hourlyPrecipImage3,
            R.id.hourlyPrecipImage4, R.id.hourlyPrecipImage5, R.id.hourlyPrecipImage6
        )


        val precipTextIds = intArrayOf(R.id.hourlyPrecip1, R.id.hourlyPrecip2, R.id.hourlyPrecip3,
            R.id.hourlyPrecip4, R.id.hourlyPrecip5, R.id.hourlyPrecip6)

        // Only the hour list's size is checked in the loop, so the other hourly lists need at
        // least as many entries or indexing throws.
        val dataHourlyHourString = widgetData.dataHourlyHourString
        val dataHourlyAmPmString = widgetData.dataHourlyAmPmString
        val dataHourlyTempString = widgetData.dataHourlyTempString
        val dataHourlyIconString = widgetData.dataHourlyIconString
        val dataHourlyPrecipChanceString = widgetData.dataHourlyPrecipChanceString
        val dataHourlyPrecipTypeString = widgetData.dataHourlyPrecipTypeString

        val whiteColor = requireContext().getColor(R.color.white)
        // This colour, from R.color.snow, marks snow in the precipitation slots.
        val blueColor = requireContext().getColor(R.color.snow)

        // If fewer than six hours are available, the break below leaves the remaining slots with
        // their layout defaults.
        for (i in 0..<6) {
            if (i >= timeTextIds.size || i >= amPmTextIds.size ||
                i >= tempTextIds.size || i >= precipImageIds.size || i >= precipTextIds.size || i >= dataHourlyHourString.size
            ) {
                // Past the end of the id arrays or of the hourly data
                break
            }
            // With 12 or more hours available, show every second hour
            val index = when(dataHourlyHourString.size < 12){
                // Example: 24 entries give indices 0, 2, 4, 6, 8 and 10, and 12 entries reach at
                // most 10, which stays in range. With 5 entries the indices are 0 to 4, and the
                // size check stops the loop at slot 5.
                true -> {i}
                else -> {2*i}
            }
            setTextViewText(layout, timeTextIds[i], dataHourlyHourString[index])
            setTextViewText(layout, amPmTextIds[i], dataHourlyAmPmString[index])
            setTextViewText(layout, tempTextIds[i], dataHourlyTempString[index])

            imageIds[i].let { imageId ->
                val iconSummary = dataHourlyIconString[index]
                // The icon summary text is mapped to a drawable by UIUtils.getIconForSummary.
                val iconRes = UIUtils.getIconForSummary(iconSummary)

                layout.findViewById<ImageView>(imageId)?.setImageResource(iconRes)
            }
            // The comparison ignores case. Both branches set the tint and text colour, so every
            // filled slot ends with a defined colour.
            if (dataHourlyPrecipTypeString[index].equals("snow", ignoreCase = true)) {
                layout.findViewById<ImageView?>(precipImageIds[i])?.setColorFilter(blueColor)
                layout.findViewById<TextView?>(precipTextIds[i])?.setTextColor(blueColor)
            } else {
                layout.findViewById<ImageView?>(precipImageIds[i])?.setColorFilter(whiteColor)
                layout.findViewById<TextView?>(precipTextIds[i])?.setTextColor(whiteColor)
            }
            // The chance text is written after its colour is set.
            setTextViewText(layout, precipTextIds[i], dataHourlyPrecipChanceString[index])
        }
    }
    companion object {
        /**
         * Does nothing when the id is not under the given view. A null text leaves the TextView
         * empty.
         */
        fun setTextViewText(view: View, id: Int, text: String?) {
            view.findViewById<TextView?>(id)?.text = text
        }
    }
}
