/*
 * Binds one hourly forecast row per DataHour: a time label, a weather icon, a tap handler and an
 * optional precipitation-intensity badge. The constructor fixes the location's time zone and the
 * current instant once, so every row's "now" test uses that same moment. Taps open the hourly
 * detail flow when an address is known, and otherwise go to the caller's callback. The badge shows
 * only when the converted, rounded intensity is positive, and its height follows the hour's
 * precipitation probability.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import adapter.BaseViewHolderAdapter
import ads.InterstitialAdHelper as InterstitialAdUtils
import alvirix.module.common.utils.DisplayUtils
import alvirix.module.common.utils.setOnClickTracked
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.NavigationUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherIconUtils
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.HourlyDetailDialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.viewholder.BaseViewHolder

import config.FeatureFlags

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import units.UnitUtils

/**
 * Adapter for the hourly forecast items.
 */
class AdapterHourlyTitleNew(
    layoutResId: Int,
    data: List<DataHour>,
    private val address: AddressEntity?,
    private val weather: WeatherEntity,
    private val onHourClick: ((DataHour) -> Unit)?,
    private val locationKey: String,
) : BaseViewHolderAdapter<DataHour, BaseViewHolder>(layoutResId, data) {

    /**
     * Read once at construction. When false, amount stays 0.0 and every row hides the badge.
     */
    private val showPrecipIntensity = FeatureFlags.getBoolean("IS_SHOW_PRECIP_INTENSITY")
    private val timeZone: DateTimeZone
    private val nowMS: Long

    init {
        // The weather offset is given in hours
        val offsetMillis = (weather.offset.toFloat() * 3_600_000L).toInt()
        // The offset is multiplied in floating point before the Int conversion, so fractional
        // hours survive: 5.5 becomes 19,800,000 ms.
        timeZone = DateTimeZone.forOffsetMillis(offsetMillis)
        nowMS = DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetMillis(offsetMillis)).millis
    }

    override fun convert(holder: BaseViewHolder, item: DataHour) {
        val timeMS = item.time.toLong() * 1000L
        // item.time is in seconds. An hour counts as current when now falls strictly after its
        // start and less than an hour later, so an item at 14:00 viewed at 14:30 shows "Now".
        if (nowMS > timeMS && nowMS - timeMS < 3_600_000L) {
            holder.setText(R.id.time, context.getString(R.string.now))
            holder.setText(R.id.am_pm_text, "")
        } else {
            val time = DateTime(timeMS, timeZone)
            val pattern = if (UnitUtils.is12HourFormat(context)) {
                holder.setText(R.id.am_pm_text, DateTimeFormat.forPattern("a").print(time))
                "h:mm"
            } else {
                "HH:mm"
            }
            holder.setText(R.id.time, DateTimeFormat.forPattern(pattern).print(time))
        }

        holder.getView<ImageView>(R.id.icon)
            .setImageResource(WeatherIconUtils.getIconRes(item.icon))

        holder.getView<View>(R.id.box_column).setOnClickTracked(
            locationKey,
            "AdapterHomesSubHourly",
            "HourlyIcon",
        ) {
            if (address != null) {
                val activity = MainActivity.activityRef.get()
                if (activity != null) {
                    // With the flag on, the dialog opens from the ad's callback. The navigation
                    // below runs whether or not the flag is on.
                    if (FeatureFlags.getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY")) {
                        InterstitialAdUtils.show(activity, name = "AdapterHomesSubHourly") {
                            HourlyDetailDialog.show(activity, locationKey)
                        }
                    }
                    // indexOf returns the first equal item, so duplicate hours resolve to the
                    // earliest position.
                    NavigationUtils.openHourlyDetail(address, weather, data.indexOf(item))
                }
            } else {
                // Without an address the caller handles the tap. A null callback makes the tap do
                // nothing.
                onHourClick?.invoke(item)
            }
        }

        var amount = 0.0
        if (showPrecipIntensity) {
            amount = UnitUtils.convertPrecipIntensity(item.precipIntensity)
            // Unit index 0 keeps one decimal (1.26 → 1.3). Any other index keeps two (1.264 →
            // 1.26).
            amount = if (UnitUtils.getPrecipUnitIndex() == 0) {
                Math.round(amount * 10) / 10.0
            } else {
                Math.round(amount * 100) / 100.0
            }
        }

        if (amount > 0.0) {
            holder.getView<ConstraintLayout>(R.id.uv_layout).visibility = View.VISIBLE
            val precipIntensity = item.precipIntensity
            // The thresholds test the raw item.precipIntensity, not the converted amount. The
            // ranges share endpoints and the first match wins, so exactly 2.5 gets the low icon.
            when {
                precipIntensity in 0.0..2.5 -> holder.getView<ImageView>(R.id.uv)
                    .setImageResource(R.drawable.ic_rainfall_intensity_low)
                precipIntensity in 2.5..7.5 -> holder.getView<ImageView>(R.id.uv)
                    .setImageResource(R.drawable.ic_rainfall_intensity_normal)
                precipIntensity in 7.5..50.0 -> holder.getView<ImageView>(R.id.uv)
                    .setImageResource(R.drawable.ic_rainfall_intensity_high)
                else -> holder.getView<ImageView>(R.id.uv)
                    .setImageResource(R.drawable.ic_rainfall_intensity_extreme)
            }

            // Above 10 the decimals are dropped, so 12.4 shows "12", while 3.5 stays "3.5".
            val label = if (amount > 10.0) Math.round(amount).toString() else amount.toString()
            holder.getView<TextView>(R.id.uv_text).text = label
            holder.getView<TextView>(R.id.uv_text_desc).text = UnitUtils.getPrecipUnitName()

            val params = holder.getView<ConstraintLayout>(R.id.uv_layout)
                .layoutParams as ViewGroup.MarginLayoutParams
            val probability = item.precipProbability.toFloat()
            // A probability up to 0.5 maps to 24–44 dp (0.25 gives 34 dp). Higher values restart
            // from 0 dp, so 0.8 gives 12 dp.
            params.bottomMargin = DisplayUtils.dpToPx(
                context,
                if (probability <= 0.5) {
                    probability * 40 + 24
                } else {
                    (probability - 0.5F) * 40
                }
            )
        } else {
            // Hiding here also clears the badge on recycled rows whose hour has no precipitation.
            holder.getView<ConstraintLayout>(R.id.uv_layout).visibility = View.GONE
        }
    }

    companion object
}
