/*
 * Turns weather condition codes, summary text, moon phase names and stored display preferences
 * into Android resource IDs and display strings for app screens and RemoteViews widgets. Condition
 * codes such as "rain" or "partly-cloudy-night" are matched exactly, often together with a day or
 * night flag, and every lookup falls back to a fixed default for null or unknown codes. The icon
 * set, box alpha level and alpha factors are read once from PreferenceStore and dimension
 * resources, then kept in object-level fields where a negative value means not loaded yet. Summary
 * icons go through getIconForSummary and then mapIconToSet, so the chosen icon set is applied
 * after the condition lookup.
 */
package alvirix.weather.forecast.storm.radar.utils

import app.init.AdsInitializer
import alvirix.module.common.utils.CustomLogException
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import android.content.Context
import android.util.TypedValue
import android.widget.RemoteViews
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import config.PreferenceStore
import java.util.Locale
import java.util.Random

/**
 * Nothing here locks, so the lazy caches below can be filled by more than one caller at the same
 * time; each caller simply assigns the value it read.
 */
object UIUtils {
    /**
     * Icon set number cached from PREF_WEATHER_ICONS_SET by mapIconToSet, with -1 meaning not read
     * yet. Because it is a public JvmField, other code can set it back to -1 to force a fresh
     * read, or assign a set number directly.
     */
    @JvmField var iconsSet = -1
    /**
     * Stored box alpha level cached by getBoxAlpha from BG_BOX_ALPHA_LEVEL. While it holds any
     * negative value, each getBoxAlpha call reads the preference again.
     */
    @JvmField var boxAlphaLevel = -1
    /**
     * Twelve color resources addressed by position 0..11. getBgColorTheme indexes this list with
     * the saved position, so reordering or removing entries changes which color an existing saved
     * choice shows.
     */
    @JvmField val bgColorThemes = arrayListOf(
        R.color.color_light_0,
        R.color.color_light_1,
        R.color.color_light_2,
        R.color.color_light_3,
        R.color.color_light_4,
        R.color.color_light_5,
        R.color.color_light_6,
        R.color.color_light_7,
        R.color.color_light_8,
        R.color.color_light_9,
        R.color.color_light_10,
        R.color.color_light_11,
    )

    @JvmStatic
    fun getBgColorTheme(): Int {
        // This preference is read on every call, unlike the cached icon set and alpha level, so a
        // new choice takes effect immediately.
        val pos = PreferenceStore.getInt("BG_HOME_COLOR_THEME", null)
        // ArrayList indexing throws IndexOutOfBoundsException for a position outside 0..11, so
        // anything writing BG_HOME_COLOR_THEME must stay within that range.
        return bgColorThemes[pos]
    }

    /**
     * Returns the large condition illustration for a condition code. The clear and partly-cloudy
     * codes already state day or night and ignore isDay, while the other codes choose by isDay.
     * Thunderstorm and tornado share one image pair, and null or any other code gives the
     * not-available image.
     */
    @JvmStatic
    fun getWeatherImageRes(icon: String?, isDay: Boolean): Int {
        return when (icon) {
            "clear-day" -> R.drawable.img_weather_clear_day
            "clear-night" -> R.drawable.img_weather_clear_night
            "rain" -> if (isDay) R.drawable.img_weather_rain_day else R.drawable.img_weather_rain_night
            "snow" -> if (isDay) R.drawable.img_weather_snow_day else R.drawable.img_weather_snow_night
            "sleet" -> if (isDay) R.drawable.img_weather_sleet_day else R.drawable.img_weather_sleet_night
            "wind" -> if (isDay) R.drawable.img_weather_wind_day else R.drawable.img_weather_wind_night
            "fog" -> if (isDay) R.drawable.img_weather_fog_day else R.drawable.img_weather_fog_night
            "cloudy" -> if (isDay) R.drawable.img_weather_cloudy_day else R.drawable.img_weather_cloudy_night
            "partly-cloudy-day" -> R.drawable.img_weather_partly_cloudy_day
            "partly-cloudy-night" -> R.drawable.img_weather_partly_cloudy_night
            "thunderstorm", "tornado" -> if (isDay) R.drawable.img_weather_thunder_storm_day else R.drawable.img_weather_thunder_storm_night
            else -> R.drawable.img_weather_na
        }
    }

