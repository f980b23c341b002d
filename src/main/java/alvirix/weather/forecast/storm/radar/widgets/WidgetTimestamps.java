/*
 * Keeps per-widget state in two places. One is an in-memory map of the last tap time for each
 * widget. The other is a JSON object keyed by widget id that holds each widget's address position
 * and address id. That JSON text is obtained from c_2.m, and the updated text is passed to c_2.t.
 * Each save re-parses the whole object, replaces one widget's entry, and writes it all back.
 */
package alvirix.weather.forecast.storm.radar.widgets;

import android.content.Context;

import config.PreferenceStore;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class WidgetTimestamps {

    /**
     * This map is held only in memory, so it starts empty again after the process restarts.
     */
    public static final HashMap<Integer, Long> timestamps = new HashMap<>();

    public static void recordTimestamp(int widgetId) {
        timestamps.put(widgetId, System.currentTimeMillis());
    }

    public static boolean isRecentlyUpdated(int widgetId) {
        if (!timestamps.containsKey(widgetId)) return false;

        Long timestamps1 = timestamps.get(widgetId);
        long lastUpdateTime = timestamps1 != null ? timestamps1 : 0L;
        // A widget counts as recent if it was stamped less than 60,000 ms ago; a widget never
        // stamped returns false.
        return (System.currentTimeMillis() - lastUpdateTime) < 60000L;
    }

    public static int getAddressPosition(Context context, int widgetId) {
        int addressPosition;
        try {
            String stringJson = com.bumptech.glide.c_2.m(context);
            // Empty text is treated as an empty JSON object.
            if (stringJson.length() == 0) stringJson = "{}";
            JSONObject object = new JSONObject(stringJson);
            // getJSONObject throws when this widget has no entry, which sends control to the catch
            // branch.
            JSONObject widgetObj = object.getJSONObject(String.valueOf(widgetId));
            addressPosition = widgetObj.getInt("address_position");
        } catch (Exception e) {
            // For a missing or unreadable entry, the stored default position is used and saved for
            // this widget with an empty address id. The default is then reset to 0, so only the
            // first widget that misses an entry gets a non-zero default.
            addressPosition = PreferenceStore.getInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", 0);
            saveAddress(context, widgetId, addressPosition, "");
            PreferenceStore.putInt(0, "KEY_WIDGET_ADDRESS_DEFAULT_POSITION");
        }
        return addressPosition;
    }

    public static void saveAddress(Context context, int widgetId, int widgetPosition, String addressId) {
        try {
            String stringJson = com.bumptech.glide.c_2.m(context);
            if (stringJson.length() == 0) stringJson = "{}";
            JSONObject object = new JSONObject(stringJson);

            // Each save replaces the widget's entry as a whole, so both fields are always written
            // together.
            JSONObject widgetObj = new JSONObject();
            widgetObj.put("address_id", addressId);
            widgetObj.put("address_position", widgetPosition);

            object.put(String.valueOf(widgetId), widgetObj);
            com.bumptech.glide.c_2.t(context, object.toString());
        } catch (Exception ignored) {

        }
    }

    public static void removeTimestamp(int widgetId) {
        timestamps.remove(widgetId);
    }

    public static long getTimestamp(int widgetId) {
        Long timestamps1 = timestamps.get(widgetId);
        // A widget that was never stamped reports 0.
        return timestamps1 != null ? timestamps1 : 0L;
    }
}
