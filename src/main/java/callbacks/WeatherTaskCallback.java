package callbacks;

import alvirix.weather.forecast.storm.radar.network.TaskType;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.widgets.BaseWidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import java.util.concurrent.Executors;

import app.dailyinfo.MultiTaskRunnable;
import app.network.WeatherTaskListener;

/** A widget's own forecast request: the answer is parsed off the main thread and drawn into that widget (MultiTaskRunnable 11, 12). */
public final class WeatherTaskCallback implements WeatherTaskListener {
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int widgetId;
    public final AddressEntity address;
    public final BaseWidget widget;

    public WeatherTaskCallback(Context context, AppWidgetManager appWidgetManager, int widgetId, AddressEntity address, BaseWidget widget) {
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.widgetId = widgetId;
        this.address = address;
        this.widget = widget;
    }

    @Override
    public void onSuccess(TaskType taskType, String resultJson, String key) {
        // Each answer starts a new single-thread executor, so parsing never runs on the thread
        // that delivered the answer.
        Executors.newSingleThreadExecutor().execute(new MultiTaskRunnable(11, resultJson, this));
    }

    @Override
    public void onFailure(TaskType taskType, String key) {
        // The widget keeps what it shows, and its timestamp is left to the update's own fallback (BaseWidgetOnReceiveWorkClosure);
        // with no forecast cached for its place, it is drawn without weather data, as that fallback draws it
        String cacheKey = address.isCurrentAddress() ? "keyWeatherCurrentAddress" : address.getLat() + "," + address.getLng();
        // Mode 0 is MODE_PRIVATE.
        if (context.getSharedPreferences("syncWeatherForecastData", 0).getString(cacheKey, null) == null) {
            widget.updateAppWidget(context, appWidgetManager, widgetId, null);
        }
    }
}
