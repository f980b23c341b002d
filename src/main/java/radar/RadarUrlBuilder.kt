package radar

import android.content.Context
import android.net.Uri
import app.units.WeatherUnits

/** The radar page's URL parameters for a radar type (KEY_RADAR_TYPE). */
object RadarUrlBuilder {
    /** The map overlay that shows the type. */
    @JvmStatic
    fun overlayParam(type: String?) = when (type?.uppercase()) {
        "RAIN" -> "rain"
        "HUMIDITY" -> "rh"
        "CLOUDS" -> "clouds"
        "PRESSURE" -> "pressure"
        "SNOW" -> "snowcover"
        "WIND" -> "wind"
        else -> "temp"
    }

    /** The unit of the overlay's legend, for the types that are not read in the temperature scale. */
    @JvmStatic
    fun metricParam(@Suppress("UNUSED_PARAMETER") context: Context?, type: String?): String {
        // Types not listed, temperature among them, add no unit parameter.
        val unit = when (type?.uppercase()) {
            "RAIN" -> WeatherUnits.getPrecipitationUnitLabel()
            "PRESSURE" -> WeatherUnits.getPressureUnitLabel()
            "WIND" -> WeatherUnits.getWindSpeedUnitLabel()
            else -> return ""
        }
        // Uri.encode escapes characters such as "/" or "°" that a label may hold.
        return "&unit=" + Uri.encode(unit)
    }
}
