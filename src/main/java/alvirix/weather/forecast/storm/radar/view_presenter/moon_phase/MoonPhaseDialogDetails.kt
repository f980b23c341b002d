/*
 * Builds and shows a dialog with moon details for one calendar date: rise and set times,
 * directions and altitudes, illumination, days to the next new and full moon, distance and moon
 * sign. All the work runs in the init block. It inflates the layout, hides the activity popup, and
 * applies the close-button and ad feature flags. It then shows the dialog and fills the views from
 * the passed MoonPhaseItem and from astronomy calls made for the MoonPhaseCalendarDate, with
 * daysBetween turning an instant into a whole-day count. Dismissing the dialog releases the native
 * ad and restores the popup.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.moon_phase

import alvirix.module.common.advertisements.native_ad.NativeAd
import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.module.common.utils.setOnClickTracked
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.weather.MoonPhaseItem
import alvirix.weather.forecast.storm.radar.utils.DateFormatter
import alvirix.weather.forecast.storm.radar.utils.ResourceStrings
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import config.FeatureFlags
import io.github.cosinekitty.astronomy.a_2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import databinding.DialogMoonPhaseDetailsBinding
import astro.AstroTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import ads.NativeAdLoader
import formatting.FormatHelper

/**
 * Dialog displaying detailed moon phase information
 */
