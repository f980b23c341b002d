/*
 * Drives a horizontally scrolling 61-day moon calendar centred on today, for one location and a
 * fixed UTC offset. The constructor fixes the first local midnight, wires the list and its
 * listeners, and scrolls to today. On scroll, updateSelectionFromScroll finds the day and hour
 * cell under the centre icon and passes them to updateDisplay. updateDisplay turns that pair into
 * the start of a local hour and computes moon values with the Astronomy Engine library. It then
 * fills the bound views, using selectedDayOffset and selectedHour to skip repeated requests for
 * the same hour.
 */
package moonphase;

import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseCalendarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseIconCanvas;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.init.AdsInitializer;

import io.github.cosinekitty.astronomy.Time;
import io.github.cosinekitty.astronomy.Equatorial;
import io.github.cosinekitty.astronomy.Observer;
import io.github.cosinekitty.astronomy.Topocentric;

import io.github.cosinekitty.astronomy.Aberration;
import io.github.cosinekitty.astronomy.Body;
import io.github.cosinekitty.astronomy.Direction;
import io.github.cosinekitty.astronomy.EquatorEpoch;
import io.github.cosinekitty.astronomy.Refraction;
import io.github.cosinekitty.astronomy.Astronomy;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import kotlin.Triple;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import app.units.WeatherUnits;

import app.ui.binding.MapContainer;

public final class MoonPhaseCalendarPresenter {
    public final MoonPhaseCalendarFragment fragment;
    /**
     * Offset from UTC in milliseconds, used both to build zone and to align hours in
     * updateDisplay.
     */
    public final int timeZoneOffset;
    public final double latitude;
    public final double longitude;
    public final DateTimeZone zone;
    public final Context context;
    public final MapContainer binding;
    public final RecyclerView recyclerView;
    /**
     * Epoch millis of local midnight 30 days before construction; day index d starts at
     * startMillis + d * 86400000.
     */
    public final long startMillis;
    /**
     * Index of today's item: startMillis is exactly 30 days before it.
     */
    public final int todayPosition;
    public final int dayCount;
    /**
     * Last day index and hour passed to updateDisplay, or -1 when none has been shown.
     */
    public int selectedDayOffset;
    public int selectedHour;
    /**
     * False until the current hour has been shown once, so the first arrival on it does not
     * vibrate.
     */
    public boolean animated;

    public MoonPhaseCalendarPresenter(
            MoonPhaseCalendarFragment fragment,
            MapContainer binding,
            int timeZoneOffset,
            double latitude,
            double longitude)
    {
        this.fragment = fragment;
        this.binding = binding;
        this.timeZoneOffset = timeZoneOffset;
        this.latitude = latitude;
        this.longitude = longitude;
        // Fixed offset with no daylight saving rules, so every day in the list is treated as 24
        // hours long.
        this.zone = DateTimeZone.forOffsetMillis(timeZoneOffset);
        this.todayPosition = 30;
        this.dayCount = 61;
        this.context = fragment.requireContext();

        RecyclerView recyclerView2 = (RecyclerView) binding.recycler;
        this.recyclerView = recyclerView2;
        DateTime now = new DateTime(System.currentTimeMillis(), this.zone);
        DateTime minus = now.minusDays(30);
        // Subtracting minute-of-day moves to the local midnight but keeps seconds and millis, e.g.
        // 14:37:25.500 becomes 00:00:25.500.
        DateTime zero = minus.minusMinutes(minus.getMinuteOfDay());
        long millis = zero.getMillis();
        // Drops the leftover seconds and millis, e.g. 00:00:25.500 becomes 00:00:00.000.
        this.startMillis = millis - (millis % 60000L);
        recyclerView2.setAdapter(new DayAdapter(
                this.startMillis,
                this.timeZoneOffset,
                this.startMillis + 61 * 86400000L,
                false
        ));
        // Orientation 0 is horizontal, and items are not reversed, so day indexes grow left to
        // right.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        recyclerView2.addItemDecoration(new EdgeSpacingDecoration());
        recyclerView2.addOnScrollListener(new DispatchingScrollListener(this, 0));
        ((ImageView) binding.todayButton).setOnClickListener(new ClickDispatcher(this, 0));
        // Runs before the -1 sentinels are set, so any selection stored during this scroll is
        // overwritten.
        this.scrollToToday(false);

        // -1 never equals a real day or hour, so the next updateDisplay call always passes its
        // duplicate check.
        this.selectedDayOffset = -1;
        this.selectedHour = -1;
    }

