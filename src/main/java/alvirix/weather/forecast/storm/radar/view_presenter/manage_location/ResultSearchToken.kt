/*
 * Provides the Gson generic type for parsing a search response into ResultSearch.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import alvirix.weather.forecast.storm.radar.shared.models.location.ResultSearch
import com.google.gson.reflect.TypeToken

class ResultSearchToken : TypeToken<ResultSearch?>()
