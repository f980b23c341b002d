/*
 * Builds a moon-phase calendar screen for one location. It reads a weather record and an address
 * from the fragment arguments, then fills a seven-column grid whose cells start on the Monday on
 * or before the first of a month and run to that month's last day. For each cell,
 * getMonthMoonPhases pairs a CalendarDate with a MoonPhaseItem built with the Astronomy Engine
 * library: phase name, illumination percentage, moonrise and moonset times with their azimuth and
 * altitude, and a zodiac name taken from the Moon's ecliptic longitude. onViewCreated builds the
 * first month and hands both lists to the adapter. The previous and next buttons get shared
 * reference holders for the month offset, the current data and the selected date, so both act on
 * the same state. The weather offset is read as hours and turned into milliseconds throughout, and
 * every getMonthMoonPhases call rewrites weekdayIndex.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.moon_phase

import moonphase.CalendarDate
import moonphase.MoonPhaseCalendarAdapter
import moonphase.MoonPhaseCalendarPresenter
import moonphase.MonthNavigationClickHandler

import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.MoonPhaseItem
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment

import app.customize.ViewActionHandler
import app.dailyinfo.ActionClickListener
import app.ui.binding.MoonPhaseBinding

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import io.github.cosinekitty.astronomy.Aberration
import io.github.cosinekitty.astronomy.Body
import io.github.cosinekitty.astronomy.Direction
import io.github.cosinekitty.astronomy.EquatorEpoch
import io.github.cosinekitty.astronomy.Refraction
import io.github.cosinekitty.astronomy.Astronomy

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.Month
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone

import java.util.Calendar

import kotlin.jvm.internal.Ref
import kotlin.math.floor
import kotlin.math.min

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import io.github.cosinekitty.astronomy.Time as AstroTime
import io.github.cosinekitty.astronomy.Equatorial as EquatorialCoordinates
import io.github.cosinekitty.astronomy.Observer as GeoPoint

/**
 * Needs the arguments "address" and "weatherEntity", and the weather offset must be non-null.
 * onViewCreated and getMonthMoonPhases dereference these with !!, so a missing value throws.
 */
class MoonPhaseCalendarFragment : BaseSwipeFragment<MoonPhaseBinding>(MoonPhaseBinding::inflate) {
    var weather: WeatherEntity? = null
    var address: AddressEntity? = null
    /**
     * Column of the shown month's first day in a Monday-first week, from 0 for Monday to 6 for
     * Sunday, as set by getMonthMoonPhases. The value set in onViewCreated is replaced before the
     * adapter reads it.
     */
    var weekdayIndex = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both arguments are read before the base class runs onViewCreated, and everything below
        // depends on them.
        address = arguments?.getParcelable("address")
        weather = arguments?.getParcelable("weatherEntity")
        super.onViewCreated(view, savedInstanceState)
        binding.f.visibility = View.GONE

        // The offset in hours becomes milliseconds: 5.5 gives 19800000 and -3.5 gives -12600000.
        val offset: Int = (weather!!.offset!!.toFloat() * 3600000).toInt()
        val calendarMonthStr: String = WeatherUtils2.formatDateWithPattern(offset, System.currentTimeMillis(), "MMMM yyyy")
        if (calendarMonthStr.isNotEmpty()) {
            // Only the first character of the formatted month and year is upper-cased; an empty
            // result is shown as it is.
            binding.w.text = calendarMonthStr[0].uppercase() + calendarMonthStr.substring(1)
        } else {
            binding.w.text = calendarMonthStr
        }

        // Fills the two date labels from the month that holds the current time in the device's
        // zone.
        showMoonriseMoonset(System.currentTimeMillis())
        val dateTimeZone = DateTimeZone.forOffsetMillis(offset)
        // Joda numbers Monday 1 through Sunday 7, so adding one gives 2 for Monday up to 8 for
        // Sunday. The when maps Monday to 0 through Saturday to 5, and Sunday to -1. The
        // getMonthMoonPhases call below overwrites this value before the adapter receives it.
        val currentDay = DateTime(System.currentTimeMillis(), dateTimeZone).dayOfWeek + 1
        when (currentDay) {
            2 -> {
                this.weekdayIndex = 0
            }
            3 -> {
                this.weekdayIndex = 1
            }
            4 -> {
                this.weekdayIndex = 2
            }
            5 -> {
                this.weekdayIndex = 3
            }
            6 -> {
                this.weekdayIndex = 4
            }
            7 -> {
                this.weekdayIndex = 5
            }
            else -> {
                this.weekdayIndex = -1
            }
        }
        // The seven short names fill the header views in array order, one per grid column.
        val weekdayNames: Array<String> = WeatherUtils2.getShortWeekdayNames()
        binding.q.text = weekdayNames[0]
        binding.o.text = weekdayNames[1]
        binding.s.text = weekdayNames[2]
        binding.t.text = weekdayNames[3]
        binding.r.text = weekdayNames[4]
        binding.n.text = weekdayNames[5]
        binding.p.text = weekdayNames[6]

