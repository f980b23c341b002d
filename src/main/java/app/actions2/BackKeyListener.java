/*
 * Key listener shared by four highlight and warning dialogs, where kind picks the dialog class: 0
 * for AQI, 1 for UV, 2 for the warning list and any other value for the weather highlight. Each
 * branch compares the time since startTime with timeoutMillis and dismisses with state loss
 * allowed, so a back press right after opening cannot close the dialog.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogAqiHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogUvHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final int kind;
    public final long startTime;
    public final long timeoutMillis;
    /**
     * Must really be the class that kind names, because each branch casts it without a check and a
     * mismatch throws ClassCastException.
     */
    public final AppDialogFragment dialog;

    public BackKeyListener(long time, long timeoutMillis, AppDialogFragment dialog, int kind) {
        this.kind = kind;
        this.startTime = time;
        this.timeoutMillis = timeoutMillis;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // The back key dismisses the dialog only once the delay has passed; key events are always consumed
        switch (this.kind) {
            case 0: {
                SmartDialogAqiHighlight smartDialogAqiHighlight = (SmartDialogAqiHighlight) this.dialog;
                // The elapsed check is strict: with startTime 1000 and timeoutMillis 500, a back
                // key at 1400 or 1500 is swallowed and one at 1501 dismisses. Keys other than back
                // never dismiss.
                boolean z = keyCode == KeyEvent.KEYCODE_BACK &&
                            System.currentTimeMillis() - this.startTime > this.timeoutMillis;
                if (z) {
                    // dismissAllowingStateLoss still closes the dialog after the host has saved
                    // its state, where a plain dismiss would throw.
                    smartDialogAqiHighlight.dismissAllowingStateLoss();
                }
                return true;
            }
            case 1: {
                SmartDialogUvHighlight smartDialogUvHighlight = (SmartDialogUvHighlight) this.dialog;
                boolean z = keyCode == KeyEvent.KEYCODE_BACK &&
                            System.currentTimeMillis() - this.startTime > this.timeoutMillis;
                if (z) {
                    smartDialogUvHighlight.dismissAllowingStateLoss();
                }
                return true;
            }
            case 2: {
                SmartDialogWarningList smartDialogWarningList = (SmartDialogWarningList) this.dialog;
                boolean z = keyCode == KeyEvent.KEYCODE_BACK &&
                            System.currentTimeMillis() - this.startTime > this.timeoutMillis;
                if (z) {
                    smartDialogWarningList.dismissAllowingStateLoss();
                }
                return true;
            }
            default: {
                SmartDialogWeatherHighlight smartDialogWeatherHighlight =
                        (SmartDialogWeatherHighlight) this.dialog;
                boolean z = keyCode == KeyEvent.KEYCODE_BACK &&
                            System.currentTimeMillis() - this.startTime > this.timeoutMillis;
                if (z) {
                    smartDialogWeatherHighlight.dismissAllowingStateLoss();
                }
                return true;
            }
        }
    }
}