    /**
     * Uses the same code matching as getWeatherImageRes, but an unknown or null code falls back to
     * the cloudy background for day or night instead of a not-available image. Example:
     * getWeatherBackgroundRes("hail", false) returns bg_weather_cloudy_night.
     */
    @JvmStatic
    fun getWeatherBackgroundRes(icon: String?, isDay: Boolean): Int {
        return when (icon) {
            "clear-day" -> R.drawable.bg_weather_clear_day
            "clear-night" -> R.drawable.bg_weather_clear_night
            "rain" -> if (isDay) R.drawable.bg_weather_rain_day else R.drawable.bg_weather_rain_night
            "snow" -> if (isDay) R.drawable.bg_weather_snow_day else R.drawable.bg_weather_snow_night
            "sleet" -> if (isDay) R.drawable.bg_weather_sleet_day else R.drawable.bg_weather_sleet_night
            "wind" -> if (isDay) R.drawable.bg_weather_wind_day else R.drawable.bg_weather_wind_night
            "fog" -> if (isDay) R.drawable.bg_weather_fog_day else R.drawable.bg_weather_fog_night
            "cloudy" -> if (isDay) R.drawable.bg_weather_cloudy_day else R.drawable.bg_weather_cloudy_night
            "partly-cloudy-day" -> R.drawable.bg_weather_day_partly_cloudy
            "partly-cloudy-night" -> R.drawable.bg_weather_night_partly_cloudy
            "thunderstorm" -> if (isDay) R.drawable.bg_weather_thunder_storm_day else R.drawable.bg_weather_thunder_storm_night
            "tornado" -> if (isDay) R.drawable.bg_weather_thunder_storm_day else R.drawable.bg_weather_thunder_storm_night
            else -> if (isDay) R.drawable.bg_weather_cloudy_day else R.drawable.bg_weather_cloudy_night
        }
    }

    /**
     * Picks the small badge drawable for a condition code. As with backgrounds, unknown or null
     * codes fall back to the cloudy badge chosen by isDay, and the clear and partly-cloudy codes
     * ignore the flag.
     */
    @JvmStatic
    fun getWeatherBadgeRes(icon: String?, isDay: Boolean): Int {
        return when (icon) {
            "clear-day" -> R.drawable.img_weather_badge_clear_day
            "clear-night" -> R.drawable.img_weather_badge_clear_night
            "rain" -> if (isDay) R.drawable.img_weather_badge_rain_day else R.drawable.img_weather_badge_rain_night
            "snow" -> if (isDay) R.drawable.img_weather_badge_snow_day else R.drawable.img_weather_badge_snow_night
            "sleet" -> if (isDay) R.drawable.img_weather_badge_sleet_day else R.drawable.img_weather_badge_sleet_night
            "wind" -> if (isDay) R.drawable.img_weather_badge_wind_day else R.drawable.img_weather_badge_wind_night
            "fog" -> if (isDay) R.drawable.img_weather_badge_fog_day else R.drawable.img_weather_badge_fog_night
            "cloudy" -> if (isDay) R.drawable.img_weather_badge_cloudy_day else R.drawable.img_weather_badge_cloudy_night
            "partly-cloudy-day" -> R.drawable.img_weather_badge_day_partly_cloudy
            "partly-cloudy-night" -> R.drawable.img_weather_badge_night_partly_cloudy
            "thunderstorm" -> if (isDay) R.drawable.img_weather_badge_thunder_storm_day else R.drawable.img_weather_badge_thunder_storm_night
            "tornado" -> R.drawable.img_weather_badge_thunder_storm_day // use day for tornado not a thing for night
            else -> if (isDay) R.drawable.img_weather_badge_cloudy_day else R.drawable.img_weather_badge_cloudy_night
        }
    }


    /**
     * Cached values of the three alpha dimension resources, all filled together by the first
     * getBoxAlpha call; -1 marks them as not loaded.
     */
    private var alphaFactorOne = -1f
    private var alphaFactorTwo = -1f
    private var alphaFactorThree = -1f

