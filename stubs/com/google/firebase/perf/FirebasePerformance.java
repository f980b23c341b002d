/* Stand-in for Firebase Performance Monitoring (not served here): metrics measure and keep their figures locally. */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.HttpMetric;

public class FirebasePerformance {
    private static FirebasePerformance instance;

    public static synchronized FirebasePerformance getInstance() {
        if (instance == null) instance = new FirebasePerformance();
        return instance;
    }

    public HttpMetric newHttpMetric(String url, String method) {
        return new HttpMetric(url, method);
    }
}
