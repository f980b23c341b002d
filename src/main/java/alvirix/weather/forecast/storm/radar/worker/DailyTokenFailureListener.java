/*
 * Failure handler for a Play services Task: when showToast is set it shows a fixed string resource
 * as a toast, and otherwise it ignores the error.
 */
package alvirix.weather.forecast.storm.radar.worker;

import alvirix.module.common.utils.DeviceUtils;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;

public final class DailyTokenFailureListener implements OnFailureListener {

    public final boolean showToast;
    public final Context context;

    @Override
    public final void onFailure(Exception p1) {
        // The exception is never read, so every failure shows the same message.
        if (this.showToast) {
            DeviceUtils.showToastIfNotEmpty(this.context, this.context.getString(2131887073));
        }
    }

    public DailyTokenFailureListener(Context context, boolean showToast) {
        this.showToast = showToast;
        this.context = context;
    }

}
