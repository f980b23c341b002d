/*
 * Gson TypeToken subclass whose type is LocationNetwork, for Gson deserialization.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.weather.forecast.storm.radar.shared.models.LocationNetwork
import com.google.gson.reflect.TypeToken

class LocationNetworkTypeToken : TypeToken<LocationNetwork>() {}
