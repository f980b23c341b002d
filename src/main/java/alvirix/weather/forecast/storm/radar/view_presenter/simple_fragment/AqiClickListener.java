/*
 * Click handler whose kind selects the action; only kind 0 has a branch, and any other kind does
 * nothing. For kind 0 it logs the tapped view's resource entry name and animates the AQI
 * fragment's map to the fragment's current location at zoom 11. It then scrolls the page back up
 * to the details section when that section starts above the current scroll offset. Nothing happens
 * while clicks are throttled or when the map or current location is missing.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.AqiState;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class AqiClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * For kind 0, first must be the AqiFragment and second a ConstraintLayout used only to reach
     * resources.
     */
    public final Object first;
    public final Object second;

    public AqiClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AqiFragment aqifragment = (AqiFragment) first;
                ConstraintLayout constraintlayout = (ConstraintLayout) second;
                if (!DeviceUtils.isThrottled() && aqifragment.map != null && aqifragment.currentLocation != null) {
                    AnalyticsTracker.getInstance().logClickEvent("AQIStation_"
                            + constraintlayout.getResources().getResourceEntryName(view.getId()));
                    LatLng latlnga = new LatLng(aqifragment.currentLocation.getLatitude(), aqifragment.currentLocation.getLongitude());
                    GoogleMap googlemap = aqifragment.map;
                    if (googlemap != null) {
                        googlemap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlnga, 11f));
                    }
                    // Scroll back up to the details section when it is above the current scroll position
                    ViewBinding binding = aqifragment.binding;
                    // Example: with the details section's top at 800 and scrollY at 1200, the page
                    // scrolls to 800; at scrollY 500 the section is already below the viewport
                    // top, so nothing scrolls.
                    if (binding != null && ((AqiState) binding).detailsSection.getTop() < ((AqiState) aqifragment.binding).scrollView.getScrollY()) {
                        AqiState aqistate = (AqiState) aqifragment.binding;
                        aqistate.scrollView.smoothScrollTo(0, aqistate.detailsSection.getTop());
                        break;
                    }
                }
                break;
        }
    }
}
