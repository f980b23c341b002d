/*
 * Click callback that opens one weather detail dialog chosen by tile type code: 0 precipitation, 1
 * and 2 wind, 3 temperature, 4 cloud, 5 pressure, and any other code sun times. Each dialog is
 * built from the binder's app context, the home screen's address and the weather entity captured
 * at construction.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;

import app.precipitation.chart.HourlyCloudSheetDialog;
import app.precipitation.chart.PrecipitationDialog;
import app.precipitation.chart.PressureChartDialog;
import app.precipitation.chart.SunTimesDialog;
import app.precipitation.chart.TemperatureSheet;
import app.precipitation.chart.WindChartSheet;

public final class TileClickListener implements kotlin.jvm.functions.Function1 {
    public final int tileType;
    public final HomesMainTilesBinder tilesBinder;
    public final WeatherEntity weatherEntity;

    public TileClickListener(HomesMainTilesBinder homesMainTilesBinder, WeatherEntity weatherEntity, int i) {
        this.tileType = i;
        this.tilesBinder = homesMainTilesBinder;
        this.weatherEntity = weatherEntity;
    }

    @Override
    public final Object invoke(Object obj) {
        HomesMainTilesBinder tilesBinder = this.tilesBinder;
        switch (this.tileType) {
            case 0:
                // Each branch first checks the home view, so no dialog is built once it is
                // invalid; the created object is not kept here.
                if (!tilesBinder.homeState.isViewInvalid()) {
                    new PrecipitationDialog(tilesBinder.getAppContext(), tilesBinder.homeState.address, this.weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
            case 1:
            // Codes 1 and 2 both open the wind chart.
            case 2:
                if (!tilesBinder.homeState.isViewInvalid()) {
                    new WindChartSheet(tilesBinder.getAppContext(), tilesBinder.homeState.address, this.weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                if (!tilesBinder.homeState.isViewInvalid()) {
                    new TemperatureSheet(tilesBinder.getAppContext(), tilesBinder.homeState.address, this.weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                if (!tilesBinder.homeState.isViewInvalid()) {
                    new HourlyCloudSheetDialog(tilesBinder.getAppContext(), tilesBinder.homeState.address, this.weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                if (!tilesBinder.homeState.isViewInvalid()) {
                    new PressureChartDialog(tilesBinder.getAppContext(), tilesBinder.homeState.address, this.weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
            default:
                if (!tilesBinder.homeState.isViewInvalid()) {
                    new SunTimesDialog(tilesBinder.getAppContext(), tilesBinder.homeState.address, this.weatherEntity);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
