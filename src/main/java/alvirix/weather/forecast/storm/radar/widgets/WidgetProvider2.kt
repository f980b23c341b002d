/*
 * Renders the R.layout.widget_2x2 widget for one widget id from a WidgetData, following the same
 * flow as WidgetProvider1 but showing only the location, current conditions, weekday and a
 * TextClock. Refresh and previous/next location taps are wired through WidgetUpdater and gated by
 * WidgetTimestamps. Missing data or a missing address gives a placeholder state, and tapping the
 * root layout opens SplashActivity.
 */
package alvirix.weather.forecast.storm.radar.widgets

import alvirix.weather.forecast.storm.radar.widgets.WidgetTimestamps as WidgetRefreshLimiter
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils as DayNightUtils
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

class WidgetProvider2 : BaseWidget() {
    /**
     * No stored-language overrides are applied here, so the static labels stay as the layout
     * defines them; all setters take effect together at updateAppWidget.
     */
    override fun updateAppWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int, data: WidgetData?) {
        val views = RemoteViews(context.packageName, R.layout.widget_2x2)
        applyLayoutDirection(views)

        // Refresh intent
        val refreshIntent = WidgetUpdater.createPendingIntent(
            context, appWidgetId, "WIDGET_REFRESH", WidgetProvider2::class.java
        )
        // Refresh is always wired; whether it can be tapped depends on the visibility set in the
        // data branch.
        views.setOnClickPendingIntent(R.id.img_refresh_weather, refreshIntent)

        // Navigation intents
        if (!WidgetRefreshLimiter.isRecentlyUpdated(appWidgetId)) {
            views.setOnClickPendingIntent(
                R.id.img_previous_location,
                WidgetUpdater.createPendingIntent(
                    context, appWidgetId, "WIDGET_PREVIOUS", WidgetProvider2::class.java
                )
            )
            views.setOnClickPendingIntent(
                R.id.img_next_location,
                WidgetUpdater.createPendingIntent(
                    context, appWidgetId, "WIDGET_NEXT", WidgetProvider2::class.java
                )
            )
        } else {
            views.setOnClickPendingIntent(R.id.img_previous_location, null)
            views.setOnClickPendingIntent(R.id.img_next_location, null)
        }

        val intent = Intent(context, SplashActivity::class.java)
        // The widget id as the action keeps the intents of different widgets distinct under
        // Intent.filterEquals, which ignores extras.
        intent.action = appWidgetId.toString()
        intent.putExtra("KEY_SPLASH_LOG", "widgetProvider2")
        // Placeholder state for missing data or a missing address: the arrows are hidden and text
        // fields get fallback values.
        if (data?.addressFormatted == null) {
            views.setViewVisibility(R.id.img_previous_location, View.GONE)
            views.setViewVisibility(R.id.img_next_location, View.GONE)
            views.setTextViewText(R.id.txtLocation, context.getString(R.string.args_Select_error_Location))
            views.setTextViewText(R.id.weather_description, "--")
            views.setImageViewResource(R.id.weather_icon, UIUtils.getIconForSummary(""))
            UIUtils.applyWeatherIcon(views, null, DayNightUtils.isNightTimeForWidget(data))
            views.setTextViewText(R.id.temperatureValue, "")
            views.setTextViewText(R.id.day_of_week, "")
        } else {
            // The arrows show only when there is more than one saved address.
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

            // The GMT offset label from WidgetData serves as TextClock's zone id.
            views.setString(R.id.clockTextView, "setTimeZone", data.timeZone)

            // Both format setters get the same pattern, so the 12/24-hour choice in WidgetData
            // overrides the device setting.
            views.setCharSequence(
                R.id.clockTextView, "setFormat12Hour", data.timeFormat
            )
            views.setCharSequence(
                R.id.clockTextView, "setFormat24Hour", data.timeFormat
            )
            views.setTextViewText(R.id.day_of_week, data.currDay)

            // While recently updated, the refresh button is swapped for a disabled icon.
            if (WidgetRefreshLimiter.isRecentlyUpdated(appWidgetId)) {
                views.setViewVisibility(R.id.img_refresh_weather, View.GONE)
                views.setViewVisibility(R.id.img_refresh_disabled_icon, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.img_refresh_weather, View.VISIBLE)
                views.setViewVisibility(R.id.img_refresh_disabled_icon, View.GONE)
            }
            // The id extra is attached only when there is data.
            intent.putExtra("KEY_APPWIDGET_ID", appWidgetId)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

        // With FLAG_UPDATE_CURRENT, a later update overwrites this widget's intent extras;
        // FLAG_IMMUTABLE is added from Android 12 (S), where a mutability flag is required.
        val pendingIntent =
            PendingIntent.getActivity(
                context, appWidgetId + 1, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
        // Here the root layout is the tap target for opening the app; the arrow and refresh views
        // keep their own handlers.
        views.setOnClickPendingIntent(R.id.widget_root_layout, pendingIntent)
        manager.updateAppWidget(appWidgetId, views)
    }
}
