/*
 * Tracks one network-based location look-up for a listener. fetch sends a GET to the API_LOCATION
 * endpoint, and a LocationResultCallback takes the answer. Before sending, fetch posts a 10-second
 * LocationTimeoutTask on the main thread.
 */
package app.network;

import alvirix.weather.forecast.storm.radar.network.TaskType;

import android.os.Handler;
import android.os.Looper;

import config.FeatureFlags;

/** One look-up of this device's place from its network address (RC API_LOCATION); the answer goes to the listener. */
public final class LocalCitiesTypeToken {
    public final Object listener;
    public final TaskType taskType;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LocationTimeoutTask locationTimeout = new LocationTimeoutTask(this, 0);
    public final LocationTimeoutTask keyTimeout = new LocationTimeoutTask(this, 1);
    public boolean isFetching;
    public boolean locationReceived;
    public boolean keyReceived = true;

    public LocalCitiesTypeToken(WeatherTaskListener listener, TaskType taskType) {
        this.listener = listener;
        this.taskType = taskType;
    }

    public void fetch() {
        // Only the first call starts a look-up, because isFetching is not cleared here.
        if (isFetching) return;
        isFetching = true;
        handler.postDelayed(locationTimeout, 10_000L);
        HttpRequestHelper.enqueueGet(FeatureFlags.getString("API_LOCATION"), "GET_ADDRESS_FROM_NETWORK",
                "GET_ADDRESS_FROM_NETWORK", new LocationResultCallback(this), false);
    }
}
