/*
 * Function object giving the AQI fragment one of four actions by kind. Kind 0 navigates back, 1
 * hides the loading view and 2 shows it. Any other kind reloads AQI data for the fragment's stored
 * location, but only once the map exists. The argument is cast to View in every branch, so callers
 * must pass a View or null.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import kotlin.jvm.functions.Function1;
import app.ui.binding.AqiState;
import kotlin.Unit;

import android.view.View;

public final class AqiFragmentActionCallback implements Function1 {
    public final int kind;
    public final AqiFragment fragment;

    public AqiFragmentActionCallback(AqiFragment aqifragment, int i) {
        this.kind = i;
        this.fragment = aqifragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        AqiFragment aqifragment = this.fragment;
        View view = (View) obj;
        switch (i) {
            case 0:
                aqifragment.navigateBack();
                break;
            case 1:
                ((AqiState) aqifragment.binding).loadingView.setVisibility(View.GONE);
                break;
            case 2:
                ((AqiState) aqifragment.binding).loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                if (aqifragment.map != null) {
                    // Coordinates come from the fragment's stored location, not from the argument.
                    aqifragment.loadAqiData(aqifragment.location.getLat(), aqifragment.location.getLng(), true);
                }
                return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