        binding.i.alpha = UIUtils.getBoxAlpha(null)
        binding.x.alpha = UIUtils.getBoxAlpha(null)
        binding.b.alpha = UIUtils.getBoxAlpha(null)

        // These mutable holders are shared by both navigation handlers. The month offset starts at
        // 0, the current month, and the data pair holds the grid days and their phase items, so a
        // step made by either button is seen by the other.
        val monthOffsetRef: Ref.IntRef = Ref.IntRef()
        val refMoonPhaseData = Ref.ObjectRef<Pair<ArrayList<CalendarDate>, ArrayList<MoonPhaseItem>>>()
        // Building month 0 also sets weekdayIndex to the first day's column, which the adapter
        // then receives.
        val initialMoonPhaseData: Pair<ArrayList<CalendarDate>, ArrayList<MoonPhaseItem>> = getMonthMoonPhases(monthOffsetRef.element)
        refMoonPhaseData.element = initialMoonPhaseData

        val initialCalendarDays: ArrayList<CalendarDate> = initialMoonPhaseData.first
        val initialMoonPhaseList: ArrayList<MoonPhaseItem> = refMoonPhaseData.element.second

        val moonPhaseCalendarRecyclerView =
            if (this.binding != null) {
                this.binding.g
            } else {
                null
            }
        val moonPhaseCalendarAdapter = MoonPhaseCalendarAdapter(
            requireContext(),
            weather,
            initialCalendarDays,
            initialMoonPhaseList,
            this.weekdayIndex
        )
        moonPhaseCalendarRecyclerView?.adapter = moonPhaseCalendarAdapter
        if (moonPhaseCalendarRecyclerView != null) {
            // Seven columns give one row per Monday-to-Sunday week, matching the Monday where
            // getMonthMoonPhases starts its list.
            moonPhaseCalendarRecyclerView.layoutManager =
                GridLayoutManager(requireContext(), 7)
        }
        // The starting selected date is today in the device's zone, while the grid uses the
        // weather offset.
        val localDate = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(ZoneId.systemDefault()).toLocalDate()
        val selectedDate = Ref.ObjectRef<LocalDate?>()
        selectedDate.element = localDate
        // This is the same zone as the offset computed above, rebuilt for the handlers.
        val dateTimeZone2 = DateTimeZone.forOffsetMillis((weather!!.offset!!.toFloat() * 3600000).toInt())
        if (this.binding != null) {
            // The final handler argument is 0 for the previous-month button and 1 for the
            // next-month one; both are registered through setClickListenerWithDelay with the value
            // 150.
            ViewUtils.setClickListenerWithDelay(binding.c, "MoonPhaseCalendarScreen", "PreviousMonthButton", 150,
                MonthNavigationClickHandler(
                    this, 
                    monthOffsetRef, 
                    refMoonPhaseData, 
                    moonPhaseCalendarAdapter, 
                    selectedDate, 
                    dateTimeZone2, 
                    0
                )
            )
        }
        if (this.binding != null) {
            ViewUtils.setClickListenerWithDelay(binding.j, "MoonPhaseCalendarScreen", "NextMonthButton", 150,
                MonthNavigationClickHandler(
                    this, 
                    monthOffsetRef, 
                    refMoonPhaseData, 
                    moonPhaseCalendarAdapter, 
                    selectedDate, 
                    dateTimeZone2, 
                    1
                )
            )
        }
        
        MoonPhaseCalendarPresenter(this, binding.e, offset, address!!.lat, address!!.lng)
        ViewUtils.setClickListener(binding.d.appbarButtonStart, "MoonPhaseCalendarScreen", "BackButton", ViewActionHandler(this, 14))
        
