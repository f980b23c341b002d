package alvirix.weather.forecast.storm.radar.utils

/** Colours read once from the theme and kept. */
object ThemeColors {
    /**
     * Null until first read from the theme, so read sites must allow for null.
     */
    @JvmField var selectedIndicatorColor: Int? = null
}