    /**
     * Returns the box alpha for an explicit level, or for the stored level when popupLevel is
     * null. Levels 1, 2 and 3 map to the cached dimension factors, and every other level,
     * including 0 and a stored -1, yields 0.5f. Example: getBoxAlpha(2) returns the
     * alpha_two_level value and getBoxAlpha(7) returns 0.5f.
     */
    @JvmStatic
    fun getBoxAlpha(popupLevel: Int?): Float {
        // Once a non-negative level is cached, later changes to the preference are not seen until
        // boxAlphaLevel is reset to a negative value.
        if (boxAlphaLevel<0)
            boxAlphaLevel = PreferenceStore.getInt("BG_BOX_ALPHA_LEVEL", null)

        // Only the first factor is tested, so all three are loaded in one pass; if alpha_one_level
        // itself held a negative value, this block would run again on every call.
        if (alphaFactorOne<0) {
            val typedValueOne = TypedValue()
            // getValue with resolveRefs true follows resource references to the final value.
            // TypedValue.float reads the raw data as a float, which is meaningful only when the
            // dimen is stored as a float item.
            AdsInitializer.getAppContext().resources.getValue(
                R.dimen.alpha_one_level,
                typedValueOne,
                true
            )
            alphaFactorOne = typedValueOne.float

            val typedValueTwo = TypedValue()
            AdsInitializer.getAppContext().resources.getValue(
                R.dimen.alpha_two_level,
                typedValueTwo,
                true
            )
            alphaFactorTwo = typedValueTwo.float

            val typedValueThree = TypedValue()
            AdsInitializer.getAppContext().resources.getValue(
                R.dimen.alpha_three_level,
                typedValueThree,
                true
            )
            alphaFactorThree = typedValueThree.float

        }

        // An explicit popupLevel wins even when a stored level exists. Example: with level 3
        // stored, getBoxAlpha(null) returns alphaFactorThree, while getBoxAlpha(1) returns
        // alphaFactorOne.
        val level = popupLevel ?: boxAlphaLevel
        return when (level) {
            1 -> alphaFactorOne
            2 -> alphaFactorTwo
            3 -> alphaFactorThree
            else -> 0.5f
        }
    }

    @JvmStatic
    fun getRandomDelay(): Long {
        // Random.nextInt(500) yields 0..499, so the delay is 500 to 999 milliseconds; a new Random
        // is created on each call.
        return 500L + Random().nextInt(500)
    }

    /**
     * Maps a moon phase name to the string resource of its icon. Matching is exact and
     * case-sensitive: crescent and gibbous names carry a suffix from 1 to 5, while the quarters
     * and full moon match only with suffix 0. Names not listed, such as "New Moon 0" or "Full Moon
     * 1", give moon_unknown_icon.
     */
    @JvmStatic
    fun getMoonPhaseRes(phaseName: String): Int {
        return when (phaseName) {
            "Waning Crescent 1", "Waning Crescent 2", "Waning Crescent 3", "Waning Crescent 4", "Waning Crescent 5" -> R.string.moon_waning_crescent_icon
            "Waning Gibbous 1", "Waning Gibbous 2", "Waning Gibbous 3", "Waning Gibbous 4", "Waning Gibbous 5" -> R.string.moon_waning_gibbous_icon
            "Waxing Crescent 1", "Waxing Crescent 2", "Waxing Crescent 3", "Waxing Crescent 4", "Waxing Crescent 5" -> R.string.moon_waxing_crescent_icon
            "Waxing Gibbous 1", "Waxing Gibbous 2", "Waxing Gibbous 3", "Waxing Gibbous 4", "Waxing Gibbous 5" -> R.string.moon_waxing_gibbous_icon
            "Third Quarter 0" -> R.string.moon_third_quarter_icon
            "First Quarter 0" -> R.string.moon_first_quarter_icon
            "Full Moon 0" -> R.string.moon_full_icon
            else -> R.string.moon_unknown_icon
        }
    }


    /**
     * Sets the widget weather image and tints it with the widget_weather_icon color. The image
     * comes straight from getConditionIconRes without mapIconToSet, so the icon set chosen in
     * preferences does not change widget icons.
     */
    @JvmStatic
    fun applyWeatherIcon(view: RemoteViews, summaryIcon: String?, isDay: Boolean) {

        // getConditionIconRes turns null into the cloudy icon, so an image is set for every input.
        view.setImageViewResource(
            R.id.icon_weather,
            getConditionIconRes(summaryIcon)
        )

        // RemoteViews.setInt invokes ImageView.setColorFilter(int) by name when the widget host
        // applies the views, so a misspelled method name fails only at that moment, not at compile
        // time.
        view.setInt(
            R.id.icon_weather,
            "setColorFilter", AdsInitializer.getAppContext().getColor(R.color.widget_weather_icon)
        )
    }

    /**
     * Resolves the single-color condition icon used in widgets. Rain, sleet and thunderstorm use
     * cloudy variants, and null or unknown codes fall back to ic_weather_cloudy.
     */
    @JvmStatic
    fun getConditionIconRes(weatherCondition: String?): Int {
        return when (weatherCondition) {
            "clear-day" -> R.drawable.ic_weather_clear_day
            "clear-night" -> R.drawable.ic_weather_clear_night
            "rain" -> R.drawable.ic_weather_cloudy_rain
            "snow" -> R.drawable.ic_weather_snow
            "sleet" -> R.drawable.ic_weather_cloudy_sleet
            "wind" -> R.drawable.ic_weather_wind
            "fog" -> R.drawable.ic_weather_fog
            "cloudy" -> R.drawable.ic_weather_cloudy
            "partly-cloudy-day" -> R.drawable.ic_weather_cloudy_day
            "partly-cloudy-night" -> R.drawable.ic_weather_cloudy_night
            "thunderstorm" -> R.drawable.ic_weather_cloudy_lightning
            "tornado" -> R.drawable.ic_weather_tornado
            else -> R.drawable.ic_weather_cloudy
        }
    }


