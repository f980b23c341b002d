/*
 * Click actions for the warning list dialog: kind 0 opens the AQI screen for the address and any
 * other kind opens the radar, and both close the dialog first.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.shared.models.AqiData;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;

import android.view.View;

public final class WarningListClickAction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final SmartDialogWarningList dialog;
    public final AddressEntity address;

    public WarningListClickAction(SmartDialogWarningList smartDialogWarningList, AddressEntity addressEntity, int kind) {
        this.kind = kind;
        this.dialog = smartDialogWarningList;
        this.address = addressEntity;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        switch (this.kind) {
            case 0:
                this.dialog.dismissAllowingStateLoss();
                // aqiData is read from the dialog after dismissal, so it is whatever the dialog
                // holds at that moment, null included, and it is passed on unchecked.
                AqiData aqiData = this.dialog.aqiData;
                WeatherUtils2.openAqiQuick(this.address, aqiData);
                return kotlin.Unit.INSTANCE;
            default:
                this.dialog.dismissAllowingStateLoss();
                // The radar needs only the address; no weather or AQI data goes with it.
                WeatherUtils2.openRadar(this.address);
                return kotlin.Unit.INSTANCE;
        }
    }
}
