/*
 * Handles an air-quality response for one of two request kinds, picked by variant: 0 parses a
 * single reading, any other value a station list. Both paths accept only text containing the
 * quoted key "nlo". They stamp the JSON with the current time as updatedTime, write it to the
 * "syncAqiData" SharedPreferences under cacheKey, and then report to the WeatherTaskListener held
 * in the AqiHelper's callback field. A rejected response or a parse error is reported as onFailure
 * with an empty key.
 */
package app.network;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.network.TaskType;

import android.content.Context;
import android.content.SharedPreferences;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

import java.io.Serializable;


import org.json.JSONObject;

import helpers.AqiHelper;

public final class AqiResponseCallback implements ResultCallback {
    /**
     * 0 selects the single-reading parse; every other value takes the station-list path.
     */
    public final int variant;
    public final Context context;
    public final String cacheKey;
    /**
     * Its callback field must implement WeatherTaskListener, because every result path casts it.
     */
    public final AqiHelper listener;

    public AqiResponseCallback(Context context, String cacheKey, AqiHelper holder, int variant) {
        this.variant = variant;
        this.context = context;
        this.cacheKey = cacheKey;
        this.listener = holder;
    }

    private final void parseAqiResponse(Serializable serializable) {
        String responseStr = String.valueOf(serializable);
        // String.valueOf turns a null result into "null", which lacks the quoted key, so a null
        // response ends here as a failure.
        boolean containNlo = responseStr.contains("\"nlo\"");
        if (!containNlo) {
            ((WeatherTaskListener) listener.callback).onFailure(TaskType.AQI_REQUEST, "");
            return;
        }
        try {
            if (responseStr.length() <= 0) {
                ((WeatherTaskListener) listener.callback).onFailure(TaskType.AQI_REQUEST, "");
                return;
            }
            boolean containNlo2 = responseStr.contains("\"nlo\"");
            if (containNlo2) {
                // Only the first element of the "d" array is kept. A missing "d" or an empty array
                // throws JSONException, which the catch below logs before control falls through to
                // onFailure.
                JSONObject jsonFirstObject = new JSONObject(responseStr)
                        .getJSONArray("d")
                        .getJSONObject(0);
                jsonFirstObject.put("updatedTime", System.currentTimeMillis());

                Context appContext = context;
                String json = jsonFirstObject.toString();
                // Locking on a string literal shares one monitor with every block that
                // synchronizes on the same interned literal, including the station-list path
                // below, so the two paths never edit these preferences at the same time.
                synchronized ("syncAqiData") {
                    // Fall back to the application context when none was given
                    if (appContext == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        appContext = AdsInitializer.getAppContext();
                    }
                    // Mode 0 is Context.MODE_PRIVATE, and apply() writes to disk asynchronously,
                    // so the value may not be persisted yet when the listener is called.
                    SharedPreferences.Editor editor = appContext.getSharedPreferences("syncAqiData", 0).edit();
                    editor.putString(cacheKey, json);
                    editor.apply();
                }

                ((WeatherTaskListener) listener.callback).onSuccess(TaskType.AQI_REQUEST, jsonFirstObject.toString(), "");
                return;
            }
        } catch (Exception fatal) {
            DebugLog.logValue(" fatal " + fatal + "\nCould not parse malformed JSON: \"" + responseStr + '"');
        }
        ((WeatherTaskListener) listener.callback).onFailure(TaskType.AQI_REQUEST, "");
    }

    @Override
    public final void onResult(Serializable serializable) {
        switch (this.variant) {
            case 0:
                parseAqiResponse(serializable);
                return;
            default:
                // The station-list path caches the whole response object rather than one array
                // element.
                String response = String.valueOf(serializable);
                try {
                    if (response.length() <= 0 || !response.contains("\"nlo\"")) {
                        ((WeatherTaskListener) listener.callback).onFailure(TaskType.AQI_STATION_LIST_REQUEST, "");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    // The timestamp goes only into the cached copy; the listener below receives
                    // the untouched response string.
                    jsonObject.put("updatedTime", System.currentTimeMillis());
                    Context appContext = context;
                    String json = jsonObject.toString();
                    synchronized ("syncAqiData") {
                        if (appContext == null) {
                            int pendingCount = AppLifecycleApplication.pendingCount;
                            appContext = AdsInitializer.getAppContext();
                        }
                        SharedPreferences.Editor editor = appContext.getSharedPreferences("syncAqiData", 0).edit();
                        editor.putString(cacheKey, json);
                        editor.apply();
                    }

                    ((WeatherTaskListener) listener.callback).onSuccess(TaskType.AQI_STATION_LIST_REQUEST, response, "");
                } catch (Exception fatal) {
                    DebugLog.logValue(" fatal " + fatal + "\nCould not parse malformed JSON: \"" + response + '"');
                    ((WeatherTaskListener) listener.callback).onFailure(TaskType.AQI_STATION_LIST_REQUEST, "");
                }
                return;
        }
    }
}
