/*
 * Turns one WeatherEntity into a flat, Serializable bundle of ready-to-show strings and numbers
 * for home-screen widgets, doing all unit conversion, translation and time formatting once in the
 * constructor. The init block first settles a context and a fixed UTC offset. It then picks the
 * current hour from the hourly series, lets that hour stand in for the entity's current
 * conditions, and clamps a start index from which up to twelve hourly rows are built. The six
 * hourly lists are filled in lockstep, one entry each per row, so a single index addresses the
 * same hour in all of them. The widget providers only read the resulting fields, and
 * getTemperature() gives the current temperature as text.
 */
package alvirix.weather.forecast.storm.radar.widgets

import kotlin.math.roundToInt

import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.Currently
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2 as WeatherUtils
import app.init.AdsInitializer
import app.units.WeatherUnits

import android.content.Context

import java.io.Serializable
import java.util.Locale
import java.util.TimeZone

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * The constructor parameters are not kept as properties, so only the derived values below are part
 * of the serialized state; a null context is replaced by the application context from
 * AdsInitializer.
 */
class WidgetData(context: Context?, weatherEntity: WeatherEntity) : Serializable {
    val addressFormatted: String?
    var temperatureTypeString: String
    val weatherSummary: String
    val icon: String
    /**
     * The JvmName rename is needed because this property's JVM getter would otherwise be
     * getTemperature() returning Int, which clashes with the getTemperature() function below that
     * returns String.
     */
    @get:JvmName("getTemperature_2") var temperature: Int
    var apparentTemperature: Int
    val timeFormat: String
    /**
     * Offset label such as GMT+5:30, built in init; the providers pass it to a TextClock as its
     * time zone id.
     */
    val timeZone: String
    val currDay: String
    val updatedTime: String
    val precipitation: Double
    val precipProbability: Double
    /**
     * Copied as-is and may be null, unlike the hourly precipitation types, where null becomes an
     * empty string.
     */
    val precipType: String?

    val weatherIcon: Int
        get() = UIUtils.getIconForSummary(icon)

    val dateTimeSunRise: DateTime
    val dateTimeSunSet: DateTime

    val weatherSummaryTomorrow: String
    val iconTomorrow: String
    val precipProbabilityTomorrow: Double
    val precipTypeTomorrow: String?

    var min_temp: String
    /**
     * Today's min and max carry a degree sign, while tomorrow's are bare numbers.
     */
    var max_temp: String
    var min_temp_tomorrow: String
    var max_temp_tomorrow: String

    /**
     * Already run through WeatherUnits.formatPercent without a sign; WidgetProvider1 appends the
     * percent sign itself.
     */
    val hudimity: String
    val uvIndex: String

    /**
     * All six hourly lists end up the same length, at most 12, and start at the clamped start
     * index; a time label that failed to format is an empty string.
     */
    val dataHourlyHourString: ArrayList<String>
    val dataHourlyAmPmString: ArrayList<String>
    val dataHourlyTempString: ArrayList<String>
    val dataHourlyIconString: ArrayList<String>
    val dataHourlyPrecipTypeString: ArrayList<String>
    val dataHourlyPrecipChanceString: ArrayList<String>
    /**
     * UTC offset in milliseconds, used for every zone and time label in this object.
     */
    private val dateTimeOffset: Int

