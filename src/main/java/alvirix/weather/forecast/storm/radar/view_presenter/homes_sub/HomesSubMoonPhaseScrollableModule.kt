/*
 * Drives a scrollable moon tile whose list starts at local midnight three days back and spans 17
 * days. While the list scrolls, the hour cell lying under the centre of moonImage is found from
 * on-screen coordinates, and that day and hour go to updateMoonDisplay. updateMoonDisplay works
 * out the illumination, the rise or set time, the days to the next phase and the date label, and
 * writes them all into the binding. Construction sets up the tap handlers that open the dialog,
 * chooses between a native ad and the view-details button, and configures the list. selectedDay
 * and selectedHour hold the last drawn selection and suppress redundant redraws, while nativeAd
 * must be released through destroyNativeAd.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.advertisements.native_ad.NativeAd
import alvirix.module.common.utils.ToastUtils
import alvirix.module.common.utils.setTrackedClickListener
import base.BaseFragment
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.BackgroundUtils
import alvirix.weather.forecast.storm.radar.utils.ColorFilterHelper
import alvirix.weather.forecast.storm.radar.utils.DateFormatter
import alvirix.weather.forecast.storm.radar.utils.HomeWeatherHelper
import alvirix.weather.forecast.storm.radar.utils.IconMapper
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.DialogManager
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseAdapter
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseItemDecoration

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import core.AdsRuntime

import config.FeatureFlags

import io.github.cosinekitty.astronomy.Body
import io.github.cosinekitty.astronomy.Direction
import io.github.cosinekitty.astronomy.a_2

import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

import databinding.HomesSubMoonPhaseBinding

import l5.h0_2
import l5.w_2

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import ads.InterstitialAdHelper as InterstitialAdManager
import ads.NativeAdLoader

import format.FormatHelper

class HomesSubMoonPhaseScrollableModule(
    private val fragment: BaseFragment,
    private val binding: HomesSubMoonPhaseBinding,
    private val weatherEntity: WeatherEntity,
    private val addressEntity: AddressEntity,
) {
    /**
     * Offset in milliseconds, as forOffsetMillis below shows; the same value goes to the adapter,
     * so the list and this class count time from one offset.
     */
    private val utcOffset = weatherEntity.offsetInt
    /**
     * Fixed-offset zone with no daylight-saving rules; every date and time label in this class is
     * formatted in it.
     */
    private val timeZone: DateTimeZone = DateTimeZone.forOffsetMillis(utcOffset)
    private val latitude = addressEntity.lat
    private val longitude = addressEntity.lng
    /**
     * Day index of today: startMillis lies three days back, so items 0 to 2 are past days and item
     * 3 holds the current date.
     */
    private val nowItemPosition = 3
    /**
     * Matches the 17-day span used for endMillis.
     */
    private val endItemPosition = 17
    private val context = fragment.requireContext()
    private val recyclerView: RecyclerView = binding.recyclerView
    /**
     * Local midnight three days ago: minusMinutes(minuteOfDay) removes the hours and minutes, and
     * for offsets in whole minutes the modulo strips leftover seconds and milliseconds. Example:
     * at 14:37:25.500 local time on the 10th, the result is 00:00:00.000 on the 7th.
     */
    private val startMillis: Long = run {
        val zone = DateTimeZone.forOffsetMillis(utcOffset)
        val now = DateTime(System.currentTimeMillis(), zone)
        val minus3Days = now.minusDays(3)
        val roundedToMinute = minus3Days.minusMinutes(minus3Days.minuteOfDay).millis
        roundedToMinute - (roundedToMinute % 60_000L)
    }
    /**
     * 17 × 86,400,000 = 1,468,800,000 ms; the Long literal makes only the last multiplication run
     * in Long, and the Int product before it (1,468,800) fits.
     */
    private val endMillis: Long = startMillis + (17 * 24 * 60 * 60 * 1000L)

    /**
     * Set only when the ad branch in init runs; otherwise it stays null and destroyNativeAd does
     * nothing.
     */
    private var nativeAd: NativeAd? = null
    /**
     * False until the current hour is first displayed. That first display only highlights the
     * moon, and every later display of the current hour also shows a toast.
     */
    private var animationPlayed = false

    init {
        binding.wholeLayout.setTrackedClickListener(
            "HomesPageMoonPhase",
            "WholeLayout",
            950
        ) {
            // The activity comes from a weak reference, so a tap after it has been collected is
            // ignored. With the flag on, the dialog opens from the interstitial's callback, while
            // HomeWeatherHelper.update sits outside that callback.
            val activity = MainActivity.activityRef.get()
                ?: return@setTrackedClickListener
            if (FeatureFlags.isEnabled("IS_INTER_AD_WHEN_SHOW_MOONPHASE")) {
                InterstitialAdManager.show(activity) {
                    DialogManager.show(activity, "HomesPageMoonPhase")
                }
            } else {
                DialogManager.show(activity, "HomesPageMoonPhase")
            }
            HomeWeatherHelper.update(
                addressEntity,
                weatherEntity
            )
        }
        // Same flow as the whole-layout tap; the two handlers differ only in the tracked element
        // name.
        binding.viewDetailsButton.setTrackedClickListener(
            "HomesPageMoonPhase",
            "ViewDetailsButton",
            950
        ) {
            val activity = MainActivity.activityRef.get()
                ?: return@setTrackedClickListener
            if (FeatureFlags.isEnabled("IS_INTER_AD_WHEN_SHOW_MOONPHASE")) {
                InterstitialAdManager.show(activity) {
                    DialogManager.show(activity, "HomesPageMoonPhase")
                }
            } else {
                DialogManager.show(activity, "HomesPageMoonPhase")
            }
            HomeWeatherHelper.update(
                addressEntity,
                weatherEntity
            )
        }

        // Ad path: a native ad view, chosen between two layouts by flag, replaces both the
        // view-details button and its spacer. On the other path the ad container is hidden and the
        // flag leaves exactly one of button or spacer visible.
        if (!AdsRuntime.config().isAdsRemoved
            && AdsRuntime.config().isAdsAllowed()
            && FeatureFlags.isEnabled("IS_NATIVE_AD_IN_TILE_MOONPHASE")) {
            binding.adContainer.visibility = View.VISIBLE
            val nativeAdView = if (FeatureFlags.isEnabled("IS_SHOW_CTA_TOP_NATIVE_AD_IN_TILE_MOONPHASE")) binding.ctaTopNativeAdView else binding.nativeAdView
            nativeAdView.visibility = View.VISIBLE
            nativeAdView.setShowAdIcon(FeatureFlags.isEnabled("IS_SHOW_APP_ICON_NATIVE_AD_IN_TILE_MOONPHASE"))
            nativeAd = NativeAdLoader.loadNativeAd(nativeAdView, binding.adContainer)
            binding.viewDetailsContainer.visibility = View.GONE
            binding.viewDetailsSpacer.visibility = View.GONE
        } else {
            binding.adContainer.visibility = View.GONE
            if (FeatureFlags.isEnabled("IS_SHOW_VIEW_DETAILS_BUTTON")) {
                binding.viewDetailsContainer.visibility = View.VISIBLE
                binding.viewDetailsSpacer.visibility = View.GONE
            } else {
                binding.viewDetailsContainer.visibility = View.GONE
                binding.viewDetailsSpacer.visibility = View.VISIBLE
            }
        }

        // updateMoonDisplay treats item index n as day n after startMillis, so these arguments
        // must stay in step with that arithmetic.
        recyclerView.adapter = MoonPhaseAdapter(
            context,
            startMillis,
            endMillis,
            utcOffset,
            true
        )
        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        recyclerView.addItemDecoration(MoonPhaseItemDecoration())
        // Snapping runs on every scroll frame and again when scrolling stops; the duplicate check
        // in updateMoonDisplay makes repeated calls for an unchanged hour return early.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapToCenteredItem()
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                snapToCenteredItem()
            }
        })

        binding.resetTimeButton.setTrackedClickListener(
            "HomesPageMoonPhase",
            "ResetTimeButton") {
            scrollToNow()
        }

        updateMoonDisplay(
            day = 0, hour = 0
        )
    }

    // Assigned after the initial display call above, which therefore runs against the default (0, 0) selection
    private var selectedDay = -1
    private var selectedHour = -1

    /**
     * Finds the hour cell under the horizontal centre of moonImage by comparing screen
     * coordinates, then displays it. Example: moonImage at x=400 with width 280 gives centreX 540,
     * and a day whose hour row spans 300..1260 is searched child by child for one spanning 540.
     */
    private fun snapToCenteredItem() {
        val (centerX, layoutManager) = (IntArray(2).also {
            binding.moonImage.getLocationOnScreen(it)
        }[0] + binding.moonImage.width / 2) to
                (recyclerView.layoutManager as LinearLayoutManager)
        var closestPosition = 0
        var closestHour = 0
        var closestHourView: View? = null

        val firstVisibleFull = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleFull = layoutManager.findLastVisibleItemPosition()
        // Stops at the first day that has an hour child under the centre. Ranges are inclusive at
        // both ends, so on a shared edge the earlier day or child wins.
        for (pos in firstVisibleFull..lastVisibleFull) {
            val dayView = layoutManager.findViewByPosition(pos) ?: continue
            val llyt = dayView.findViewById<LinearLayout>(R.id.llyt_moon_phase_hourly_item) ?: continue
            val (llytStart, llytEnd) = IntArray(2).also {
                llyt.getLocationOnScreen(it)
            }.let { it[0] to it[0] + llyt.width }

            if (centerX in llytStart..llytEnd) {
                // The child index is passed on directly as the hour.
                val hourCount = llyt.childCount
                for (h in 0 until hourCount) {
                    val hourView = llyt.getChildAt(h) ?: continue
                    val (hourStart, hourEnd) = IntArray(2).also {
                        hourView.getLocationOnScreen(it)
                    }.let { it[0] to it[0] + hourView.width }

                    if (centerX in hourStart..hourEnd) {
                        closestPosition = pos
                        closestHour = h
                        closestHourView = hourView
                        break
                    }
                }
                if (closestHourView != null) {
                    break
                }
            }
        }

        if (closestHourView != null) {
            updateMoonDisplay(closestPosition, closestHour)
        } else {
            // No hour lies under the centre: at the very start of the list day 0 hour 0 is shown,
            // at the very end the last item's hour 23 is shown, and anywhere in between the
            // previous selection stays.
            when {
                firstVisibleFull == 0 -> updateMoonDisplay(0, 0)
                lastVisibleFull == recyclerView.adapter!!.itemCount - 1 -> updateMoonDisplay(lastVisibleFull, 23)
            }
        }
    }

    /**
     * Aligns the centre of item 3's now indicator with the centre of moonImage. Example: an
     * indicator centre at 900 and a moon centre at 540 give a scroll of 360 px, bringing later
     * content leftward under the moon.
     */
    fun scrollToNow(smooth: Boolean = true) {
        val (centerX, layoutManager) = (IntArray(2).also {
            binding.moonImage.getLocationOnScreen(it)
        }[0] + binding.moonImage.width / 2) to
                (recyclerView.layoutManager as LinearLayoutManager)
        val firstNow = layoutManager.findViewByPosition(nowItemPosition)
        layoutManager.findViewByPosition(endItemPosition)
        if (firstNow != null) {
            val nowIndicator =
                firstNow.findViewById<LinearLayout>(R.id.view_now_indicator)
            if (nowIndicator != null) {
                val nowIndicatorCenterX =
                    IntArray(2).also { nowIndicator.getLocationOnScreen(it) }[0] + nowIndicator.width / 2
                if (smooth) {
                    recyclerView.smoothScrollBy(nowIndicatorCenterX - centerX, 0)
                } else {
                    recyclerView.scrollBy(nowIndicatorCenterX - centerX, 0)
                }
            }
        } else {
            // Item 3 is not laid out and cannot be measured yet. The list first moves to it, and a
            // delayed pass on the main looper (400 ms when smooth, 300 ms otherwise) measures
            // again and covers the remaining distance.
            if (smooth) {
                recyclerView.smoothScrollToPosition(nowItemPosition)
            } else {
                recyclerView.scrollToPosition(nowItemPosition)
            }
            val delay = if (smooth) 400L else 300L
            // Re-center on the now indicator once its item has been scrolled into view
            Handler(Looper.getMainLooper()).postDelayed({
                // The fragment may be gone by the time the delay ends; if item 3 is still not laid
                // out at that point, the pass does nothing.
                if (fragment.isUnavailable()) return@postDelayed
                val currentCenterX = IntArray(2).also {
                    binding.moonImage.getLocationOnScreen(it)
                }[0] + binding.moonImage.width / 2
                val viewAtNow = layoutManager.findViewByPosition(nowItemPosition)
                if (viewAtNow != null) {
                    val nowIndicator =
                        viewAtNow.findViewById<LinearLayout>(R.id.view_now_indicator)
                    if (nowIndicator != null) {
                        val nowIndicatorCenterX =
                            IntArray(2).also { nowIndicator.getLocationOnScreen(it) }[0] + nowIndicator.width / 2

                        if (smooth) {
                            recyclerView.smoothScrollBy(nowIndicatorCenterX - currentCenterX, 0)
                        } else {
                            recyclerView.scrollBy(nowIndicatorCenterX - currentCenterX, 0)
                        }
                    }
                }
            }, delay)
        }
    }

    /**
     * Draws everything for the given day and hour relative to startMillis. Without force, a
     * request equal to the stored selection returns at once, and nothing is drawn while the
     * fragment is unavailable.
     */
    private fun updateMoonDisplay(day: Int, hour: Int, force: Boolean = false) {
        if (fragment.isUnavailable()) return

        if (!force && (selectedDay == day && selectedHour == hour)) {
            return
        }

        selectedDay = day
        selectedHour = hour
        // Example: day 2, hour 5 gives startMillis + 172,800,000 + 18,000,000 + 1. Truncating to
        // the hour drops the extra millisecond when startMillis is on an hour boundary; under a
        // half-hour offset it is not, and truncation moves the instant back 30 minutes.
        val millis = startMillis + day * 24 * 60 * 60 * 1000L + hour * 60 * 60 * 1000L + 1
        val millisTruncated = millis - (millis % 3_600_000L)
        val astroTime = h0_2.a(millisTruncated)
        val nextNewMoon = a_2.u0(0.0, astroTime, 31.0)
        // Duration.toDays drops partial days, so 3 days 23 hours counts as 3; a null result is
        // replaced by epoch 0 before the difference is taken.
        val daysToNewMoon = Duration.between(Instant.ofEpochMilli(millisTruncated), Instant.ofEpochMilli(nextNewMoon?.n() ?: 0L)).toDays().toInt()
        val nextFullMoon = a_2.u0(180.0, astroTime, 31.0)
        val daysToFullMoon = Duration.between(Instant.ofEpochMilli(millisTruncated), Instant.ofEpochMilli(nextFullMoon?.n() ?: 0L)).toDays().toInt()
        val moonrise = a_2.w0(Body.Moon, w_2(latitude, longitude, 1.0), Direction.Rise, astroTime, 1.0, 0.0)
        // 0 serves below as the no-event marker for both rise and set.
        val moonrise2 = moonrise?.n() ?: 0L
        val moonset = a_2.w0(Body.Moon, w_2(latitude, longitude, 1.0), Direction.Set, astroTime, 1.0, 0.0)
        val moonset2 = moonset?.n() ?: 0L

        // The calendar date here is taken in the device's default zone, while the labels use the
        // location offset. The first element of the result picks the phase name and the third goes
        // to moonView.
        val moonPhaseType = BackgroundUtils.getMoonPhaseInfo(
            Instant.ofEpochMilli(millisTruncated).atZone(
            ZoneId.systemDefault()).toLocalDate()
        )
        val moonPhaseDesc = IconMapper.getMoonPhaseNameRes(moonPhaseType.first)
        val moonPercent = a_2.W(Body.Moon, astroTime).a().toFloat() * 100.0f
        binding.moonView.rotation = (((a_2.Y(astroTime)).a().toFloat()) - 0.51535f) * 720
        binding.moonView.setPhase(moonPercent, moonPhaseType.third)
        val currentTimeMillis = System.currentTimeMillis()

        // Current-hour test: the day must be item 3, and now must lie strictly after
        // millisTruncated and less than an hour past it. Example: a 14:00 selection qualifies at
        // 14:20 but not at 15:05 or at exactly 14:00:00.000.
        if (day == nowItemPosition
            && (currentTimeMillis > millisTruncated) && (currentTimeMillis - millisTruncated < 3_600_000L)) {
            binding.moonImage.setColorFilter(ColorFilterHelper.highlightFilter())
            if (animationPlayed) {
                ToastUtils.showToast(context)
            } else {
                animationPlayed = true
            }
            binding.resetTimeButton.visibility = View.GONE
        } else {
            binding.moonImage.setColorFilter(context.getColor(R.color.clr_white))
            binding.resetTimeButton.visibility = View.VISIBLE
        }

        val percentStr = String.format("%.1f%%", moonPercent)
        val timeFormat = "HH:mm"
        // When both events are missing, "--" is shown and eventLabel keeps its old text. Moonrise
        // wins when there is no moonset or when it is earlier, and otherwise moonset is shown,
        // including when only moonset exists.
        when {
            moonrise2 == 0L && moonset2 == 0L -> {
                binding.timeText.text = "--"
                binding.amPmText.text = ""
            }

            moonrise2 != 0L && (moonset2 == 0L || moonrise2 < moonset2) -> {
                binding.eventLabel.text = context.getString(R.string.txtid_moonrise)
                // In 12-hour mode the time and the AM/PM marker are split into two views, both
                // formatted in the location zone.
                if (FormatHelper.isTwelveHourFormat(context)) {
                    binding.timeText.text = DateFormatter.format(moonrise2, timeZone, "hh:mm")
                    binding.amPmText.text = DateFormatter.format(moonrise2, timeZone, "a")
                } else {
                    binding.timeText.text = DateFormatter.format(moonrise2, timeZone, timeFormat)
                    binding.amPmText.text = ""
                }
            }

            else -> {
                binding.eventLabel.text = context.getString(R.string.txtid_moonset)
                if (FormatHelper.isTwelveHourFormat(context)) {
                    binding.timeText.text = DateFormatter.format(moonset2, timeZone, "hh:mm")
                    binding.amPmText.text = DateFormatter.format(moonset2, timeZone, "a")
                } else {
                    binding.timeText.text = DateFormatter.format(moonset2, timeZone, timeFormat)
                    binding.amPmText.text = ""
                }
            }
        }

        // The nearer phase is shown, and a tie goes to full moon. Example: 4 days to new moon and
        // 18 to full moon shows the next new moon in 4 days.
        if (daysToFullMoon > daysToNewMoon) {
            binding.nextPhaseLabel.text = context.getString(R.string.next_new_moon)
            binding.daysText.text = context.getString(R.string.txtid_days, daysToNewMoon)
        } else {
            binding.nextPhaseLabel.text = context.getString(R.string.next_full_moon)
            binding.daysText.text = context.getString(R.string.txtid_days, daysToFullMoon)
        }
        binding.phaseNameText.text = context.getString(moonPhaseDesc)

        val selectedTimeFormat = if (FormatHelper.isTwelveHourFormat(context)) "hh:mm a" else timeFormat
        // Medium date in the device locale, printed in the location offset and followed by the
        // selected hour in the same 12- or 24-hour style as the event time.
        val selectedDate = DateTimeFormat.mediumDate()
            .withLocale(Locale.getDefault())
            .print(DateTime(millisTruncated, timeZone))
        val selectedTime = DateFormatter.format(millisTruncated, timeZone, selectedTimeFormat)

        binding.dateText.text = "$selectedDate $selectedTime"
        binding.percentText.text = percentStr
    }

    /**
     * Does nothing when init did not load an ad.
     */
    fun destroyNativeAd() {
        nativeAd?.destroy()
    }

    /**
     * Redraws the stored selection with force set, so the duplicate check is bypassed and
     * everything derived from the current time and settings is recomputed.
     */
    fun refresh() {
        updateMoonDisplay(selectedDay, selectedHour, true)
    }

}
