/*
 * Receives outcomes per TaskType; the string argument carries a cache key or a message.
 */
package app.network;

import alvirix.weather.forecast.storm.radar.network.TaskType;

public interface WeatherTaskListener {

    void onSuccess(TaskType taskType, String resultJson, String key);

    void onFailure(TaskType taskType, String key);
}
