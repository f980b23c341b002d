/*
 * Provides the Gson generic type for parsing a single SearchAddressEntity from JSON.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import alvirix.weather.forecast.storm.radar.shared.models.search.SearchAddressEntity
import com.google.gson.reflect.TypeToken

class SearchAddressEntityToken : TypeToken<SearchAddressEntity?>()
