/*
 * Runnable for the weather highlight dialog: kind 0 lets an outside touch close it, and other
 * kinds make its loading view visible.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;

import android.app.Dialog;
import android.view.View;

import binding.WeatherHighlightBinding;

public final class WeatherHighlightRunnable implements Runnable {

    public final int kind;
    public final SmartDialogWeatherHighlight dialog;

    public WeatherHighlightRunnable(SmartDialogWeatherHighlight smartDialogWeatherHighlight, int kind) {
        this.kind = kind;
        this.dialog = smartDialogWeatherHighlight;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Allow dismissing the dialog by touching outside
                Dialog dialog;
                // A null getDialog, before creation or after teardown, means the flag is not set.
                if ((dialog = this.dialog.getDialog()) != null) {
                    dialog.setCanceledOnTouchOutside(true);
                    break;
                }
                break;
            default:
                ((WeatherHighlightBinding) this.dialog.binding).loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