    /**
     * Selects the day and hour whose cell lies under the horizontal centre of the centre icon,
     * comparing screen coordinates. Bounds are inclusive, so a point on a border shared by two
     * cells matches the one scanned first.
     */
    public static final void updateSelectionFromScroll(MoonPhaseCalendarPresenter presenter) {
        int[] location = new int[2];
        ImageView centerIcon = (ImageView) presenter.binding.centerIcon;
        centerIcon.getLocationOnScreen(location);
        int iconCenterX = location[0] + centerIcon.getWidth() / 2;
        LinearLayoutManager lm = (LinearLayoutManager) presenter.recyclerView.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        int last = lm.findLastVisibleItemPosition();

        int bestPos = 0;
        int bestHour = 0;
        View bestSelected = null;

        // Visible days are scanned left to right, stopping at the first hour cell that contains
        // the icon centre.
        if (first <= last) {
            int pos = first;
            while (true) {
                View dayView = lm.findViewByPosition(pos);
                if (dayView != null) {
                    LinearLayout hoursContainer = dayView.findViewById(2131362584);
                    if (hoursContainer != null) {
                        int[] daylocation = new int[2];
                        hoursContainer.getLocationOnScreen(daylocation);
                        int left = daylocation[0];
                        int right = left + hoursContainer.getWidth();
                        if (left <= iconCenterX && iconCenterX <= right) {
                            int childCount = hoursContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View hourView = hoursContainer.getChildAt(i);
                                if (hourView == null) continue;
                                int[] hourlocation = new int[2];
                                hourView.getLocationOnScreen(hourlocation);
                                int hourLeft = hourlocation[0];
                                int hourRight = hourLeft + hourView.getWidth();
                                if (hourLeft <= iconCenterX && iconCenterX <= hourRight) {
                                    bestPos = pos;
                                    // The child index is used directly as the hour, so hour cells
                                    // must be the container's children in order 0 to 23.
                                    bestHour = i;
                                    bestSelected = hourView;
                                    break;
                                }
                            }
                            if (bestSelected != null) break;
                        }
                    }
                }
                if (pos == last) break;
                pos++;
            }
        }

        if (bestSelected != null) {
            MoonPhaseCalendarPresenter.updateDisplay(presenter, bestPos, bestHour);
            return;
        }

        // With no match and the first item visible, the list is scrolled past its start, so the
        // earliest hour is chosen.
        if (first == 0) {
            MoonPhaseCalendarPresenter.updateDisplay(presenter, 0, 0);
            return;
        }

