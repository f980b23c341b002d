/*
 * Binds one calendar grid cell per entry of dates and reads the moon data for the same position
 * from moonItems, so both lists are indexed in step. Cells before firstDayIndex are drawn blank
 * and do nothing when tapped. The rest show the day number, moon icon and moon-day text. A cell
 * gets a highlighted background when its date equals today in the location's offset, and a weekend
 * colour in two columns. A MoonPhaseClickListener of type 0 opens the details dialog for it.
 */
package moonphase;

import app.init.AdsInitializer;
import collections.ListUtils;

import alvirix.weather.forecast.storm.radar.shared.models.weather.MoonPhaseItem;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;


import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class MoonPhaseCalendarAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List dates;
    public int firstDayIndex;
    public List moonItems;
    public final int zoneOffsetMillis;
    public final DateTime today;

    public MoonPhaseCalendarAdapter(Context context, WeatherEntity entity, List dates, List moonItems, int firstDayIndex) {
        this.context = context;
        this.dates = dates;
        this.moonItems = moonItems;
        this.firstDayIndex = firstDayIndex;
        // The location's fixed UTC offset in milliseconds. It decides which calendar day counts as
        // today, and the click listener reads it again to format moonrise and moonset.
        this.zoneOffsetMillis = entity.getOffsetInt();
        DateTimeZone zone = DateTimeZone.forOffsetMillis(this.zoneOffsetMillis);
        // Captured once at construction, so every bind compares against this same instant rather
        // than re-reading the clock.
        this.today = new DateTime(System.currentTimeMillis(), zone);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.dates.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MoonPhaseDayViewHolder holder = (MoonPhaseDayViewHolder) viewHolder;
        View container = holder.container;
        TextView eventText = holder.eventText;
        ImageView moonIcon = holder.moonIcon;
        TextView dayText = holder.dayText;
        CalendarDate calendarDate = (CalendarDate) this.dates.get(position);
        // Leading padding cells are cleared completely and given a null listener, because recycled
        // holders may still carry a previous day's text, icon and click handler.
        if (position < this.firstDayIndex) {
            dayText.setText("");
            moonIcon.setImageDrawable(null);
            eventText.setText("");
            container.setBackgroundResource(2131230983);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Each space-separated word of the moon-day text goes on its own line, so three words
        // become three lines.
        String moonDayLines = ListUtils.joinToString(java.util.Arrays.asList((((MoonPhaseItem) this.moonItems.get(position)).getTxtMoonDay()).split(" ")), "\n");
        dayText.setText(String.valueOf(calendarDate.day));
        moonIcon.setImageResource(((MoonPhaseItem) this.moonItems.get(position)).getImageResId());
        eventText.setText(moonDayLines);
        DateTime dateTime = this.today;
        if (dateTime.dayOfMonth().get() == ((CalendarDate) this.dates.get(position)).day && dateTime.monthOfYear().get() == ((CalendarDate) this.dates.get(position)).month && dateTime.year().get() == ((CalendarDate) this.dates.get(position)).year) {
            container.setBackgroundResource(2131230959);
        } else {
            container.setBackgroundResource(2131230983);
        }
        // Columns 5 and 6 of a seven-wide grid get the weekend colour. Position 12 gives (12-5)%7
        // == 0 and position 13 gives (13-6)%7 == 0. Position 3 gives -2 and -3, so it stays at -1,
        // which is opaque white.
        if ((position - 5) % 7 != 0 && (position - 6) % 7 != 0) {
            dayText.setTextColor(-1);
        } else {
            // The weekend colour is resolved once and cached.
            if (WeatherUtils.cachedValue == null) {
                WeatherUtils.cachedValue = AdsInitializer.getAppContext().getColor(2131099736);
            }
            Integer weekendColor = WeatherUtils.cachedValue;
            dayText.setTextColor(weekendColor != null ? weekendColor.intValue() : 0);
        }
        holder.itemView.setOnClickListener(new MoonPhaseClickListener(this, position, 0));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MoonPhaseDayViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558601, viewGroup, false));
    }
}
