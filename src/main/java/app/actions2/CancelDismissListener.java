/*
 * When a PinShortcutDialog is cancelled, closes it and reports index back to a BaseFragment, at
 * most once.
 */
package app.actions2;

import android.app.Activity;
import android.content.DialogInterface;

import alvirix.module.common.utils.DeviceUtils;
import base.BaseFragment;
import app.dailyinfo.PinShortcutDialog;

public final class CancelDismissListener implements DialogInterface.OnCancelListener {

    public final PinShortcutDialog dialog;
    public final BaseFragment callback;
    public final int index;

    public CancelDismissListener(PinShortcutDialog pinShortcutDialog, Activity activity, BaseFragment baseFragment, int index) {
        this.dialog = pinShortcutDialog;
        this.callback = baseFragment;
        this.index = index;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // When isThrottled reports true, the cancel is ignored here, with no dismiss call and no
        // result.
        if (!DeviceUtils.isThrottled()) {
            this.dialog.dismiss();
            BaseFragment baseFragment = this.callback;
            // The finished flag keeps a fragment that has already finished from getting a second
            // result.
            if (!baseFragment.finished) {
                baseFragment.finishWithResult(this.index);
            }
        }
    }
}
