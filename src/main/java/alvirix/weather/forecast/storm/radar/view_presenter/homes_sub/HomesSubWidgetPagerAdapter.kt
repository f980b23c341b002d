/*
 * Shows seven swipeable previews of home-screen widget layouts, all filled from one WeatherEntity.
 * Each page position maps to a layout and a widget provider class. The page's inner widget view is
 * filled by bindWeatherInfo and bindHourlyData, using a WidgetData built once and shared by every
 * page. Tapping the add area asks AddWidgetUtils to pin that provider. pageIndex is stored when
 * pinning reports success, a dialog is shown when it reports failure, and the callback runs
 * afterwards in all these cases. getWidgetProviderClass repeats the position-to-provider mapping
 * for callers outside page creation.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.utils.Logger
import alvirix.module.common.utils.setLoggedClickListener
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddWidgetUtils
import alvirix.weather.forecast.storm.radar.utils.BackgroundUtils
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.widgets.WidgetData
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider2
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider3
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider4
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider5
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider6
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider7
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import config.PreferenceStore
import textformat.FormatHelper

class HomesSubWidgetPagerAdapter(
    private val context: Context,
    private val weatherEntity: WeatherEntity,
    private val pageIndex: Int,
    private val homesFragment: HomesSubFragment,
    private val callback: () -> Unit
) : PagerAdapter() {

    /**
     * Built once at construction, so every page reflects the entity passed in; newer weather data
     * needs a new adapter.
     */
    private val widgetData = WidgetData(context, weatherEntity)

    override fun getCount(): Int {
        // Must stay in step with the when-branches; any position past 5 falls into the else
        // branch.
        return 7
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val widgetItem: View
        val widgetItemId: View
        val widgetProviderClass: Class<*>
        // Positions run through providers in the order 7, 6, 5, 4, 1, 2, 3; getWidgetProviderClass
        // must keep the same order or pinning from outside would target a different widget than
        // the one previewed.
        when (position) {
            0 -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_7, null)
                // widgetItemId is the inner widget layout that the binders fill, not the whole
                // page view, which also holds the add button.
                widgetItemId = widgetItem.findViewById(R.id.widget_layout_7)
                widgetProviderClass = WidgetProvider7::class.java
            }

            1 -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_6, null)
                widgetItemId = widgetItem.findViewById(R.id.widget_6)
                widgetProviderClass = WidgetProvider6::class.java
            }

            2 -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_5, null)
                widgetItemId = widgetItem.findViewById(R.id.widget_5)
                widgetProviderClass = WidgetProvider5::class.java
            }

            3 -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_4, null)
                widgetItemId = widgetItem.findViewById(R.id.widget_4)
                widgetProviderClass = WidgetProvider4::class.java
            }

            4 -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_1, null)
                widgetItemId = widgetItem.findViewById(R.id.widget_1)
                widgetProviderClass = WidgetProvider1::class.java
            }

            5 -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_2, null)
                widgetItemId = widgetItem.findViewById(R.id.widget_2)
                widgetProviderClass = WidgetProvider2::class.java
            }

            else -> {
                widgetItem = inflater.inflate(R.layout.homes_sub_tile_widget_itm_3, null)
                widgetItemId = widgetItem.findViewById(R.id.widget_3)
                widgetProviderClass = WidgetProvider3::class.java
            }
        }

        // Views
        val llytAddWidgetId = widgetItem.findViewById<View>(R.id.llyt_add_widget)
        llytAddWidgetId.setLoggedClickListener("HomesPageWidgetList", "WholeLayout") {
            val activity = MainActivity.activityRef.get() ?: return@setLoggedClickListener
            // Taps are ignored while the main activity is gone or busy.
            if (activity.isBusy()) return@setLoggedClickListener

            try {
                // A false result falls back to the add-widget dialog; only a true result records
                // pageIndex under the default-position key.
                if (!AddWidgetUtils.pinWidget(homesFragment.requireActivity(), widgetProviderClass)) {
                    AddWidgetUtils.showAddWidgetDialog(activity)
                } else {
                    PreferenceStore.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", pageIndex)
                }
            } catch (ex: Exception) {
                Logger.logError("" + ex)
                ex.printStackTrace()
            }
            // Runs after each tap that passes the activity checks, whether pinning succeeded, fell
            // back or threw.
            callback()
        }

        // Bind weather info
        bindWeatherInfo(widgetItemId, position != 3)

        // Bind hourly info
        bindHourlyData(widgetItemId)

        container.addView(widgetItem)
        return widgetItem
    }

    /**
     * Callers pass a resolved color value, not a resource id. Like the other helpers, the lookup
     * uses a safe call, so a layout without that view is skipped silently, which lets one binder
     * serve all seven layouts.
     */
    fun setColorFilterById(view: View, viewId: Int, colorId: Int) {
        view.findViewById<ImageView>(viewId)?.setColorFilter(colorId)
    }

    fun setTextById(view: View, viewId: Int, value: String) {
        view.findViewById<TextView>(viewId)?.text = value
    }

    fun setImageResourceById(view: View, viewId: Int, resId: Int) {
        view.findViewById<ImageView>(viewId)?.setImageResource(resId)
    }

    fun setTextColorById(view: View, viewId: Int, color: Int) {
        view.findViewById<TextView>(viewId)?.setTextColor(color)
    }

    fun bindHourlyData(widgetItemId: View) {
        setTextById(widgetItemId, R.id.uv_index, widgetData.uvIndex)
        setTextById(widgetItemId, R.id.hudimity, "${widgetData.hudimity}%")
        setTextById(widgetItemId, R.id.precipitation, FormatHelper.formatPrecipitation(widgetData.precipitation))
        setTextById(widgetItemId, R.id.min_temp, widgetData.min_temp)
        setTextById(widgetItemId, R.id.max_temp, widgetData.max_temp)

        // Get hour data
        val imgResourcesId = intArrayOf(R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6)
        val txtTimesId = intArrayOf(R.id.time_1, R.id.time_2, R.id.time_3, R.id.time_4, R.id.time_5, R.id.time_6)
        val txtTimes2Id = intArrayOf(R.id.time_1_ampm, R.id.time_2_ampm, R.id.time_3_ampm, R.id.time_4_ampm, R.id.time_5_ampm, R.id.time_6_ampm)
        val txtTemperaturesId = intArrayOf(R.id.temp_1, R.id.temp_2, R.id.temp_3, R.id.temp_4, R.id.temp_5, R.id.temp_6)
        val imgRainId = intArrayOf(R.id.img_precip_1, R.id.img_precip_2, R.id.img_precip_3, R.id.img_precip_4, R.id.img_precip_5, R.id.img_precip_6)
        val txtRainId = intArrayOf(R.id.precip_chance_1, R.id.precip_chance_2, R.id.precip_chance_3, R.id.precip_chance_4, R.id.precip_chance_5, R.id.precip_chance_6)

        val dataHourlyHour = widgetData.dataHourlyHourString
        val dataHourlyAmPm = widgetData.dataHourlyAmPmString
        val dataHourlyTemp = widgetData.dataHourlyTempString
        val dataHourlyResource = widgetData.dataHourlyIconString
        val dataHourlyRain = widgetData.dataHourlyPrecipChanceString
        val dataHourlyRainType = widgetData.dataHourlyPrecipTypeString

        val rainTempColor = context.getColor(R.color.clr_rain_chance)
        val snowTempColor = context.getColor(R.color.clr_snow_chance)

        // Rendering
        for (i in 0..5) {
            // Stops early when there are fewer than six hours; only dataHourlyHour is
            // size-checked, so the other hourly lists must be at least as long.
            if (i >= imgResourcesId.size || i >= txtTimesId.size || i >= dataHourlyHour.size) break
            var hourIndex = i
            // With 24 entries the slots show entries 0, 2, 4, 6, 8 and 10, and the highest index,
            // 10, stays below the 12 that is required; with 8 entries they show 0 to 5; with 4
            // entries slots 4 and 5 keep their layout defaults.
            if (dataHourlyHour.size >= 12) hourIndex = i * 2  // Take every second hour when there are enough entries
            setTextById(widgetItemId, txtTimesId[i], dataHourlyHour[hourIndex])  // Times
            setTextById(widgetItemId, txtTimes2Id[i], dataHourlyAmPm[hourIndex])  // Times AM-PM
            setTextById(widgetItemId, txtTemperaturesId[i], dataHourlyTemp[hourIndex])  // Temperatures
            setImageResourceById(widgetItemId, imgResourcesId[i], IconMapper.getIconResource(dataHourlyResource[hourIndex]))  // Image Weather status
            // Case-insensitive, so "Snow" or "SNOW" get the snow color; every other type,
            // including an empty string, gets the rain color.
            if (dataHourlyRainType[hourIndex].equals("snow", true)) {
                // Color-Image Rain chance
                setColorFilterById(widgetItemId, imgRainId[i], snowTempColor)
                // Color-Text Rain chance
                setTextColorById(widgetItemId, txtRainId[i], snowTempColor)
            } else {
                // Color-Image Rain chance
                setColorFilterById(widgetItemId, imgRainId[i], rainTempColor)
                // Color-Text Rain chance
                setTextColorById(widgetItemId, txtRainId[i], rainTempColor)
            }
            setTextById(widgetItemId, txtRainId[i], dataHourlyRain[hourIndex])  // Rain chance
        }
    }

    fun bindWeatherInfo(widgetItemId: View, isShowBackground: Boolean) {
        // The navigation arrows are hidden in these previews.
        widgetItemId.findViewById<View?>(R.id.iv_previous_widget)?.visibility = View.GONE
        widgetItemId.findViewById<View?>(R.id.iv_next_widget)?.visibility = View.GONE
        setTextById(widgetItemId, R.id.tv_address_widget, widgetData.addressFormatted)   // Address
        setTextById(widgetItemId, R.id.tv_summary_widget, widgetData.weatherSummary)   // Summary
        setImageResourceById(widgetItemId, R.id.iv_weather_status_widget, widgetData.weatherIcon)   // Weather status image
        if (isShowBackground) {
            IconMapper.setBackgroundImage(widgetItemId, R.id.iv_default_background_widget, widgetData.icon, BackgroundUtils.getBackground(widgetData))   // Default bg
        } else {
            IconMapper.setPlainBackgroundImage(widgetItemId, R.id.iv_default_background_widget, widgetData.icon, BackgroundUtils.getBackground(widgetData))   // Default bg
        }
        setTextById(widgetItemId, R.id.tv_temperature_widget, "${widgetData.temperature_2}°")
        val tvDateTimeWidget1: TextClock? = widgetItemId.findViewById(R.id.tv_date_time)
        val tvDateTimeWidget2: TextClock? = widgetItemId.findViewById(R.id.tv_date_time_ampm)
        // When a layout has both clocks, the " a" AM/PM marker moves to the second clock. For
        // example, "h:mm a" gives a main clock of "h:mm" and a visible second clock of "a", while
        // "HH:mm" leaves the second clock hidden. Both the 12- and 24-hour formats get the same
        // pattern, so the device's 24-hour setting does not change the output.
        if (tvDateTimeWidget1 != null && tvDateTimeWidget2 != null) {
            tvDateTimeWidget1.timeZone = widgetData.timeZone
            tvDateTimeWidget1.format12Hour = widgetData.timeFormat.replace(" a", "")
            tvDateTimeWidget1.format24Hour = widgetData.timeFormat.replace(" a", "")
            if (widgetData.timeFormat.contains(" a")) {
                tvDateTimeWidget2.timeZone = widgetData.timeZone
                tvDateTimeWidget2.format12Hour = "a"
                tvDateTimeWidget2.format24Hour = "a"
                tvDateTimeWidget2.visibility = View.VISIBLE  // Set visible if there are AM-PM tag on Time
            } else {
                tvDateTimeWidget2.visibility = View.GONE
            }
        } else if (tvDateTimeWidget1 != null) {
            tvDateTimeWidget1.timeZone = widgetData.timeZone
            tvDateTimeWidget1.format12Hour = widgetData.timeFormat
            tvDateTimeWidget1.format24Hour = widgetData.timeFormat
        }
        setTextById(widgetItemId, R.id.tv_day_widget, widgetData.currDay)   // Day
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * Mirrors the mapping in instantiateItem. The else branch covers position 6 and any
     * out-of-range value, negatives included, so the variable is never null when the `!!` is
     * reached.
     */
    fun getWidgetProviderClass(currentPagePosition: Int): Class<*> {
        var widgetProviderClass: Class<*>? = null
        when (currentPagePosition) {
            0 -> widgetProviderClass = WidgetProvider7::class.java
            1 -> widgetProviderClass = WidgetProvider6::class.java
            2 -> widgetProviderClass = WidgetProvider5::class.java
            3 -> widgetProviderClass = WidgetProvider4::class.java
            4 -> widgetProviderClass = WidgetProvider1::class.java
            5 -> widgetProviderClass = WidgetProvider2::class.java
            else -> widgetProviderClass = WidgetProvider3::class.java
        }

        return widgetProviderClass!!
    }

    companion object
}
