/*
 * Binds each forecast hour to a row with a time label and a weather icon, and wires a tap on the
 * row. The constructor turns the weather's hour offset into a fixed zone and records the current
 * instant. convert labels the hour that began within the last hour as "now" and formats the others
 * in that zone, in 12- or 24-hour style. A tap opens hourly details at the item's index when an
 * address is present; otherwise it hands the item to the caller's callback.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.utils.setOnSafeClickListener
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.HomeWeatherHelper
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.DialogManager

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import config.FeatureFlags

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import ads.InterstitialAdHelper as InterstitialAdManager

import format.FormatHelper

class AdapterHomesSubHourly(layoutResId: Int, data: List<DataHour>, private val address: AddressEntity?, private val weather: WeatherEntity, private val onClickAction: ((DataHour) -> Unit)?, private val parentTag: String) : BaseQuickAdapter<DataHour, BaseViewHolder>(layoutResId, data) {
    private val zone: DateTimeZone
    private val nowMillis: Long

    init {
        // The offset is given in hours
        val offsetMillis = (weather.offset.toFloat() * 3600000L).toInt()
        zone = DateTimeZone.forOffsetMillis(offsetMillis)
        // The zone does not change the instant, so this is the epoch time at construction, and
        // rows bound later still compare against it.
        nowMillis = DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetMillis(offsetMillis)).millis
    }

    override fun convert(helper: BaseViewHolder, item: DataHour) {
        // Matches the hour that has started but is less than 3,600,000 ms old: with now at 10:20,
        // the 10:00 row reads "now" and the 11:00 row is formatted.
        if (nowMillis > item.time * 1000 && nowMillis - item.time * 1000 < 3600000) {
            helper.setText(R.id.tvHourItem, context.getString(R.string.time_now))
            helper.setText(R.id.tvHourItemAmPm, "")
        } else {
            val itemDateTime = DateTime(item.time * 1000, zone)
            var pattern = "HH:mm"
            val concatAmPm: String
            // In 12-hour mode the time omits the marker, for example "3:00", and AM/PM goes in its
            // own view.
            if (FormatHelper.is12HourFormat(context)) {
                pattern = "h:mm"
                concatAmPm = DateTimeFormat.forPattern("a").print(itemDateTime)
                helper.setText(R.id.tvHourItemAmPm, concatAmPm)
            }
            val dayTitle = DateTimeFormat.forPattern(pattern).print(itemDateTime)
            helper.setText(R.id.tvHourItem, dayTitle)
        }

        val dailyIconAdapter = helper.getView<ImageView>(R.id.ivIconHourly)

        dailyIconAdapter.setImageResource(IconMapper.getIconRes(item.icon!!))

        helper.getView<View>(R.id.ll_hour).setOnSafeClickListener(parentTag, "AdapterHomesSubHourly", "HourlyIcon", onSafeClick = {
            if (address != null) {
                (MainActivity.activityRef.get() as MainActivity?)?.let { activity ->
                    if (FeatureFlags.isEnabled("IS_INTER_AD_WHEN_SHOW_HOURLY")) {
                        InterstitialAdManager.showInterstitial(activity) {
                            DialogManager.show(activity, parentTag)
                        }
                    }
                    // indexOf compares by equality and returns the first match, or -1 if the item
                    // is no longer in data.
                    val hourIndex = data.indexOf(item)
                    HomeWeatherHelper.openHourlyDetails(address, weather, hourIndex)
                }
            } else {
                // Without an address, the tap does nothing unless a callback was given.
                onClickAction?.invoke(item)
            }
        })
    }
}
