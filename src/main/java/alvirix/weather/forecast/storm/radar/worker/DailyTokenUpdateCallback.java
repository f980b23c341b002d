/*
 * Success handler, run as a Kotlin Function1, that logs WorkerScheduler.fcmToken and shows an
 * optional toast. It then records the outcome in preferences: the failure flag is cleared and two
 * timestamps are stamped.
 */
package alvirix.weather.forecast.storm.radar.worker;

import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.DeviceUtils;

import android.content.Context;

import config.PreferenceStore;

public final class DailyTokenUpdateCallback implements kotlin.jvm.functions.Function1 {
    public final boolean showToast;
    public final Context context;

    @Override
    public final Object invoke(Object p1) {
        DebugLog.logValue(WorkerScheduler.fcmToken);
        DebugLog.logValue("Firestore_updated_daily_successfully");
        if (this.showToast) {
            DeviceUtils.showToastIfNotEmpty(this.context, this.context.getString(2131887076));
        }

        // The failure flag is cleared on success. The two timestamp keys get separate
        // currentTimeMillis reads, so their values can differ by a few milliseconds.
        PreferenceStore.putBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", false);
        PreferenceStore.putLong("LAST_FCM_DAILY_PUSH_RECORDED", System.currentTimeMillis());
        PreferenceStore.putLong("FCM_DAILY_TOKEN_UPDATE_TIMESTAMP", System.currentTimeMillis());
        return kotlin.Unit.INSTANCE;
    }

    public DailyTokenUpdateCallback(Context context, boolean showToast) {
        this.showToast = showToast;
        this.context = context;
    }
}
