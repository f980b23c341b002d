/*
 * Builds one forecast page per WeatherEntity for a ViewPager. Each entity is wrapped in a
 * WidgetData when the adapter is constructed, and instantiateItem reads that wrapper at the same
 * position, so widgets and entities must keep equal length and order. Each page shows the place
 * name, a clock in the place's own offset time zone, and either today's or tomorrow's figures,
 * chosen for all pages by showToday. Each page hands its position to callback through a click
 * binding, and returns its own view as the key object that destroyItem and isViewFromObject rely
 * on.
 */
package alvirix.weather.forecast.storm.radar.worker

import kotlin.jvm.functions.Function1
import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.widgets.WidgetData
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import app.units.WeatherUnits

/**
 * callback receives the index of the page it was bound on; showToday selects today's or tomorrow's
 * figures for every page.
 */
class DailyWeatherPagerAdapter(
    val context: Context,
    val entities: List<WeatherEntity>,
    val showToday: Boolean,
    callback: Function1<Int, Unit>
) : PagerAdapter() {
    /**
     * Passed with the two page labels to bindClickEvent.
     */
    val TAG: String = "DailyHalfScreenDialog"
    val callback: Function1<Int, Unit>

    /**
     * Filled once in init from entities, so it reflects the list as it stood at construction.
     */
    val widgets: ArrayList<WidgetData> = ArrayList<WidgetData>()

    /**
     * Orange marks a snow chance, blue any other precipitation type.
     */
    val primaryColor = context.getColor(R.color.orange)
    val secondaryColor = context.getColor(R.color.colorBlue)

    init {
        for (item in entities) {
            this.widgets.add(WidgetData(context, item))
        }

        this.callback = callback
    }

    /**
     * Removes the page view that instantiateItem returned as its key object.
     */
    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    /**
     * Page count comes from entities while pages read widgets, so both sizes must match.
     */
    override fun getCount(): Int {
        return entities.size
    }

    @SuppressLint("SetTextI18n")
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater =
            this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent and then added to the pager by hand; this same view is
        // returned as the page key.
        val layout = inflater.inflate(
            R.layout.type_1_country_weather_daily,
            null as ViewGroup?
        )

        collection.addView(layout)
        val degViews: MutableList<View> = ArrayList<View>()
        val tempViews: MutableList<View> = ArrayList<View>()
        val windViews: MutableList<View> = ArrayList<View>()
        val windKts: MutableList<View> = ArrayList<View>()
        val alphaViews: MutableList<View> = ArrayList<View>()
        val iconViews: MutableList<View> = ArrayList<View>()
        val fullLayout = layout.findViewById(R.id.weather_widget_1_row) as LinearLayout

        val txtAddressName = layout.findViewById<View>(R.id.widgets_address_name) as TextView
        val txtAddressName2 = layout.findViewById<View>(R.id.widgets_address_name_0) as TextView
        val txtAddressName3 = layout.findViewById<View>(R.id.widgets_address_name_1) as TextView
        val txtForecastLabel = layout.findViewById<View>(R.id.widget_forecast_label) as TextView

        val txtWeatherTemp = layout.findViewById<View>(R.id.widget_weather_temp) as TextView
        val txtWeatherTempType = layout.findViewById<View>(R.id.widget_weather_temp_type) as TextView
        val icon1 = layout.findViewById<View>(R.id.widget_weather_image) as ImageView
        val txtWeatherTempMin = layout.findViewById<View>(R.id.widget_weather_temp_min) as TextView
        val txtWeatherTempMax = layout.findViewById<View>(R.id.widget_weather_temp_max) as TextView

        val widget_weather_val_rain = layout.findViewById<View>(R.id.widget_weather_val_rain) as TextView
        val widgets_pos_6 = layout.findViewById<View>(R.id.widgets_pos_6) as LinearLayout
        val sparklineView2 = layout.findViewById<View>(R.id.widget_weather_feeling) as TextView

        val ivRains = layout.findViewById<View>(R.id.ic_rain) as ImageView
        val ivSnow = layout.findViewById<View>(R.id.ic_snow) as ImageView

        val txtSummary = layout.findViewById<View>(R.id.widget_weather_summary) as TextView
        val widget_temperature_rows = layout.findViewById<View>(R.id.widget_temperature_rows) as LinearLayout


        // Each id array has six entries, and the loop below reads indices 0 to 5 in step across
        // all of them.
        var wIcons = intArrayOf(
            R.id.widget_weather_0_i, R.id.widget_weather_1_i,
            R.id.widget_weather_2_i, R.id.widget_weather_3_i,
            R.id.widget_weather_4_i, R.id.widget_weather_5_i
        )

        var tIcons = intArrayOf(
            R.id.widget_weather_0_t, R.id.widget_weather_1_t,
            R.id.widget_weather_2_t, R.id.widget_weather_3_t,
            R.id.widget_weather_4_t, R.id.widget_weather_5_t
        )
        var dIcons = intArrayOf(
            R.id.widget_weather_0_deg, R.id.widget_weather_1_deg,
            R.id.widget_weather_2_deg, R.id.widget_weather_3_deg,
            R.id.widget_weather_4_deg, R.id.widget_weather_5_deg
        )

        var wKtsIcons = intArrayOf(
            R.id.widget_weather_kts_0, R.id.widget_weather_kts_1,
            R.id.widget_weather_kts_2, R.id.widget_weather_kts_3,
            R.id.widget_weather_kts_4, R.id.widget_weather_kts_5
        )

        var wAlphaIcons = intArrayOf(
            R.id.widget_weather_alpha_0, R.id.widget_weather_alpha_1,
            R.id.widget_weather_alpha_2, R.id.widget_weather_alpha_3,
            R.id.widget_weather_alpha_4, R.id.widget_weather_alpha_5
        )

        var wIcons_ImageViews0 = intArrayOf(
            R.id.widget_weather_0_i_day_0, R.id.widget_weather_0_i_day_1,
            R.id.widget_weather_0_i_day_2, R.id.widget_weather_0_i_day_3,
            R.id.widget_weather_0_i_day_4, R.id.widget_weather_0_i_day_5
        )

        // Gathers the six views of each kind in slot order.
        for (i in 0..5) {
            degViews.add(layout.findViewById(wIcons.get(i)))
            tempViews.add(layout.findViewById(tIcons.get(i)))
            windViews.add(layout.findViewById(dIcons.get(i)))
            windKts.add(layout.findViewById(wKtsIcons.get(i)))
            alphaViews.add(layout.findViewById(wAlphaIcons.get(i)))
            iconViews.add(layout.findViewById(wIcons_ImageViews0.get(i)))
        }
        val widget2: WidgetData = this.widgets.get(position)
        // The millisecond offset becomes a fixed-offset zone, e.g. 3600000 gives +01:00, so an
        // instant at 12:00 UTC prints as 13:00.
        val zone = DateTimeZone.forOffsetMillis(entities.get(position).getOffsetInt())
        // The lambda reports this page's position to callback.
        ViewUtils.bindClickEvent(8, { callback.invoke(position) }, fullLayout, TAG, "DailyHalfScreenPageList", "FullLayout")

        txtAddressName3.text = widget2.getAddressFormatted()

        // Current date and time shown in the location's own time zone
        val currentTimeMillis = System.currentTimeMillis()
        // A formatting failure is logged and leaves the label blank instead of breaking the page.
        txtAddressName.text = try {
            DateTimeFormat.forPattern("EEE dd/MM/yyyy").print(DateTime(currentTimeMillis, zone))
        } catch (e: Exception) {
            DebugLog.logException(e)
            ""
        }
        // The 12-hour pattern prints e.g. 02:05 PM where the 24-hour one prints 14:05.
        val timePattern = if (WeatherUnits.is12HourFormat(this.context)) "hh:mm a" else "HH:mm"
        val currentTimeMillis2 = System.currentTimeMillis()
        txtAddressName2.text = try {
            DateTimeFormat.forPattern(timePattern).print(DateTime(currentTimeMillis2, zone))
        } catch (e: Exception) {
            DebugLog.logException(e)
            ""
        }

        // Today mode: current temperature, today's summary, rain figure and icon, with the
        // temperature rows and widgets_pos_6 shown.
        if (showToday) {
            txtForecastLabel.visibility = View.GONE

            txtSummary.text = UIUtils.translateSummary(
                this.context,
                widget2.getWeatherSummary()
            )
            txtWeatherTemp.text = widget2.getTemperature().toString()
            widget_temperature_rows.visibility = View.VISIBLE
            widget_weather_val_rain.text = WeatherUnits.formatPercent(
                widget2.getPrecipProbability(), true
            )

            // The snow test ignores case, so Snow or SNOW match; null or any other type shows the
            // rain icon and blue text.
            when {
                "snow".equals(
                    widget2.getPrecipType(),
                    ignoreCase = true
                ) -> {
                    ivRains.visibility = View.GONE
                    ivSnow.visibility = View.VISIBLE
                    widget_weather_val_rain.setTextColor(primaryColor)
                }
                else -> {
                    ivRains.visibility = View.VISIBLE
                    ivSnow.visibility = View.GONE
                    widget_weather_val_rain.setTextColor(secondaryColor)
                }
            }

            icon1.setImageResource(
                UIUtils.getIconForSummary(
                    widget2.getIcon()
                )
            )
            widgets_pos_6.visibility = View.VISIBLE
        } else {
            // Tomorrow mode shows a label, min and max as e.g. 12/20, hides the temperature rows,
            // and makes widgets_pos_6 INVISIBLE so it still keeps its space.
            txtForecastLabel.visibility = View.VISIBLE
            txtForecastLabel.text = context.getText(R.string.tomorrow)

            txtSummary.text = UIUtils.translateSummary(
                context,
                widget2.getWeatherSummaryTomorrow()
            )

            txtWeatherTemp.text = "${widget2.getMin_temp_tomorrow()}/${widget2.getMax_temp_tomorrow()}"
            widget_temperature_rows.visibility = View.GONE
            widget_weather_val_rain.text = WeatherUnits.formatPercent(
                widget2.getPrecipProbabilityTomorrow(), true
            )

            when {
                "snow".equals(
                    widget2.getPrecipTypeTomorrow(),
                    ignoreCase = true
                ) -> {
                    ivRains.visibility = View.GONE
                    ivSnow.visibility = View.VISIBLE
                    widget_weather_val_rain.setTextColor(primaryColor)
                }
                else -> {
                    ivRains.visibility = View.VISIBLE
                    ivSnow.visibility = View.GONE
                    widget_weather_val_rain.setTextColor(secondaryColor)
                }
            }

            icon1.setImageResource(
                UIUtils.getIconForSummary(
                    widget2.getIconTomorrow()
                )
            )
            widgets_pos_6.visibility = View.INVISIBLE
        }


        // Set in both modes from today's getters; with type string C the unit reads °C and a
        // feeling of 18 reads 18°C.
        txtWeatherTempType.text = "°" + widget2.getTemperatureTypeString()
        txtWeatherTempMax.text =
            "${widget2.getMax_temp()}${widget2.getTemperatureTypeString()}"
        txtWeatherTempMin.text =
            "${widget2.getMin_temp()}${widget2.getTemperatureTypeString()}"
        sparklineView2.text =
            "${widget2.getApparentTemperature()}°${widget2.getTemperatureTypeString()}"

        return layout
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {

        // Equality holds because instantiateItem returns the page view itself as its key.
        return view == obj
    }
}
