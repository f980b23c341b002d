/*
 * A Scroller that runs every scroll over scrollDuration, ignoring the duration callers request, so
 * scrolling always runs at one fixed speed.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {
    /**
     * Defaults to 0 until assigned.
     */
    public int scrollDuration;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    // Ignores the requested duration and always scrolls with the configured one
    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.scrollDuration);
    }
}
