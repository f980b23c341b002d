/*
 * Backs a horizontal day strip with one item per whole day from startTime to endTime. Each item
 * shows either a short weekday name or, for the day whose day of year matches today's, a today
 * label plus a dot whose start margin grows with the current hour. Day boundaries and the hour
 * come from a fixed-offset Joda zone built from the given offset. The compact flag selects the
 * smaller item layout and the smaller dot step.
 */
package moonphase;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import alvirix.weather.forecast.storm.radar.R;

import alvirix.module.common.utils.DebugLog;

import com.github.mikephil.charting.utils.Utils;

import config.FeatureFlags;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class DayAdapter extends RecyclerView.Adapter {
    public final boolean compact;
    public final long startTime;
    /**
     * Integer division drops a partial final day; for example, a span of 7.5 days gives 7 items.
     */
    public final long dayCount;
    public final DateTimeZone zone;
    /**
     * Day of year of the current time in the given zone, read once at construction.
     */
    public final int today;

    public DayAdapter(long startTime, int timeZoneOffset, long endTime, boolean small) {
        this.startTime = startTime;
        compact = small;
        zone = DateTimeZone.forOffsetMillis(timeZoneOffset);
        dayCount = (endTime - startTime) / DateUtils.DAY_IN_MILLIS;
        today = new DateTime(System.currentTimeMillis(), zone).getDayOfYear();
    }

    @Override
    public final int getItemCount() {
        return (int) dayCount;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder viewHolder = (DayViewHolder) holder;
        TextView tvDay = viewHolder.dayName;
        View tvDot = viewHolder.indicator;
        // Each position is startTime plus whole days; for example, position 3 is startTime +
        // 259,200,000 ms.
        long ts = startTime + position * DateUtils.DAY_IN_MILLIS;
        boolean isToday = today == new DateTime(ts, zone).getDayOfYear();
        if (isToday) {
            tvDot.setVisibility(View.VISIBLE);
            // The dp value (1.8 when compact, 3 otherwise) goes through convertDpToPixel and then
            // FeatureFlags.toPixels. The resulting int is both the dot's size and the margin step
            // per hour.
            float size = Utils.convertDpToPixel(compact ? 1.8f : 3f);
            int padding = FeatureFlags.toPixels(size);
            DateTime now = new DateTime(System.currentTimeMillis(), zone);
            int hour = now.hourOfDay().get();

            // Shift the dot by one step per elapsed hour of the day
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(padding, padding);
            // A non-zero value means a right-to-left locale, so the margin goes on the right. For
            // example, a step of 3 px at 14:00 gives a 42 px margin.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 0) {
                params.setMargins(0, 0, padding * hour, 0);
            } else {
                params.setMargins(padding * hour, 0, 0, 0);
            }
            tvDot.setLayoutParams(params);
        } else {
            tvDot.setVisibility(View.INVISIBLE);
        }
        viewHolder.todayLabel.setVisibility(isToday ? View.VISIBLE : View.INVISIBLE);
        // For today the weekday name is hidden and the today label shows in its place; other days
        // show the name.
        if (isToday) {
            tvDay.setVisibility(View.INVISIBLE);
        } else {
            String name;
            try {
                // EEE prints the abbreviated weekday in Joda's default locale. On any failure the
                // exception is logged and the name is left blank.
                DateTimeFormatter fmt = DateTimeFormat.forPattern("EEE");
                DateTime date = new DateTime(ts, zone);
                name = fmt.print(date);
            } catch (Exception e) {
                DebugLog.logException(e);
                name = "";
            }
            tvDay.setText(name);
            tvDay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same compact flag as the dot sizing, so the dot step matches the chosen layout.
        int layout = compact ? R.layout.adapter_horizontal_day_list_small : R.layout.adapter_horizontal_day_list;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new DayViewHolder(view);
    }
}
