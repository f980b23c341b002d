package handlers;

import android.content.Context;

import app.notification.settings.ViewActionHandler;

/** Success of the ongoing-notification token registration: the handler's kind 17 records it as done. */
public final class ActionResultHandler implements kotlin.jvm.functions.Function1 {
    public final Context context;
    public final int kind;

    public ActionResultHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        // Each result goes to a fresh ViewActionHandler of this kind; context is not read here.
        return new ViewActionHandler(kind).invoke(result);
    }
}
