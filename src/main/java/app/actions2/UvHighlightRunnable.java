/*
 * Runnable for the UV highlight dialog that either lets outside touches close it (kind 0) or shows
 * its loading view (any other kind).
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogUvHighlight;

import android.app.Dialog;
import android.view.View;

import binding.UvHighlightBinding;

public final class UvHighlightRunnable implements Runnable {

    public final int kind;
    public final SmartDialogUvHighlight dialog;

    public UvHighlightRunnable(SmartDialogUvHighlight smartDialogUvHighlight, int kind) {
        this.kind = kind;
        this.dialog = smartDialogUvHighlight;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Dialog dialog;
                // Before the dialog is created, or after it is torn down, getDialog is null and
                // kind 0 does nothing.
                if ((dialog = this.dialog.getDialog()) != null) {
                    dialog.setCanceledOnTouchOutside(true);
                    break;
                }
                break;
            default:
                ((UvHighlightBinding) this.dialog.binding).loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
