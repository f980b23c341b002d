/*
 * A ViewPager adapter that builds one page per WeatherEntity for the daily half-screen view. Every
 * page shows either today's forecast or tomorrow's, depending on the single isToday flag. At
 * construction it wraps each entity in a WidgetData, so widgetDataList and items share indices.
 * bindItem takes display values from the WidgetData and the time-zone offset from the raw entity
 * at the same position. instantiateItem inflates and attaches a page and returns that view as the
 * page key; isViewFromObject compares keys by equality, and destroyItem removes the view. A tap
 * anywhere on a page passes the tapped view to showAppOnClick.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.module.common.utils.setTrackedOnClick
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2 as DateFormatter
import alvirix.weather.forecast.storm.radar.utils.UIUtils as IconMapper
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
import app.units.WeatherUnits as FormatHelper
import org.joda.time.DateTimeZone

@SuppressLint("SetTextI18n")
class DailyHalfScreenPagerAdapter (
    private val context: Context,
    private val items: List<WeatherEntity>,
    private val isToday: Boolean,
    private val showAppOnClick:(View)->Unit,
    private val parentTag:String): PagerAdapter(){

    /**
     * Filled once in init with one entry per item, in the same order, so a given position points
     * to the same location in both lists.
     */
    private val widgetDataList = mutableListOf<WidgetData>()

    /**
     * Resolved once and used as the text colour of the precipitation percentage: this one when the
     * type is snow, rainColor otherwise.
     */
    private val snowColor: Int = context.getColor(R.color.clr_snow_chance)

    private val rainColor: Int = context.getColor(R.color.clr_rain_chance)

    init {
        for (item in items) {
            widgetDataList.add(WidgetData(context, item))
        }
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container. The view is then added to the container by hand.
        val layout = layoutInflater.inflate(R.layout.atvt_daily_halfscreen_item, null)
        container.addView(layout)
        val holder = ViewHolder(layout)
        bindItem(holder,position)
        return layout
    }
    private fun bindItem(holder: ViewHolder,position: Int) {
        val item = widgetDataList[position]
        // offsetInt is passed as a millisecond offset. For example, 19800000 gives a fixed +05:30
        // zone, which is used for both the date text and the time text.
        val chartTimezone = DateTimeZone.forOffsetMillis(items.get(position).offsetInt)
        holder.mainLayout.setTrackedOnClick(parentTag,"DailyHalfScreenPageList","WholeLayout"){
           showAppOnClick.invoke(it)
        }
        //address, date and time
        holder.addressText.text = item.addressFormatted
        // The date and time show the current clock reading in the location's zone, not the
        // forecast's time. With the 12-hour pattern, 14:05 appears as "02:05 PM" in an English
        // locale.
        holder.dateText.text = DateFormatter.format(
            System.currentTimeMillis(),
            chartTimezone,
            "EEE dd/MM/yyyy")
        val formattedTime = if (FormatHelper.is12HourFormat(context)) "hh:mm a" else "HH:mm"
        holder.timeText.text = DateFormatter.format(
            System.currentTimeMillis(),
            chartTimezone,
            formattedTime)
        //refresh layout
        if(isToday) {
            // Today mode shows current conditions with the min/max row and feels-like row visible,
            // and hides the "tomorrow" label.
            holder.showTimeText.visibility= View.GONE
            holder.summaryText.text = IconMapper.translateSummary(item.weatherSummary, context)
            holder.iconImage.setImageResource(IconMapper.getIconResource(item.icon))
            holder.tempText.text = item.temperature.toString()
            holder.tempMinMaxLayout.visibility= View.VISIBLE
            holder.precipChanceText.text = FormatHelper.formatPercent(item.precipProbability, true)
            // Any precipitation type other than "snow", compared without regard to case, shows the
            // rain icon and rain colour.
            if (item.precipType.equals("snow", ignoreCase = true)) {
                holder.rainIcon.visibility= View.GONE
                holder.snowIcon.visibility= View.VISIBLE
                holder.precipChanceText.setTextColor(snowColor)
            } else {
                holder.rainIcon.visibility= View.VISIBLE
                holder.snowIcon.visibility= View.GONE
                holder.precipChanceText.setTextColor(rainColor)
            }
            holder.feelsLikeLayout.visibility= View.VISIBLE
        }else{
            holder.showTimeText.visibility= View.VISIBLE
            holder.showTimeText.text = context.getText(R.string.tomorrow)
            // Tomorrow mode reads the *Tomorrow fields and puts the range into the main
            // temperature text.
            holder.summaryText.text = IconMapper.translateSummary(item.weatherSummaryTomorrow, context)
            holder.iconImage.setImageResource(IconMapper.getIconResource(item.iconTomorrow))
            // For example, a minimum of 12 and a maximum of 20 display as "12/20".
            holder.tempText.text = "${item.min_temp_tomorrow}/${item.max_temp_tomorrow}"
            holder.tempMinMaxLayout.visibility= View.GONE
            holder.precipChanceText.text = FormatHelper.formatPercent(item.precipProbabilityTomorrow, true)
            if (item.precipTypeTomorrow.equals("snow", ignoreCase = true)) {
                holder.rainIcon.visibility= View.GONE
                holder.snowIcon.visibility= View.VISIBLE
                holder.precipChanceText.setTextColor(snowColor)
            } else {
                holder.rainIcon.visibility= View.VISIBLE
                holder.snowIcon.visibility= View.GONE
                holder.precipChanceText.setTextColor(rainColor)
            }
            // INVISIBLE keeps the feels-like row's space in the layout, while GONE on the min/max
            // row above collapses it.
            holder.feelsLikeLayout.visibility= View.INVISIBLE
        }
        // These lines run in both modes and always use today's values. In tomorrow mode the rows
        // holding the min/max and feels-like texts are hidden. For example, max_temp 20,
        // apparentTemperature 18 and unit string "C" give "20C" and "18°C".
        holder.tempUnitText.text = "°${item.temperatureTypeString}"
        holder.maxTempText.text = "${item.max_temp}${item.temperatureTypeString}"
        holder.minTempText.text = "${item.min_temp}${item.temperatureTypeString}"
        holder.feelsLikeText.text ="${item.apparentTemperature}°${item.temperatureTypeString}"
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem returns the inflated View itself as the page key.
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        // The page count comes from items, which has the same size as widgetDataList because init
        // adds one entry for each item.
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    companion object

    /**
     * Looks up one page's views once, when the page is instantiated; every page gets its own
     * holder.
     */
    class ViewHolder(itemView: View) {
        val imageViews = mutableListOf<ImageView>()
        val timeViews= mutableListOf<TextView>()
        val ampmViews = mutableListOf<TextView>()
        val tempViews = mutableListOf<TextView>()
        val precipIcons = mutableListOf<ImageView>()
        val precipChanceViews= mutableListOf<TextView>()
        val mainLayout : LinearLayout = itemView!!.findViewById(R.id.llyt_main_item)
        val dateText: TextView = itemView!!.findViewById(R.id.txtv_date)
        val timeText: TextView = itemView!!.findViewById(R.id.txtv_time)
        val addressText: TextView = itemView!!.findViewById(R.id.txtv_address)
        val showTimeText: TextView = itemView!!.findViewById(R.id.txtv_showtime)
        val tempText: TextView = itemView!!.findViewById(R.id.txtv_temp_main)
        val tempUnitText: TextView = itemView!!.findViewById(R.id.txtv_temp_unit)
        val iconImage: ImageView = itemView!!.findViewById(R.id.imgv_icon)
        val minTempText: TextView= itemView!!.findViewById(R.id.txtv_temp_main_min)
        val maxTempText: TextView= itemView!!.findViewById(R.id.txtv_temp_main_max)
        val precipChanceText: TextView= itemView!!.findViewById(R.id.txtv_precip_chance)
        val feelsLikeLayout: LinearLayout = itemView.findViewById(R.id.llyt_feels_like)
        val feelsLikeText: TextView = itemView.findViewById(R.id.txtv_feels_like)
        val snowIcon: ImageView = itemView.findViewById(R.id.imgv_snow_icon)
        val rainIcon: ImageView = itemView.findViewById(R.id.imgv_rain_icon)
        val summaryText: TextView = itemView.findViewById(R.id.txtv_summary)
        val tempMinMaxLayout: LinearLayout = itemView.findViewById(R.id.llyt_temp_min_max)
        /**
         * Index i of each list holds the view for slot i + 1. The loop runs over imageIds.indices,
         * so all six id arrays must have the same length.
         */
        init {
            val imageIds = intArrayOf(
                R.id.img_1, R.id.img_2, R.id.img_3,
                R.id.img_4, R.id.img_5, R.id.img_6)
            val timeIds = intArrayOf(
                R.id.time_1, R.id.time_2, R.id.time_3,
                R.id.time_4, R.id.time_5, R.id.time_6)
            val ampmIds = intArrayOf(
                R.id.time_1_ampm, R.id.time_2_ampm, R.id.time_3_ampm,
                R.id.time_4_ampm, R.id.time_5_ampm, R.id.time_6_ampm)
            val tempIds = intArrayOf(
                R.id.temp_1, R.id.temp_2, R.id.temp_3,
                R.id.temp_4, R.id.temp_5, R.id.temp_6)
            val precipIds = intArrayOf(
               R.id.img_precip_1,R.id.img_precip_2,R.id.img_precip_3,
                R.id.img_precip_4,R.id.img_precip_5,R.id.img_precip_6)
            val precipChanceIds= intArrayOf(
               R.id.precip_chance_1,R.id.precip_chance_2,R.id.precip_chance_3,
                R.id.precip_chance_4,R.id.precip_chance_5,R.id.precip_chance_6)
            for (i in imageIds.indices) {
                imageViews.add(itemView.findViewById(imageIds[i]))
                timeViews.add(itemView.findViewById(timeIds[i]))
                ampmViews.add(itemView.findViewById(ampmIds[i]))
                tempViews.add(itemView.findViewById(tempIds[i]))
                precipIcons.add(itemView.findViewById(precipIds[i]))
                precipChanceViews.add(itemView.findViewById(precipChanceIds[i]))
            }
        }
    }
}
