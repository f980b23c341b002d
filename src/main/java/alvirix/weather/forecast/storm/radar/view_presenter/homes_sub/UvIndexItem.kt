package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

/** One hour of the home UV list: the hour, its am/pm mark, the UV level's name and its sun icon. */
data class UvIndexItem(
    @JvmField val hour: String,
    @JvmField val hourAmpm: String,
    @JvmField val moonDay: String,
    @JvmField val imageResId: Int,
)
