/*
 * Click handler for one AQI station that centers the AQI fragment's map on that station. Unless
 * clicks are throttled or the map is absent, it logs the tapped view's resource entry name and
 * animates the camera to the station's coordinates at zoom 11. It then scrolls back up to the
 * details section when that section starts above the current scroll offset. Unlike
 * AqiClickListener, which targets the fragment's current location, the target here comes from the
 * AqiData captured at construction.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.shared.models.AqiData;
import androidx.viewbinding.ViewBinding;
import app.ui.binding.AqiState;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class AqiMapClickListener implements View.OnClickListener {
    public final AqiFragment fragment;
    public final ConstraintLayout layout;
    /**
     * Station captured per listener, so each station view needs its own instance.
     */
    public final AqiData data;

    public AqiMapClickListener(AqiFragment aqifragment, ConstraintLayout constraintlayout, AqiData aqidata) {
        this.fragment = aqifragment;
        this.layout = constraintlayout;
        this.data = aqidata;
    }

    @Override
    public final void onClick(View view) {
        AqiFragment aqifragment = this.fragment;
        if (!DeviceUtils.isThrottled() && aqifragment.map != null) {
            // The tapped view must have a resource id, otherwise the entry-name lookup fails.
            AnalyticsTracker.getInstance().logClickEvent("AQIStation_" + layout.getResources().getResourceEntryName(view.getId()));
            LatLng latLng = new LatLng(data.getLatitude(), data.getLongitude());
            GoogleMap googleMap = aqifragment.map;
            if (googleMap != null) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f));
            }
            ViewBinding binding = aqifragment.binding;
            // Example: with the section top at 600 and scrollY at 900, the page scrolls to 600;
            // when scrollY is at or below 600, the page stays put.
            if (binding != null && ((AqiState) binding).detailsSection.getTop() < ((AqiState) aqifragment.binding).scrollView.getScrollY()) {
                AqiState aqistate = (AqiState) aqifragment.binding;
                aqistate.scrollView.smoothScrollTo(0, aqistate.detailsSection.getTop());
            }
        }
    }
}
