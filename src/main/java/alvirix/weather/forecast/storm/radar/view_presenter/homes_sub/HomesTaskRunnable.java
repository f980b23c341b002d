/*
 * Runs one of two deferred actions on a tile binder, picked by the type code given at
 * construction: type 0 recentres the moon-phase timeline on today, and every other type unloads
 * the radar web page.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.weather.forecast.storm.radar.R;

import android.view.View;
import android.webkit.WebView;

import androidx.cardview.widget.CardView;

import binding.RadarTileBinding;

public final class HomesTaskRunnable implements Runnable {
    public final int taskType;
    public final HomesMainTilesBinder tilesBinder;

    public HomesTaskRunnable(HomesMainTilesBinder homesMainTilesBinder, int i) {
        this.taskType = i;
        this.tilesBinder = homesMainTilesBinder;
    }

    @Override
    public final void run() {
        HomesMainTilesBinder tilesBinder = this.tilesBinder;
        switch (this.taskType) {
            case 0:
                // Does nothing once the home view is invalid or when no moon tile exists.
                if (!tilesBinder.homeState.isViewInvalid()) {
                    MoonPhaseTile moonPhaseTile = tilesBinder.forecastAdapter;
                    if (moonPhaseTile != null) {
                        MoonPhaseTile.scrollToToday(moonPhaseTile);
                    }
                }
                return;
            default:
                // releases the radar page and its cache
                WebView radarWebView = tilesBinder.radarWebView;
                // Acts only when a radar WebView exists; loading a blank page replaces the radar
                // content before its cache, disk files included since the flag is true, is
                // cleared.
                if (radarWebView != null) {
                    radarWebView.loadUrl("about:blank");
                    tilesBinder.radarWebView.clearCache(true);
                    View viewById = ((CardView) ((RadarTileBinding) tilesBinder.binding.radarTile).rootCard).findViewById(R.id.card_weather_tile_radar_loading_text);
                    if (viewById != null) {
                        // 8 is View.GONE, hiding the loading text while no radar page is shown.
                        viewById.setVisibility(8);
                    }
                    // The recorded radar load time goes back to zero.
                    tilesBinder.lastRadarLoadTime = 0L;
                }
                return;
        }
    }
}
