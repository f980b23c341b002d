package app.actions2;

import android.content.DialogInterface;

public final class OptionalCallbackDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final P3.a_2 callback;

    public OptionalCallbackDismissListener(P3.a_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                P3.a_2 callback = this.callback;
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                P3.a_2 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke();
                    return;
                }
                return;
        }
    }
}