    /**
     * Converts a summary into localized text with each word capitalized. The input is trimmed of
     * spaces and control characters, one trailing period is dropped, and the result is matched in
     * lowercase against known phrases. A known phrase returns its translated string; an unknown
     * one returns the untrimmed original, periods included, with each word's first letter
     * titlecased. Null, blank or a lone "." gives an empty string.
     */
    @JvmStatic
    fun translateSummary(context: Context?, originalValue: String?): String {
        // Stays empty for an unknown phrase; the word loop below checks this to fall back to the
        // original text.
        var translation = ""
        if (originalValue != null) {
            // startWord and endWord close in from both ends: startWord first skips leading blank
            // characters, then endWord skips trailing ones. Example: "  Rain. " ends with
            // startWord 2 and endWord 6, giving "Rain.".
            var startWord = 0
            var endWord = originalValue.length - 1
            var findStart = false
            // For an all-blank string startWord moves past endWord, the loop ends, and subSequence
            // returns an empty string.
            while (startWord <= endWord) {
                val value = if (!findStart) originalValue[startWord] else originalValue[endWord]
                // Any character with code at most 0x20, including tabs and newlines, counts as
                // blank, the same rule Java String.trim uses.
                val match: Boolean = value <= ' '
                if (!findStart) {
                    if (!match) findStart = true else startWord++
                } else {
                    // The first non-blank character found from the end fixes endWord as the last
                    // kept index, and the scan stops.
                    if (!match) break
                    endWord--
                }
            }
            val cleanOriginalValue = originalValue.subSequence(startWord, endWord + 1).toString()
            var text = cleanOriginalValue
            // Only one trailing period is removed: "Rain.." becomes "Rain." and then matches no
            // phrase.
            if (text.endsWith(".")) text = cleanOriginalValue.dropLast(1)

            // Returning here means blank input never needs a Context.
            if (text.isEmpty()) return ""

            // Without a passed context the app context from AdsInitializer is used, and the
            // strings resolve in the locale of whichever context ends up used.
            val cxt = context ?: AdsInitializer.getAppContext()
            // Kotlin's lowercase() is locale-independent, so matching behaves the same under any
            // device language. Several phrases share one string, for example "light snow showers"
            // and "light shower snow", or "thunderstorm" and "thunderstorms".
            translation = when (text.lowercase()) {
                "partly cloudy" -> cxt.getString(R.string.summary_partly_cloudy)
                "breezy" -> cxt.getString(R.string.summary_breezy)
                "clear" -> cxt.getString(R.string.summary_clear)
                "clear sky" -> cxt.getString(R.string.summary_clear_sky)
                "clear throughout the day" -> cxt.getString(R.string.summary_clear_throughout_the_day)
                "clouds and sun" -> cxt.getString(R.string.summary_clouds_and_sun)
                "foggy" -> cxt.getString(R.string.summary_foggy)
                "hazy moonlight" -> cxt.getString(R.string.summary_hazy_moonlight)
                "hazy sunshine" -> cxt.getString(R.string.summary_hazy_sunshine)
                "hot" -> cxt.getString(R.string.summary_hot)
                "overcast" -> cxt.getString(R.string.summary_overcast)
                "rain and breezy" -> cxt.getString(R.string.summary_rain_and_breezy)
                "sunny" -> cxt.getString(R.string.summary_sunny)
                "windy" -> cxt.getString(R.string.summary_windy)
                "cloudy" -> cxt.getString(R.string.summary_cloudy)
                "cloudy, overcast conditions" -> cxt.getString(R.string.summary_cloudy_overcast_conditions)
                "mostly cloudy throughout the day" -> cxt.getString(R.string.summary_mostly_cloudy_throughout_the_day)
                "mostly cloudy" -> cxt.getString(R.string.summary_mostly_cloudy)
                "mostly cloudy w/ showers" -> cxt.getString(R.string.summary_mostly_cloudy_w_showers)
                "mostly cloudy w/ t-storms" -> cxt.getString(R.string.summary_mostly_cloudy_w_t_storms)
                "overcast throughout the day" -> cxt.getString(R.string.summary_overcast_throughout_the_day)
                "partly cloudy throughout the day" -> cxt.getString(R.string.summary_partly_cloudy_throughout_the_day)
                "dust" -> cxt.getString(R.string.summary_dust)
                "fog" -> cxt.getString(R.string.summary_fog)
                "haze" -> cxt.getString(R.string.summary_haze)
                "mist" -> cxt.getString(R.string.summary_mist)
                "drizzle" -> cxt.getString(R.string.summary_drizzle)
                "drizzle rain" -> cxt.getString(R.string.summary_drizzle_rain)
                "drizzle or light rain" -> cxt.getString(R.string.summary_drizzle_or_light_rain)
                "rain" -> cxt.getString(R.string.summary_rain)
                "light drizzle" -> cxt.getString(R.string.summary_light_drizzle)
                "light freezing rain" -> cxt.getString(R.string.summary_light_freezing_rain)
                "light intensity drizzle rain" -> cxt.getString(R.string.summary_light_intensity_drizzle_rain)
                "light intensity shower rain" -> cxt.getString(R.string.summary_light_intensity_shower_rain)
                "light rain" -> cxt.getString(R.string.summary_light_rain)
                "light rain shower" -> cxt.getString(R.string.summary_light_rain_shower)
                "heavy intensity rain" -> cxt.getString(R.string.summary_heavy_intensity_rain)
                "heavy intensity shower rain" -> cxt.getString(R.string.summary_heavy_intensity_shower_rain)
                "heavy rain" -> cxt.getString(R.string.summary_heavy_rain)
                "extreme rain" -> cxt.getString(R.string.summary_extreme_rain)
                "heavy rain at times" -> cxt.getString(R.string.summary_heavy_rain_at_times)
                "moderate rain" -> cxt.getString(R.string.summary_moderate_rain)
                "moderate rain at times" -> cxt.getString(R.string.summary_moderate_rain_at_times)
                "moderate or heavy rain shower" -> cxt.getString(R.string.summary_moderate_or_heavy_rain_shower)
                "moderate or heavy rain with thunder" -> cxt.getString(R.string.summary_moderate_or_heavy_rain_with_thunder)
                "patchy light drizzle" -> cxt.getString(R.string.summary_patchy_light_drizzle)
                "patchy light rain" -> cxt.getString(R.string.summary_patchy_light_rain)
                "patchy light rain with thunder" -> cxt.getString(R.string.summary_patchy_light_rain_with_thunder)
                "patchy rain nearby" -> cxt.getString(R.string.summary_patchy_rain_nearby)
                "patchy rain possible" -> cxt.getString(R.string.summary_patchy_rain_possible)
                "possible light rain" -> cxt.getString(R.string.summary_possible_light_rain)
                "rain and humid" -> cxt.getString(R.string.summary_rain_and_humid)
                "rain and humid throughout the day" -> cxt.getString(R.string.summary_rain_and_humid_throughout_the_day)
                "rain and snow" -> cxt.getString(R.string.summary_rain_and_snow)
                "rain in the evening and overnight" -> cxt.getString(R.string.summary_rain_in_the_evening_and_overnight)
                "rain in the morning" -> cxt.getString(R.string.summary_rain_in_the_morning)
                "rain throughout the day" -> cxt.getString(R.string.summary_rain_throughout_the_day)
                "possible light rain and humid" -> cxt.getString(R.string.summary_possible_light_rain_and_humid)
                "partly cloudy w/ showers" -> cxt.getString(R.string.summary_partly_cloudy_w_showers)
                "partly sunny w/ showers" -> cxt.getString(R.string.summary_partly_sunny_w_showers)
                "partly sunny w/ t-storms" -> cxt.getString(R.string.summary_partly_sunny_w_t_storms)
                "thunderstorm with light rain" -> cxt.getString(R.string.summary_thunderstorm_with_light_rain)
                "possible light rain in the evening" -> cxt.getString(R.string.summary_possible_light_rain_in_the_evening)
                "possible light rain in the morning" -> cxt.getString(R.string.summary_possible_light_rain_in_the_morning)
                "possible light rain in the morning and overnight" -> cxt.getString(R.string.summary_possible_light_rain_in_the_morning_and_overnight)
                "showers" -> cxt.getString(R.string.summary_showers)
                "shower rain" -> cxt.getString(R.string.summary_shower_rain)
                "thunderstorm with drizzle" -> cxt.getString(R.string.summary_thunderstorm_with_drizzle)
                "intermittent clouds" -> cxt.getString(R.string.summary_intermittent_clouds)
                "humid" -> cxt.getString(R.string.summary_humid)
                "humid throughout the day" -> cxt.getString(R.string.summary_humid_throughout_the_day)
                "humid and mostly cloudy" -> cxt.getString(R.string.summary_humid_and_mostly_cloudy)
                "humid and overcast" -> cxt.getString(R.string.summary_humid_and_overcast)
                "humid and partly cloudy" -> cxt.getString(R.string.summary_humid_and_partly_cloudy)
                "humid and partly cloudy throughout the day" -> cxt.getString(R.string.summary_humid_and_partly_cloudy_throughout_the_day)
                "snow" -> cxt.getString(R.string.summary_snow)
                "blowing snow" -> cxt.getString(R.string.summary_blowing_snow)
                "blizzard" -> cxt.getString(R.string.summary_blizzard)
                "light snow" -> cxt.getString(R.string.summary_light_snow)
                "light snow showers" -> cxt.getString(R.string.summary_light_shower_snow)
                "light shower snow" -> cxt.getString(R.string.summary_light_shower_snow)
                "moderate snow" -> cxt.getString(R.string.summary_moderate_snow)
                "moderate or heavy snow showers" -> cxt.getString(R.string.summary_moderate_or_heavy_snow_showers)
                "moderate or heavy snow with thunder" -> cxt.getString(R.string.summary_moderate_or_heavy_snow_with_thunder)
                "heavy snow" -> cxt.getString(R.string.summary_heavy_snow)
                "patchy snow possible" -> cxt.getString(R.string.summary_patchy_snow_possible)
                "patchy heavy snow" -> cxt.getString(R.string.summary_patchy_heavy_snow)
                "patchy light snow" -> cxt.getString(R.string.summary_patchy_light_snow)
                "patchy light snow with thunder" -> cxt.getString(R.string.summary_patchy_light_snow_with_thunder)
                "patchy moderate snow" -> cxt.getString(R.string.summary_patchy_moderate_snow)
                "freezing fog" -> cxt.getString(R.string.summary_freezing_fog)
                "light sleet" -> cxt.getString(R.string.summary_light_sleet)
                "light sleet showers" -> cxt.getString(R.string.summary_light_sleet_showers)
                "moderate or heavy sleet" -> cxt.getString(R.string.summary_moderate_or_heavy_sleet)
                "moderate or heavy sleet showers" -> cxt.getString(R.string.summary_moderate_or_heavy_sleet_showers)
                "patchy sleet possible" -> cxt.getString(R.string.summary_patchy_sleet_possible)
                "mostly clear" -> cxt.getString(R.string.summary_mostly_clear)
                "mostly sunny" -> cxt.getString(R.string.summary_mostly_sunny)
                "partly sunny" -> cxt.getString(R.string.summary_partly_sunny)
                "smoke" -> cxt.getString(R.string.summary_smoke)
                "light intensity drizzle" -> cxt.getString(R.string.summary_light_intensity_drizzle)
                "light thunderstorm" -> cxt.getString(R.string.summary_light_thunderstorm)
                "thunderstorm" -> cxt.getString(R.string.summary_thunderstorm)
                "thunderstorm with heavy rain" -> cxt.getString(R.string.summary_thunderstorm_with_heavy_rain)
                "thunderstorm with rain" -> cxt.getString(R.string.summary_thunderstorm_with_rain)
                "thundery outbreaks possible" -> cxt.getString(R.string.summary_thundery_outbreaks_possible)
                "torrential rain shower" -> cxt.getString(R.string.summary_torrential_rain_shower)
                "thunderstorms" -> cxt.getString(R.string.summary_thunderstorm)
                "few clouds" -> cxt.getString(R.string.summary_few_clouds)
                "broken clouds" -> cxt.getString(R.string.summary_broken_clouds)
                "overcast clouds" -> cxt.getString(R.string.summary_overcast_clouds)
                "scattered clouds" -> cxt.getString(R.string.summary_scattered_clouds)
                "some clouds" -> cxt.getString(R.string.summary_some_clouds)
                "very heavy rain" -> cxt.getString(R.string.summary_very_heavy_rain)
                "sand" -> cxt.getString(R.string.summary_sand)
                else -> ""
            }
            // untranslated summaries are shown as given, capitalized word by word
            val words = (if (translation.isNotEmpty()) translation else originalValue).split(" ")
            // Each word is appended after a space and the final trim removes the first one. Empty
            // words from repeated spaces are kept, so an unknown "light  rain" with a double space
            // comes back as "Light  Rain".
            var str = ""
            words.forEach { word ->
                val newWord: String = if (word.isNotEmpty()) {
                    // Only the first character changes, using the default locale, and later
                    // letters stay as they are: "t-storms" becomes "T-storms".
                    word.replaceFirstChar { it.titlecase(Locale.getDefault()) }
                } else {
                    word
                }
                str = "$str $newWord"
            }
            // Example: an unknown "  patchy dust. " splits into "", "", "patchy", "dust." and "",
            // builds "   Patchy Dust. " and returns "Patchy Dust.".
            return str.trim()
        }
        // Reached only when originalValue is null.
        return ""
    }

