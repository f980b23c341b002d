/*
 * Asks the launcher to pin one of the app's widgets and shows a guide dialog about adding widgets.
 * pinWidget checks platform support, then counts the placed instances of each registered widget
 * receiver into widgetCounts by widget name, then asks AppWidgetManager to pin the given provider.
 * getWidgetCounts returns the counts that pinWidget collected, so it holds data only after a
 * pinWidget call has passed the support checks.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.module.common.utils.EventTracker
import alvirix.module.common.utils.Logger
import alvirix.module.common.utils.setTrackedClickListener
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import widgets.WidgetRegistry

object AddWidgetUtils {

    private var widgetCounts = mutableMapOf<String, Int>()

    fun pinWidget(activity: Activity, widgetCls: Class<*>): Boolean {
        // requestPinAppWidget exists only from API 26, so older devices log "not_available" and
        // get false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            EventTracker.getInstance().logEvent("not_available")
            return false
        }
        val appWidgetManager: AppWidgetManager = activity.getSystemService(AppWidgetManager::class.java)
        if (!appWidgetManager.isRequestPinAppWidgetSupported) {
            EventTracker.getInstance().logEvent("not_available")
            return false
        }
        // The receiver and name lists are read by the same index, so both must be in the same
        // order. A failure on one receiver is logged and the loop moves on to the next.
        for (index in WidgetRegistry.widgetReceivers().indices) {
            try {
                val widgetIds = AppWidgetManager.getInstance(activity).getAppWidgetIds(
                    ComponentName(
                        activity,
                        WidgetRegistry.widgetReceivers()[index]
                    )
                )
                // Only receivers with at least one placed widget are written, so a receiver with
                // none keeps whatever entry it had before.
                if (widgetIds != null && widgetIds.isNotEmpty()) {
                    widgetCounts[WidgetRegistry.widgetNames()[index]] = widgetIds.size
                }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
        // The platform fires this broadcast to AddWidgetReceiver only if the pin succeeds.
        // FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call.
        val successCallback = PendingIntent.getBroadcast(
            activity,
            34572,
            Intent(activity, AddWidgetReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val myProvider = ComponentName(activity, widgetCls)
        appWidgetManager.requestPinAppWidget(myProvider, Bundle(), successCallback)
        // True means the request was sent, not that the user accepted it.
        return true
    }

    fun showAddWidgetDialog(activity: BasicActivity) {
        if (activity.isFinishingOrDestroyed())
            return
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.dialog_add_widget)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Copying the current attributes first keeps every field except the width, which is
        // widened to the full screen.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = lp
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val closeBtn: View = dialog.findViewById(R.id.bttnOk)
        closeBtn.setTrackedClickListener("AddWidgetGuideDialog", "OkButton") {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Returns the live map through a read-only type, so callers see later updates.
     */
    fun getWidgetCounts(): Map<String, Int> {
        return widgetCounts
    }
}
