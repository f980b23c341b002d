/*
 * Accepts a timezone response only if it is non-empty and contains both "timezone" and "offset".
 * It then passes the response to the WeatherRequest's primary listener under the request's 30-day
 * task type, with a latitude_longitude key. A response that fails the check, or a null listener,
 * produces no callback at all.
 */
package app.network;

import weather.request.WeatherRequest;

import alvirix.weather.forecast.storm.radar.network.TaskType;

import java.io.Serializable;


public final class TimezoneOffsetCallback implements ResultCallback {
    public final WeatherRequest request;
    public final double latitude;
    public final double longitude;

    public TimezoneOffsetCallback(WeatherRequest request, double latitude, double longitude) {
        this.request = request;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onResult(Serializable serializable) {
        String response = String.valueOf(serializable);
        boolean valid = response.length() > 0 &&
                response.contains("timezone") &&
                response.contains("offset");
        if (valid) {
            WeatherTaskListener taskListener = (WeatherTaskListener) request.primary;
            if (taskListener != null) {
                // For example, latitude 10 and longitude 20.5 give "10.0_20.5".
                String cacheKey = latitude + "_" + longitude;
                taskListener.onSuccess((TaskType) request.requestType30Day, response, cacheKey);
            }
        }
    }
}
