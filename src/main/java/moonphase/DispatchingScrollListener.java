/*
 * Forwards RecyclerView scroll events by a mode fixed at construction: mode 0 goes to the
 * moon-phase calendar presenter and mode 1 to a moon-phase tile. Both are called on every scroll
 * step and again when scrolling comes to rest. Other modes ignore both events.
 */
package moonphase;

import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.MoonPhaseTile;

import androidx.recyclerview.widget.RecyclerView;

public final class DispatchingScrollListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final Object target;

    public DispatchingScrollListener(Object object, int mode) {
        super();
        this.mode = mode;
        this.target = object;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (this.mode) {
            case 0:
                // State 0 is SCROLL_STATE_IDLE, so this runs once the list has stopped, including
                // after a fling settles.
                if (newState == 0) {
                    MoonPhaseCalendarPresenter.updateSelectionFromScroll((MoonPhaseCalendarPresenter) this.target);
                }
                break;
            case 1:
                if (newState == 0) {
                    MoonPhaseTile.snapToCenter((MoonPhaseTile) this.target);
                    return;
                }
                return;
            default:
                break;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (this.mode) {
            case 0:
                // Called on every scroll delta, so the target is updated continuously while the
                // list moves.
                MoonPhaseCalendarPresenter.updateSelectionFromScroll((MoonPhaseCalendarPresenter) this.target);
                return;
            case 1:
                MoonPhaseTile.snapToCenter((MoonPhaseTile) this.target);
                return;
        }
    }
}
