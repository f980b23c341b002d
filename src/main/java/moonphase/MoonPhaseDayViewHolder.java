/*
 * Looks up the four views of one calendar cell once, when the holder is created, so each bind
 * reuses them.
 */
package moonphase;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MoonPhaseDayViewHolder extends RecyclerView.ViewHolder {
    public final TextView dayText;
    public final LinearLayout container;
    public final ImageView moonIcon;
    public final TextView eventText;

    public MoonPhaseDayViewHolder(View view) {
        super(view);
        this.dayText = (TextView) view.findViewById(2131362069);
        // Cast to LinearLayout, so the cell's view with this id must be one, or the constructor
        // throws ClassCastException.
        this.container = (LinearLayout) view.findViewById(2131362581);
        this.moonIcon = (ImageView) view.findViewById(2131362362);
        this.eventText = (TextView) view.findViewById(2131362734);
    }
}
