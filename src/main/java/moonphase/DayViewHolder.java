/*
 * Holds one day item's today label, position dot and weekday text, each looked up once by id when
 * the holder is created.
 */
package moonphase;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import alvirix.weather.forecast.storm.radar.R;

public final class DayViewHolder extends RecyclerView.ViewHolder {
    /**
     * Field initialisers run after super(itemView), so itemView is already set when these lookups
     * happen.
     */
    public final TextView todayLabel = itemView.findViewById(R.id.todayLabel);
    public final View indicator = itemView.findViewById(R.id.indicator);
    public final TextView dayName = itemView.findViewById(R.id.dayName);

    public DayViewHolder(View itemView) {
        super(itemView);
    }
}