    // maps a summary icon to the drawable of the selected icon set; unknown values are logged
    @JvmStatic
    fun getIconForSummary(summary: String?): Int {

        // Exact, case-sensitive match of a condition code to a drawable of the base icon set.
        val icon = when (summary) {
            "clear-day" -> R.drawable.ic_sun
            "clear-night" -> R.drawable.ic_moon
            "partly-cloudy-day" -> R.drawable.ic_cloudy_sun
            "partly-cloudy-night" -> R.drawable.ic_cloudy_moon
            "cloudy" -> R.drawable.ic_cloudy
            "rain" -> R.drawable.ic_cloudy_rain
            "sleet" -> R.drawable.ic_cloudy_sleet
            "snow" -> R.drawable.ic_snow
            "wind" -> R.drawable.ic_windy
            "fog" -> R.drawable.ic_fog
            "thunderstorm" -> R.drawable.ic_cloudy_lightning
            "tornado" -> R.drawable.ic_tornado
            else -> {
                // Null and empty codes fall back without a report. Any other unknown code sends a
                // log line and a non-fatal CustomLogException that carries the device language to
                // Firebase Crashlytics, so a bad code that keeps arriving produces one report per
                // call.
                if (!summary.isNullOrEmpty()) {
                    Firebase.crashlytics.log("OriginalValue $summary")
                    Firebase.crashlytics.recordException(
                        CustomLogException(
                            "Translate error ${Locale.getDefault().language} $summary",
                            "alvirix.weather.forecast.storm.radar.utils.UIUtils",
                            "Language ${Locale.getDefault().language}",
                            "UIUtils.kt",
                            286
                        )
                    )
                }
                // The fallback also passes through mapIconToSet below, so it follows the selected
                // icon set.
                R.drawable.ic_cloudy
            }
        }
       // Mapping to the icon set happens last, so every branch above needs only the base ic_
       // drawables.
       return mapIconToSet(icon)
    }

