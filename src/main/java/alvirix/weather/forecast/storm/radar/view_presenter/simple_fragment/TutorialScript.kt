/*
 * Each constant bundles four resource ids for one tutorial page: background and body drawables,
 * then title and subtitle strings.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.weather.forecast.storm.radar.R

/** One page of the tutorial: its background and body pictures, title and subtitle. */
enum class TutorialScript(val drawableBgId: Int, val drawableBodyId: Int, val stringsTitleId: Int, val stringsSubTitleId: Int) {
    /**
     * Declaration order runs radar temperature, wind, rain, moon phase, UV and air quality, and
     * `values()` and ordinals follow it. Arguments must keep the background, body, title, subtitle
     * order.
     */
    Script1RadarTemp(R.drawable.tutorial_radar_temp_bg, R.drawable.tutorial_radar_temp_body, R.string.tutorial_radar_temp_title, R.string.tutorial_radar_temp_subtitle),
    Script2RadarWind(R.drawable.tutorial_radar_wind_bg, R.drawable.tutorial_radar_wind_body, R.string.tutorial_radar_wind_title, R.string.tutorial_radar_wind_subtitle),
    Script3RadarRain(R.drawable.tutorial_radar_rain_bg, R.drawable.tutorial_radar_rain_body, R.string.tutorial_radar_rain_title, R.string.tutorial_radar_rain_subtitle),
    Script4MoonPhase(R.drawable.tutorial_moon_phase_bg, R.drawable.tutorial_moon_phase_body, R.string.tutorial_moon_phase_title, R.string.tutorial_moon_phase_subtitle),
    Script5Uv(R.drawable.tutorial_uv_bg, R.drawable.tutorial_uv_body, R.string.tutorial_uv_title, R.string.tutorial_uv_subtitle),
    Script6Aqi(R.drawable.tutorial_aqi_bg, R.drawable.tutorial_aqi_body, R.string.tutorial_aqi_title, R.string.tutorial_aqi_subtitle)
}
