/*
 * A WebChromeClient whose progress callback has an empty body, so progress updates go unhandled.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class SilentWebChromeClient extends WebChromeClient {
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }
}