    /**
     * Returns false when current conditions mention snow in the summary text or in the
     * precipitation type; a null entity or null currently counts as not snow and returns true.
     */
    @JvmStatic
    fun isNotSnow(weatherEntity: WeatherEntity?): Boolean {
        val currently = weatherEntity?.currently ?: return true

        // contains is case-sensitive, so "Light snow" matches but "Snow" or "SNOW" do not, whereas
        // precipType is compared ignoring case.
        val detectSnow = currently.summary?.contains("snow") == true
        val detectSnowType = currently.precipType?.equals("snow", ignoreCase = true) == true

        return !(detectSnow || detectSnowType)
    }

    /**
     * Swaps a base ic_ drawable for its counterpart in icon set 2, 3 or 4. Any other set number,
     * and any drawable without a counterpart, returns the input unchanged. Example: with set 3
     * stored, R.drawable.ic_fog becomes R.drawable.ic_3_fog, while with set 1 it stays ic_fog.
     */
    @JvmStatic
    fun mapIconToSet(icon: Int):Int {
        // The preference is read only while the cached value is negative, so switching icon sets
        // needs iconsSet reset to -1 or assigned directly.
        if (iconsSet<0) {
            iconsSet = PreferenceStore.getInt("PREF_WEATHER_ICONS_SET", null)
        }
        return when (iconsSet) {
            2 -> {
                // icon set 2
                when (icon) {
                    R.drawable.ic_sun -> R.drawable.ic_2_sun
                    R.drawable.ic_moon -> R.drawable.ic_2_moon
                    R.drawable.ic_cloudy_sun -> R.drawable.ic_2_cloudy_sun
                    R.drawable.ic_cloudy_moon -> R.drawable.ic_2_cloudy_moon
                    R.drawable.ic_cloudy -> R.drawable.ic_2_cloudy
                    R.drawable.ic_cloudy_rain -> R.drawable.ic_2_cloudy_rain
                    // In set 2 the sleet icon maps to a wind-and-sleet drawable, while sets 3 and
                    // 4 use a cloudy sleet one.
                    R.drawable.ic_cloudy_sleet -> R.drawable.ic_2_wind_sleet
                    R.drawable.ic_snow -> R.drawable.ic_2_snow
                    // getIconForSummary has no branch returning the drizzle or freezing-rain
                    // icons, so these two entries affect only drawables passed in by other
                    // callers.
                    R.drawable.ic_rain_drizzle -> R.drawable.ic_2_rain_drizzle
                    R.drawable.ic_rain_freeze -> R.drawable.ic_2_rain_freeze
                    R.drawable.ic_windy -> R.drawable.ic_2_windy
                    R.drawable.ic_fog -> R.drawable.ic_2_fog
                    R.drawable.ic_cloudy_lightning -> R.drawable.ic_2_cloudy_lightning
                    R.drawable.ic_tornado -> R.drawable.ic_2_tornado
                    else -> icon
                }
            }
            3 -> {
                // icon set 3
                when (icon) {
                    R.drawable.ic_sun -> R.drawable.ic_3_sun
                    R.drawable.ic_moon -> R.drawable.ic_3_moon
                    R.drawable.ic_cloudy_sun -> R.drawable.ic_3_cloudy_sun
                    R.drawable.ic_cloudy_moon -> R.drawable.ic_3_cloudy_moon
                    R.drawable.ic_cloudy -> R.drawable.ic_3_cloudy
                    R.drawable.ic_cloudy_rain -> R.drawable.ic_3_cloudy_rain
                    R.drawable.ic_cloudy_sleet -> R.drawable.ic_3_cloudy_sleet
                    R.drawable.ic_snow -> R.drawable.ic_3_snow
                    R.drawable.ic_rain_drizzle -> R.drawable.ic_3_rain_drizzle
                    R.drawable.ic_rain_freeze -> R.drawable.ic_3_rain_freeze
                    R.drawable.ic_windy -> R.drawable.ic_3_windy
                    R.drawable.ic_fog -> R.drawable.ic_3_fog
                    R.drawable.ic_cloudy_lightning -> R.drawable.ic_3_cloudy_lightning
                    R.drawable.ic_tornado -> R.drawable.ic_3_tornado
                    else -> icon
                }
            }
            4 -> {
                // icon set 4
                when (icon) {
                    R.drawable.ic_sun -> R.drawable.ic_4_sun
                    R.drawable.ic_moon -> R.drawable.ic_4_moon
                    R.drawable.ic_cloudy_sun -> R.drawable.ic_4_cloudy_sun
                    R.drawable.ic_cloudy_moon -> R.drawable.ic_4_cloudy_moon
                    R.drawable.ic_cloudy -> R.drawable.ic_4_cloudy
                    R.drawable.ic_cloudy_rain -> R.drawable.ic_4_cloudy_rain
                    R.drawable.ic_cloudy_sleet -> R.drawable.ic_4_cloudy_sleet
                    R.drawable.ic_snow -> R.drawable.ic_4_snow
                    R.drawable.ic_rain_drizzle -> R.drawable.ic_4_rain_drizzle
                    R.drawable.ic_rain_freeze -> R.drawable.ic_4_rain_freeze
                    R.drawable.ic_windy -> R.drawable.ic_4_windy
                    R.drawable.ic_fog -> R.drawable.ic_4_fog
                    R.drawable.ic_cloudy_lightning -> R.drawable.ic_4_cloudy_lightning
                    R.drawable.ic_tornado -> R.drawable.ic_4_tornado
                    else -> icon
                }
            }
            else -> icon
        }
    }

