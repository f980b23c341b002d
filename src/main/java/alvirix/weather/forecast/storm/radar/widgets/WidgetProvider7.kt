/*
 * Builds the app_widget_7 layout for one widget id: the location header, current conditions, a
 * clock with a separate AM/PM marker, min and max temperatures, and three hourly slots. Refresh,
 * previous and next get pending intents from WidgetUpdater.createPendingIntent for this class, and
 * the layout as a whole starts SplashActivity. Without data or a formatted address, it shows the
 * location prompt and blanks the temperature and date; the hourly slots are then left as the
 * layout defines them. The hourly slots read six parallel lists from WidgetData at the same index,
 * picking consecutive hours from short lists and every other hour from lists of twelve or more.
 * WidgetAddressStore's recently-updated state disables arrow taps and swaps refresh for the
 * updating indicator.
 */
package alvirix.weather.forecast.storm.radar.widgets

import alvirix.weather.forecast.storm.radar.widgets.WidgetTimestamps as WidgetAddressStore
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater.createPendingIntent
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

class WidgetProvider7 : BaseWidget() {
    /**
     * The views are rebuilt on every call and pushed once at the end, so anything not set here
     * shows the layout default.
     */
    override fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        data: WidgetData?
    ) {
        val views = RemoteViews(context.packageName, R.layout.app_widget_7)
        applyLayoutDirection(views)

        views.setOnClickPendingIntent(
            R.id.widget_refresh,
            createPendingIntent(context, appWidgetId, "WIDGET_REFRESH", WidgetProvider7::class.java)
        )

        // In the recently-updated state, previous and next get null handlers and ignore taps.
        if (!WidgetAddressStore.isRecentlyUpdated(appWidgetId)) {
            views.setOnClickPendingIntent(
                R.id.widget_previous,
                createPendingIntent(context, appWidgetId, "WIDGET_PREVIOUS", WidgetProvider7::class.java)
            )
            views.setOnClickPendingIntent(
                R.id.widget_next,
                createPendingIntent(context, appWidgetId, "WIDGET_NEXT", WidgetProvider7::class.java)
            )
        } else {
            views.setOnClickPendingIntent(R.id.widget_previous, null)
            views.setOnClickPendingIntent(R.id.widget_next, null)
        }

        // Giving each widget's intent its id as action keeps the launch intents apart, since
        // extras do not count in intent matching.
        val intent = Intent(context, SplashActivity::class.java)
        intent.action = appWidgetId.toString()
        intent.putExtra("KEY_SPLASH_LOG", "widgetProvider7")

        // The placeholder does not touch the clock, the min/max values or the hourly rows.
        if (data == null || data.addressFormatted == null) {
            views.setViewVisibility(R.id.widget_previous, View.GONE)
            views.setViewVisibility(R.id.widget_next, View.GONE)

            views.setTextViewText(R.id.widget_location_header, context.getString(R.string.msg_location_setting))
            views.setImageViewResource(R.id.widget_summary_icon, UIUtils.getIconForSummary(""))
            UIUtils.applyWeatherIcon(views, null, WeatherUtils.isNightTimeForWidget(data))
            views.setTextViewText(R.id.widget_summary_temp, "")

            views.setTextViewText(R.id.widget_summary_date, "")
        } else {
            // Only previous is shown when two or more addresses are stored; next stays GONE.
            if (AddressStorage.getAddressList(context).size > 1) {
                views.setViewVisibility(R.id.widget_previous, View.VISIBLE)
                views.setViewVisibility(R.id.widget_next, View.GONE)
            } else {
                views.setViewVisibility(R.id.widget_previous, View.GONE)
                views.setViewVisibility(R.id.widget_next, View.GONE)
            }
            views.setTextViewText(R.id.widget_location_header, data.addressFormatted)
            views.setImageViewResource(R.id.widget_summary_icon, data.weatherIcon)
            UIUtils.applyWeatherIcon(views, data.icon, WeatherUtils.isNightTimeForWidget(data))
            views.setTextViewText(R.id.widget_summary_temp, "${data.temperature}°")

            views.setTextViewText(R.id.widget_summary_date, data.currDay)

            // " a" is stripped from the pattern for the main clock, e.g. "h:mm a" becomes "h:mm",
            // and the marker goes to its own view.
            views.setString(R.id.widget_summary_time, "setTimeZone", data.timeZone)
            views.setCharSequence(
                R.id.widget_summary_time,
                "setFormat12Hour",
                data.timeFormat.replace(" a", "")
            )
            views.setCharSequence(
                R.id.widget_summary_time,
                "setFormat24Hour",
                data.timeFormat.replace(" a", "")
            )

            // When the pattern carries " a", the marker view gets the same time zone and the
            // pattern "a" for both formats; this branch does not set its visibility.
            if (data.timeFormat.contains(" a")) {
                views.setString(R.id.widget_summary_am_pm, "setTimeZone", data.timeZone)
                views.setCharSequence(R.id.widget_summary_am_pm, "setFormat12Hour", "a")
                views.setCharSequence(R.id.widget_summary_am_pm, "setFormat24Hour", "a")
            }
            else {
                views.setViewVisibility(R.id.widget_summary_am_pm, View.GONE)
            }

            // The updating indicator replaces refresh while the widget is recently updated.
            if (WidgetAddressStore.isRecentlyUpdated(appWidgetId)) {
                views.setViewVisibility(R.id.widget_refresh, View.GONE)
                views.setViewVisibility(R.id.widget_updating, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.widget_refresh, View.VISIBLE)
                views.setViewVisibility(R.id.widget_updating, View.GONE)
            }

            views.setTextViewText(R.id.tv_min_temp, data.min_temp)
            views.setTextViewText(R.id.tv_max_temp, data.max_temp)

            // Slot i of each id array belongs to hourly column i + 1, and the loop indexes all six
            // arrays with the same i.
            val hourImages = intArrayOf(R.id.hour_1, R.id.hour_2, R.id.hour_3)
            val hourTexts = intArrayOf(R.id.tv_hr_1, R.id.tv_hr_2, R.id.tv_hr_3)
            val hourAmPm = intArrayOf(R.id.am_pm_1, R.id.am_pm_2, R.id.am_pm_3)
            val hourTemps = intArrayOf(R.id.tv_temp_1, R.id.tv_temp_2, R.id.tv_temp_3)
            val hourPrecips = intArrayOf(R.id.chance_rain_1, R.id.chance_rain_2, R.id.chance_rain_3)
            val hourPrecipsValues = intArrayOf(R.id.chance_rain_value_1, R.id.chance_rain_value_2, R.id.chance_rain_value_3)

            // These lists are read in step at one shared index, so each must hold at least as many
            // entries as dataHourlyHourString for the chosen indices.
            val dataHourlyHourString = data.dataHourlyHourString
            val dataHourlyAmPmString = data.dataHourlyAmPmString
            val dataHourlyTempString = data.dataHourlyTempString
            val dataHourlyIconString = data.dataHourlyIconString
            val dataHourlyPrecipChanceString = data.dataHourlyPrecipChanceString
            val dataHourlyPrecipTypeString = data.dataHourlyPrecipTypeString

            // Snow probability is drawn in sky; every other type, including rain and blanks, is
            // drawn in orange.
            val colorPrecip = context.getColor(R.color.orange)
            val colorPrecipSnow = context.getColor(R.color.sky)
            // Slots beyond the list length are skipped and keep their layout defaults. For
            // example, with two hourly entries only slots 0 and 1 are filled.
            for (i in 0..2) {
                if (i < 3 && i < 3 && i < dataHourlyHourString.size) {
                    // with a full hourly list, show every second hour
                    val index = if (dataHourlyHourString.size < 12) i else i * 2

                    views.setTextViewText(hourTexts[i], dataHourlyHourString[index])
                    views.setTextViewText(hourAmPm[i], dataHourlyAmPmString[index])

                    views.setTextViewText(hourTemps[i], dataHourlyTempString[index])

                    views.setImageViewResource(
                        hourImages[i],
                        UIUtils.getIconForSummary(dataHourlyIconString[index])
                    )
                    // The type match ignores case, so "Snow" and "SNOW" both pick the snow color.
                    if (dataHourlyPrecipTypeString[index].equals("snow", ignoreCase = true)) {
                        // The precipitation icon is tinted through setColorFilter and its value
                        // text gets the same color, so both parts of a slot always match.
                        views.setInt(hourPrecips[i], "setColorFilter", colorPrecipSnow)
                        views.setTextColor(hourPrecipsValues[i], colorPrecipSnow)
                    } else {
                        views.setInt(hourPrecips[i], "setColorFilter", colorPrecip)
                        views.setTextColor(hourPrecipsValues[i], colorPrecip)
                    }
                    views.setTextViewText(
                        hourPrecipsValues[i],
                        dataHourlyPrecipChanceString[index]
                    )
                }

            }


            // The widget id extra is added only when data is shown.
            intent.putExtra("KEY_APPWIDGET_ID", appWidgetId)
        }

        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
        // The request code is appWidgetId + 1, e.g. 21 for widget 20, so each widget keeps its own
        // launch intent, whose extras FLAG_UPDATE_CURRENT refreshes on every rebuild.
        // FLAG_IMMUTABLE is added on API level S and later, where a mutability flag is required.
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId + 1,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        )

        views.setOnClickPendingIntent(R.id.widget_layout, pendingIntent)

        appWidgetManager.updateAppWidget(appWidgetId, views)

    }
}
