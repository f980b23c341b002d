/*
 * Drives a horizontally scrolling moon timeline of 17 days with one cell per hour, starting at
 * local midnight three days before today in the weather data's fixed UTC offset. The constructor
 * fixes the time window, wires the day adapter, scroll listener and click handlers, and renders
 * the first hour. snapToCenter maps the cell under the centre marker to a day and hour and passes
 * them to updateSelection, while scrollToToday moves today's cell back under the marker.
 * updateSelection uses the Astronomy library to compute illumination, the next moonrise or moonset
 * and the days to the next new or full moon, and caches the chosen day and hour to skip repeats.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import io.github.cosinekitty.astronomy.Astronomy;
import io.github.cosinekitty.astronomy.Observer;
import io.github.cosinekitty.astronomy.Time;
import app.init.AdsInitializer;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseIconCanvas;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;

import binding.MoonphaseTileBinding;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import config.AppFlags;
import config.PreferenceStore;

import app.dailyinfo.MultiTaskRunnable;


import io.github.cosinekitty.astronomy.Body;
import io.github.cosinekitty.astronomy.Direction;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Triple;

import moonphase.DayAdapter;
import moonphase.DispatchingScrollListener;
import moonphase.EdgeSpacingDecoration;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import app.units.WeatherUnits;

public final class MoonPhaseTile {
    /**
     * Stays false until updateSelection first lands on the current hour; after that, every such
     * landing vibrates.
     */
    public boolean hasSelectedNow;
    public final BaseFragment fragment;
    public final MoonphaseTileBinding binding;
    public final WeatherEntity weatherEntity;
    public final AddressEntity addressEntity;
    public final DateTimeZone timeZone;
    public final double latitude;
    public final double longitude;
    /**
     * Adapter position of today: the window starts three days earlier, so today is position 3 of
     * positions 0 to 16.
     */
    public final int todayIndex;
    public final int dayCount;
    public final Context context;
    public final RecyclerView recyclerView;
    /**
     * Epoch milliseconds of local midnight at the start of the window; every day and hour position
     * is an offset from it.
     */
    public final long startMillis;
    /**
     * Last day and hour passed to updateSelection, compared against new requests to skip repeats.
     */
    public int selectedDay;
    public int selectedHour;

    public MoonPhaseTile(BaseFragment fragment, MoonphaseTileBinding binding, WeatherEntity weatherEntity, AddressEntity addressEntity) {
        this.fragment = fragment;
        this.binding = binding;
        this.weatherEntity = weatherEntity;
        this.addressEntity = addressEntity;
        // The weather's UTC offset in milliseconds becomes a fixed-offset zone, so the timeline
        // has no daylight-saving shifts.
        int offsetMillis = weatherEntity.getOffsetInt();
        this.timeZone = DateTimeZone.forOffsetMillis(offsetMillis);
        this.latitude = addressEntity.getLat();
        this.longitude = addressEntity.getLng();
        this.todayIndex = 3;
        this.dayCount = 17;
        this.context = fragment.requireContext();
        this.recyclerView = binding.moonphaseRecycler;
        DateTime minusDays = new DateTime(System.currentTimeMillis(), this.timeZone).minusDays(3);
        // Example: a local time of 14:37:25.500 on day D gives D-3 at 14:37:25.500; subtracting
        // the 877 minutes of that day leaves 00:00:25.500, and the modulo strips the 25.5 s,
        // giving local midnight when the offset is a whole number of minutes.
        long millis = minusDays.minusMinutes(minusDays.getMinuteOfDay()).getMillis();
        this.startMillis = millis - (millis % 60000);
        // 17 days after the start, handed to the adapter as the end of the window.
        long endMillis = 17 * 86400000L + this.startMillis;
        // The whole card and the details button both get delayed-click handlers with screen and
        // element name strings; handler codes 0 and 1 select the action.
        ViewUtils.setClickListenerWithDelay(binding.fullLayout, "HomesMainScreen_TileMoonphaseScrollable", "FullLayout", 950, new MoonphaseClickHandler(this, 0));
        ViewUtils.setClickListenerWithDelay(binding.viewDetailsButton, "HomesMainScreen_TileMoonphaseScrollable", "ViewDetailsButton", 950, new MoonphaseClickHandler(this, 1));
        // 8 is View.GONE.
        binding.optionalView.setVisibility(8);
        boolean testMode = AppFlags.isRemoteConfigAssistEnabled;
        boolean showViewDetails;
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // a locally stored override takes precedence over the remote value
            String key = "RconfAssist_".concat("IS_SHOW_VIEW_DETAILS_BUTTON");
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON");
            // The shared preferences are created lazily, named after the package, and kept in a
            // static field for later reads.
            SharedPreferences prefs = PreferenceStore.prefs;
            if (prefs == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                prefs = PreferenceStore.prefs;
            }
            showViewDetails = prefs.getBoolean(key, remoteValue);
        } else {
            showViewDetails = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON");
        }
        // Exactly one of the details button and its placeholder is visible (0 is VISIBLE, 8 is
        // GONE).
        if (showViewDetails) {
            binding.detailsButtonContainer.setVisibility(0);
            binding.detailsPlaceholder.setVisibility(8);
        } else {
            binding.detailsButtonContainer.setVisibility(8);
            binding.detailsPlaceholder.setVisibility(0);
        }
        this.recyclerView.setAdapter(new DayAdapter(this.startMillis, offsetMillis, endMillis, true));
        // Orientation 0 is horizontal, not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
        this.recyclerView.addItemDecoration(new EdgeSpacingDecoration());
        // Scroll events go to a listener that holds this tile, with action code 1.
        this.recyclerView.addOnScrollListener(new DispatchingScrollListener(this, 1));
        // The reset button uses a plain click listener without the 950 ms delay, with handler code
        // 2.
        ViewUtils.setClickListener(binding.resetTimeButton, "HomesMainScreen_TileMoonphaseScrollable", "ResetTimeButton", new MoonphaseClickHandler(this, 2));
        updateSelection(0, 0, true);
        // The forced call above renders day 0, hour 0; resetting to -1 afterwards stops a later
        // non-forced call for that same cell from being skipped as a repeat.
        this.selectedDay = -1;
        this.selectedHour = -1;
    }

    /** Selects the hour whose cell lies under the center marker. */
    public static final void snapToCenter(MoonPhaseTile moonPhaseTile) {
        int[] markerLocation = new int[2];
        View centerMarker = moonPhaseTile.binding.centerMarker;
        centerMarker.getLocationOnScreen(markerLocation);
        // Screen x of the marker's midpoint; e.g. a marker at x 530 with width 20 gives 540.
        int centerX = centerMarker.getWidth() / 2 + markerLocation[0];
        RecyclerView recyclerView = moonPhaseTile.recyclerView;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        View view = null;
        int selectedDay = 0;
        int selectedHour = 0;
        // Scans the visible positions from first to last, stopping at a match or after the last
        // one is checked.
        if (findFirstVisibleItemPosition <= findLastVisibleItemPosition) {
            int position = findFirstVisibleItemPosition;
            search:
            while (true) {
                View itemView = linearLayoutManager.findViewByPosition(position);
                if (itemView != null) {
                    LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.tile_moonphase_weathers_hourly_container);
                    if (linearLayout != null) {
                        int[] containerLocation = new int[2];
                        linearLayout.getLocationOnScreen(containerLocation);
                        int containerLeft = containerLocation[0];
                        int containerRight = linearLayout.getWidth() + containerLeft;
                        // Both bounds are inclusive, so a point exactly on a shared edge picks the
                        // earlier day or hour, the one found first.
                        if (containerLeft <= centerX && centerX <= containerRight) {
                            int childCount = linearLayout.getChildCount();
                            for (int index = 0; index < childCount; index++) {
                                View childAt = linearLayout.getChildAt(index);
                                if (childAt == null) {
                                    continue;
                                }
                                int[] childLocation = new int[2];
                                childAt.getLocationOnScreen(childLocation);
                                int childLeft = childLocation[0];
                                int childRight = childAt.getWidth() + childLeft;
                                if (childLeft <= centerX && centerX <= childRight) {
                                    // The adapter position is the day index, and the child's index
                                    // inside the hourly container is the hour.
                                    selectedDay = position;
                                    selectedHour = index;
                                    view = childAt;
                                    break search;
                                }
                            }
                        }
                    }
                }
                if (position == findLastVisibleItemPosition) {
                    break;
                }
                position++;
            }
        }
        // With no match, for example when the marker lies in padding past either end, the checks
        // below clamp to hour 0 of the first day or hour 23 of the last day; otherwise the
        // selection stays as it was.
        if (view != null) {
            moonPhaseTile.updateSelection(selectedDay, selectedHour, false);
            return;
        }
        if (findFirstVisibleItemPosition == 0) {
            moonPhaseTile.updateSelection(0, 0, false);
            return;
        }
        if (findLastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
            moonPhaseTile.updateSelection(findLastVisibleItemPosition, 23, false);
        }
    }

    /** Scrolls the current day's cell back under the center marker. */
    public static void scrollToToday(MoonPhaseTile moonPhaseTile) {
        int[] markerLocation = new int[2];
        View centerMarker = moonPhaseTile.binding.centerMarker;
        centerMarker.getLocationOnScreen(markerLocation);
        int centerX = centerMarker.getWidth() / 2 + markerLocation[0];
        RecyclerView recyclerView = moonPhaseTile.recyclerView;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int todayIndex = moonPhaseTile.todayIndex;
        // Null when today's position is not laid out, which leads to the scroll-to-position path
        // below.
        View findViewByPosition = linearLayoutManager.findViewByPosition(todayIndex);
        linearLayoutManager.findViewByPosition(moonPhaseTile.dayCount);
        if (findViewByPosition != null) {
            LinearLayout linearLayout = (LinearLayout) findViewByPosition.findViewById(R.id.tile_moonphase_weathers_day_container);
            // Without a day container, no scroll happens.
            if (linearLayout == null) {
                return;
            }
            int[] containerLocation = new int[2];
            linearLayout.getLocationOnScreen(containerLocation);
            // Scrolls by the gap between the container's midpoint and the marker's; e.g. a
            // container at 600 with width 200 and a marker midpoint of 540 scrolls 160 px, moving
            // the content left.
            recyclerView.smoothScrollBy(linearLayout.getWidth() / 2 + containerLocation[0] - centerX, 0);
            return;
        }
        // When today is off screen it is first scrolled into view, then a task holding the tile
        // and layout manager is posted to the main thread 400 ms later.
        recyclerView.smoothScrollToPosition(todayIndex);
        new Handler(Looper.getMainLooper()).postDelayed(new MultiTaskRunnable(8, moonPhaseTile, linearLayoutManager), 400L);
    }

    /**
     * Renders moon details for hour hourIndex of day dayIndex, both timeline positions; force
     * bypasses the repeat check but not the invalid-view check.
     */
    public final void updateSelection(int dayIndex, int hourIndex, boolean force) {
        MoonphaseTileBinding binding = this.binding;
        TextView nextPhaseDaysText = binding.nextPhaseDaysText;
        TextView nextPhaseLabel = binding.nextPhaseLabel;
        TextView moonEventLabel = binding.moonEventLabel;
        ImageView resetTimeButton = binding.resetTimeButton;
        ImageView centerMarker = binding.centerMarker;
        MoonPhaseIconCanvas moonIcon = binding.moonIcon;
        TextView moonTimePeriodText = binding.moonTimePeriodText;
        TextView moonTimeText = binding.moonTimeText;
        if (this.fragment.isViewInvalid() || !force && this.selectedDay == dayIndex && this.selectedHour == hourIndex) {
            return;
        }
        this.selectedDay = dayIndex;
        this.selectedHour = hourIndex;
        // The extra millisecond puts the instant inside the hour; e.g. day 2, hour 5 gives start +
        // 172,800,000 + 18,000,000 + 1.
        long selectedMillis = hourIndex * 3600000L + (dayIndex * 86400000L + this.startMillis) + 1L;
        // Floors to the hour start in the tile's zone using the remainder of local time. In the
        // example the remainder is 1 ms, giving start + 190,800,000, and half-hour offsets still
        // land on local hour boundaries.
        long hourStartMillis = selectedMillis - Math.floorMod(selectedMillis + this.timeZone.getOffset(selectedMillis), 3600000L);
        // days since the J2000 epoch (2000-01-01 12:00 UTC)
        Time astroTime = new Time((hourStartMillis - 946728000000L) / 8.64E07);
        // The next new moon (longitude 0) and full moon (180) are searched within 31 days of the
        // hour; a failed search yields 0 ms.
        Time newMoonTime = Astronomy.searchMoonPhase(0.0, astroTime, 31.0);
        long newMoonMillis = newMoonTime != null ? newMoonTime.toMillisecondsSince1970() : 0L;
        // toDays truncates, so 2 days 20 hours counts as 2.
        int daysToNewMoon = (int) Duration.between(Instant.ofEpochMilli(hourStartMillis), Instant.ofEpochMilli(newMoonMillis)).toDays();
        Time fullMoonTime = Astronomy.searchMoonPhase(180.0, astroTime, 31.0);
        long fullMoonMillis = fullMoonTime != null ? fullMoonTime.toMillisecondsSince1970() : 0L;
        int daysToFullMoon = (int) Duration.between(Instant.ofEpochMilli(hourStartMillis), Instant.ofEpochMilli(fullMoonMillis)).toDays();
        Body body = Body.Moon;
        // Next moonrise and moonset within one day for an observer at the address, 1 m up; a
        // missing event is stored as 0.
        Time riseTime = Astronomy.searchRiseSet(body, new Observer(this.latitude, this.longitude, 1.0), Direction.Rise, astroTime, 1.0);
        long riseMillis;
        if (riseTime != null) {
            riseMillis = riseTime.toMillisecondsSince1970();
        } else {
            riseMillis = 0L;
        }
        Time setTime = Astronomy.searchRiseSet(body, new Observer(this.latitude, this.longitude, 1.0), Direction.Set, astroTime, 1.0);
        long setMillis = setTime != null ? setTime.toMillisecondsSince1970() : 0L;
        // Phase name and waxing flag come from the hour's date in the device's default zone; the
        // first element picks the name resource and the third is the waxing flag.
        Triple triple = WeatherUtils.getMoonPhase(Instant.ofEpochMilli(hourStartMillis)
                .atZone(ZoneId.systemDefault()).toLocalDate());
        int moonPhaseRes = UIUtils.getMoonPhaseRes((String) triple.getFirst());
        // phaseFraction runs from 0 to 1, so 0.423 becomes 42.3.
        float illumination = (float) Astronomy.illumination(body, astroTime).phaseFraction * 100.0F;
        moonIcon.setRotation(((float) Astronomy.libration(astroTime).diamDeg - 0.51535F) * 720.0F);
        boolean isWaxing = (Boolean) triple.getThird();
        // The icon reads phase and waxing when it redraws, so invalidate comes after both are set.
        moonIcon.phase = illumination;
        moonIcon.waxing = isWaxing;
        moonIcon.invalidate();
        long currentTimeMillis = System.currentTimeMillis();
        // The selection counts as now only on today's position and only while the current time
        // falls within that hour.
        if (dayIndex == this.todayIndex && currentTimeMillis > hourStartMillis && currentTimeMillis - hourStartMillis < 3600000L) {
            // The accent colour is loaded once into a static cache.
            if (WeatherUtils.cachedValue == null) {
                WeatherUtils.cachedValue = AdsInitializer.getAppContext().getColor(2131099736);
            }
            Integer accentColor = WeatherUtils.cachedValue;
            centerMarker.setColorFilter(accentColor != null ? accentColor.intValue() : 0);
            // no vibration for the initial selection
            if (this.hasSelectedNow) {
                DeviceUtils.vibrate(this.context);
            } else {
                this.hasSelectedNow = true;
            }
            // The reset button is hidden while now is selected and shown otherwise, and the marker
            // takes a different tint in each case.
            resetTimeButton.setVisibility(8);
        } else {
            centerMarker.setColorFilter(this.context.getColor(2131099757));
            resetTimeButton.setVisibility(0);
        }
        // One decimal and a percent sign, e.g. 42.3%.
        String illuminationLabel = String.format("%.1f%%", Arrays.copyOf(new Object[]{Float.valueOf(illumination)}, 1));
        String pattern = "HH:mm";
        String timeLabel = "";
        // With neither event found, the time shows "--" and the event label keeps its previous
        // text.
        if (riseMillis == 0L && setMillis == 0L) {
            moonTimeText.setText("--");
            moonTimePeriodText.setText("");
        } else if (1L <= riseMillis && (setMillis == 0L || riseMillis < setMillis)) {
            moonEventLabel.setText(this.context.getString(2131887014));
            // The 12-hour preference is read once and kept in a static field, defaulting to the
            // opposite of the system 24-hour setting.
            if (WeatherUnits.use12HourFormat == null) {
                boolean default12Hour = !DateFormat.is24HourFormat(this.context);
                SharedPreferences prefs = PreferenceStore.prefs;
                if (prefs == null) {
                    Context appContext = AdsInitializer.getAppContext();
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                    }
                    prefs = PreferenceStore.prefs;
                }
                WeatherUnits.use12HourFormat = prefs.getBoolean("KEY_FORMAT_TIME_12H", default12Hour);
            }
            // The 24-hour form uses HH:mm with an empty period, and the 12-hour form splits hh:mm
            // and the am/pm marker across two views; a formatting failure is logged and leaves an
            // empty string.
            if (!WeatherUnits.use12HourFormat) {
                String time;
                try {
                    time = DateTimeFormat.forPattern("HH:mm").print(new DateTime(riseMillis, this.timeZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    time = "";
                }
                moonTimeText.setText(time);
                moonTimePeriodText.setText("");
            } else {
                String time;
                try {
                    time = DateTimeFormat.forPattern("hh:mm").print(new DateTime(riseMillis, this.timeZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    time = "";
                }
                moonTimeText.setText(time);
                String period;
                try {
                    period = DateTimeFormat.forPattern("a").print(new DateTime(riseMillis, this.timeZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    period = "";
                }
                moonTimePeriodText.setText(period);
            }
        } else {
            // Reached when only a set was found or the set comes before the rise.
            moonEventLabel.setText(this.context.getString(2131887015));
            if (WeatherUnits.use12HourFormat == null) {
                boolean default12Hour = !DateFormat.is24HourFormat(this.context);
                SharedPreferences prefs = PreferenceStore.prefs;
                if (prefs == null) {
                    Context appContext = AdsInitializer.getAppContext();
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                    }
                    prefs = PreferenceStore.prefs;
                }
                WeatherUnits.use12HourFormat = prefs.getBoolean("KEY_FORMAT_TIME_12H", default12Hour);
            }
            if (!WeatherUnits.use12HourFormat) {
                String time;
                try {
                    time = DateTimeFormat.forPattern("HH:mm").print(new DateTime(setMillis, this.timeZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    time = "";
                }
                moonTimeText.setText(time);
                moonTimePeriodText.setText("");
            } else {
                String time;
                try {
                    time = DateTimeFormat.forPattern("hh:mm").print(new DateTime(setMillis, this.timeZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    time = "";
                }
                moonTimeText.setText(time);
                String period;
                try {
                    period = DateTimeFormat.forPattern("a").print(new DateTime(setMillis, this.timeZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    period = "";
                }
                moonTimePeriodText.setText(period);
            }
        }
        // Names whichever phase comes sooner, and a tie shows the full moon; e.g. a new moon in 5
        // days and a full moon in 19 shows the new moon with 5.
        if (daysToFullMoon > daysToNewMoon) {
            nextPhaseLabel.setText(this.context.getString(2131886624));
            nextPhaseDaysText.setText(this.context.getString(2131886991, Integer.valueOf(daysToNewMoon)));
        } else {
            nextPhaseLabel.setText(this.context.getString(2131886621));
            nextPhaseDaysText.setText(this.context.getString(2131886991, Integer.valueOf(daysToFullMoon)));
        }
        binding.phaseNameText.setText(this.context.getString(moonPhaseRes));
        // Repeated here because the "--" branch never reads the preference, so the flag can still
        // be null.
        if (WeatherUnits.use12HourFormat == null) {
            boolean default12Hour = !DateFormat.is24HourFormat(this.context);
            SharedPreferences prefs = PreferenceStore.prefs;
            if (prefs == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                prefs = PreferenceStore.prefs;
            }
            WeatherUnits.use12HourFormat = prefs.getBoolean("KEY_FORMAT_TIME_12H", default12Hour);
        }
        if (WeatherUnits.use12HourFormat) {
            pattern = "hh:mm a";
        }
        // The date is a medium-style date for the default locale at the hour start in the tile's
        // zone; the time part stays empty if formatting fails.
        DateTime dateTime = new DateTime(hourStartMillis, this.timeZone);
        TextView dateTimeText = binding.dateTimeText;
        String dateLabel = DateTimeFormat.mediumDate().withLocale(Locale.getDefault()).print(dateTime);
        try {
            timeLabel = DateTimeFormat.forPattern(pattern).print(new DateTime(hourStartMillis, this.timeZone));
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        dateTimeText.setText(dateLabel + " " + timeLabel);
        binding.illuminationText.setText(illuminationLabel);
    }
}
