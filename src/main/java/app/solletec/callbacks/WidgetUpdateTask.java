/*
 * When run, it creates a WidgetRefreshWorker from the fragment's context and the widget data given
 * at construction. It passes 15 for action 0 and 9 for any other action.
 */
package app.solletec.callbacks;

import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetData;
import alvirix.weather.forecast.storm.radar.worker.WidgetRefreshWorker;

// Starts a widget refresh for the given widget data; the action picks the refresh mode.
public final class WidgetUpdateTask implements Runnable {
    /**
     * Only 0 is special. TsstActionHandler passes 0 or 1, so 1 falls to the default case and
     * yields 9.
     */
    public final int action;
    public final TsstFragment fragment;
    public final WidgetData widgetData;

    public WidgetUpdateTask(TsstFragment fragment, WidgetData widgetData, int i) {
        this.action = i;
        this.fragment = fragment;
        this.widgetData = widgetData;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // requireContext is called only now, after the delay, so the fragment must still
                // be attached when the task runs.
                new WidgetRefreshWorker(this.fragment.requireContext(), this.widgetData, 15);
                return;
            default:
                new WidgetRefreshWorker(this.fragment.requireContext(), this.widgetData, 9);
                return;
        }
    }
}
