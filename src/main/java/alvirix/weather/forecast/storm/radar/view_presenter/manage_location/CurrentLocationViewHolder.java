/*
 * Plain holder for a title text, a subtitle text and a container layout, with no methods of its
 * own.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class CurrentLocationViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout container;
}
