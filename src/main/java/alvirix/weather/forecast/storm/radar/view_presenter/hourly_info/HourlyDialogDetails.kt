/*
 * Builds and immediately shows a dialog with the details of one forecast hour; all of the work
 * happens in the constructor. It tells the main activity that a dialog is shown and inflates the
 * layout. Feature flags decide whether the close button and a native ad appear. It then fills
 * every field from the DataHour, shifted to the location's UTC offset and formatted through
 * FormatHelper and ResourceStrings, and ends by calling show(). On dismiss, the ad is released and
 * the activity is notified only if weather had been loaded when the dialog opened.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.hourly_info

import alvirix.module.common.advertisements.native_ad.NativeAd
import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.module.common.utils.setTrackedClickListener
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.DateFormatter
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.utils.ResourceStrings
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import config.FeatureFlags
import databinding.HourlyDetailsBinding
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import ads.AdLoader
import formatting.FormatHelper
import kotlin.math.roundToInt

class HourlyDialogDetails(
    context: Context,
    dataHour: DataHour,
    mWeatherEntity: WeatherEntity,
    isHourDataByTime: Boolean,
    parentTag: String
) : BaseDialog(context) {
    private val parentTag: String

    companion object {
        /**
         * Destroys the ad if one was loaded. It calls onDialogDismissed only when weatherLoaded is
         * exactly true, so a null value (no activity) or false skips the notification.
         */
        fun handleDismiss(nativeAd: NativeAd?, weatherLoaded: Boolean?, mainRef: MainActivity?, dialogInterface: DialogInterface?) {
            nativeAd?.destroy()
            if (weatherLoaded == true) {
                mainRef?.onDialogDismissed()
            }
        }
    }

    init {
        // MainActivity.activityRef must be set before this dialog is constructed, or the !!
        // throws. If get() returns null, every activity call below is skipped. weatherLoaded is
        // read here, at construction, not at dismiss time.
        val mainRef = MainActivity.activityRef!!.get()
        val weatherLoaded = mainRef?.isWeatherLoaded
        mainRef?.onDialogShown()

        val binding = HourlyDetailsBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        this.parentTag = parentTag
        setWidth(0.8f)
        binding.closeButton.apply {
            if (FeatureFlags.isEnabled("IS_SHOW_DIALOG_DETAILS_CLOSE_BUTTON")) {
                visibility = View.VISIBLE
                setTrackedClickListener(parentTag, "HourlyDetailsDialog", "CloseButton") { dismiss() }
            } else {
                visibility = View.GONE
            }
        }
        // This is declared without an initializer, so both branches must assign it. The dismiss
        // listener captures it later.
        val nativeAd: NativeAd?

        val nativeAdView = findViewById<NativeTemplateView>(R.id.llyt_dialog_ads)
        if (FeatureFlags.isEnabled("IS_NATIVE_AD_IN_HOURLY_DIALOG")) {
            nativeAd = AdLoader.loadNativeAd(nativeAdView)
        } else {
            nativeAdView.visibility = View.GONE
            nativeAd = null
        }

        setOnDismissListener { dialogInterface: DialogInterface? ->
            handleDismiss(nativeAd, weatherLoaded, mainRef, dialogInterface)
        }
        // The offset is in hours, possibly fractional, converted to milliseconds. For example, 5.5
        // becomes 19,800,000 ms. A null offset throws.
        val offset = (mWeatherEntity.offset!!.toFloat() * 3600000L).toInt()
        val timeZone = DateTimeZone.forOffsetMillis(offset)
        val dateTime = DateTime(System.currentTimeMillis(), timeZone)
        // Shows "now" when the current time is strictly after the hour's start and less than
        // 3,600,000 ms past it. For example, time=1000 s is 1,000,000 ms; at now=2,000,000 ms the
        // difference is 1,000,000 ms, so the label is "now". The AM/PM text is cleared in that
        // case.
        if (dateTime.millis > dataHour.time * 1000L && dateTime.millis - dataHour.time * 1000L < 3600000) {
            binding.timeText.text = context.getString(R.string.time_now)
            binding.ampmText.text = ""
        } else {
            val today = DateTime(dataHour.time * 1000L, timeZone)
            val formatter: String
            // In 12-hour mode the marker goes to its own view: 14:05 prints "2:05" and "PM". The
            // 24-hour branch leaves ampmText as the layout had it.
            if (FormatHelper.use12HourFormat(context)) {
                formatter = "h:mm"
                binding.timeText.text = DateTimeFormat.forPattern(formatter).print(today)
                binding.ampmText.text = DateTimeFormat.forPattern("a").print(today)
            } else {
                formatter = "HH:mm"
                binding.timeText.text = DateTimeFormat.forPattern(formatter).print(today)
            }
        }
        // This view is found by id rather than through the binding. If the lookup fails, setting
        // the icon is skipped.
        val imgvIcon = findViewById<ImageView>(R.id.imgv_icon)
        if (imgvIcon != null) {
            val iconRes = IconMapper.getIconResource(dataHour.icon)
            imgvIcon.setImageResource(iconRes)
        }
        // The date uses the same offset in milliseconds as the time above, so both agree on the
        // local day.
        binding.dateText.setText(DateFormatter.formatDate(dataHour.time * 1000L, offset))
        binding.temperatureText.setText(FormatHelper.formatTemperature(dataHour.temperature))
        binding.humidityText.setText(ResourceStrings.getString(context, R.string.Humidity) + FormatHelper.formatPercent(dataHour.humidity))
        binding.precipitationText.setText(
            ResourceStrings.getString(
                context, R.string.details_weather_precipitation
            ) + FormatHelper.formatPrecipitation(dataHour.precipIntensity)
        )
        // The label is "snow" when precipType starts with "snow", ignoring case. Otherwise,
        // including when it is null, the label is "rain". A probability of 0.37 prints as "37%".
        binding.chanceText.setText(
            (if (dataHour.precipType?.startsWith("snow", true) == true) ResourceStrings.getString(context, R.string.chance_of_snow) else ResourceStrings.getString(
                context,
                R.string.chance_of_rain
            )) + " "
                    + (dataHour.precipProbability * 100).roundToInt() + "%"
        )
        binding.feelsLikeText.setText(
            ResourceStrings.getString(
                context, R.string.feels_like
            ) + FormatHelper.formatTemperature(dataHour.apparentTemperature)
        )
        binding.windSpeedText.setText(
            ResourceStrings.getString(context, R.string.lbl_wind_speed) + FormatHelper.formatWindSpeed(dataHour.windSpeed)
        )
        binding.dewPointText.setText(ResourceStrings.getString(context, R.string.dew_point) + FormatHelper.formatTemperature(dataHour.dewPoint))
        binding.cloudCoverText.setText(
            ResourceStrings.getString(
                context, R.string.lbl_cloud_cover
            ) + FormatHelper.formatPercent(dataHour.cloudCover)
        )
        binding.pressureText.setText(ResourceStrings.getString(context, R.string.Pressure) + FormatHelper.formatPressure(dataHour.pressure))
        // When isHourDataByTime is set, the UV row is only hidden; its text is still filled below.
        if (isHourDataByTime) {
            binding.uvIndexText.setVisibility(View.GONE)
        }
        binding.uvIndexText.setText(ResourceStrings.getString(context, R.string.lbl_index_uv) + dataHour.uvIndex)
        binding.windDirectionText.setText(ResourceStrings.getString(context, R.string.wind_direction) + FormatHelper.formatBearing(dataHour.windBearing))
        // Because show() runs at the end of init, constructing the dialog also displays it.
        show()
    }
}
