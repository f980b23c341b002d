/*
 * Click action for a PinShortcutDialog that closes the dialog, then hands index to the
 * BaseFragment through finishWithResult unless that fragment has already finished.
 */
package app.actions2;

import android.app.Activity;
import android.view.View;

import base.BaseFragment;
import app.dailyinfo.PinShortcutDialog;

public final class DismissAndNotifyAction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final PinShortcutDialog dialog;
    public final BaseFragment listener;
    public final int index;

    public DismissAndNotifyAction(PinShortcutDialog pinShortcutDialog, Activity activity, BaseFragment baseFragment, int index, int kind) {
        this.kind = kind;
        this.dialog = pinShortcutDialog;
        this.listener = baseFragment;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        // Both branches run the same steps, so kind does not change the outcome.
        switch (this.kind) {
            case 0: {
                this.dialog.dismiss();
                BaseFragment baseFragment = this.listener;
                // Skipping finished fragments keeps a second tap or a late click from finishing
                // the fragment twice.
                if (!baseFragment.finished) {
                    baseFragment.finishWithResult(this.index);
                }
                // Kotlin's Function1 needs a return value, so Unit.INSTANCE stands for no result.
                return kotlin.Unit.INSTANCE;
            }
            default: {
                this.dialog.dismiss();
                BaseFragment baseFragment2 = this.listener;
                if (!baseFragment2.finished) {
                    baseFragment2.finishWithResult(this.index);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
