/*
 * Gson type token that carries the full generic type LocationNetwork for deserialization.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.weather.forecast.storm.radar.shared.models.LocationNetwork
import com.google.gson.reflect.TypeToken

class LocationNetworkTypeToken : TypeToken<LocationNetwork>()
