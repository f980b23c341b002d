package com.google.firebase.firestore.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.HttpMetric;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.network.TaskType;
import app.network.ResultCallback;
import app.network.WeatherTaskListener;

/** The app's own Volley listeners that R8 placed under this name: a timed answer for a task, or the error of a plain request. */
public final class d_2 implements Response.Listener<String>, Response.ErrorListener {
    private final WeatherTaskListener listener;
    private final TaskType taskType;
    private final String key;
    private final ResultCallback callback;
    private final HttpMetric metric;
    private final String perfEvent;
    private final String url;

    /** The answer of a timed request goes to the listener as this task's result. */
    public d_2(WeatherTaskListener listener, TaskType taskType, String key, HttpMetric metric) {
        this.listener = listener;
        this.taskType = taskType;
        this.key = key;
        this.metric = metric;
        this.callback = null;
        this.perfEvent = null;
        this.url = null;
    }

    /** A plain request failed: the callback gets an empty answer. */
    public d_2(ResultCallback callback, HttpMetric metric, String perfEvent, String url) {
        this.callback = callback;
        this.metric = metric;
        this.perfEvent = perfEvent;
        this.url = url;
        this.listener = null;
        this.taskType = null;
        this.key = null;
    }

    @Override
    public void onResponse(String response) {
        // Volley calls onResponse only for a successful answer, so 200 is recorded without reading
        // the real status.
        metric.setHttpResponseCode(200);
        // The metric stops before the listener runs, so the time excludes the listener's work.
        metric.stop();
        // Only the timed-request form has a listener; in the plain-request form this answer goes
        // nowhere.
        if (listener != null) listener.onSuccess(taskType, response, key);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // No networkResponse means no HTTP answer arrived, for example on a timeout or with no
        // connection, and this is recorded as code 0.
        metric.setHttpResponseCode(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
        metric.stop();
        DebugLog.log(perfEvent + " failed: " + url, "HttpRequestHelper");
        // The callback must treat "" as no data.
        if (callback != null) callback.onResult("");
    }
}