class MoonPhaseDialogDetails(
    context: Context,
    offset: Int,
    moonPhaseItem: MoonPhaseItem,
    moonPhaseCalendarDate: MoonPhaseCalendarDate,
    parentTag: String
) : BaseDialog(context) {

    init {
        val binding = DialogMoonPhaseDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setWidthRatio(.8f)
        // The activity is reached through a static reference, so it can be absent; every later use
        // goes through a safe call, and the dialog still works without it.
        val activity = MainActivity.activityRef.get() as? MainActivity
        // The popup state is captured before hidePopup, so the dismiss listener can restore the
        // popup only when it was showing at open time.
        val popupVisible = activity?.isPopupVisible
        activity?.hidePopup()

        binding.closeButton.apply {
            // With the flag off, the close button is removed from the layout and the dialog can
            // only be dismissed by other means BaseDialog provides.
            if (FeatureFlags.isEnabled("IS_SHOW_DIALOG_DETAILS_CLOSE_BUTTON")) {
                visibility = View.VISIBLE
                setOnClickTracked(parentTag, "MoonPhaseDetailsDialog", "CloseButton") {
                    dismiss()
                }
            } else {
                visibility = View.GONE
            }
        }

        val llytDialogAds = findViewById<NativeTemplateView>(R.id.llyt_dialog_ads)
        // nativeAd stays null when the flag is off, which makes the destroy call in the dismiss
        // listener a no-op.
        val nativeAd: NativeAd? = if (FeatureFlags.isEnabled("IS_NATIVE_AD_IN_MOONPHASE_DIALOG")) {
            NativeAdLoader.load(llytDialogAds)
        } else {
            llytDialogAds.visibility = View.GONE
            null
        }

        // The listener must be set before show so that every dismissal, including the close
        // button, runs the cleanup.
        setOnDismissListener {
            nativeAd?.destroy()
            if (popupVisible == true) {
                activity?.showPopup()
            }
        }
        show()

        // One decimal plus a literal percent sign, e.g. illumPercent 45.27 gives "45.3%".
        val illum = String.format("%.1f%%", moonPhaseItem.illumPercent)
        
        val (moonriseDirection, moonriseAltitude) = when {
            // A direction of exactly 0.0 is treated as no data, and both direction and altitude
            // become "--". For example, 92.3 gives "92.3° " followed by FormatHelper's name for
            // that bearing.
            moonPhaseItem.moonriseDirection != 0.0 -> Pair(
                String.format(
                    "%.1f° " + FormatHelper.getDirectionName(moonPhaseItem.moonriseDirection),
                    moonPhaseItem.moonriseDirection
                ),
                String.format("%.1f°", moonPhaseItem.moonriseAltitude)
            )
            else -> Pair("--", "--")
        }
        // Same rule as the moonrise pair, applied to the moonset fields.
        val (moonsetDirection, moonsetAltitude) = when {
            moonPhaseItem.moonsetDirection != 0.0 -> Pair(
                String.format(
                    "%.1f° " + FormatHelper.getDirectionName(moonPhaseItem.moonsetDirection),
                    moonPhaseItem.moonsetDirection
                ),
                String.format("%.1f°", moonPhaseItem.moonsetAltitude)
            )
            else -> Pair("--", "--")
        }
        
        val astroTime = AstroTime(
            moonPhaseCalendarDate.year,
            moonPhaseCalendarDate.month,
            moonPhaseCalendarDate.day,
            0, 0, 0.0
        )
        // A null result from u0 becomes 0L, and the millis are then handed to daysBetween against
        // the same calendar date.
        val nextNewMoonTime = a_2.u0(0.0, astroTime, 31.0)?.toMillis() ?: 0L
        val nextFullMoonTime = a_2.u0(180.0, astroTime, 31.0)?.toMillis() ?: 0L
        
        val daysToNewMoon = daysBetween(
            nextNewMoonTime, 
            moonPhaseCalendarDate.year, 
            moonPhaseCalendarDate.month, 
            moonPhaseCalendarDate.day
        )
        val daysToFullMoon = daysBetween(
            nextFullMoonTime, 
            moonPhaseCalendarDate.year, 
            moonPhaseCalendarDate.month, 
            moonPhaseCalendarDate.day
        ) 
        // The value from a() is scaled by the constant before being passed to
        // FormatHelper.formatDistance as kilometres.
        val distanceKm = a_2.E(
            AstroTime(moonPhaseCalendarDate.year, moonPhaseCalendarDate.month, moonPhaseCalendarDate.day, 0, 0, 0.0)
        ).a() * 149600000
        val dataCalendar = LocalDate(moonPhaseCalendarDate.year, moonPhaseCalendarDate.month, moonPhaseCalendarDate.day)
        // The heading shows the calendar date plus one day, formatted by DateFormatter with a zero
        // second argument.
        val nextDay = dataCalendar.plusDays(1)

        binding.dateText.text = DateFormatter.formatDate(nextDay.toDate().time, 0)
        binding.moonImage.setImageResource(moonPhaseItem.imageResId)
        binding.moonDayText.text = moonPhaseItem.txtMoonDay
        
        // Swap the labels and icons when the moon sets before it rises
        val isMoonSetFirst = when {
            // Any value below 1 counts as missing. For example, moonrise 5000 with moonset 3000
            // gives true, while moonrise 0 gives false whatever the moonset is.
            moonPhaseItem.moonrise < moonPhaseItem.moonset || moonPhaseItem.moonrise < 1 || moonPhaseItem.moonset < 1 -> {
                // Moonrise is before moonset or one of them doesn't exist
                false
            }
            else -> {
                // Moonset comes first, then moonrise
                binding.moonsetLabel.text = context.getText(R.string.txtid_moonrise)
                // When moonset comes first, the two rows trade labels and icons. The moonset-row
                // views then show moonrise data, so the top row always holds the earlier event.
                binding.moonsetIcon.setImageResource(R.drawable.svg_moonrise)
                binding.moonriseLabel.text = context.getText(R.string.txtid_moonset)
                binding.moonriseIcon.setImageResource(R.drawable.svg_moonset)
                true
            }
        }
        
        // Find the views dynamically based on calculated order
        val txtvFirst = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonset else R.id.txtv_moonrise
        )
        // Each "First" view resolves to the moonrise row normally and to the moonset row when
        // swapped, matching the swapped labels above. The "Second" views take the other row.
        val txtvFirstAmPm = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonset_ampm else R.id.txtv_moonrise_ampm
        )
        val txtvSecond = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonrise else R.id.txtv_moonset
        )
        val txtvSecondAmPm = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonrise_ampm else R.id.txtv_moonset_ampm
        )
        val txtvFirstAltitude = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonsetAltitude else R.id.txtv_moonriseAltitude
        )
        val txtvFirstDirection = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonsetDirection else R.id.txtv_moonriseDirection
        )
        val imgvFirstDirection = findViewById<ImageView>(
            if (isMoonSetFirst) R.id.imgv_moonsetDirection else R.id.imgv_moonriseDirection
        )
        val txtvSecondAltitude = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonriseAltitude else R.id.txtv_moonsetAltitude
        )
        val txtvSecondDirection = findViewById<TextView>(
            if (isMoonSetFirst) R.id.txtv_moonriseDirection else R.id.txtv_moonsetDirection
        )
        val imgvSecondDirection = findViewById<ImageView>(
            if (isMoonSetFirst) R.id.imgv_moonriseDirection else R.id.imgv_moonsetDirection
        )
        
        
        // Display moonrise/moonset times
        val offsetMillis = offset
        // offset is read as milliseconds east of UTC, e.g. 3600000 gives a fixed UTC+1 zone used
        // for both times.
        val dateTimeZone = DateTimeZone.forOffsetMillis(offsetMillis)
        // The 12-hour layout splits each time across two views: "hh:mm" in the main view and the
        // "a" marker in the ampm view.
        val use24HourTime = !FormatHelper.isUsed12HourTime(context)
        val timeFormatHour = if (use24HourTime) {
            "HH:mm"
        } else {
            "hh:mm"
        }
        val timeFormatAmPm = "a"
        
        if (use24HourTime) {
            // A zero or negative moonrise shows "--". The check uses > 0 here, while the swap test
            // above uses < 1.
            if (moonPhaseItem.moonrise > 0)
                txtvFirst.text = DateFormatter.formatTime(
                    moonPhaseItem.moonrise,
                    dateTimeZone,
                    timeFormatHour
                )
            else
                txtvFirst.text = "--"

            if (moonPhaseItem.moonset > 0)
                txtvSecond.text =
                    DateFormatter.formatTime(moonPhaseItem.moonset, dateTimeZone, timeFormatHour)
            else
                txtvSecond.text = "--"
            
            // The ampm views are cleared so nothing left over from the 12-hour layout remains.
            txtvFirstAmPm.text = ""
            txtvSecondAmPm.text = ""
        } else {
            if (moonPhaseItem.moonrise > 0) {
                txtvFirst.text = DateFormatter.formatTime(
                    moonPhaseItem.moonrise,
                    dateTimeZone,
                    timeFormatHour
                )
                // The same instant is formatted twice with different patterns, so the hour and the
                // marker always agree.
                txtvFirstAmPm.text = DateFormatter.formatTime(
                    moonPhaseItem.moonrise,
                    dateTimeZone,
                    timeFormatAmPm
                )
            } else {
                txtvFirst.text = "--"
                txtvFirstAmPm.text = ""
            }
            
            if (moonPhaseItem.moonset > 0) {
                txtvSecond.text = DateFormatter.formatTime(
                    moonPhaseItem.moonset,
                    dateTimeZone,
                    timeFormatHour
                )
                txtvSecondAmPm.text = DateFormatter.formatTime(
                    moonPhaseItem.moonset,
                    dateTimeZone,
                    timeFormatAmPm
                )
            } else {
                txtvSecond.text = "--"
                txtvSecondAmPm.text = ""
            }
        }

        // The moonrise and moonset strings go to the First and Second views, so after a swap they
        // follow their times into the swapped rows.
        txtvSecondAltitude.text = moonsetAltitude
        txtvFirstAltitude.text = moonriseAltitude
        txtvSecondDirection.text = moonsetDirection
        // The arrow is rotated by the raw bearing in degrees. It is hidden when the matching time
        // is missing, even if a direction value exists.
        imgvSecondDirection?.rotation = moonPhaseItem.moonsetDirection.toFloat()
        if (moonPhaseItem.moonset < 1L) imgvSecondDirection?.visibility = View.GONE
        
        txtvFirstDirection.text = moonriseDirection
        imgvFirstDirection?.rotation = moonPhaseItem.moonriseDirection.toFloat()
        if (moonPhaseItem.moonrise < 1L) imgvFirstDirection?.visibility = View.GONE

        // Labels are set in code through ResourceStrings rather than left to the layout.
        binding.illuminationLabel.text = ResourceStrings.getText(
            context,
            R.string.txtid_illumination
        )
        binding.nextNewMoonLabel.text = ResourceStrings.getText(context, R.string.next_new_moon)
        binding.nextFullMoonLabel.text = ResourceStrings.getText(context, R.string.next_full_moon)
        binding.distanceLabel.text = ResourceStrings.getText(context, R.string.distance)
        binding.moonSignLabel.text = ResourceStrings.getText(context, R.string.moon_sign)

        
        binding.illuminationValue.text = illum
        // A day count of -1 from daysBetween is passed through unchanged to the formatted string.
        binding.daysToNewMoonValue.text =
            context.getString(R.string.txtid_days, daysToNewMoon.toInt())
        binding.daysToFullMoonValue.text =
            context.getString(R.string.txtid_days, daysToFullMoon.toInt())
        binding.distanceValue.text = FormatHelper.formatDistance(distanceKm)
        binding.moonSignValue.text = moonPhaseItem.moonSign
        // show is called a second time after all views are filled.
        show()
    }

    /**
     * Returns the absolute whole-day gap between an instant and midnight of the given date, or -1
     * if parsing fails. TimeUnit truncates toward zero, so a gap of 2.5 days gives 2.
     */
    fun daysBetween(fromMillis: Long, toYear: Int, toMonth: Int, toDay: Int): Long {
        // The quoted 'Z' is a literal, so the string is parsed in the device default time zone,
        // not UTC.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // Month and day are not zero-padded, e.g. month 3 and day 5 give "…-3-5". The numeric
        // pattern fields still accept single digits.
        val date = "$toYear-$toMonth-$toDay"
        return try {
            val currentCalendar = Calendar.getInstance()
            currentCalendar.setTimeInMillis(fromMillis)
            val currentDate = currentCalendar.getTime()

            val futureCalendar1: java.util.Date =
                dateFormat.parse("$date" + "T00:00:00.000Z") ?: return -1
            // Subtracting the instant from the date's midnight gives a negative difference when
            // the instant is later; abs removes the sign.
            val diff: Long = futureCalendar1.time - currentDate.time
            abs(TimeUnit.MILLISECONDS.toDays(diff))
        } catch (e: Exception) {
            -1
        }
    }

    companion object
}
