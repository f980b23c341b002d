/*
 * Switches the manage-location screen between its default view and its search panels as the search
 * box gains or loses focus. Losing focus hides the clear button, the results and the famous-cities
 * panels, restores the default view, and empties the pending query, the search text and the
 * recent-locations list before refreshing the results. Gaining focus shows the clear button and
 * hides the default view. It then shows the famous-cities panel when no query is pending, or the
 * results panel otherwise.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final ManageLocationFragment fragment;

    public SearchFocusChangeListener(ManageLocationFragment manageLocationfragment) {
        this.fragment = manageLocationfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ManageLocationFragment manageLocationfragment = this.fragment;
        // z is the new focus state; false means the search box has just lost focus.
        if (!z) {
            ((ImageView) manageLocationfragment.binding.clearButton).setVisibility(View.GONE);
            manageLocationfragment.binding.searchResultsView.setVisibility(View.GONE);
            ((LinearLayout) manageLocationfragment.binding.famousCitiesLayout).setVisibility(View.GONE);
            manageLocationfragment.binding.defaultView.setVisibility(View.VISIBLE);
            manageLocationfragment.pendingQuery = "";
            ((EditText) manageLocationfragment.binding.searchEditText).setText("");
            manageLocationfragment.recentLocations.clear();
            manageLocationfragment.showSearchResults();
            return;
        }
        ((ImageView) manageLocationfragment.binding.clearButton).setVisibility(View.VISIBLE);
        manageLocationfragment.binding.defaultView.setVisibility(View.GONE);
        // An empty pending query, as left behind after focus was lost, means there is nothing to
        // list, so the famous-cities panel fills the space instead.
        if (manageLocationfragment.pendingQuery.length() == 0) {
            ((LinearLayout) manageLocationfragment.binding.famousCitiesLayout).setVisibility(View.VISIBLE);
            manageLocationfragment.showFamousCities();
            return;
        }
        manageLocationfragment.binding.searchResultsView.setVisibility(View.VISIBLE);
    }
}