    // The names other screens call these by
    @JvmStatic
    fun getWeatherDrawable(icon: String?, isDay: Boolean) = getWeatherImageRes(icon, isDay)
    /**
     * Forwards to getWeatherBackgroundRes, so box and screen backgrounds use one mapping and one
     * cloudy fallback.
     */
    @JvmStatic
    fun getBoxDrawable(icon: String?, isDay: Boolean) = getWeatherBackgroundRes(icon, isDay)
    @JvmStatic
    fun getBackgroundOpacity(context: Context?) = getBoxAlpha(null)
    /**
     * Gives Java callers a no-argument overload that uses the stored level.
     */
    @JvmStatic
    fun getBoxAlpha() = getBoxAlpha(null)
    @JvmStatic
    fun getMoonPhaseNameRes(phaseName: String) = getMoonPhaseRes(phaseName)
    @JvmStatic
    fun getIconRes(summary: String?) = getIconForSummary(summary)
    @JvmStatic
    fun getIconResource(summary: String?) = getIconForSummary(summary)
    /**
     * Same translation with the arguments swapped. Kotlin chooses between the two overloads by
     * parameter type, so a call with two null literals is ambiguous and needs named or cast
     * arguments.
     */
    @JvmStatic
    fun translateSummary(originalValue: String?, context: Context?) = translateSummary(context, originalValue)
    /**
     * Each read calls getRandomDelay and so returns a new value from 500 to 999 ms. JvmName makes
     * the Java getter randomDelay(), since the default getRandomDelay() would clash with the
     * function of that name.
     */
    @get:JvmName("randomDelay")
    val randomDelay: Long get() = getRandomDelay()
}
