/*
 * Click actions for the weather highlight dialog, one per tile kind: 0 opens a
 * PrecipitationDialog, 1 a HumiditySheet, and any other value the UV detail screen, each with the
 * stored address and weather. Each branch does nothing once isDismissing reports true, and
 * otherwise dismisses before opening the next screen.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;

import android.content.Context;
import android.view.View;

import app.precipitation.chart.HumiditySheet;
import app.precipitation.chart.PrecipitationDialog;

public final class WeatherHighlightClickAction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final SmartDialogWeatherHighlight dialog;
    public final AddressEntity address;
    public final WeatherEntity weather;

    public WeatherHighlightClickAction(SmartDialogWeatherHighlight smartDialogWeatherHighlight, AddressEntity addressEntity, WeatherEntity weatherEntity, int kind) {
        this.kind = kind;
        this.dialog = smartDialogWeatherHighlight;
        this.address = addressEntity;
        this.weather = weatherEntity;
    }

    @Override
    public final Object invoke(Object obj) {
        View it = (View) obj;
        switch (this.kind) {
            case 0:
                // OnRainClick
                SmartDialogWeatherHighlight smartDialogWeatherHighlight = this.dialog;
                // Once the dialog is dismissing, a second tap returns Unit without opening
                // anything.
                if (!smartDialogWeatherHighlight.isDismissing()) {
                    smartDialogWeatherHighlight.dismissAllowingStateLoss();
                    // The context is read after dismissAllowingStateLoss; if the fragment no
                    // longer has one, no sheet opens.
                    Context context = smartDialogWeatherHighlight.getContext();
                    if (context != null) {
                        // The new dialog is not kept here; constructing it is all this branch does
                        // with it.
                        new PrecipitationDialog(context, this.address, this.weather);
                    }
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                // OnHumidityClick
                SmartDialogWeatherHighlight smartDialogWeatherHighlight2 = this.dialog;
                if (!smartDialogWeatherHighlight2.isDismissing()) {
                    smartDialogWeatherHighlight2.dismissAllowingStateLoss();
                    // Same order as the rain branch: dismiss, then fetch the context, then build
                    // the sheet only if the context is non-null.
                    Context context2 = smartDialogWeatherHighlight2.getContext();
                    if (context2 != null) {
                        new HumiditySheet(context2, this.address, this.weather);
                    }
                }
                return kotlin.Unit.INSTANCE;
            default:
                // OnUvClick
                SmartDialogWeatherHighlight smartDialogWeatherHighlight3 = this.dialog;
                if (!smartDialogWeatherHighlight3.isDismissing()) {
                    smartDialogWeatherHighlight3.dismissAllowingStateLoss();
                    // The UV screen takes no context here, so nothing checks one before opening
                    // it.
                    WeatherUtils2.openUvDetailsQuick(this.address, this.weather);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
