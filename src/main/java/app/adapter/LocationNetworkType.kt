/*
 * Captures the generic type LocationNetwork for Gson to deserialize into.
 */
package app.adapter

import alvirix.weather.forecast.storm.radar.shared.models.LocationNetwork
import com.google.gson.reflect.TypeToken

class LocationNetworkType : TypeToken<LocationNetwork>()
