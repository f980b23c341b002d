/*
 * Click listener for one half of a two-address row in LocationsAdapter. It drops clicks while
 * DeviceUtils reports throttling, logs the click under the view's resource name, and reports the
 * address index to the fragment.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;

import android.view.View;

public final class LocationClickListener implements View.OnClickListener {
    public final int mode;
    public final LocationsAdapter owner;
    public final int index;

    public LocationClickListener(LocationsAdapter owner, int index, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:

                if (DeviceUtils.isThrottled()) {
                    return;
                }

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                // The event name is "HomesMainScreen_" plus the clicked view's resource entry
                // name, so the view needs an id that comes from resources.
                tracker.logClickEvent("HomesMainScreen_" + view.getResources().getResourceEntryName(view.getId()));

                // The row index maps to an address index: mode 0 is the left entry at index*2, and
                // any other mode is the right entry at index*2+1, so row 3 gives 6 and 7.
                owner.callback.onItemClick(index * 2, view);
                return;
            default:

                if (DeviceUtils.isThrottled()) {
                    return;
                }

                AnalyticsTracker secondTracker = AnalyticsTracker.getInstance();
                secondTracker.logClickEvent("HomesMainScreen_" + view.getResources().getResourceEntryName(view.getId()));

                owner.callback.onItemClick((index * 2) + 1, view);
                return;
        }
    }
}
