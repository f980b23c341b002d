/*
 * A click listener that forwards each click to the function held in the given HomesSubAdapter's
 * listener field and ignores the clicked view.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import android.view.View;

public final class DailyItemClickListener implements View.OnClickListener {
    public final HomesSubAdapter listener;

    public DailyItemClickListener(HomesSubAdapter homesSubAdapter) {
        this.listener = homesSubAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.listener.listener.invoke();
    }
}
