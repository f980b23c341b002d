/*
 * Handles a click in one of several ways, chosen by an integer fixed at construction. Id 1 opens a
 * weather view for the home screen's current address and weather. It does this only when the
 * remote-config assist flag is on and a home fragment can still be reached. Every other id,
 * including 0, 2 and any unlisted value, just marks the clicked view as selected.
 */
package app.dailyinfo;

import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import android.view.View;

import config.AppFlags;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; it is set once in the constructor and never changes.
     */
    public final int actionId;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                view.setSelected(true);
                return;
            case 1:
                boolean ready = AppFlags.ready;
                // When the flag is off, id 1 does nothing at all, not even selecting the view.
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    // The weak reference can return null once the home fragment has been
                    // collected; the null check below then makes the click a no-op.
                    HomesMainFragment homesMainFragment = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                    if (homesMainFragment != null) {
                        // Any exception from reading the fragment's address or weather, or from
                        // opening the view, is printed and swallowed, so a failed click never
                        // crashes the screen.
                        try {
                            WeatherUtils2.openTsst(homesMainFragment.getAddress(), homesMainFragment.getWeather());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 2:
                view.setSelected(true);
                return;
            default:
                view.setSelected(true);
                return;
        }
    }

    public ActionClickListener(int i) {
        this.actionId = i;
    }
}
