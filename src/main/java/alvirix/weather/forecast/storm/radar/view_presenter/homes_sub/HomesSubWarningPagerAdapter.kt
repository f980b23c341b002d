/*
 * Builds three swipeable warning tiles (UV, air quality and radar), reading current data from the
 * hosting HomesSubFragment at the moment each page is created. Every page inflates the same tile
 * layout, then picks its icon and text by position. Tapping any tile opens SmartDialogWarningList
 * with the fragment's current data. Pages are added to the container when created and removed when
 * destroyed, and the inflated view itself is the page key that isViewFromObject compares against,
 * so a tile shows the values present when it was built until it is recreated.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.utils.setLoggedClickListenerWithScreen
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import aqitext.AqiTextFormatter
import kotlin.math.roundToInt
import uvtext.UvTextFormatter

class HomesSubWarningPagerAdapter(private val context: Context, private val homesFragment: HomesSubFragment) : PagerAdapter() {
    override fun getCount(): Int {
        // Must match the three positions handled in instantiateItem; a larger count would yield
        // tiles with no icon or text set.
        return 3
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated view as the page key, so an equality check is
        // enough.
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the view is attached later by container.addView.
        val view = inflater.inflate(R.layout.homes_sub_tile_warning_itm, null)
        when (position) {
            0 -> {
                view.findViewById<ImageView>(R.id.imgvWarning).setImageResource(R.drawable.svg_ic_warning_uv)

                // The UV text is only set once weather data is available
                val weatherEntity = homesFragment.getWeatherEntity()
                // When weather data is null the text keeps whatever the layout defines.
                if (weatherEntity != null) {
                    // A missing currently block or uvIndex falls back to 0; a value of 6.5 rounds
                    // to 7.
                    val uvIndex = weatherEntity.currently?.uvIndex?.toDouble()?.roundToInt() ?: 0
                    val uvStrText = UvTextFormatter.format(context, uvIndex)
                    view.findViewById<TextView>(R.id.txtvWarning).setText(uvStrText)
                }
            }

            1 -> {
                view.findViewById<ImageView>(R.id.imgvWarning).setImageResource(R.drawable.svg_ic_warning_aqi)

                // Unlike UV, the AQI text is always set, using 0 when no AQI data exists.
                val aqiIndex = homesFragment.getAqiData()?.aqiIndex ?: 0
                val uvStrText = AqiTextFormatter.format(context, aqiIndex)
                view.findViewById<TextView>(R.id.txtvWarning).setText(uvStrText)
            }

            2 -> {
                view.findViewById<ImageView>(R.id.imgvWarning).setImageResource(R.drawable.svg_ic_radar)
                view.findViewById<TextView>(R.id.txtvWarning).setText(R.string.txtid_radar_warning)
            }
        }

        // Views
        val llytClickable = view.findViewById<View>(R.id.llytClickable)
        llytClickable.setLoggedClickListenerWithScreen("HomesPageWarningTextList", "WholeLayout", "HomesPage") {
            // The tap does nothing during logout or when the activity, address or weather data is
            // missing, while a null AQI entity is still passed to the dialog.
            if (homesFragment.isLoggingOut()) return@setLoggedClickListenerWithScreen
            val activity = MainActivity.activityRef.get() ?: return@setLoggedClickListenerWithScreen
            val weatherEntity = homesFragment.getAddressEntity() ?: return@setLoggedClickListenerWithScreen
            val weeklyCacheEntity = homesFragment.getWeatherEntity() ?: return@setLoggedClickListenerWithScreen
            val aqiEntity = homesFragment.getAqiData()

            SmartDialogWarningList.show(weatherEntity, weeklyCacheEntity, aqiEntity, activity.getDialogHost(), "HomesPage")
        }

        // Adding here and removing in destroyItem keeps container children paired with live pages.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    companion object
}
