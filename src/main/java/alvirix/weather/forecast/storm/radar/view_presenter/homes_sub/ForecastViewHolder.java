/*
 * A RecyclerView holder that looks up an icon, a container and three text views once, at creation,
 * so binding code can set them without calling findViewById again. Each found view must be of the
 * cast type, or construction throws.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ForecastViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final ConstraintLayout container;
    public final TextView temp;
    public final TextView lowTemp;
    public final TextView precipitation;

    public ForecastViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(2131362245);
        this.container = (ConstraintLayout) view.findViewById(2131362475);
        this.temp = (TextView) view.findViewById(2131363395);
        this.lowTemp = (TextView) view.findViewById(2131363396);
        this.precipitation = (TextView) view.findViewById(2131363374);
    }
}
