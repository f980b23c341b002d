/*
 * Holds one MainActivity reference, fixed at construction.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

public final class MainActivityHolder {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
