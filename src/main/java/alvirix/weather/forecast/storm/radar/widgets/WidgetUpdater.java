/*
 * Builds the broadcasts that drive widget refreshes and button taps for the provider classes
 * listed below. createPendingIntent wraps a widget action in a broadcast PendingIntent aimed at
 * one provider, with the action in the extra that handleAction reads. requestUpdateAll and
 * requestUpdateFor send APPWIDGET_UPDATE broadcasts only to providers whose widget ids are found.
 */
package alvirix.weather.forecast.storm.radar.widgets;

import app.init.AdsInitializer;
import alvirix.module.common.utils.DebugLog;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;


public abstract class WidgetUpdater {

    /**
     * The extra key under which handleAction looks up the action name.
     */
    public static final String actionExtraKey =
            com.google.android.gms.measurement.internal.a_2.h("alvirix.weather.forecast.storm.radar.", "WIDGET_ACTION");

    public static final String[] widgetLayoutNames = {
            "widget_list_4x2", "widget_temp_4x2", "widget_time_4x2",
            "widget_temp_2x2", "widget_time_2x2", "widget_summary_3x1", "widget_list_3x1"
    };

    /**
     * Both update methods loop over this array, so a provider left out of it is never refreshed by
     * them.
     */
    public static final Class[] providerClasses = {
            WidgetProvider1.class, WidgetProvider2.class, WidgetProvider3.class,
            WidgetProvider4.class, WidgetProvider5.class, WidgetProvider6.class, WidgetProvider7.class
    };


    public static PendingIntent createPendingIntent(Context context, int widgetId, String widgetAction, Class widgetProvider) {
        Intent intent = new Intent(context, widgetProvider);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra(actionExtraKey, widgetAction);
        // Adding the widget id to the action makes each widget and action pair a distinct Intent.
        // Because of this, the fixed request code does not merge them into one PendingIntent, and
        // FLAG_UPDATE_CURRENT cannot overwrite another widget's extras.
        intent.setAction(widgetAction + widgetId);

        // On API 31 and above a mutability flag is required, so FLAG_IMMUTABLE is added there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 40562, intent,
                Build.VERSION.SDK_INT >= 31
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT
        );

        return pendingIntent;
    }


    public static void requestUpdateAll(Context context) {
        // A null context makes the call do nothing.
        if (context == null) return;
        for (Class providerClasse : providerClasses) {
            try {
                int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClasse));
                // Providers with no installed widgets get no broadcast.
                if (appWidgetIds != null && appWidgetIds.length != 0) {
                    Intent intent = new Intent(context, providerClasse);
                    intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                    // "appWidgetIds" is the key that AppWidgetProvider reads when it passes the
                    // ids to onUpdate.
                    intent.putExtra("appWidgetIds", appWidgetIds);
                    context.sendBroadcast(intent);
                }
            } catch (Exception ex) {
                // A failure for one provider is logged and the loop continues with the next one.
                DebugLog.logException(ex);
            }
        }
    }

    public static void requestUpdateFor(Context context, int widgetId) {
        for (Class providerClasse : providerClasses) {
            try {
                int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, providerClasse));
                // Providers are searched in array order, and the method returns at the first one
                // that owns the id, so at most one broadcast is sent.
                for (int appWidgetId : appWidgetIds) {
                    if (appWidgetId == widgetId) {
                        Intent intent = new Intent(context, providerClasse);
                        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                        intent.putExtra("appWidgetId", widgetId);
                        context.sendBroadcast(intent);

                        return;
                    }
                }

            } catch (Exception ex) {
                DebugLog.logException(ex);
            }

        }
    }


}
