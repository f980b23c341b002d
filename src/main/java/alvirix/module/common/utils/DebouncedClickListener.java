/*
 * Click listener that drops taps arriving within delayMillis of the last accepted tap anywhere in
 * the app, logs each accepted tap to AnalyticsTracker.instance, then passes the clicked view to
 * the wrapped callback. The gate is the static DeviceUtils.lastClickTime, shared with the throttle
 * checks there.
 */
package alvirix.module.common.utils;

import android.view.View;

public final class DebouncedClickListener implements View.OnClickListener {
    public final int delayMillis;
    public final String label;
    public final String value;
    public final String category;
    public final View view;
    public final kotlin.jvm.functions.Function1 listener;

    public DebouncedClickListener(int delayMillis, kotlin.jvm.functions.Function1 listener, View view, String label, String value, String category) {
        this.delayMillis = delayMillis;
        this.label = label;
        this.value = value;
        this.category = category;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        long threshold = DeviceUtils.lastClickTime;
        // Strict comparison: with a 300 ms delay, a tap exactly 300 ms later is still dropped and
        // leaves the clock unchanged.
        if (System.currentTimeMillis() - threshold > this.delayMillis) {
            DeviceUtils.lastClickTime = System.currentTimeMillis();
            String targetLabel = this.label;
            String targetValue = this.value;
            String targetCategory = this.category;
            // A label selects logClickButton; otherwise the view itself is logged. A null value is
            // sent as the text "null".
            if (targetLabel != null) {
                AnalyticsTracker sharedInstance = AnalyticsTracker.instance;
                sharedInstance.logClickButton(targetValue == null ? "null" : targetValue, targetCategory, targetLabel);
            } else {
                AnalyticsTracker tracker = AnalyticsTracker.instance;
                tracker.logClickButtonView(targetValue == null ? "null" : targetValue, targetCategory, this.view);
            }
            this.listener.invoke(view);
        }
    }
}
