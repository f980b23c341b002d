/*
 * Robolectric tests of two network paths, a weather request and network-based location detection,
 * each run against the local WeatherServer that the AppRun rule starts before every test and stops
 * after it. Each test triggers the app code directly and then lets AppRun.idleUntil run the main
 * looper until the asynchronous result arrives.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alvirix.weather.forecast.storm.radar.network.TaskType;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.network.WeatherTaskListener;
import testing.AppRun;
import weather.request.WeatherRequest;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aRequestTheServerRefusesReachesOnFailure() throws Exception {
        // The weather API is moved from the weather/ path that AppRun.before sets to elsewhere/,
        // and, as in AppRun.before, the property is followed by fetchAndActivate.
        System.setProperty("remoteconfig.API_WEATHER", run.server.base() + "elsewhere/");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        List<String> heard = new ArrayList<>();
        new WeatherRequest(TaskType.WEATHER_REQUEST, new WeatherTaskListener() {
            @Override public void onSuccess(TaskType type, String json, String key) { heard.add("success"); }
            @Override public void onFailure(TaskType type, String key) { heard.add("failure"); }
        }).fetchWeather(48.86, 2.35);
        // idleUntil returns as soon as any callback is heard; the next assert then requires
        // exactly one, a failure, so a success or a second callback also fails the test.
        assertTrue(run.idleUntil(() -> !heard.isEmpty()));
        assertEquals(List.of("failure"), heard);
    }

    @Test
    public void theNetworkPlaceBecomesTheCurrentPlace() throws Exception {
        // London is the only saved place, so a current place of Paris can only come from the city
        // the server reports for the network.
        run.server.networkCity = "Paris";
        run.withPlaces("London, United Kingdom", "51.51", "-0.13").start();
        HomesMainFragment.instanceRef.get().detectIpLocation(true);
        assertTrue(run.idleUntil(() -> AddressStorage.INSTANCE.loadSavedAddress() != null));
        AddressEntity current = AddressStorage.INSTANCE.loadSavedAddress();
        assertEquals("Paris, France", current.getFormatted_address());
        // A tolerance of 1e-4 degrees accepts 48.8566 with small rounding in how the coordinate is
        // stored.
        assertEquals(48.8566, current.getLat(), 1e-4);
    }
}
