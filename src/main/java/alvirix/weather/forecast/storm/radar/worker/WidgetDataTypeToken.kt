/*
 * Gson TypeToken subclass whose type is WidgetData, for Gson deserialization.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.weather.forecast.storm.radar.widgets.WidgetData
import com.google.gson.reflect.TypeToken

class WidgetDataTypeToken : TypeToken<WidgetData>()
