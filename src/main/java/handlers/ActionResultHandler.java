package handlers;

import alvirix.module.common.utils.DebugLog;

import android.content.Context;

import config.PreferenceStore;

/** Success of the ongoing-notification token registration: records it as done. */
public final class ActionResultHandler implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final int kind;

    public ActionResultHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        DebugLog.logValue("Firestore_updated_ongoing_successfully");
        PreferenceStore.putBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", false);
        PreferenceStore.putLong("LAST_FCM_ONGOING_PUSH_RECORDED", System.currentTimeMillis());
        PreferenceStore.putLong("FCM_ONGOING_TOKEN_UPDATE_TIMESTAMP", System.currentTimeMillis());
        return kotlin.Unit.INSTANCE;
    }
}
