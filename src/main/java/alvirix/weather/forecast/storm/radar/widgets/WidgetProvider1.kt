/*
 * Renders the R.layout.widget_1x4 widget for one widget id from a WidgetData, or a placeholder
 * state when there is no data or no address. It localizes fixed labels from the stored language
 * and wires the refresh and previous/next location taps through WidgetUpdater. WidgetTimestamps
 * decides whether navigation and refresh are enabled. With data, it fills in current conditions, a
 * TextClock set to the location's offset, today's low and high, and six hourly slots that sample
 * the hourly lists every hour or every second hour. A tap on the wrapper opens SplashActivity, and
 * a single updateAppWidget call at the end pushes the finished views.
 */
package alvirix.weather.forecast.storm.radar.widgets

import alvirix.weather.forecast.storm.radar.widgets.WidgetTimestamps as WidgetRefreshLimiter
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils as DayNightUtils
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2 as WeatherUtils
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import app.units.WeatherUnits
import config.PreferenceStore

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

class WidgetProvider1 : BaseWidget() {
    /**
     * Everything is set on a fresh RemoteViews and nothing reaches the host until updateAppWidget
     * on the last line, so order among the setters only matters where a later call overwrites an
     * earlier one for the same view.
     */
    override fun updateAppWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int, data: WidgetData?) {
        val views = RemoteViews(context.packageName, R.layout.widget_1x4)

        // Localize static strings
        val language = PreferenceStore.getString("KEY_LANGUAGE", null)
        if (language.isNotEmpty()) {
            views.setTextViewText(R.id.widget_last_updated, WeatherUtils.getLocalizedText(context, R.string.last_updated, language))
            views.setTextViewText(R.id.widget_loading_text, WeatherUtils.getLocalizedText(context, R.string.loading_label, language))
            views.setTextViewText(R.id.widget_already_refreshed, WeatherUtils.getLocalizedText(context, R.string.widget_refresh_disabled_message, language))
            views.setTextViewText(R.id.widget_refresh_disabled_label, WeatherUtils.getLocalizedText(context, R.string.widget_refresh_disabled_label, language))
            views.setTextViewText(R.id.widget_updating_label, WeatherUtils.getLocalizedText(context, R.string.updating_weather_data, language))
        }

        applyLayoutDirection(views)

        // Refresh intent
        val refreshIntent = WidgetUpdater.createPendingIntent(
            context, appWidgetId, "WIDGET_REFRESH", WidgetProvider1::class.java
        )
        // Refresh is wired unconditionally; whether it can be tapped depends on the visibility set
        // further down.
        views.setOnClickPendingIntent(R.id.img_refresh_weather, refreshIntent)

        // Navigation intents
        if (!WidgetRefreshLimiter.isRecentlyUpdated(appWidgetId)) {
            views.setOnClickPendingIntent(
                R.id.img_previous_location,
                WidgetUpdater.createPendingIntent(
                    context, appWidgetId, "WIDGET_PREVIOUS", WidgetProvider1::class.java
                )
            )
            views.setOnClickPendingIntent(
                R.id.img_next_location,
                WidgetUpdater.createPendingIntent(
                    context, appWidgetId, "WIDGET_NEXT", WidgetProvider1::class.java
                )
            )
        }
        else {
            views.setOnClickPendingIntent(R.id.img_previous_location, null)
            views.setOnClickPendingIntent(R.id.img_next_location, null)
        }

        val intent = Intent(context, SplashActivity::class.java)
        // Using the widget id as the action makes each widget's intent differ under
        // Intent.filterEquals, which ignores extras, so widgets do not share one PendingIntent.
        intent.action = appWidgetId.toString()
        intent.putExtra("KEY_SPLASH_LOG", "widgetProvider1")
        // Covers both a missing WidgetData and one without an address: the arrows are hidden,
        // fields get placeholders, and the refresh button is forced visible with the disabled icon
        // hidden.
        if (data?.addressFormatted == null) {
            views.setViewVisibility(R.id.img_previous_location, View.GONE)
            views.setViewVisibility(R.id.img_next_location, View.GONE)
            views.setTextViewText(R.id.txtLocation, context.getString(R.string.args_Select_error_Location))
            views.setTextViewText(R.id.weather_description, "--")
            views.setImageViewResource(R.id.weather_icon, UIUtils.getIconForSummary(""))
            UIUtils.applyWeatherIcon(views, null, DayNightUtils.isNightTimeForWidget(data))
            views.setTextViewText(R.id.temperatureValue, "")
            views.setTextViewText(R.id.day_of_week, "")
            views.setTextViewText(R.id.txtLow, "--")
            views.setTextViewText(R.id.txtHigh, "--")
            views.setViewVisibility(R.id.img_refresh_weather, View.VISIBLE)
            views.setViewVisibility(R.id.img_refresh_disabled_icon, View.GONE)
        } else {
            // The arrows appear only when more than one saved address exists to switch between.
            if (AddressStorage.getAddressList(context).size <= 1) {
                views.setViewVisibility(R.id.img_previous_location, View.GONE)
                views.setViewVisibility(R.id.img_next_location, View.GONE)
            } else {
                views.setViewVisibility(R.id.img_previous_location, View.VISIBLE)
                views.setViewVisibility(R.id.img_next_location, View.VISIBLE)
            }
            views.setTextViewText(R.id.txtLocation, data.addressFormatted)
            views.setTextViewText(R.id.weather_description, data.weatherSummary)
            views.setImageViewResource(R.id.weather_icon, data.weatherIcon)
            UIUtils.applyWeatherIcon(views, data.icon, DayNightUtils.isNightTimeForWidget(data))
            views.setTextViewText(R.id.temperatureValue, data.getTemperature() + "\u00B0")
            views.setTextViewText(R.id.day_of_week, data.currDay)


            // The label from WidgetData, such as GMT+5:30, is used as TextClock's time zone id.
            views.setString(R.id.clockTextView, "setTimeZone", data.timeZone)

            // Both the 12-hour and the 24-hour formats get the same pattern, so the clock follows
            // the format chosen in WidgetData instead of the device's 24-hour setting.
            views.setCharSequence(
                R.id.clockTextView, "setFormat12Hour", data.timeFormat
            )
            views.setCharSequence(
                R.id.clockTextView, "setFormat24Hour", data.timeFormat
            )

            // While recently updated, the refresh button is swapped for a disabled icon; this
            // matches the cleared arrow handlers above.
            if (WidgetRefreshLimiter.isRecentlyUpdated(appWidgetId)) {
                 // Already updated, disable refresh
                views.setViewVisibility(R.id.img_refresh_weather, View.GONE)
                views.setViewVisibility(R.id.img_refresh_disabled_icon, View.VISIBLE)
            } else {
                 // Allow refresh
                views.setViewVisibility(R.id.img_refresh_weather, View.VISIBLE)
                views.setViewVisibility(R.id.img_refresh_disabled_icon, View.GONE)
            }
            views.setTextViewText(R.id.txtWidgetUVIndex, data.uvIndex)
            // hudimity comes without a percent sign, so it is added here.
            views.setTextViewText(R.id.txtWidgetHumidity, data.hudimity + "%")
            views.setTextViewText(
                R.id.txtWidgetPrecipitation,
                WeatherUnits.formatPrecipitationFlags(data.precipitation, 6)
            )

            views.setTextViewText(R.id.txtLow, data.min_temp)
            views.setTextViewText(R.id.txtHigh, data.max_temp)

            // Hourly forecast views
            val dataHourlyHours = intArrayOf(
                R.id.hour_icon_1, R.id.hour_icon_2, R.id.hour_icon_3, R.id.hour_icon_4,
                R.id.hour_icon_5, R.id.hour_icon_6
            )
            // Each of these id arrays, like the icon array above, holds six views, and position i
            // in every array belongs to the same hourly slot.
            val dataHourlyHourString = intArrayOf(
                R.id.txt_hour_1, R.id.txt_hour_2, R.id.txt_hour_3, R.id.txt_hour_4,
                R.id.txt_hour_5, R.id.txt_hour_6
            )
            val dataHourlyAmPmString = intArrayOf(
                R.id.txt_ampm_1, R.id.txt_ampm_2, R.id.txt_ampm_3, R.id.txt_ampm_4,
                R.id.txt_ampm_5, R.id.txt_ampm_6
            )
            val dataHourlyTempString = intArrayOf(
                R.id.txt_temperature_1, R.id.txt_temperature_2, R.id.txt_temperature_3,
                R.id.txt_temperature_4, R.id.txt_temperature_5, R.id.txt_temperature_6
            )
            val dataHourlyIconString = intArrayOf(
                R.id.txt_icon_1, R.id.txt_icon_2, R.id.txt_icon_3, R.id.txt_icon_4,
                R.id.txt_icon_5, R.id.txt_icon_6
            )
            val dataHourlyPrecipChanceString = intArrayOf(
                R.id.txt_chance_1, R.id.txt_chance_2, R.id.txt_chance_3, R.id.txt_chance_4,
                R.id.txt_chance_5, R.id.txt_chance_6
            )

            val MAX_LENGTH = 6
            var dataIDX: Int

            val dataHourlyHourString_ = data.dataHourlyHourString
            val dataHourlyAmPmString_ = data.dataHourlyAmPmString
            val dataHourlyTempString_ = data.dataHourlyTempString
            val dataHourlyIconString_ = data.dataHourlyIconString
            val dataHourlyPrecipChanceString_ = data.dataHourlyPrecipChanceString
            val dataHourlyPrecipTypeString = data.dataHourlyPrecipTypeString

            // Resolve colors
            val defaultColor = context.getColor(R.color.md_grey_300)
            val snowColor = context.getColor(R.color.glass_white_text_high)

            // Slots fill from the left and stop when the hourly lists run out, so with fewer than
            // six entries the later slots receive no values.
            for (displayDateTimeIDX in 0..<MAX_LENGTH) {
                if (displayDateTimeIDX >= MAX_LENGTH) break
                if (displayDateTimeIDX >= dataHourlyHourString_.size) break
                // With fewer than 12 entries, slots map to consecutive hours. At 12, WidgetData's
                // maximum, every second hour is shown: slots 0 to 5 read entries 0, 2, 4, 6, 8 and
                // 10.
                dataIDX =
                    if (dataHourlyHourString_.size < 12) displayDateTimeIDX else 2 * displayDateTimeIDX
                views.setTextViewText(
                    dataHourlyHourString[displayDateTimeIDX], dataHourlyHourString_[dataIDX]
                )
                views.setTextViewText(
                    dataHourlyAmPmString[displayDateTimeIDX], dataHourlyAmPmString_[dataIDX]
                )

                views.setTextViewText(
                    dataHourlyTempString[displayDateTimeIDX], dataHourlyTempString_[dataIDX]
                )
                views.setImageViewResource(
                    dataHourlyIconString[displayDateTimeIDX],
                    UIUtils.getIconForSummary(dataHourlyIconString_[dataIDX])
                )
                // Snow hours tint both the icon and the chance text with the snow colour; every
                // other type, including the empty string, gets the default colour, so each slot is
                // given a colour either way.
                if (dataHourlyPrecipTypeString[dataIDX].equals(
                        "snow",
                        ignoreCase = true
                    )
                ) {
                    // RemoteViews invokes ImageView.setColorFilter(int) on the icon view with this
                    // colour.
                    views.setInt(
                        dataHourlyHours[displayDateTimeIDX], "setColorFilter", snowColor
                    )
                    views.setTextColor(dataHourlyPrecipChanceString[displayDateTimeIDX], snowColor)
                } else {
                    views.setInt(
                        dataHourlyHours[displayDateTimeIDX],
                        "setColorFilter",
                        defaultColor
                    )
                    views.setTextColor(
                        dataHourlyPrecipChanceString[displayDateTimeIDX], defaultColor
                    )
                }
                views.setTextViewText(
                    dataHourlyPrecipChanceString[displayDateTimeIDX],
                    dataHourlyPrecipChanceString_[dataIDX]
                )
            }
            // The widget id extra is added only when there is data, so a tap in the placeholder
            // state opens SplashActivity without it.
            intent.putExtra("KEY_APPWIDGET_ID", appWidgetId)
        }
        // Assigning flags replaces any flags set before; NO_ANIMATION suppresses the activity
        // transition.
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

        // FLAG_UPDATE_CURRENT lets a later update replace the extras of this widget's existing
        // PendingIntent. FLAG_IMMUTABLE is added from Android 12 (S), where a mutability flag must
        // be given.
        val pendingIntent =
            PendingIntent.getActivity(
                context, appWidgetId + 1, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        // The wrapper is the tap target for opening the app; the arrow and refresh views keep
        // their own handlers.
        views.setOnClickPendingIntent(R.id.wrapper_layout, pendingIntent)
        manager.updateAppWidget(appWidgetId, views)
    }
}
