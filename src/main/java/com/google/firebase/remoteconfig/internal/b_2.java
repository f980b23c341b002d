package com.google.firebase.remoteconfig.internal;

import com.android.volley.Response;
import com.google.firebase.perf.metrics.HttpMetric;

import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import app.network.ResultCallback;

/** The app's own Volley listener that R8 placed under this name: stops the metric, decodes a proxy answer, hands it on. */
public final class b_2 implements Response.Listener<String> {
    private final boolean decode;
    private final ResultCallback callback;
    private final HttpMetric metric;

    public b_2(boolean decode, ResultCallback callback, HttpMetric metric) {
        this.decode = decode;
        this.callback = callback;
        this.metric = metric;
    }

    @Override
    public void onResponse(String response) {
        metric.setHttpResponseCode(200);
        // The metric is stopped before decoding, so the time excludes the decode.
        metric.stop();
        String answer = response;
        if (decode) {
            try {
                // An answer that fails to decode is passed on as received, so encoded and plain
                // answers both reach the callback.
                answer = WeatherUtils.decodeString(response);
            } catch (Exception notEncoded) {
                answer = response;
            }
        }
        // With no callback, the answer is dropped after the metric is recorded.
        if (callback != null) callback.onResult(answer);
    }
}
