/* Stand-in for Firebase Performance Monitoring (not served here): metrics measure and keep their figures locally. */
@file:JvmName("PerformanceKt")

package com.google.firebase.perf

import com.google.firebase.Firebase

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
