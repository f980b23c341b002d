/*
 * Touch listener that keeps the AQI screen's scroll view from intercepting gestures while the
 * attached view is being touched.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import app.ui.binding.AqiState;

import android.view.MotionEvent;
import android.view.View;

public final class AqiTouchListener implements View.OnTouchListener {
    public final AqiFragment fragment;

    public AqiTouchListener(AqiFragment aqifragment) {
        this.fragment = aqifragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        AqiFragment aqifragment = this.fragment;
        // Actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE. Down and move block
        // interception and return false, so the touched view still handles them. Up allows
        // interception again and consumes the event. Any other action, such as ACTION_CANCEL, is
        // consumed without changing the flag.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return true;
                }
                ((AqiState) aqifragment.binding).scrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
            ((AqiState) aqifragment.binding).scrollView.requestDisallowInterceptTouchEvent(false);
            return true;
        }
        ((AqiState) aqifragment.binding).scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