        int lastIndex = presenter.recyclerView.getAdapter().getItemCount() - 1;
        // Likewise, at the far end the latest hour of the last day is chosen; in any other gap the
        // display is left unchanged.
        if (last == lastIndex) {
            MoonPhaseCalendarPresenter.updateDisplay(presenter, last, 23);
        }
    }

    /**
     * Shows the moon data for one day index and hour unless the fragment is busy or that pair is
     * already shown.
     */
    public static void updateDisplay(MoonPhaseCalendarPresenter presenter, int dayOffset, int hour) {
        long startMillisLocal = presenter.startMillis;
        Context context2 = presenter.context;
        MapContainer binding2 = presenter.binding;
        MoonPhaseIconCanvas moonIcon = (MoonPhaseIconCanvas) binding2.moonIcon;

        if (!presenter.fragment.isBusy()) {
            if (presenter.selectedDayOffset == dayOffset && presenter.selectedHour == hour) {
                return;
            }

            presenter.selectedDayOffset = dayOffset;
            presenter.selectedHour = hour;

            // Example: day 2, hour 5 gives startMillis + 2 days + 5 hours + 1 ms.
            long millis = (dayOffset * 86400000L + startMillisLocal) + hour * 3600000L + 1L;
            // Floors to a local hour boundary: with the offset added the extra 1 ms is the
            // remainder, so the example lands exactly on 05:00 local.
            long hourStart = millis - Math.floorMod(millis + presenter.timeZoneOffset, 3600000L);
            // days since J2000 (2000-01-01T12:00Z)
            Time astroTime = new Time((hourStart - 946728000000L) / 86400000.0);

            double distanceAu = Astronomy.eclipticGeoMoon(astroTime).dist;
            // astronomical units to kilometres
            double distance = distanceAu * 149600000.0;

            // In this library 0 degrees is new moon and 180 is full moon; each search looks up to
            // 31 days ahead, and a miss becomes 0 ms.
            Time phaseZeroTime = Astronomy.searchMoonPhase(0.0, astroTime, 31.0);
            long phaseZeroMillis = phaseZeroTime != null ? phaseZeroTime.toMillisecondsSince1970() : 0L;
            // toDays truncates toward zero, so 3 days 20 hours counts as 3.
            int daysToPhaseZero = (int) Duration.between(
                    Instant.ofEpochMilli(hourStart),
                    Instant.ofEpochMilli(phaseZeroMillis)
            ).toDays();

            Time phaseHalfTime = Astronomy.searchMoonPhase(180.0, astroTime, 31.0);
            long phaseHalfMillis = phaseHalfTime != null ? phaseHalfTime.toMillisecondsSince1970() : 0L;
            int daysToPhaseHalf = (int) Duration.between(
                    Instant.ofEpochMilli(hourStart),
                    Instant.ofEpochMilli(phaseHalfMillis)
            ).toDays();

            // Next rise and set within one day after the selected hour, seen from 1 m above sea
            // level; a miss is stored as 0.
            Time riseTime = Astronomy.searchRiseSet(
                    Body.Moon,
                    new Observer(presenter.latitude, presenter.longitude, 1.0),
                    Direction.Rise,
                    astroTime, 1.0);
            long rise = riseTime != null ? riseTime.toMillisecondsSince1970() : 0L;

            Time setTime = Astronomy.searchRiseSet(
                    Body.Moon,
                    new Observer(presenter.latitude, presenter.longitude, 1.0),
                    Direction.Set,
                    astroTime, 1.0);
            long set = setTime != null ? setTime.toMillisecondsSince1970() : 0L;

            // Apparent equatorial position for the date's equator, turned into azimuth and
            // altitude in degrees with normal refraction.
            Equatorial equator = Astronomy.equator(
                    Body.Moon,
                    astroTime,
                    new Observer(presenter.latitude, presenter.longitude, 0.0),
                    EquatorEpoch.OfDate,
                    Aberration.None
            );
            Topocentric horizon = Astronomy.horizon(
                    astroTime,
                    new Observer(presenter.latitude, presenter.longitude, 1.0),
                    equator.ra,
                    equator.dec,
                    Refraction.Normal
            );
            double az = horizon.azimuth;
            double alt = horizon.altitude;

            // The date is taken in the device's default zone, not the location's offset, and
            // yields a phase name key (first) and a waxing flag (third).
            Triple moonPhase = WeatherUtils.getMoonPhase(
                    Instant.ofEpochMilli(hourStart).atZone(ZoneId.systemDefault()).toLocalDate()
            );
            int moonPhaseKey = UIUtils.boxAlphaLevel;
            int moonPhaseRes = UIUtils.getMoonPhaseRes((String) moonPhase.getFirst());

            // The phase fraction becomes a percentage, e.g. 0.734 gives 73.4.
            float illumination = (float) Astronomy.illumination(Body.Moon, astroTime).phaseFraction * 100.0F;
            float phaseAngle = (float) Astronomy.libration(astroTime).diamDeg;

            TextView value2 = (TextView) binding2.value2;
            TextView label2 = binding2.label2;
            TextView value1 = (TextView) binding2.value1;
            TextView label1 = (TextView) binding2.label1;
            TextView firstAmPm = (TextView) binding2.firstAmPm;
            TextView secondAmPm = (TextView) binding2.secondAmPm;
            TextView firstTime = (TextView) binding2.firstTime;
            TextView secondTime = (TextView) binding2.secondTime;
            TextView firstLabel = (TextView) binding2.firstLabel;
            TextView secondLabel = (TextView) binding2.secondLabel;
            ImageView todayButton = (ImageView) binding2.todayButton;
            ImageView centerIcon2 = (ImageView) binding2.centerIcon;

            // Rotation comes from the apparent angular diameter: 0.52 degrees gives (0.52 -
            // 0.51535) * 720, about 3.35 degrees.
            moonIcon.setRotation((phaseAngle - 0.51535F) * 720.0F);
            boolean waxing = (Boolean) moonPhase.getThird();
            moonIcon.phase = illumination;
            moonIcon.waxing = waxing;
            moonIcon.invalidate();

            long nowMillis = System.currentTimeMillis();
            // True only when today is selected and the current time falls within the selected
            // hour.
            if (dayOffset == presenter.todayPosition && nowMillis > hourStart && nowMillis - hourStart < 3600000L) {
                // The highlight colour is fetched once and kept in a shared static field.
                if (WeatherUtils.cachedValue == null) {
                    WeatherUtils.cachedValue = AdsInitializer.getAppContext().getColor(2131099736);
                }
                Integer cachedTodayColor = WeatherUtils.cachedValue;
                int colorValue = cachedTodayColor != null ? cachedTodayColor : 0;
                centerIcon2.setColorFilter(colorValue);

                // The first arrival on the current hour only sets the flag; each later arrival
                // vibrates.
                if (presenter.animated) {
                    DeviceUtils.vibrate(context2);
                } else {
                    presenter.animated = true;
                }

                // 8 is GONE: the button is hidden while the current hour is shown; otherwise 0,
                // VISIBLE, shows it.
                todayButton.setVisibility(8);
            } else {
                int currentTextColor = context2.getColor(2131099757);
                centerIcon2.setColorFilter(currentTextColor);

                todayButton.setVisibility(0);
            }

            String percentFormatted = String.format("%.1f%%", new Object[]{illumination});
            // End of the selected local day; a rise or set counts for this day only if it was
            // found and comes before this point.
            long dayEnd = startMillisLocal + 86400000L * (dayOffset + 1);
            boolean rise_expresseToday = rise > 0L && rise < dayEnd;
            boolean set_expresseToday = set > 0L && set < dayEnd;

            TextView targetRiseTime = firstTime;
            TextView targetRiseAmPm = firstAmPm;
            TextView targetRiseLabel = firstLabel;
            TextView targetSetTime = secondTime;
            TextView targetSetAmPm = secondAmPm;
            TextView targetSetLabel = secondLabel;

            // the moonset takes the first row when it comes before the moonrise on this day
            if (rise > set && (set_expresseToday || !rise_expresseToday)) {
                targetRiseTime = secondTime;
                targetRiseAmPm = secondAmPm;
                targetRiseLabel = secondLabel;
                targetSetTime = firstTime;
                targetSetAmPm = firstAmPm;
                targetSetLabel = firstLabel;
            }

            targetRiseLabel.setText(2131887014);
            targetSetLabel.setText(2131887015);

            presenter.setRiseSetText(targetRiseTime, targetRiseAmPm, rise, rise_expresseToday);
            presenter.setRiseSetText(targetSetTime, targetSetAmPm, set, set_expresseToday);

            // Whichever of the next new and full moon is nearer fills the first label and value
            // pair.
            if (daysToPhaseHalf > daysToPhaseZero) {
                label1.setText(context2.getString(2131886624));
                value1.setText(context2.getString(2131886991, daysToPhaseZero));
                label2.setText(context2.getString(2131886621));
                value2.setText(context2.getString(2131886991, daysToPhaseHalf));
            } else {
                label1.setText(context2.getString(2131886621));
                value1.setText(context2.getString(2131886991, daysToPhaseHalf));
                label2.setText(context2.getString(2131886624));
                value2.setText(context2.getString(2131886991, daysToPhaseZero));
            }

            binding2.phaseName.setText(context2.getString(moonPhaseRes));

            // The 12-hour pattern includes the am/pm marker here, unlike the rise and set times.
            String pattern = WeatherUnits.is12HourFormat(context2) ? "hh:mm a" : "HH:mm";
            String datePartFormatted = WeatherUtils2.formatFullDate(presenter.timeZoneOffset, hourStart);
            String timePartFormatted = WeatherUtils2.formatWithPattern(hourStart, presenter.zone, pattern);

            binding2.dateText.setText(datePartFormatted + " " + timePartFormatted);
            TextView percentText = (TextView) binding2.percentText;

            percentText.setText(percentFormatted);
            TextView distanceText = (TextView) binding2.distanceText;
            distanceText.setText(WeatherUnits.formatDistanceGrouped(distance));
            TextView altitudeText = (TextView) binding2.altitudeText;
            altitudeText.setText(String.format("%.1f°", new Object[]{alt}));
            TextView azimuthText = (TextView) binding2.azimuthText;
            // The azimuth is shown in degrees followed by a compass direction derived from it.
            azimuthText.setText(String.format("%.1f°", new Object[]{az}) + " " + WeatherUnits.getWindDirection(az));

            ImageView arrowIcon = (ImageView) binding2.arrowIcon;
            // The arrow turns by the azimuth in degrees.
            arrowIcon.setRotation((float)az);
        }
    }

    /**
     * Brings today's day container to the centre icon, animated when smooth is true.
     */
    public final void scrollToToday(boolean smooth) {
        int[] loc = new int[2];
        ImageView centerIcon = (ImageView) this.binding.centerIcon;
        centerIcon.getLocationOnScreen(loc);
        int iconCenterX = loc[0] + centerIcon.getWidth() / 2;
        LinearLayoutManager lm = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int todayIndex = this.todayPosition;
        View todayView = lm.findViewByPosition(todayIndex);
        lm.findViewByPosition(this.dayCount);

        // If today's item is laid out, scroll by the pixel gap between its day container's centre
        // and the icon centre.
        if (todayView != null) {
            LinearLayout dayContainer = todayView.findViewById(2131363423);
            if (dayContainer == null) return;
            int[] dayLoc = new int[2];
            dayContainer.getLocationOnScreen(dayLoc);
            int centerOfDay = dayLoc[0] + dayContainer.getWidth() / 2;
            int dx = centerOfDay - iconCenterX;

            if (smooth) {
                recyclerView.smoothScrollBy(dx, 0);
            } else {
                recyclerView.scrollBy(dx, 0);
            }
        } else {
            // If it is not laid out, jump to it first, then run CenterScrollRunnable on the main
            // thread after 300 ms, or 400 ms for a smooth scroll.
            if (smooth) {
                recyclerView.smoothScrollToPosition(todayIndex);
            } else {
                recyclerView.scrollToPosition(todayIndex);
            }

            Handler handler = new Handler(Looper.getMainLooper());
            long delay = smooth ? 400L : 300L;
            handler.postDelayed(new CenterScrollRunnable(
                    this,
                    lm,
                    smooth
            ), delay);
        }
    }

    /**
     * Writes a time and a separate am/pm marker in the location's zone, or "--" and a blank marker
     * when showValue is false.
     */
    public final void setRiseSetText(TextView timeView, TextView amPmView, long timeMillis, boolean showValue) {
        DateTimeZone zone = this.zone;

        if (showValue) {
            Context localContext = this.context;
            // In 12-hour mode the time omits the marker, which goes into amPmView.
            String timePattern = WeatherUnits.is12HourFormat(localContext) ? "hh:mm" : "HH:mm";
            String formattedTime;
            String formattedAmPm;
            try {
                DateTime dt = new DateTime(timeMillis, zone);
                formattedTime = DateTimeFormat.forPattern(timePattern).print(dt);
            } catch (Exception e) {
                DebugLog.logException(e);
                formattedTime = "";
            }

            timeView.setText(formattedTime);

            if (WeatherUnits.is12HourFormat(localContext)) {
                try {
                    DateTime dt2 = new DateTime(timeMillis, zone);
                    formattedAmPm = DateTimeFormat.forPattern("a").print(dt2);
                } catch (Exception e) {
                    DebugLog.logException(e);
                    formattedAmPm = "";
                }
            } else {
                formattedAmPm = "";
            }

            amPmView.setText(formattedAmPm);
            return;
        }

        timeView.setText("--");
        amPmView.setText("");
    }
}
