/*
 * Validates an hourly-forecast response and reports it to the WeatherRequest's primary listener
 * under the request's hourly task type. A response is valid only when it is non-empty and contains
 * both "timezone" and "hourly". Success and failure carry the same coordinate-and-time key.
 */
package app.network;

import weather.request.WeatherRequest;

import alvirix.weather.forecast.storm.radar.network.TaskType;

import java.io.Serializable;


public final class HourlyForecastCallback implements ResultCallback{
    public final WeatherRequest request;
    public final double latitude;
    public final double longitude;
    public final long timestamp;

    public HourlyForecastCallback(WeatherRequest request, double latitude, double longitude, long timestamp) {
        this.request = request;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }

    @Override
    public final void onResult(Serializable serializable) {
        TaskType taskType = (TaskType) request.requestTypeHourly;
        WeatherTaskListener taskListener = (WeatherTaskListener) request.primary;

        String response = String.valueOf(serializable);
        boolean valid = response.length() > 0 &&
                response.contains("timezone") &&
                response.contains("hourly");
        if (valid) {
            // With a null primary listener the result is dropped without any callback.
            if (taskListener != null) {
                // Java string conversion joins the doubles and the long with underscores, e.g.
                // latitude 10, longitude -0.5 and timestamp 42 give "10.0_-0.5_42".
                String cacheKey = latitude + "_" + longitude + "_" + timestamp;
                taskListener.onSuccess(taskType, response, cacheKey);
            }
        } else {
            if (taskListener != null) {
                String cacheKey = latitude + "_" + longitude + "_" + timestamp;
                taskListener.onFailure(taskType, cacheKey);
            }
        }
    }
}
