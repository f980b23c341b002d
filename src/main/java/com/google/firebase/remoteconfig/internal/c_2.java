/*
 * Handles a failed Volley request made for a weather task. It records the HTTP status on the
 * Firebase Performance metric and stops it, logs the event name and URL, then calls the task
 * listener's onFailure with the error's text as its second argument. A null listener still gets
 * the metric and the log.
 */
package com.google.firebase.remoteconfig.internal;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.HttpMetric;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.network.TaskType;
import app.network.WeatherTaskListener;

/** The app's own Volley error listener that R8 placed under this name: stops the metric, reports the failure. */
public final class c_2 implements Response.ErrorListener {
    private final WeatherTaskListener listener;
    private final TaskType taskType;
    private final HttpMetric metric;
    private final String perfEvent;
    private final String url;

    public c_2(WeatherTaskListener listener, TaskType taskType, HttpMetric metric, String perfEvent, String url) {
        this.listener = listener;
        this.taskType = taskType;
        this.metric = metric;
        this.perfEvent = perfEvent;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The status is 0 when the error carries no network response, as with a timeout or no
        // connection; it is set before stop() so the trace records it.
        metric.setHttpResponseCode(error.networkResponse == null ? 0 : error.networkResponse.statusCode);
        metric.stop();
        DebugLog.log(perfEvent + " failed: " + url, "HttpRequestHelper");
        if (listener != null) listener.onFailure(taskType, error.toString());
    }
}
