/*
 * Acts as a timeout for one of two network lookups tracked by a shared LocalCitiesTypeToken:
 * variant 0 guards the location request, any other value guards the key request. If the matching
 * received flag is still false when it runs, it cancels the queued requests with that lookup's tag
 * and reports failure to the token's listener. If the flag is already set, it does nothing.
 */
package app.network;

import alvirix.module.common.utils.DebugLog;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

import com.android.volley.toolbox.Volley;

public final class LocationTimeoutTask implements Runnable {
    public final int variant;
    public final LocalCitiesTypeToken state;

    public LocationTimeoutTask(LocalCitiesTypeToken state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                if (!state.locationReceived) {
                    DebugLog.logMessage("Cancel get location from network");
                    if (com.bumptech.glide.c_2.a == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        com.bumptech.glide.c_2.a = Volley.newRequestQueue(AdsInitializer.getAppContext());
                    }
                    // Cancellation matches by tag, so it reaches only requests that were queued
                    // with exactly this tag.
                    com.bumptech.glide.c_2.a.cancelAll("GET_ADDRESS_FROM_NETWORK");
                    ((WeatherTaskListener) state.listener).onFailure(state.taskType, "Detect current location failed.");
                }
                return;
            }
            default: {
                // The key timeout reports the same failure message as the location timeout.
                if (!state.keyReceived) {
                    DebugLog.logMessage("Cancel get API key");
                    if (com.bumptech.glide.c_2.a == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        com.bumptech.glide.c_2.a = Volley.newRequestQueue(AdsInitializer.getAppContext());
                    }
                    com.bumptech.glide.c_2.a.cancelAll("REQUEST_TAG_GET_KEY");
                    ((WeatherTaskListener) state.listener).onFailure(state.taskType, "Detect current location failed.");
                }
                return;
            }
        }
    }
}
