/*
 * Reports whether a widget was added: for each provider it compares placed widgets with the count
 * WidgetUtils.widgetCounts holds for that layout. The first layout with more placed than known is
 * logged as accepted; otherwise a deny event is logged.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class AddWidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Index i reads both providerClasses and widgetLayoutNames, so the two lists must stay in
        // the same order.
        for (i in WidgetUpdater.providerClasses.indices) {
            try {
                // 1> get placed widget ids
                val widgetId = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    ComponentName(
                        context,
                        WidgetUpdater.providerClasses[i]
                    )
                )?.size ?: 0
                // widgetId holds the number of placed instances, not an id; providers with none
                // are skipped.
                if (widgetId == 0) continue

                // 2> get known count of this widget layout
                val widgetLayoutName = WidgetUpdater.widgetLayoutNames[i]
                val currentWidgetLayoutCount =
                    WidgetUtils.widgetCounts.getOrDefault(widgetLayoutName, 0)

                // 3> a new widget of this layout was placed
                if (currentWidgetLayoutCount >= widgetId) continue
                // Reached only when placed exceeds known, e.g. known 1 and placed 2; the return
                // skips the deny event.
                AnalyticsTracker.instance.logWidgetAccept(widgetLayoutName)
                DebugLog.logValue(" AddWidgetUtils onReceive: widgetId: $widgetId $widgetLayoutName")
                return
            } catch (e: Exception) {
                DebugLog.logException(e)
            }
        }
        AnalyticsTracker.instance.logWidgetAccept("deny")
    }
}
