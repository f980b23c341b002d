/*
 * Immutable record of one day's moon phase: text labels, an image resource and a percentage. It
 * also has optional rise and set times, sign, directions and altitudes, which default to zero or
 * an empty string.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather

data class MoonPhaseItem(
    val txtDay: String,
    val txtMoonDay: String,
    val imageResId: Int,
    val percentage: Double,
    val illumPercent: Double = 0.0,
    val moonrise: Long = 0L,
    val moonset: Long = 0L,
    val moonSign: String = "",
    val moonriseDirection: Double = 0.0,
    val moonsetDirection: Double = 0.0,
    val moonriseAltitude: Double = 0.0,
    val moonsetAltitude: Double = 0.0,
)
