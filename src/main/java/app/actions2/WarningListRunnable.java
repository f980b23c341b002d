/*
 * Runnable for the warning list dialog: kind 0 enables closing by an outside touch, and other
 * kinds reveal the close button.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;

import android.app.Dialog;
import android.view.View;

import alvirix.weather.forecast.storm.radar.databinding.SmartDialogWarningListBinding;

public final class WarningListRunnable implements Runnable {

    public final int kind;
    public final SmartDialogWarningList dialog;

    public WarningListRunnable(SmartDialogWarningList smartDialogWarningList, int kind) {
        this.kind = kind;
        this.dialog = smartDialogWarningList;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Allow dismissing the dialog by touching outside
                Dialog dialog;
                // getDialog is null when no dialog window exists yet, and the call is then
                // skipped.
                if ((dialog = this.dialog.getDialog()) != null) {
                    dialog.setCanceledOnTouchOutside(true);
                    break;
                }
                break;
            default:
                ((SmartDialogWarningListBinding) this.dialog.binding).closeButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
