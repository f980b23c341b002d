/*
 * Shows one day's forecast in a dialog that fills and displays itself entirely inside its
 * constructor. While the dialog is up it hides the main activity's banner, and it may load a
 * native ad into the layout. The dismiss listener destroys that ad and shows the banner again, but
 * only if the banner was visible before. Sunrise and sunset times are formatted in the location's
 * fixed UTC offset, using a 24-hour or 12-hour pattern that follows the device setting. The index
 * argument decides whether the last detail row shows the UV index or the precipitation intensity.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.daily_info

import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.module.common.utils.clickExt
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.DateFormatter
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.utils.ResourceStrings
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.Context
import android.view.View
import config.FeatureFlags
import databinding.DailyDetailsBinding
import format.FormatHelper
import nativeads.NativeAdHelper
import org.joda.time.DateTimeZone

/**
 * The index is the day's position in the forecast list and is only used to choose what the uv row
 * shows; parentTag only tags the close-button click.
 */
class DailyDialogDetails(
    context: Context,
    dataDay: DataDay,
    mWeatherEntity: WeatherEntity,
    index: Int,
    parentTag: String
) : BaseDialog(context) {

    companion object {}

    init {
        val binding = DailyDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWidthRatio(0.8f)

        val mainActivity = MainActivity.activityRef.get()
        // This stays null when the activity reference has been cleared. It is read before the
        // banner is hidden, so the dismiss listener can restore the earlier state rather than the
        // current one.
        val bannerWasVisible = mainActivity?.isBannerVisible()
        mainActivity?.let { BasicActivity.hideBannerFor(it) }

        val closeButton = binding.closeButton
        if (FeatureFlags.isEnabled("IS_SHOW_DIALOG_DETAILS_CLOSE_BUTTON")) {
            closeButton.visibility = View.VISIBLE
            closeButton.clickExt(parentTag, "DailyDialogDetails", "CloseButton") { dismiss() }
        } else {
            closeButton.visibility = View.GONE
        }
        val llytDialogAds = findViewById<NativeTemplateView>(R.id.llyt_dialog_ads)
        // When the flag is off the ad view is hidden and nativeAd stays null, so the destroy call
        // in the dismiss listener does nothing.
        val nativeAd = if (FeatureFlags.isEnabled("IS_NATIVE_AD_IN_DAILY")) {
            NativeAdHelper.load(llytDialogAds)
        } else {
            llytDialogAds.visibility = View.GONE
            null
        }

        setOnDismissListener {
            nativeAd?.destroy()
            // The check is written as == true because the value is nullable, and a null (no
            // activity) must not show the banner.
            if (bannerWasVisible == true) {
                mainActivity?.showBanner()
            }
        }

        // The match ignores case, so "Snow" or "rain,snow" picks the snow label, while a null or
        // any other type falls back to the rain label.
        val chanceOfPrecipString =
            if (dataDay.precipType?.contains("snow", true) == true) ResourceStrings.getString(
                context,
                R.string.chance_of_snow
            )
            else ResourceStrings.getString(context, R.string.chance_of_rain)
        val chanceOfPrecipValueString =
            chanceOfPrecipString + FormatHelper.formatPercent(dataDay.precipProbability)

        // Joda reads this value as milliseconds, so 3600000 gives a +01:00 zone; an offset outside
        // about ±24 hours makes forOffsetMillis throw.
        val offsetInt = mWeatherEntity.offsetInt
        val dateTimeZone = DateTimeZone.forOffsetMillis(offsetInt)
        val riseTime: String
        val setTime: String
        if (!FormatHelper.is12HourClock(context)) {
            // The day fields are multiplied by 1000 before formatting, so they are used as epoch
            // seconds. With the 24-hour setting a sunrise shows as 06:05, and the else branch
            // would show 6:05 AM.
            riseTime = DateFormatter.format(
                dataDay.sunriseTime.times(1000),
                dateTimeZone,
                "HH:mm"
            )
            setTime = DateFormatter.format(
                dataDay.sunsetTime.times(1000),
                dateTimeZone,
                "HH:mm"
            )
        } else {
            riseTime = DateFormatter.format(
                dataDay.sunriseTime.times(1000),
                dateTimeZone,
                "h:mm a"
            )
            setTime = DateFormatter.format(
                dataDay.sunsetTime.times(1000),
                dateTimeZone,
                "h:mm a"
            )
        }
        val iconPref = IconMapper.getIconRes(dataDay.icon)
        binding.weatherIcon.setImageResource(iconPref)
        // The date row takes the raw offset, not the DateTimeZone built above.
        binding.dateText.text = (DateFormatter.formatTime(dataDay.time.times(1000), offsetInt))
        binding.temperatureMin.text =
            (FormatHelper.formatTemperature(dataDay.temperatureMin))
        binding.temperatureMax.text =
            (FormatHelper.formatTemperature(dataDay.temperatureMax))
        binding.precipText.text = chanceOfPrecipValueString
        binding.sunriseText.text = (ResourceStrings.getString(context, R.string.details_sunrise) + riseTime)
        binding.sunsetText.text = (ResourceStrings.getString(context, R.string.details_sunset) + setTime)
        binding.windText.text = (ResourceStrings.getString(context, R.string.lbl_wind_speed) + FormatHelper.formatWindSpeed(
            dataDay.windSpeed
        ))
        binding.dewPointText.text = (ResourceStrings.getString(context, R.string.dew_point)
            +
                FormatHelper.formatTemperature(dataDay.dewPoint))

        binding.humidityText.text = (ResourceStrings.getString(context, R.string.Humidity) +
            FormatHelper.formatPercent(dataDay.humidity))

        binding.cloudText.text = (ResourceStrings.getString(
            context,
            R.string.lbl_cloud_cover
        ) +
            FormatHelper.formatPercent(dataDay.cloudCover))
        binding.pressureText.text = (ResourceStrings.getString(context, R.string.Pressure)
            +
                FormatHelper.formatPressure(dataDay.pressure))
        // The first eight days show the UV index, later ones the precipitation intensity
        if (index >= 0 && index < 8) {
            // The UV value goes through a string template with no formatter, so it shows exactly
            // as stored.
            binding.uvText.text = ResourceStrings.getString(context, R.string.lbl_index_uv) + "${dataDay.uvIndex}"
        } else {
            binding.uvText.text = (ResourceStrings.getString(context, R.string.details_weather_precipitation)
                +
                    FormatHelper.formatPrecipitation(dataDay.precipIntensity))
        }

        binding.directionText.text = (ResourceStrings.getString(
            context,
            R.string.wind_direction
        ) +
            FormatHelper.formatBearing(dataDay.windBearing))
        // Calling show() here means building the dialog also displays it, so callers should not
        // call show() again.
        show()
    }
}