    init {
        var context = context
        if (context == null) {
            context = AdsInitializer.getAppContext()
        }
        // If offsetInt throws, the device's raw offset is used instead, which leaves daylight
        // saving out.
        dateTimeOffset = try {
            weatherEntity.offsetInt
        } catch (e: Exception) {
            TimeZone.getDefault().rawOffset
        }
        val localZone = DateTimeZone.forOffsetMillis(dateTimeOffset)
        // Current instant; the zone affects only display, not the millisecond value compared
        // against the hourly times below.
        val millis = DateTime(System.currentTimeMillis(), localZone).millis

        var currently = weatherEntity.currently
        val currentHourIndex = WeatherUtils.findCurrentHourIndex(weatherEntity)
        val dataHours = weatherEntity.hourly.data

        // At index 0 and at negative indices the entity's own current block is kept; from index 1
        // on, that hour's entry replaces it.
        if (currentHourIndex >= 1) {
            // Use the current hour's data as the current conditions
            currently = Currently(dataHours[currentHourIndex])
        }
        // Example: with 48 hourly entries and a current index of 45, the start becomes 41, so
        // seven hours remain to display; an index of -1 becomes 0.
        var S_IDX = currentHourIndex
        // Keep the start index within the hourly data
        if (currentHourIndex > dataHours.size - 7) {
            S_IDX = dataHours.size - 7
        } else if (currentHourIndex < 0) {
            S_IDX = 0
        }

        addressFormatted = weatherEntity.addressFormatted
        // context!! throws if both the argument and the AdsInitializer fallback are null.
        val isTwelveHourFormat = WeatherUnits.is12HourFormat(context!!)
        temperatureTypeString = WeatherUnits.getTemperatureUnitLabel()
        weatherSummary = UIUtils.translateSummary(context, currently.summary)
        icon = currently.icon
        temperature = WeatherUnits.getTemperature(currently.temperature).toInt()
        apparentTemperature = WeatherUnits.getTemperature(currently.apparentTemperature).toInt()
        // The same pattern drives updatedTime here and the clock view in the providers.
        timeFormat = if (isTwelveHourFormat) "h:mm a" else "HH:mm"
        val GMT = if (dateTimeOffset >= 0) "+" else ""
        // Hours use integer division and minutes the absolute remainder. For example, 19800000 ms
        // gives GMT+5:30 and -12600000 ms gives GMT-3:30. The plus sign is added by hand because a
        // negative hour already prints its minus.
        timeZone = "GMT$GMT" + dateTimeOffset / (1000 * 60 * 60) + ":" + "%02d".format(Math.abs(dateTimeOffset / (1000 * 60) % 60))
        // currently.time is in seconds, hence the multiplication by 1000; EEE yields a short
        // weekday name.
        currDay = WeatherUtils.formatDateTimeLong(
            dateTimeOffset,
            currently.time * 1000L,
            "EEE"
        )
        updatedTime = WeatherUtils.formatWithPattern(
            weatherEntity.checkUpdatedTime,
            localZone, timeFormat
        )
            .uppercase(Locale.getDefault())

        // Shows the larger of the current intensity and the intensity at the first displayed hour.
        precipitation =
            if (currently.precipIntensity < dataHours[S_IDX].precipIntensity) dataHours[S_IDX].precipIntensity else currently.precipIntensity
        precipProbability = currently.precipProbability
        precipType = currently.precipType

        //region today Daily Info
        val today = weatherEntity.daily
        // Index 0 is today and index 1 is tomorrow; both are read unconditionally, so the daily
        // data needs at least two days.
        val dataDay = today.data[0]
        val sun_rise = dataDay.sunriseTime * 1000L
        val sun_set = dataDay.sunsetTime * 1000L
        dateTimeSunRise = DateTime(sun_rise, localZone)
        dateTimeSunSet = DateTime(sun_set, localZone)

        var dataDay_next = today.data[1]
        weatherSummaryTomorrow = UIUtils.translateSummary(context, dataDay_next.summary)
        iconTomorrow = dataDay_next.icon
        precipProbabilityTomorrow = dataDay_next.precipProbability
        precipTypeTomorrow = dataDay_next.precipType

        // Daily temperatures are treated as Fahrenheit: they are only rounded when Fahrenheit is
        // selected and are converted otherwise.
        if (WeatherUnits.isFahrenheit()) {
            min_temp = (dataDay.temperatureMin).roundToInt().toString() + "\u00B0"
            max_temp = (dataDay.temperatureMax).roundToInt().toString() + "\u00B0"
            min_temp_tomorrow = (dataDay_next.temperatureMin).roundToInt().toString()
            max_temp_tomorrow = (dataDay_next.temperatureMax).roundToInt().toString()
        } else {  // to celsius
            min_temp =
                WeatherUnits.fahrenheitToCelsius(dataDay.temperatureMin).toString() + "\u00B0"
            max_temp =
                WeatherUnits.fahrenheitToCelsius(dataDay.temperatureMax).toString() + "\u00B0"
            min_temp_tomorrow = WeatherUnits.fahrenheitToCelsius(dataDay_next.temperatureMin)
                .toString()
            max_temp_tomorrow = WeatherUnits.fahrenheitToCelsius(dataDay_next.temperatureMax)
                .toString()
        }
        hudimity = WeatherUnits.formatPercent(currently.humidity, false)

        uvIndex = currently.uvIndex.toString()

        //endregion

        //region dataHourly  w.r.t. currentHourIndex
        dataHourlyHourString = ArrayList()
        dataHourlyAmPmString = ArrayList()
        dataHourlyTempString = ArrayList()
        dataHourlyIconString = ArrayList()
        dataHourlyPrecipTypeString = ArrayList()
        dataHourlyPrecipChanceString = ArrayList()
        // Builds up to twelve rows from the start index and stops early at the end of the hourly
        // data; each pass appends exactly one entry to each of the six lists.
        for (dataIDX in 0..11) {
            val displayDateTimeIDX = dataIDX + S_IDX
            if (displayDateTimeIDX >= dataHours.size) break
            val dataHour = dataHours[displayDateTimeIDX]

            val hour = dataHour.time * 1000L

            // The slot that began less than an hour ago gets the localized now label. For example,
            // at 14:20 the 14:00 slot is 20 minutes old, so it reads now.
            if (millis > hour && (millis - hour) < (60 * 60 * 1000)) {  // 1st hour
                dataHourlyHourString.add(context.getString(R.string.display_now))
                dataHourlyAmPmString.add("")
            } else {
                // Twelve-hour mode splits the time and the AM/PM marker into two lists, which the
                // providers put into separate text views.
                if (isTwelveHourFormat) {
                    var hhHour = ""
                    try {
                        val dateFormatter = DateTimeFormat.forPattern("h:mm")
                        hhHour = dateFormatter.print(DateTime(hour, localZone))
                    } catch (e: Exception) {
                        DebugLog.logException(e)
                    }
                    dataHourlyHourString.add(hhHour.uppercase(Locale.getDefault()))
                    hhHour = ""
                    try {
                        val dateFormatter = DateTimeFormat.forPattern("a")
                        hhHour = dateFormatter.print(DateTime(hour, localZone))
                    } catch (e: Exception) {
                        DebugLog.logException(e)
                    }
                    dataHourlyAmPmString.add(hhHour.uppercase(Locale.getDefault()))
                } else {
                    var hhmmHour = ""
                    try {
                        val DATE_FORMAT_MONTH_DATE_ZONES = "HH:mm"
                        val dateFormatter = DateTimeFormat.forPattern(DATE_FORMAT_MONTH_DATE_ZONES)
                        hhmmHour = dateFormatter.print(DateTime(hour, localZone))
                    } catch (e: Exception) {
                        DebugLog.logException(e)
                    }
                    dataHourlyHourString.add(hhmmHour.uppercase(Locale.getDefault()))
                    dataHourlyAmPmString.add("")
                }
            }
            dataHourlyTempString.add(
                WeatherUnits.getTemperature(dataHour.temperature).toString() + "\u00B0"
            )
            dataHourlyIconString.add(dataHour.icon)
            // A null type becomes an empty string; WidgetProvider1 compares these entries against
            // snow.
            dataHourlyPrecipTypeString.add(dataHour.precipType ?: "")
            dataHourlyPrecipChanceString.add(
                WeatherUnits.formatPercent(
                    dataHour.precipProbability, true
                )
            )
        }
        //endregion
    }

    /**
     * Returns the temperature as text without a unit; callers add the degree sign.
     */
    fun getTemperature(): String {
        return temperature.toString()
    }
}
