/*
 * A bottom sheet base dialog. On creation it hides the banner of the main activity and records
 * whether it did so. It does this only when that activity can be reached and its banner is
 * visible. Later, detachFromActivity, also reached through onDismissed, shows the banner again,
 * but only in that recorded case.
 */
package app.precipitation.chart;

import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class ActivitySheetDialog extends BottomSheetDialog {
    /**
     * True only if the activity was reachable and showing its banner during construction. When
     * false, dismissal leaves the banner alone.
     */
    public final boolean hasActiveActivity;

    public ActivitySheetDialog(Context context) {
        super(context, 2131951906);
        
        // The reference's get() can return null, so every use of the activity is guarded.
        BasicActivity activity = (MainActivity) MainActivity.activityRef.get();
        this.hasActiveActivity = activity != null && activity.isBannerVisible();
        
        if (hasActiveActivity && activity != null) {
            BasicActivity.hideBannerFor(activity);
        }
    }

    public final void detachFromActivity() {
        if (hasActiveActivity) {
            BasicActivity activity = (MainActivity) MainActivity.activityRef.get();
            if (activity != null) {
                activity.showBanner();
            }
        }
    }

    public final void onDismissed() {
        detachFromActivity();
    }
}