        // The app bar title shows the address text, and a tap on the title area goes to
        // ActionClickListener with code 3.
        if (this.address != null) {
            binding.d.appbarTextTitle.text = this.address?.formatted_address
            binding.d.appbarLayoutTitle.setOnClickListener(ActionClickListener(3))
        }
    }

    companion object {
        /**
         * Returns the dayOfMonth-th Sunday of the given month in date's year, so dayOfMonth counts
         * Sundays rather than naming a day. It walks forward from the 1st, counting Sundays; the
         * step after the last counted Sunday overshoots by one day, and minusDays undoes it. If
         * the 1st is a Sunday and dayOfMonth is 2, the count reaches 2 on day 8, newDate becomes
         * day 9, and day 8 is returned. With dayOfMonth 0 the loop never runs, and the last day of
         * the previous month is returned.
         */
        fun getDstTransitionDate(date: LocalDate, month: Month, dayOfMonth: Int): LocalDate {
            var newDate: LocalDate = date.withMonth(month.value).withDayOfMonth(1)
            var sundayCount = 0
            while (sundayCount < dayOfMonth) {
                if (newDate.dayOfWeek == DayOfWeek.SUNDAY) {
                    sundayCount++
                }
                newDate = newDate.plusDays(1L)
            }
            return newDate.minusDays(1L)
        }
    }

    /**
     * Searches from 12:24 UT on the first of the month that holds time, in the device's zone, for
     * the first new moon (phase 0) and the first full moon (phase 180) within 31 days. Their dates
     * go to binding.v and binding.u. A search that returns null shows time 0, and any exception
     * shows "--" in both labels.
     */
    fun showMoonriseMoonset(time: Long) {
        try {
            val date = Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate()
            val astroTime = AstroTime(
                date.year, date.monthValue, 1, 12, 24, 0.0
            )
            val moonrise = Astronomy.searchMoonPhase(0.0, astroTime, 31.0)
            val moonriseTime =
                if (moonrise != null) {
                    moonrise.toMillisecondsSince1970()
                } else {
                    0L
                }
            val moonset = Astronomy.searchMoonPhase(180.0, astroTime, 31.0)
            var moonsetTime: Long = 0
            if (moonset != null) {
                moonsetTime = moonset.toMillisecondsSince1970()
            }
            // Both dates are formatted with a zero offset.
            binding.v.text =
                WeatherUtils2.formatFullDate(0, moonriseTime)
            binding.u.text =
                WeatherUtils2.formatFullDate(0, moonsetTime)
        } catch (e: Exception) {
            binding.v.text = "--"
            binding.u.text = "--"
        }
    }

    /**
     * Builds the grid cells for the month that is monthOffset months from now in the weather
     * offset's zone; a negative value goes back. Returns the dates and their phase items as two
     * lists of the same length and order, and sets weekdayIndex to the column of the month's first
     * day.
     */
    fun getMonthMoonPhases(monthOffset: Int): Pair<ArrayList<CalendarDate>, ArrayList<MoonPhaseItem>> {
        val moonPhaseItems = ArrayList<MoonPhaseItem>()
        val offset: Int = (weather!!.offset!!.toFloat() * 3600000).toInt()
        // Hours and minutes keep the same sign, as ZoneOffset requires: -12600000 gives -3 hours
        // and -30 minutes.
        val zoneOffset = ZoneOffset.ofHoursMinutes(
            offset / 3600000, (offset % 3600000L / 60000L).toInt()
        )
        val calendarDays = ArrayList<CalendarDate>()
        val calendar =
            Calendar.getInstance(TimeZone.getTimeZone(zoneOffset))
        calendar.get(5)
        // Fields 2, 5 and 7 are Calendar.MONTH, DAY_OF_MONTH and DAY_OF_WEEK. The calendar moves
        // to the other month before the day is set to 1.
        calendar.add(2, monthOffset)
        calendar[5] = 1

        // Calendar numbers Sunday 1 to Saturday 7; this maps Monday to 0 through Sunday to 6.
        this.weekdayIndex = when (
            calendar[7]
        ) {
            1 -> 6
            2 -> 0
            3 -> 1
            4 -> 2
            5 -> 3
            6 -> 4
            7 -> 5
            else -> -1
        }

        val currentMonth = calendar[2]
        // Step back to the Monday that opens the first row of the grid
        while (calendar[7] != 2) {
            calendar.add(5, -1)
        }
        // firstRowMonth is the previous month when the 1st is not a Monday, and the current month
        // when it is. The loop keeps adding days while either month matches, so it stops on the
        // first of the next month. For a month that starts on a Wednesday, the list begins with
        // the last two days of the previous month and ends on this month's last day, with no
        // trailing padding.
        val firstRowMonth = calendar[2]
        while (currentMonth == calendar[2] || firstRowMonth == calendar[2]) {
            val currentCalendarYear = calendar[1]
            val currentCalendarMonth = calendar[2] + 1
            val currentCalendarDay = calendar[5]

            // The month is stored one-based, because Calendar months start at 0.
            calendarDays.add(CalendarDate(currentCalendarYear, currentCalendarMonth, currentCalendarDay))
            // The cell's instant is read as a date in the weather offset, and that date is what
            // WeatherUtils.getMoonPhase receives.
            val localDate = calendar.toInstant().atOffset(zoneOffset).toLocalDate()
            val offsetMillis: Int = (weather!!.offset!!.toFloat() * 3600000.0f).toInt()
            val moonPhase = WeatherUtils.getMoonPhase(localDate)
            val phaseName = moonPhase.first
            // The first part of the phase pair picks the icon value; any unlisted name falls back
            // to the same value as "New Moon 0".
            val moonPhaseIcon = when (phaseName) {
                "Waning Crescent 1" -> 2131231324
                "Waning Crescent 2" -> 2131231323
                "Waning Crescent 3" -> 2131231322
                "Waning Crescent 4" -> 2131231320
                "Waning Crescent 5" -> 2131231319
                "Waxing Gibbous 1" -> 2131231339
                "Waxing Gibbous 2" -> 2131231340
                "Waxing Gibbous 3" -> 2131231341
                "Waxing Gibbous 4" -> 2131231342
                "Waxing Gibbous 5" -> 2131231334
                "Full Moon 0" -> 2131231318
                "First Quarter 0" -> 2131231338
                "New Moon 0" -> 2131231330
                "Third Quarter 0" -> 2131231325
                "Waning Gibbous 1" -> 2131231321
                "Waning Gibbous 2" -> 2131231329
                "Waning Gibbous 3" -> 2131231328
                "Waning Gibbous 4" -> 2131231327
                "Waning Gibbous 5" -> 2131231326
                "Waxing Crescent 1" -> 2131231332
                "Waxing Crescent 2" -> 2131231333
                "Waxing Crescent 3" -> 2131231335
                "Waxing Crescent 4" -> 2131231336
                "Waxing Crescent 5" -> 2131231337
                else -> 2131231330
            }
            val moonPhaseNameId = UIUtils.getMoonPhaseNameRes(moonPhase.first)
            val offset2 = weather!!.offsetLong
            // Local midnight minus the offset is the same instant in UT, which the AstroTime
            // fields expect. With an offset of 7200000 ms, local 00:00 becomes 22:00 on the
            // previous day.
            val localDateTime = localDate.atStartOfDay()
                .minusHours(offset2 / 3600000L)
                .minusMinutes(offset2 % 3600000L / 60000L)
            val year: Int = localDateTime.year
            val monthValue: Int = localDateTime.monthValue
            val dayOfMonth: Int = localDateTime.dayOfMonth
            val hour: Int = localDateTime.hour
            val minute: Int = localDateTime.minute
            val second: Int = localDateTime.second
            val m2: Long =
                calendar.timeInMillis
            // The weekday abbreviation is printed in the weather offset's zone; any failure is
            // logged and leaves an empty name.
            val dayName: String = try {
                val zone = DateTimeZone.forOffsetMillis(offsetMillis)
                try {
                    DateTimeFormat.forPattern("EEE").print(DateTime(m2, zone))
                } catch (e: Exception) {
                    DebugLog.logException(e)
                    ""
                }
            } catch (e: Exception) {
                DebugLog.logException(e)
                ""
            }
            val astroTime: AstroTime =
                AstroTime(year, monthValue, dayOfMonth, hour, minute, second.toDouble())
            val body = Body.Moon
            // phaseFraction runs from 0 to 1, so 0.5 becomes 50.0.
            val percentage =
                Astronomy.illumination(body, astroTime).phaseFraction * 100.0
            val lat = address!!.lat
            val lng = address!!.lng
            // Each search looks at most one day past local midnight, from a point at height 1.0. A
            // day with no rise or set gives null, which is later stored as 0.
            val moonrise = Astronomy.searchRiseSet(
                body,
                GeoPoint(lat, lng, 1.0),
                Direction.Rise,
                astroTime, 1.0)
            val moonset = Astronomy.searchRiseSet(
                body,
                GeoPoint(lat, lng, 1.0),
                Direction.Set,
                astroTime, 1.0)
            var moonriseTime = moonrise?.toMillisecondsSince1970()
            var moonsetTime = moonset?.toMillisecondsSince1970()
            val formattedAddress = address!!.formatted_address ?: ""
            // The address needs at least three characters, and only its last three are compared,
            // ignoring case.
            if (formattedAddress.length >= 3) {
                val addressSuffix = address?.formatted_address?.let {
                    it.substring(it.length - min(3, it.length))
                }
                // Rise and set times move by one hour during US daylight saving time
                if (addressSuffix.equals("USA", true)) {
                    // The window runs from the second Sunday of March to the first Sunday of
                    // November in localDate's year. Both comparisons are strict, so the transition
                    // days themselves get no extra hour.
                    val dstStartDate = getDstTransitionDate(localDate, Month.MARCH, 2)
                    val dstEndDate = getDstTransitionDate(localDate, Month.NOVEMBER, 1)
                    if (localDate.isAfter(dstStartDate) && localDate.isBefore(dstEndDate)) {
                        if (moonriseTime != null) {
                            moonriseTime += 3600000L
                        }
                        if (moonsetTime != null) {
                            moonsetTime += 3600000L
                        }
                    }
                }
            }
            val moonriseAzimuth: Double
            val moonriseAltitude: Double
            // The rise position comes from equatorial coordinates of date without aberration
            // (observer height 0.0), then horizontal coordinates with normal refraction (height
            // 1.0). When no rise was found, both angles stay 0.0.
            if (moonrise != null) {
                val equatorialCoordinates: EquatorialCoordinates = Astronomy.equator(
                    body, moonrise, GeoPoint(lat, lng, 0.0), EquatorEpoch.OfDate, Aberration.None
                )
                moonriseAzimuth = Astronomy.horizon(
                    moonrise, GeoPoint(lat, lng, 1.0), equatorialCoordinates.ra, equatorialCoordinates.dec, Refraction.Normal
                ).azimuth
                moonriseAltitude = Astronomy.horizon(
                    moonrise, GeoPoint(lat, lng, 1.0), equatorialCoordinates.ra, equatorialCoordinates.dec, Refraction.Normal
                ).altitude
            } else {
                moonriseAltitude = 0.0
                moonriseAzimuth = 0.0
            }
            val moonsetAzimuth: Double
            val moonsetAltitude: Double
            // The set position follows the same steps; when no set was found, both angles stay
            // 0.0.
            if (moonset != null) {
                val equatorialCoordinates: EquatorialCoordinates = Astronomy.equator(
                    body, moonset, GeoPoint(lat, lng, 0.0), EquatorEpoch.OfDate, Aberration.None
                )
                moonsetAzimuth = Astronomy.horizon(
                    moonset, GeoPoint(lat, lng, 1.0), equatorialCoordinates.ra, equatorialCoordinates.dec, Refraction.Normal
                ).azimuth
                moonsetAltitude = Astronomy.horizon(
                    moonset, GeoPoint(lat, lng, 1.0), equatorialCoordinates.ra, equatorialCoordinates.dec, Refraction.Normal
                ).altitude
            } else {
                moonsetAzimuth = 0.0
                moonsetAltitude = 0.0
            }
            val moonPhaseName = requireContext().getString(moonPhaseNameId)
            // This is the second element of the getMoonPhase pair, kept as a Double.
            val phaseValue = moonPhase.second.toDouble()
            val eclipticLongitude = Astronomy.eclipticGeoMoon(astroTime).lon
            // One name per 30 degrees of ecliptic longitude
            val zodiacNames = listOf(
                2131886984,
                2131887047,
                2131887001,
                2131886986,
                2131887005,
                2131887056,
                2131887006,
                2131887040,
                2131887039,
                2131886987,
                2131886983,
                2131887027
            )
            // Adding 360 and taking the remainder keeps the index between 0 and 11, even for a
            // negative longitude. For example, 95.0 gives 95 / 30 = 3.17, so index 3, and -10.0
            // gives 350 / 30, so index 11. Without a context the name is empty.
            val zodiacName = context?.getString(
                zodiacNames[floor((eclipticLongitude + 360.0) % 360.0 / 30).toInt()]
            ) ?: ""
            // The arguments go in this order: day name, phase name, icon, phase value, percentage,
            // rise time, set time, zodiac name, then rise and set azimuth, then rise and set
            // altitude. A missing rise or set time becomes 0.
            val moonPhaseItem: MoonPhaseItem = MoonPhaseItem(
                dayName,
                moonPhaseName,
                moonPhaseIcon,
                phaseValue,
                percentage,
                moonriseTime ?: 0L,
                moonsetTime ?: 0L,
                zodiacName,
                moonriseAzimuth, moonsetAzimuth, moonriseAltitude, moonsetAltitude
            )
            moonPhaseItems.add(moonPhaseItem)
            // Moving one day forward at the end of each pass is what lets the month check end the
            // loop.
            calendar.add(5, 1)
        }

        return Pair(calendarDays, moonPhaseItems)
    }
}
