/*
 * Captures GeoPlace as a Type so Gson can deserialize JSON into it.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.weather.forecast.storm.radar.shared.models.GeoPlace
import com.google.gson.reflect.TypeToken

class GeoPlaceTypeToken : TypeToken<GeoPlace>()
