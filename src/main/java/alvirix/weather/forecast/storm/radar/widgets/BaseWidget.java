/*
 * Shared base for the app's home-screen widget providers. It routes widget broadcasts, cycles each
 * widget's selected saved address, and leaves drawing to subclasses through updateAppWidget. A
 * button tap arrives as a broadcast carrying an action extra and a widget id: handleAction stamps
 * the tap time, moves that widget's stored address position forward or back with wrap-around, and
 * asks WidgetUpdater to refresh only that widget. Any other broadcast with extras goes through
 * every widget of the concrete subclass. For each one it clamps the stored position to the current
 * address list, saves it, and then either redraws with null data or starts asynchronous work for
 * the chosen address. The lifecycle overrides and handleAction are final, so subclasses supply
 * only the rendering.
 */
package alvirix.weather.forecast.storm.radar.widgets;

import app.dailyinfo.TaskRunnable;


import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;


import config.AppFlags;
import config.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;

public abstract class BaseWidget extends AppWidgetProvider {

    /**
     * Each concrete widget draws the widget with this id here. handleAction passes null widgetData
     * when the chosen address has no formatted address text.
     */
    public abstract void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int widgetId, WidgetData widgetData);

    public static void applyLayoutDirection(RemoteViews views) {
        String languageCode = PreferenceStore.getString("KEY_LANGUAGE", null);
        // An empty stored language leaves the layout direction of the root view as it is.
        if (languageCode.length() > 0) {
            views.setInt(R.id.base_widget, "setLayoutDirection", DeviceUtils.isRtlLanguage(languageCode));
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // The same fixed value is written under this key on every onUpdate call.
        PreferenceStore.putLong("SUGGEST_WIDGET_CONDITION", 10000001L);

        // This block runs while the stored last version code is below 155. For example, a stored
        // 150 triggers the rescheduling and a full widget refresh; the code then stores 155, so
        // later onUpdate calls skip the block.
        int appLastVersionCode = PreferenceStore.getInt("key_last_version_code", null);
        if (appLastVersionCode < 155) {
            WorkerScheduler.refreshWidgets(context);
            WorkerScheduler.scheduleDailyNotifications(context);
            WidgetUpdater.requestUpdateAll(context);
            PreferenceStore.putInt(155, "key_last_version_code");
        }
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // When the first instance of this provider is added, this asks every provider class listed
        // in WidgetUpdater to update its installed widgets.
        WidgetUpdater.requestUpdateAll(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // With the experimental flag set, handleAction's work is handed to a TaskRunnable on a
        // newly created single-thread executor. Otherwise handleAction runs synchronously on the
        // broadcast thread.
        boolean isNeedUpdatedSchedule = AppFlags.EXPERIMENTAL_recreateOnReceive;

        if (isNeedUpdatedSchedule) {
            Executors.newSingleThreadExecutor().execute(new TaskRunnable(this, 4, context, intent));
        } else {
            handleAction(context, intent);
        }
        // super.onReceive runs in both branches, so the standard AppWidgetProvider dispatch to
        // onUpdate and onEnabled still happens. In the executor branch it may run before the
        // background handling finishes.
        super.onReceive(context, intent);
    }

    public final void handleAction(Context context, Intent intent) {
        // Broadcasts without extras are ignored completely.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // Without the extras, appWidgetId stays -1 and action stays empty. An empty action
            // falls through to the all-widgets path below.
            int appWidgetId = -1;
            String action = "";
            if (bundle.containsKey(WidgetUpdater.actionExtraKey))
                action = bundle.getString(WidgetUpdater.actionExtraKey, "").toString();
            if (bundle.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID))
                appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            // Only these three button actions return early. Any other action, including an empty
            // one, refreshes every widget of this provider.
            if (Arrays.asList("WIDGET_REFRESH", "WIDGET_NEXT", "WIDGET_PREVIOUS").contains(action)) {
                // The tap time makes WidgetTimestamps.isRecentlyUpdated report this widget as
                // recent for the next minute.
                WidgetTimestamps.recordTimestamp(appWidgetId);
                int addressPosition;

                if ("WIDGET_REFRESH".equals(action)) {
                    // A refresh redraws this widget at its current position without moving it.
                    WidgetUpdater.requestUpdateFor(context, appWidgetId);
                    return;
                } else if ("WIDGET_NEXT".equals(action)) {
                    ArrayList<AddressEntity> list2 = AddressStorage.getAddressList(context);
                    addressPosition = WidgetTimestamps.getAddressPosition(context, appWidgetId);
                    DebugLog.logValue("[" + appWidgetId + "]: " + addressPosition);
                    // With no saved addresses the position stays unchanged, but the widget is
                    // still refreshed.
                    if (!list2.isEmpty()) {
                        // Common method to handle position update
                        addressPosition = updateAddressPosition(context, appWidgetId, list2, addressPosition);
                        // -1 means the target list entry was null, so no refresh is requested.
                        if (addressPosition == -1) return;
                    }
                    WidgetUpdater.requestUpdateFor(context, appWidgetId);
                    // The logged value is read again from storage, so it shows what was actually
                    // saved.
                    DebugLog.logValue("-> [" + appWidgetId + "]: " +
                            WidgetTimestamps.getAddressPosition(context, appWidgetId));
                    return;
                } else if ("WIDGET_PREVIOUS".equals(action)) {
                    ArrayList<AddressEntity> addressList = AddressStorage.getAddressList(context);
                    addressPosition = WidgetTimestamps.getAddressPosition(context, appWidgetId);
                    DebugLog.logValue("[" + appWidgetId + "]: " + addressPosition);
                    // The same flow as WIDGET_NEXT, except the position moves backwards.
                    if (!addressList.isEmpty()) {
                        // Common method to handle position update
                        addressPosition = updatePreviousAddressPosition(context, appWidgetId, addressList, addressPosition);
                        if (addressPosition == -1) return;
                    }
                    WidgetUpdater.requestUpdateFor(context, appWidgetId);
                    DebugLog.logValue("-> [" + appWidgetId + "]: " +
                            WidgetTimestamps.getAddressPosition(context, appWidgetId));
                    return;
                }
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // getClass() is the concrete subclass, so only that provider's widgets are processed
            // here, not just the tapped one.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass()));
            for (int i : appWidgetIds) {
                try {
                    int addressPosition = WidgetTimestamps.getAddressPosition(context, i);
                    // The address list is loaded again for each widget.
                    ArrayList<AddressEntity> addressList = AddressStorage.getAddressList(context);
                    AddressEntity addressEntity = null;

                    if (addressList.isEmpty()) {
                        // With no saved addresses the widget's entry is reset to position 0 with
                        // an empty address id. addressEntity stays null, so nothing is drawn for
                        // this widget.
                        WidgetTimestamps.saveAddress(context, i, 0, "");
                    } else {
                        // A stale position is clamped into range. With 3 addresses, a stored 5
                        // becomes 2 and a stored -1 becomes 0. The list is non-empty here, so the
                        // upper bound is never below 0.
                        int newPosition = kotlin.ranges.RangesKt.coerceIn(addressPosition, 0, addressList.size() - 1);
                        addressEntity = addressList.get(newPosition);
                        if (addressEntity != null) {
                            // The clamped position and the entity's coordinates are written back,
                            // so the stored entry matches what gets drawn.
                            WidgetTimestamps.saveAddress(context, i, newPosition,
                                    AddressStorage.formatCoordinates(addressEntity.getLat(), addressEntity.getLng()));
                        }
                    }

                    if (addressEntity != null) {
                        String address_format = addressEntity.getFormatted_address();
                        // When there is no formatted address, the widget is drawn synchronously
                        // with null data and no asynchronous work is started.
                        if (address_format == null || address_format.length() == 0) {
                            updateAppWidget(context, AppWidgetManager.getInstance(context), i, null);
                        } else {
                            // The current-location address uses a fixed key. A saved address uses
                            // its latitude, a comma and its longitude.
                            String eventIdentity = addressEntity.isCurrentAddress() ?
                                    "keyWeatherCurrentAddress" :
                                    addressEntity.getLat() + "," + addressEntity.getLng();

                            // Continues the update of this widget asynchronously
                            new BaseWidgetOnReceiveWorkClosure(context, eventIdentity, addressEntity, this, i).start();
                        }
                    }
                } catch (Exception e) {
                    // A failing widget must not stop the others
                }

            }
        }
    }

    // Common method for updating the position of the address; returns -1 when the address is missing
    private int updateAddressPosition(Context context, int appWidgetId, ArrayList<AddressEntity> addressList, int addressPosition) {
        int newPosition;
        // Moves forward with wrap-around. A position at or past the last index goes back to 0;
        // otherwise it advances by one. With 3 addresses, 2 becomes 0, 0 becomes 1, and -1 becomes
        // 0.
        if (addressPosition >= addressList.size() - 1) {
            newPosition = 0;
            AddressEntity addressEntity = addressList.get(newPosition);
            if (addressEntity == null) return -1;
            // The position is saved before returning, so the refresh the caller requests reads the
            // new value.
            WidgetTimestamps.saveAddress(context, appWidgetId, newPosition,
                    AddressStorage.formatCoordinates(addressEntity.getLat(), addressEntity.getLng()));
        } else {
            newPosition = addressPosition + 1;
            AddressEntity addressEntity = addressList.get(newPosition);
            if (addressEntity == null) return -1;
            WidgetTimestamps.saveAddress(context, appWidgetId, newPosition,
                    AddressStorage.formatCoordinates(addressEntity.getLat(), addressEntity.getLng()));
        }
        return newPosition;
    }

    // Common method for updating the previous position of the address; returns -1 when the address is missing
    private int updatePreviousAddressPosition(Context context, int appWidgetId, ArrayList<AddressEntity> addressList, int addressPosition) {
        int newPosition;
        // Moves backward with wrap-around. A position of 0, a negative one or one past the end
        // jumps to the last index; otherwise it steps back by one. With 3 addresses, 0 becomes 2,
        // 5 becomes 2, and 2 becomes 1.
        if (addressPosition <= 0 || addressPosition > addressList.size() - 1) {
            // The empty-list guard makes the method return -1 on its own, even though its caller
            // already checks for an empty list.
            AddressEntity newAddressEntity = addressList.isEmpty() ? null : addressList.get(addressList.size() - 1);
            if (newAddressEntity == null) return -1;
            newPosition = addressList.size() - 1;
            WidgetTimestamps.saveAddress(context, appWidgetId, newPosition,
                    AddressStorage.formatCoordinates(newAddressEntity.getLat(), newAddressEntity.getLng()));
        } else {
            newPosition = addressPosition - 1;
            AddressEntity addressEntity = addressList.get(newPosition);
            if (addressEntity == null) return -1;
            WidgetTimestamps.saveAddress(context, appWidgetId, newPosition,
                    AddressStorage.formatCoordinates(addressEntity.getLat(), addressEntity.getLng()));
        }
        return newPosition;
    }
}
