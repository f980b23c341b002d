/*
 * Helpers for adding home-screen widgets. requestPinWidget asks the launcher to pin a widget
 * provider, and first records in widgetCounts how many instances of each known provider are
 * already placed. showAddWidgetGuide shows a full-width guide dialog with an OK button. The pin
 * request names AddWidgetReceiver as the broadcast target for its outcome.
 */
package alvirix.weather.forecast.storm.radar.utils;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;

import app.customize.ViewActionHandler;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;

public abstract class WidgetUtils {
   /**
    * Keyed by layout name and kept in insertion order. requestPinWidget writes an entry only for a
    * provider that has at least one widget placed, so a provider with none keeps any earlier
    * value.
    */
   public static final LinkedHashMap<String, Integer> widgetCounts = new LinkedHashMap<>();

   public static boolean requestPinWidget(FragmentActivity activity, Class widgetClass) {
      // Pinning needs API 26. Below that level, and when the launcher lacks pin support, the
      // attempt is logged as not_available and false is returned.
      if (Build.VERSION.SDK_INT < 26) {

         AnalyticsTracker.getInstance().logWidgetAccept("not_available");
         return false;
      } else {
         AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
         if (!appWidgetManager.isRequestPinAppWidgetSupported()) {

            AnalyticsTracker.getInstance().logWidgetAccept("not_available");
            return false;
         } else {
            int providerCount = WidgetUpdater.providerClasses.length;

            // widgetLayoutNames is read at the same index as providerClasses. Any exception for
            // one provider, including a bad index, is logged, and the loop moves on to the next
            // provider.
            for(int index = 0; index < providerCount; ++index) {
               try {
                  int[] widgetIds = AppWidgetManager.getInstance(activity).getAppWidgetIds(new ComponentName(activity, WidgetUpdater.providerClasses[index]));
                  if (widgetIds != null && widgetIds.length != 0) {
                     widgetCounts.put(WidgetUpdater.widgetLayoutNames[index], widgetIds.length);
                  }
               } catch (Exception e) {
                  DebugLog.logException(e);
               }
            }

            // Returning true means only that the request was sent; whether the user adds the
            // widget arrives later through the AddWidgetReceiver broadcast.
            appWidgetManager.requestPinAppWidget(new ComponentName(activity, widgetClass), new Bundle(), PendingIntent.getBroadcast(activity, 34572, new Intent(activity, AddWidgetReceiver.class), 201326592));
            return true;
         }
      }
   }

   public static void showAddWidgetGuide(BasicActivity basicActivity) {
      // Does nothing once the activity is finishing or destroyed, so no dialog is attached to a
      // window that is going away.
      if (!basicActivity.isFinishingOrDestroyed()) {
         Dialog dialog = new Dialog(basicActivity);
         dialog.setContentView(R.layout.dialog_guide_add_weather_widget);
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
         // Copies the window's current attributes first, so only the width changes; -1 is
         // MATCH_PARENT, which stretches the dialog to full width.
         layoutParams.copyFrom(dialog.getWindow().getAttributes());
         layoutParams.width = -1;
         dialog.getWindow().setAttributes(layoutParams);
         // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
         dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
         View okButton = dialog.findViewById(R.id.btn_ok);
         ViewUtils.setClickListener(okButton, "AddWidgetGuideDialog", "OkButton", new ViewActionHandler(dialog, 19));
         dialog.show();
      }
   }
}
