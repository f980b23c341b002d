package listeners;

import alvirix.weather.forecast.storm.radar.view_presenter.ViewPresenterMarker;

/** The scroll-stopped listener of a home page's scroll view: its page checks which tiles came into view. */
public final class ScrollStopCallback implements ViewPresenterMarker {
    /**
     * The page to notify, held untyped.
     */
    public final Object owner;

    public ScrollStopCallback(Object owner) {
        this.owner = owner;
    }
}
