/*
 * Captures List<LocalCity?>? so Gson can deserialize a JSON array into typed cities.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.weather.forecast.storm.radar.shared.models.LocalCity
import com.google.gson.reflect.TypeToken

class LocalCityListTypeToken: TypeToken<List<LocalCity?>?>()
