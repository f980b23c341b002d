/*
 * Sends HTTP GET requests through a shared Volley queue that is created lazily, and times each one
 * with a Firebase Performance HTTP metric started before the request is built. Both methods decode
 * the body as UTF-8, allow one retry and skip Volley's cache. Before adding a request they cancel
 * any queued request carrying the same tag. enqueueGet hands results to a ResultCallback, while
 * enqueueGetTimed reports to a WeatherTaskListener with a task type and key and logs the send
 * time. Exceptions while queueing are swallowed, so if one is thrown before the request is added,
 * no listener ever runs.
 */
package app.network;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.network.TaskType;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.firebase.Firebase;
import com.google.firebase.perf.PerformanceKt;
import com.google.firebase.perf.metrics.HttpMetric;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

import java.text.SimpleDateFormat;


public final class HttpRequestHelper {

    public static void enqueueGet(String url, String perfEvent, String tag,
                                  ResultCallback resultCallback, boolean callPref) {
        HttpMetric httpMetric = PerformanceKt.getPerformance(Firebase.INSTANCE)
                .newHttpMetric(perfEvent, "GET");
        httpMetric.start();

        Response.Listener<String> responseListener =
                new com.google.firebase.remoteconfig.internal.b_2(callPref, resultCallback, httpMetric);
        Response.ErrorListener errorListener =
                new com.google.firebase.firestore.core.d_2(resultCallback, httpMetric, perfEvent, url);

        Utf8StringRequest stringRequest = new Utf8StringRequest(Request.Method.GET, url, responseListener, errorListener);

        // The initial timeout is 7500 ms with one retry and a backoff multiplier of 1.5. Volley
        // grows the timeout by timeout × 1.5 on a retry, so the retry waits up to 18750 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(7500, 1, 1.5f);
        stringRequest.setRetryPolicy(retryPolicy);
        // With caching off, every call goes to the network.
        stringRequest.setShouldCache(false);

        try {
            // On first use the static field is filled with a new Volley queue built from the
            // application context.
            if (com.bumptech.glide.c_2.a == null) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                com.bumptech.glide.c_2.a = Volley.newRequestQueue(AdsInitializer.getAppContext());
            }
            // Cancelling by tag before adding drops any earlier unfinished request with the same
            // tag, so each tag keeps only its latest request.
            com.bumptech.glide.c_2.a.cancelAll(tag);
            // An empty or null tag falls back to "RequestQueue".
            stringRequest.setTag(TextUtils.isEmpty(tag) ? "RequestQueue" : tag);
            if (com.bumptech.glide.c_2.a == null) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                com.bumptech.glide.c_2.a = Volley.newRequestQueue(AdsInitializer.getAppContext());
            }
            com.bumptech.glide.c_2.a.add(stringRequest);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void enqueueGetTimed(String url, String perfEvent, String tag,
                                       WeatherTaskListener weatherTaskListener, TaskType taskType, String key) {
        HttpMetric httpMetric = PerformanceKt.getPerformance(Firebase.INSTANCE)
                .newHttpMetric(perfEvent, "GET");
        httpMetric.start();

        Response.Listener<String> responseListener =
                new com.google.firebase.firestore.core.d_2(weatherTaskListener, taskType, key, httpMetric);
        Response.ErrorListener errorListener =
                new com.google.firebase.remoteconfig.internal.c_2(weatherTaskListener, taskType, httpMetric, perfEvent, url);

        Utf8TaggedStringRequest taggedRequest = new Utf8TaggedStringRequest(Request.Method.GET, url, responseListener, errorListener);

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(7500, 1, 1.5f);
        taggedRequest.setRetryPolicy(retryPolicy);
        taggedRequest.setShouldCache(false);

        try {
            if (com.bumptech.glide.c_2.a == null) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                com.bumptech.glide.c_2.a = Volley.newRequestQueue(AdsInitializer.getAppContext());
            }
            com.bumptech.glide.c_2.a.cancelAll(tag);
            taggedRequest.setTag(TextUtils.isEmpty(tag) ? "RequestQueue" : tag);
            if (com.bumptech.glide.c_2.a == null) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                com.bumptech.glide.c_2.a = Volley.newRequestQueue(AdsInitializer.getAppContext());
            }
            com.bumptech.glide.c_2.a.add(taggedRequest);
            Long startMs = kotlin.text.StringsKt.toLongOrNull(String.valueOf(System.currentTimeMillis()));
            long startTime = startMs != null ? startMs.longValue() : 0L;
            // Formats the send time as 24-hour HH:mm:ss in the device's default time zone. The 0
            // fallback above applies only if parsing the millisecond string fails.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
            DebugLog.logMessage("getResponseFromRequestGet TIME: ".concat(timeFormat.format(Long.valueOf(startTime))));
        } catch (Exception e) {
            // ignore
        }
    }
}
