/*
 * Deferred UI step for the AQI highlight dialog, chosen by kind: kind 0 lets a touch outside the
 * dialog close it, and any other kind reveals the loading view.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogAqiHighlight;

import android.app.Dialog;
import android.view.View;

import binding.AqiHighlightBinding;

public final class AqiHighlightRunnable implements Runnable {

    public final int kind;
    public final SmartDialogAqiHighlight dialog;

    public AqiHighlightRunnable(SmartDialogAqiHighlight smartDialogAqiHighlight, int kind) {
        this.kind = kind;
        this.dialog = smartDialogAqiHighlight;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Dialog dialog;
                // getDialog returns null before the dialog window exists or after it is gone, and
                // then this run does nothing.
                if ((dialog = this.dialog.getDialog()) != null) {
                    dialog.setCanceledOnTouchOutside(true);
                    break;
                }
                break;
            default:
                ((AqiHighlightBinding) this.dialog.binding).loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
