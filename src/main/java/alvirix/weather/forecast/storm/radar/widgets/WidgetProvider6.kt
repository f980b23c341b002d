/*
 * Produces the app_widget_6 widget views for one id and submits them to the AppWidgetManager.
 * Refresh, previous and next fire pending intents from WidgetUpdater.createPendingIntent targeted
 * at this class, and the layout itself opens SplashActivity. Missing data or a missing address
 * gives the location prompt with blank temperature and date. With data it sets the header, icons,
 * temperature, day, a single clock pattern, min and max temperatures and the summary text.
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

class WidgetProvider6 : BaseWidget() {
    /**
     * The data argument selects the placeholder or the filled layout, and the single
     * updateAppWidget call at the end publishes whichever was built.
     */
    override fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        data: WidgetData?
    ) {
        val views = RemoteViews(context.packageName, R.layout.app_widget_6)
        applyLayoutDirection(views)

        views.setOnClickPendingIntent(
            R.id.widget_refresh,
            createPendingIntent(context, appWidgetId, "WIDGET_REFRESH", WidgetProvider6::class.java)
        )

        // The arrow click handlers depend only on the recently-updated state, not on data, so they
        // are set or cleared before the branch below.
        if (!WidgetAddressStore.isRecentlyUpdated(appWidgetId)) {
            views.setOnClickPendingIntent(
                R.id.widget_previous,
                createPendingIntent(context, appWidgetId, "WIDGET_PREVIOUS", WidgetProvider6::class.java)
            )
            views.setOnClickPendingIntent(
                R.id.widget_next,
                createPendingIntent(context, appWidgetId, "WIDGET_NEXT", WidgetProvider6::class.java)
            )
        } else {
            views.setOnClickPendingIntent(R.id.widget_previous, null)
            views.setOnClickPendingIntent(R.id.widget_next, null)
        }

        // Intents compare by action, not extras, so the widget id as action gives every widget its
        // own launch PendingIntent.
        val intent = Intent(context, SplashActivity::class.java)
        intent.action = appWidgetId.toString()
        intent.putExtra("KEY_SPLASH_LOG", "widgetProvider6")

        // The placeholder skips the clock, the min/max values and the status text, so those keep
        // the layout's defaults.
        if (data == null || data.addressFormatted == null) {
            views.setViewVisibility(R.id.widget_previous, View.GONE)
            views.setViewVisibility(R.id.widget_next, View.GONE)

            views.setTextViewText(R.id.widget_location_header, context.getString(R.string.msg_location_setting))
            views.setImageViewResource(R.id.widget_summary_icon, UIUtils.getIconForSummary(""))
            UIUtils.applyWeatherIcon(views, null, WeatherUtils.isNightTimeForWidget(data))
            views.setTextViewText(R.id.widget_summary_temp, "")

            views.setTextViewText(R.id.widget_summary_date, "")
        } else {
            // Previous becomes visible only with more than one stored address; next is GONE either
            // way.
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

            // The same data.timeFormat is given to both the 12-hour and 24-hour formats, so the
            // clock shows that pattern in data.timeZone regardless of the device's hour setting.
            views.setString(R.id.widget_summary_time, "setTimeZone", data.timeZone)
            views.setCharSequence(
                R.id.widget_summary_time,
                "setFormat12Hour",
                data.timeFormat
            )
            views.setCharSequence(
                R.id.widget_summary_time,
                "setFormat24Hour",
                data.timeFormat
            )

            // The updating indicator is shown while the widget is recently updated, and refresh
            // returns once it is not.
            if (WidgetAddressStore.isRecentlyUpdated(appWidgetId)) {
                views.setViewVisibility(R.id.widget_refresh, View.GONE)
                views.setViewVisibility(R.id.widget_updating, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.widget_refresh, View.VISIBLE)
                views.setViewVisibility(R.id.widget_updating, View.GONE)
            }

            views.setTextViewText(R.id.tv_min_temp, data.min_temp)
            views.setTextViewText(R.id.tv_max_temp, data.max_temp)

            // The summary status is set only when data exists.
            views.setTextViewText(R.id.widget_summary_status, data.weatherSummary)
            intent.putExtra("KEY_APPWIDGET_ID", appWidgetId)
        }

        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION;
        // The request code is appWidgetId + 1, e.g. 11 for widget 10, one launch intent per
        // widget. FLAG_UPDATE_CURRENT swaps in the newest extras. On API level S and above
        // FLAG_IMMUTABLE is included, as a mutability flag is required there.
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
