/*
 * Captures List<FamousCity?>? so Gson can deserialize a JSON array into typed cities.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.weather.forecast.storm.radar.shared.models.FamousCity
import com.google.gson.reflect.TypeToken

class FamousCityListTypeToken: TypeToken<List<FamousCity?>?>()
