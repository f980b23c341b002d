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
        if (System.currentTimeMillis() - threshold > this.delayMillis) {
            DeviceUtils.lastClickTime = System.currentTimeMillis();
            String targetLabel = this.label;
            String targetValue = this.value;
            String targetCategory = this.category;
            if (targetLabel != null) {
                AnalyticsTracker sharedInstance = AnalyticsTracker.instance;
                if (AnalyticsTracker.instance == null) {
                    sharedInstance = new AnalyticsTracker();
                    sharedInstance.analyticsEnabled = true;
                    sharedInstance.adsAnalyticsEnabled = true;
                    sharedInstance.bannerAnalyticsEnabled = true;
                    sharedInstance.interAnalyticsEnabled = true;
                    sharedInstance.videoAnalyticsEnabled = true;
                    sharedInstance.nativeAnalyticsEnabled = true;
                    sharedInstance.openAppAdsAnalyticsEnabled = true;
                    sharedInstance.iapAnalyticsEnabled = true;
                    sharedInstance.openAppAnalyticsEnabled = true;
                    sharedInstance.clickButtonAnalyticsEnabled = true;
                    sharedInstance.paidAdImpressionAnalyticsEnabled = true;
                    sharedInstance.screenViewAnalyticsEnabled = true;
                    sharedInstance.rateMeAnalyticsEnabled = true;
                    sharedInstance.userPropertiesEnabled = true;
                    sharedInstance.openAppWhere = "";
                    AnalyticsTracker.instance = sharedInstance;
                }
                sharedInstance.logClickButton(targetValue == null ? "null" : targetValue, targetCategory, targetLabel);
            } else {
                AnalyticsTracker tracker = AnalyticsTracker.instance;
                if (AnalyticsTracker.instance == null) {
                    tracker = new AnalyticsTracker();
                    tracker.analyticsEnabled = true;
                    tracker.adsAnalyticsEnabled = true;
                    tracker.bannerAnalyticsEnabled = true;
                    tracker.interAnalyticsEnabled = true;
                    tracker.videoAnalyticsEnabled = true;
                    tracker.nativeAnalyticsEnabled = true;
                    tracker.openAppAdsAnalyticsEnabled = true;
                    tracker.iapAnalyticsEnabled = true;
                    tracker.openAppAnalyticsEnabled = true;
                    tracker.clickButtonAnalyticsEnabled = true;
                    tracker.paidAdImpressionAnalyticsEnabled = true;
                    tracker.screenViewAnalyticsEnabled = true;
                    tracker.rateMeAnalyticsEnabled = true;
                    tracker.userPropertiesEnabled = true;
                    tracker.openAppWhere = "";
                    AnalyticsTracker.instance = tracker;
                }
                tracker.logClickButtonView(targetValue == null ? "null" : targetValue, targetCategory, this.view);
            }
            this.listener.invoke(view);
        }
    }
}
