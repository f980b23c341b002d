/*
 * Cached views of one two-address row: primaryRow holds the texts for the even-index address, and
 * secondaryRow holds the texts for the next, odd-index address.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LocationViewHolder {
    public LinearLayout primaryRow;
    public TextView primaryText;
    public TextView secondaryText;
    public LinearLayout secondaryRow;
    public TextView tertiaryText;
    public TextView quaternaryText;
}
