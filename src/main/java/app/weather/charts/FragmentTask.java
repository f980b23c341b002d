/*
 * Runnable that, when run, calls refresh on the HourlyInfoNewFragment it was built with, so that
 * refresh can be passed around as a task.
 */
package app.weather.charts;

import alvirix.weather.forecast.storm.radar.view_presenter.hourly_info.HourlyInfoNewFragment;

public final class FragmentTask implements Runnable {
    public final int kind;
    public final HourlyInfoNewFragment fragment;

    public FragmentTask(HourlyInfoNewFragment hourlyInfoNewFragment, int i) {
        this.kind = i;
        this.fragment = hourlyInfoNewFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        HourlyInfoNewFragment fragment = this.fragment;
        // Both branches call refresh, so the value of kind does not change the outcome.
        switch (i) {
            case 0:
                fragment.refresh();
                return;
            default:
                fragment.refresh();
                return;
        }
    }
}
