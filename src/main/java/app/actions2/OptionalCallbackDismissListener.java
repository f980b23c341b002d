/*
 * Dismiss listener that runs an optional Kotlin callback when the dialog closes.
 */
package app.actions2;

import android.content.DialogInterface;

public final class OptionalCallbackDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final kotlin.jvm.functions.Function0 callback;

    public OptionalCallbackDismissListener(kotlin.jvm.functions.Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Both kinds behave the same, so kind has no effect on the result.
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function0 callback = this.callback;
                // A null callback is allowed, and the dismissal then triggers nothing; a non-null
                // callback runs once per dismissal.
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
            default:
                kotlin.jvm.functions.Function0 callback2 = this.callback;
                if (callback2 != null) {
                    callback2.invoke();
                    return;
                }
                return;
        }
    }
}
