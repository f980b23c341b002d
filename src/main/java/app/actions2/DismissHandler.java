/*
 * Single dismiss listener that routes to one of nine targets by kind. Kind 0 runs a
 * FullscreenPermissionCheck, kind 1 closes a second AppDialogFragment, and kinds 2 to 7 plus any
 * other value tell a chart sheet or dialog that it was dismissed.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.FullscreenPermissionCheck;
import android.content.DialogInterface;
import app.actions2.AppDialogFragment;
import app.precipitation.chart.HourlyCloudSheetDialog;
import app.precipitation.chart.HumiditySheet;
import app.precipitation.chart.PrecipitationDialog;
import app.precipitation.chart.PressureChartDialog;
import app.precipitation.chart.SunTimesDialog;
import app.precipitation.chart.TemperatureSheet;
import app.precipitation.chart.WindChartSheet;

public final class DismissHandler implements DialogInterface.OnDismissListener {

    public final int kind;
    /**
     * Its runtime class must match kind, because each case casts it without a check and a mismatch
     * throws ClassCastException.
     */
    public final Object target;

    public DismissHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        switch (this.kind) {
            case 0:
                ((FullscreenPermissionCheck) this.target).invoke();
                break;
            case 1:
                ((AppDialogFragment) this.target).dismissAllowingStateLoss();
                break;
            case 2:
                ((HourlyCloudSheetDialog) this.target).onDismissed();
                break;
            case 3:
                ((TemperatureSheet) this.target).onDismissed();
                break;
            case 4:
                ((HumiditySheet) this.target).onDismissed();
                break;
            case 5:
                ((PrecipitationDialog) this.target).onDismissed();
                break;
            case 6:
                ((PressureChartDialog) this.target).onDismissed();
                break;
            case 7:
                ((SunTimesDialog) this.target).onDismissed();
                break;
            // Any kind above 7 or below 0 lands here and treats target as a WindChartSheet.
            default:
                ((WindChartSheet) this.target).onDismissed();
                break;
        }
    }
}
