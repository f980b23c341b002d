/* Stand-in for Firebase Performance Monitoring (not served here): metrics measure and keep their figures locally. */
package com.google.firebase.perf.metrics;

public class HttpMetric {
    public final String url;
    public final String method;
    private int responseCode;
    private long startNanos;
    private long durationNanos = -1;

    public HttpMetric(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    public void stop() {
        durationNanos = System.nanoTime() - startNanos;
    }

    public void setHttpResponseCode(int code) {
        responseCode = code;
    }

    public int getHttpResponseCode() {
        return responseCode;
    }

    /**
     * Stays -1 until stop(); the real metric exposes no duration getter.
     */
    public long getDurationNanos() {
        return durationNanos;
    }
}
