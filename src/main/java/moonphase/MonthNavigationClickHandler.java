/*
 * Moves the moon calendar one month back or forward on each click and redraws it. The month
 * offset, the month's data and the selected date sit in Ref cells handed in by the creator, so
 * every holder of those cells sees the last month shown. The click loads the month's dates and
 * moon items from the fragment into the adapter. It then works out the month's first day in the
 * given zone to set the title, show moonrise and moonset for that day, and select the 1st.
 */
package moonphase;

import alvirix.weather.forecast.storm.radar.shared.models.weather.MoonPhaseItem;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseCalendarFragment;

import android.view.View;

import java.time.LocalDate;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/** The moon calendar's previous (0) and next (1) month buttons: shows that month's grid, title and next new and full moons. */
public final class MonthNavigationClickHandler implements Function1<View, Unit> {
    public final MoonPhaseCalendarFragment fragment;
    public final Ref.IntRef monthOffset;
    public final Ref.ObjectRef<Pair<ArrayList<CalendarDate>, ArrayList<MoonPhaseItem>>> monthData;
    public final MoonPhaseCalendarAdapter adapter;
    public final Ref.ObjectRef<LocalDate> selectedDate;
    public final DateTimeZone zone;
    public final int direction;

    public MonthNavigationClickHandler(MoonPhaseCalendarFragment fragment, Ref.IntRef monthOffset,
            Ref.ObjectRef<Pair<ArrayList<CalendarDate>, ArrayList<MoonPhaseItem>>> monthData, MoonPhaseCalendarAdapter adapter,
            Ref.ObjectRef<LocalDate> selectedDate, DateTimeZone zone, int direction) {
        this.fragment = fragment;
        this.monthOffset = monthOffset;
        this.monthData = monthData;
        this.adapter = adapter;
        this.selectedDate = selectedDate;
        this.zone = zone;
        this.direction = direction;
    }

    @Override
    public Unit invoke(View view) {
        // While the fragment reports itself unavailable, nothing changes, not even the offset.
        if (fragment.isUnavailable()) return Unit.INSTANCE;
        // Direction 0 steps back one month and any other value steps forward, so two forward
        // clicks from offset 0 reach 2.
        monthOffset.element += direction == 0 ? -1 : 1;
        Pair<ArrayList<CalendarDate>, ArrayList<MoonPhaseItem>> month = fragment.getMonthMoonPhases(monthOffset.element);
        monthData.element = month;
        // All three adapter fields are replaced before notifyDataSetChanged, so the grid redraws
        // from one consistent month.
        adapter.dates = month.getFirst();
        adapter.moonItems = month.getSecond();
        adapter.firstDayIndex = fragment.getWeekdayIndex();
        adapter.notifyDataSetChanged();

        // The offset counts from the current month in the zone: on 15 March, offset -1 gives 1
        // February at the start of that day.
        DateTime first = new DateTime(zone).plusMonths(monthOffset.element).withDayOfMonth(1).withTimeAtStartOfDay();
        // The zone's offset at that instant is passed, so the title uses that month's local time,
        // summer time included.
        String title = WeatherUtils2.formatDateWithPattern(zone.getOffset(first.getMillis()), first.getMillis(), "MMMM yyyy");
        // Only the first letter is upper-cased. An empty title is set as it is, since substring
        // would fail on it.
        fragment.binding.w.setText(title.isEmpty() ? title : title.substring(0, 1).toUpperCase() + title.substring(1));
        fragment.showMoonriseMoonset(first.getMillis());
        // The selected date becomes the 1st of the month now shown, taken from the zone's
        // calendar.
        selectedDate.element = LocalDate.of(first.getYear(), first.getMonthOfYear(), 1);
        return Unit.INSTANCE;
    }
}
