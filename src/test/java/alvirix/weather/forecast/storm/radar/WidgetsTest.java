/*
 * Robolectric tests of the home-screen widgets: each test binds a widget id to a provider class in
 * the shadow AppWidgetManager, starts an update through WidgetUpdater, an update broadcast or a
 * WorkManager worker, and then runs the main looper with AppRun.idleUntil until the drawn views
 * show the expected texts. Weather comes from AppRun's local server unless a test stops it or
 * points the weather API elsewhere. The WorkManager tests install the test WorkManager with a
 * synchronous executor. The forecast cache is read straight from the "syncWeatherForecastData"
 * preferences under the key "lat,lng".
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.List;
import java.util.UUID;

import testing.AppRun;

import static testing.AppRun.texts;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void eachWidgetShowsItsPlaceAndTemperatureAndNextShowsTheOtherPlace() throws Exception {
        // The arguments are triples of name, latitude and longitude; every widget is expected to
        // open on the first place, Hanoi.
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        // Ids start at 1 and widget id maps to providerClasses[id - 1], so each provider class is
        // bound, updated and checked once.
        for (int id = 1; id <= WidgetUpdater.providerClasses.length; id++) {
            launcher.bindAppWidgetId(id, new ComponentName(run.app, WidgetUpdater.providerClasses[id - 1]));
            WidgetUpdater.requestUpdateFor(run.app, id);
            int widget = id;
            // The provider's simple name is the failure message, so a failing run names the widget
            // class whose view never showed Hanoi.
            assertTrue(WidgetUpdater.providerClasses[id - 1].getSimpleName(), run.idleUntil(() -> texts(launcher.getViewFor(widget)).contains("Hanoi, Vietnam")));
            // A temperature is any text of an optional minus sign and digits ending in a degree
            // sign, such as "28°" or "-3°"; the failure message lists all the widget's texts.
            assertTrue(texts(launcher.getViewFor(widget)).toString(), texts(launcher.getViewFor(widget)).stream().anyMatch(t -> t.matches("-?\\d+°")));
        }
        // The app drops taps closer than 300 ms as double taps (see AppRun.drawer), so the test
        // waits before tapping.
        Thread.sleep(400);
        // Next on widget 1 should move it from the first saved place to the second, London.
        launcher.getViewFor(1).findViewById(R.id.img_next_location).performClick();
        assertTrue(run.idleUntil(() -> texts(launcher.getViewFor(1)).contains("London, United Kingdom")));
    }

    @Test
    public void aWidgetWhoseForecastFailsWithNothingCachedIsDrawnWithoutWeather() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        // With the server stopped and no forecast cached, the widget must still be drawn, showing
        // the location error string instead of weather.
        run.server.stop();
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        launcher.bindAppWidgetId(1, new ComponentName(run.app, WidgetProvider1.class));
        WidgetUpdater.requestUpdateFor(run.app, 1);
        // getViewFor is checked for null first because the widget may not be drawn yet on the
        // early looper rounds.
        assertTrue(run.idleUntil(() -> launcher.getViewFor(1) != null && texts(launcher.getViewFor(1)).contains(run.app.getString(R.string.args_Select_error_Location))));
    }

    @Test
    public void aWidgetFirstDrawnWithoutWeatherOpensItsPlaceOnceItHasIt() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        // The first draw is made to fail by pointing the weather API at elsewhere/; the property
        // set again further down restores the weather/ path that AppRun.before uses.
        System.setProperty("remoteconfig.API_WEATHER", run.server.base() + "elsewhere/");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        launcher.bindAppWidgetId(1, new ComponentName(run.app, WidgetProvider1.class));
        WidgetUpdater.requestUpdateFor(run.app, 1);
        assertTrue(run.idleUntil(() -> launcher.getViewFor(1) != null && texts(launcher.getViewFor(1)).contains(run.app.getString(R.string.args_Select_error_Location))));
        System.setProperty("remoteconfig.API_WEATHER", run.server.base() + "weather/");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // A second update after the API is restored must replace the no-weather view with one
        // showing a temperature.
        WidgetUpdater.requestUpdateFor(run.app, 1);
        assertTrue(run.idleUntil(() -> texts(launcher.getViewFor(1)).stream().anyMatch(t -> t.matches("-?\\d+°"))));
        launcher.getViewFor(1).findViewById(R.id.wrapper_layout).performClick();
        // The tap must start an activity that carries widget id 1; the default of 0 would mean the
        // extra is absent.
        assertEquals(1, shadowOf(run.app).getNextStartedActivity().getIntExtra("KEY_APPWIDGET_ID", 0));
    }

    @Test
    public void theWidgetWorkerRedrawsThePlacedWidgets() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        launcher.bindAppWidgetId(1, new ComponentName(run.app, WidgetProvider1.class));
        // The synchronous executor lets work that WorkerScheduler enqueues run without a
        // background worker thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(run.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        WorkerScheduler.sendWidgetNow(run.app);
        assertTrue(run.idleUntil(() -> launcher.getViewFor(1) != null && texts(launcher.getViewFor(1)).contains("Hanoi, Vietnam")));
    }

    @Test
    public void aPlacedWidgetQueuesTheHourlyWorkerAndOfflineOneForTheNetworksReturn() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        WorkManagerTestInitHelper.initializeTestWorkManager(run.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        ShadowConnectivityManager network = shadowOf(run.app.getSystemService(ConnectivityManager.class));
        // The connected network info is kept so that it can be restored once the offline part of
        // the test is done.
        NetworkInfo connected = run.app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // A null active network makes the device look offline while the widget is placed.
        network.setActiveNetworkInfo(null);
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        launcher.bindAppWidgetId(1, new ComponentName(run.app, WidgetProvider1.class));
        // the launcher's update when the widget is placed
        run.app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(run.app, WidgetProvider1.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {1}));
        WorkManager work = WorkManager.getInstance(run.app);
        // Waiting for the network-connected work to exist shows the placement has been handled;
        // get(0) in the next two asserts would throw on an empty list.
        assertTrue(run.idleUntil(() -> !works(work, "send_widget_network_connected_worker").isEmpty()));
        assertEquals(WorkInfo.State.ENQUEUED, works(work, "send_widget_periodic_worker").get(0).getState());
        assertEquals(WorkInfo.State.ENQUEUED, works(work, "send_widget_one_time_worker").get(0).getState());

        network.setActiveNetworkInfo(connected);
        UUID networkReturn = works(work, "send_widget_network_connected_worker").get(0).getId();
        // The test driver reports the constraints of that work as met, and the network info was
        // restored first, so the work can run and is expected to succeed.
        WorkManagerTestInitHelper.getTestDriver(run.app).setAllConstraintsMet(networkReturn);
        assertTrue(run.idleUntil(() -> works(work, "send_widget_network_connected_worker").get(0).getState() == WorkInfo.State.SUCCEEDED));
    }

    /**
     * Blocks on the future for all work under the unique name; checked exceptions from get become
     * AssertionError so the test fails with the cause attached.
     */
    private static List<WorkInfo> works(WorkManager work, String name) {
        try {
            return work.getWorkInfosForUniqueWork(name).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void refreshRefetchesOnlyOnceTheCacheIsOlderThanTwoAndAHalfHours() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        launcher.bindAppWidgetId(1, new ComponentName(run.app, WidgetProvider1.class));
        WidgetUpdater.requestUpdateFor(run.app, 1);
        // cachedAt() > 0 means a forecast was written to the cache, not just drawn.
        assertTrue(run.idleUntil(() -> cachedAt() > 0 && texts(launcher.getViewFor(1)).contains("Hanoi, Vietnam")));
        long fetched = cachedAt();
        Thread.sleep(400);
        launcher.getViewFor(1).findViewById(R.id.img_refresh_weather).performClick();
        // idleFor stops early if updatedTime changes; its result is ignored because the next
        // assert checks that it never changed.
        run.idleFor(10_000, () -> cachedAt() != fetched);
        assertEquals(fetched, cachedAt());

        SharedPreferences cache = run.app.getSharedPreferences("syncWeatherForecastData", Context.MODE_PRIVATE);
        JsonObject weather = JsonParser.parseString(cache.getString("21.03,105.85", null)).getAsJsonObject();
        weather.addProperty("updatedTime", fetched - 3 * 3600_000L);
        // commit writes synchronously, so the backdated entry is in place before the refresh tap.
        cache.edit().putString("21.03,105.85", weather.toString()).commit();
        Thread.sleep(400);
        launcher.getViewFor(1).findViewById(R.id.img_refresh_weather).performClick();
        // The backdated value is fetched minus 3 hours, so this holds only after a refetch writes
        // a new updatedTime.
        assertTrue(run.idleUntil(() -> cachedAt() >= fetched));
    }

    /**
     * Returns 0 while no forecast is cached for Hanoi, otherwise the updatedTime of the cached
     * JSON.
     */
    private long cachedAt() {
        String weather = run.app.getSharedPreferences("syncWeatherForecastData", Context.MODE_PRIVATE).getString("21.03,105.85", null);
        return weather == null ? 0 : JsonParser.parseString(weather).getAsJsonObject().get("updatedTime").getAsLong();
    }
}
