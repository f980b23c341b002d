/*
 * Watches touches on a view for the finger lifting. At that moment it records the offset of the
 * weather card's scroll view and schedules that view's scrollStopRunnable.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.weather.forecast.storm.radar.view_presenter.MyNestedScrollView;

import app.ui.binding.WeatherCardBinding;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollTouchListener implements View.OnTouchListener {
    public final HomesSubFragment fragment;

    public ScrollTouchListener(HomesSubFragment homesSubFragment) {
        this.fragment = homesSubFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // 1 is MotionEvent.ACTION_UP. Down and move events pass through without any action.
        if (event.getAction() == 1) {
            MyNestedScrollView myNestedScrollView = (MyNestedScrollView) ((WeatherCardBinding) this.fragment.binding.weatherCard).contentFrame;
            // The offset is stored before the runnable is posted, so it is in place when the
            // runnable runs after scrollStopDelayMillis.
            myNestedScrollView.scrollStopCounter = myNestedScrollView.getScrollY();
            myNestedScrollView.postDelayed(myNestedScrollView.scrollStopRunnable, myNestedScrollView.scrollStopDelayMillis);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling and
        // scrolling still run.
        return false;
    }
}
