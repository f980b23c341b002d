package app.network;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.network.TaskType;

import java.io.Serializable;

import app.init.AdsInitializer;
import weather.request.WeatherRequest;

/** The forecast answer of a WeatherRequest: a forecast goes to its listener's onSuccess, anything else to onFailure. */
public final class IndexedCallback implements ResultCallback {
    public final WeatherRequest request;
    public final double latitude;
    public final double longitude;

    public IndexedCallback(WeatherRequest request, double latitude, double longitude) {
        this.request = request;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onResult(Serializable result) {
        // With no listener, the answer is dropped.
        WeatherTaskListener listener = (WeatherTaskListener) request.primary;
        if (listener == null) return;
        TaskType taskType = (TaskType) request.requestType;
        // A null result becomes "", which fails the check below and goes to onFailure.
        String response = result == null ? "" : String.valueOf(result);
        // The caller's own tag (WeatherRequest.fifth) comes back, else the place asked for
        String key = request.fifth instanceof String && !((String) request.fifth).isEmpty() ? (String) request.fifth : latitude + "," + longitude;
        // A body counts as a forecast only when it holds both the "timezone" and "currently" keys;
        // error bodies fail here.
        if (response.contains("\"timezone\"") && response.contains("\"currently\"")) {
            listener.onSuccess(taskType, response, key);
        } else {
            // the failure carries the app's network error text, which a page shows
            listener.onFailure(taskType, AdsInitializer.getAppContext().getString(R.string.error_network));
        }
    }
}
