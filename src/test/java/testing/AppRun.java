package testing;

import static org.robolectric.Shadows.shadowOf;

import alvirix.module.common.utils.DeviceUtils;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.location.Geometry;
import alvirix.weather.forecast.storm.radar.shared.models.location.Location;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.ui.binding.HomesMainBinding;
import databinding.DrawerBinding;

import config.PreferenceStore;
import weather.server.WeatherServer;

/** Runs the app as the start command does, against the weather server stand-in on this machine; also a test rule that stops the server after each test. */
public final class AppRun extends ExternalResource {
    public Application app;
    public WeatherServer server;

    @Override
    public void before() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Android's runtime handler ends the process; here an uncaught error on a background thread is printed (Crashlytics, finding none, would exit the JVM)
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        // Android creates the manifest's providers when the process starts; Robolectric leaves them to the test (this one lets the app hear the process lifecycle)
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // a phone is used by touch: no view takes focus by itself (out of touch mode the home page scrolls to its first focusable tile)
        // it runs the main looper, so a page an earlier test left inflating ends before the statics below are cleared
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // a new process: no tap or screen opened in the last two seconds, no preferences file held
        DeviceUtils.lastClickTime = 0;
        // Cleared so no screen counts as opened in this run.
        WeatherUtils2.INSTANCE.setLastScreenName("");
        // Set to null so the next read opens the preferences of this test's application.
        PreferenceStore.prefs = PreferenceStore.preferences = PreferenceStore.sharedPreferences = null;
        // nor places or pages kept from an earlier run
        AddressStorage.listState = 3;
        AddressStorage.currentAddress = AddressStorage.lastAddress = null;
        // A reference to null rather than null itself, so callers can call get() without a null
        // check.
        HomesMainFragment.instanceRef = new WeakReference<>(null);
        HomesMainFragment.currentSubFragmentRef = new WeakReference<>(null);
        ManageLocationFragment.instance = null;
        server = new WeatherServer(0);
        // These properties are set before fetchAndActivate, so the app's APIs point at this run's
        // server.
        System.setProperty("remoteconfig.API_WEATHER", server.base() + "weather/");
        System.setProperty("remoteconfig.API_AQI", server.base() + "aqi");
        System.setProperty("remoteconfig.API_LOCATION", server.base() + "location");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /** A returning user: units chosen, location refused, these places saved. */
    public AppRun withPlaces(String... namesAndCoordinates) {
        // These mark the unit choice and the location prompt as answered, so start goes straight
        // to the saved places.
        PreferenceStore.put("KEY_CHOSE_UNIT_SETTINGS", true);
        PreferenceStore.put("KEY_DECLINE_ACCESS_LOCATION", true);
        ArrayList<AddressEntity> places = new ArrayList<>();
        // Read as triples of name, lat and lng; a length not a multiple of 3 throws
        // ArrayIndexOutOfBoundsException. For example, ("Hanoi, Vietnam", "21.03", "105.85") gives
        // one place.
        for (int i = 0; i < namesAndCoordinates.length; i += 3) {
            places.add(place(namesAndCoordinates[i], Double.parseDouble(namesAndCoordinates[i + 1]), Double.parseDouble(namesAndCoordinates[i + 2])));
        }
        AddressStorage.INSTANCE.saveWeatherList(app, places);
        return this;
    }

    public static AddressEntity place(String name, double lat, double lng) {
        AddressEntity place = new AddressEntity();
        place.setFormatted_address(name);
        place.setGeometry(new Geometry(new Location(lat, lng)));
        return place;
    }

    public MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The intent SplashActivity started is replayed to build MainActivity, as Android would
        // open it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper, letting the network threads answer, until the condition holds (or a minute of app time passes). */
    public boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 × 100 ms, which is 60 s of app time, and about 12 s of real sleep.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more, so a condition that became true in the last round still returns true.
        return condition.getAsBoolean();
    }

    /** Runs the main looper for this much app time, letting the network threads and workers answer, or until the condition holds. */
    public boolean idleFor(long millis, BooleanSupplier stopWhen) throws InterruptedException {
        // The deadline is in app time, which idleUntil advances 100 ms per round.
        long until = android.os.SystemClock.uptimeMillis() + millis;
        idleUntil(() -> stopWhen.getAsBoolean() || android.os.SystemClock.uptimeMillis() > until);
        // Only stopWhen decides the result: running out of time gives false.
        return stopWhen.getAsBoolean();
    }

    /** Starts with these places saved and returns the home page shown, once it has its weather. */
    public HomesSubFragment home(String... namesAndCoordinates) throws InterruptedException {
        withPlaces(namesAndCoordinates).start();
        // A page with non-null weather has finished its fetch.
        Assert.assertTrue(idleUntil(() -> HomesMainFragment.currentSubFragmentRef.get() != null && HomesMainFragment.currentSubFragmentRef.get().weather != null));
        return HomesMainFragment.currentSubFragmentRef.get();
    }

    /** The current location's page of this activity's home, once it is built (a page reference another run may have set is not read). */
    public HomesSubFragment currentPlacePage(MainActivity main) throws InterruptedException {
        // An array, because the lambda can only capture effectively final locals but must hand the
        // page back.
        HomesSubFragment[] current = {null};
        Assert.assertTrue(idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null
                && (current[0] = (HomesSubFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen").getChildFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof HomesSubFragment && ((HomesSubFragment) f).address.isCurrentAddress() && ((HomesSubFragment) f).binding != null)
                        .findFirst().orElse(null)) != null));
        return current[0];
    }

    /** Opens the drawer from the home's app bar and taps one of its items. */
    public void drawer(MainActivity main, Function<DrawerBinding, View> item) throws InterruptedException {
        HomesMainBinding home = ((HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen")).binding;
        Thread.sleep(400); // taps closer than 300 ms are dropped as double taps
        home.appbar.getAppbarButtonStart().performClick();
        // computeScroll moves the drawer's settling a step each round. isDrawerOpen is true only
        // once it has settled.
        Assert.assertTrue(idleUntil(() -> { home.drawerLayout.computeScroll(); return home.drawerLayout.isDrawerOpen(home.drawerPanel); }));
        Thread.sleep(400);
        item.apply(home.drawerMenu).performClick();
    }

    /** The texts of the text views in this view's tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are kept too, unlike in Start.printTexts.
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Waits until the screen with this tag is shown (resumed) and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T screen(FragmentActivity activity, String tag) throws InterruptedException {
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The screen must be resumed, not just found, so its transaction has finished.
        Assert.assertTrue(tag, idleUntil(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).isResumed()));
        return (T) fragments.findFragmentByTag(tag);
    }

    @Override
    public void after() {
        // pages still inflating on AsyncLayoutInflater's thread would post their ending to the next test's main looper:
        // wait for its queue to empty and the last page to be handed over, then let them end here
        try {
            // The inflater's thread and queue are private, so they are read by reflection. A
            // missing class fails the test.
            Object inflater = ReflectionHelpers.getStaticField(Class.forName("androidx.asynclayoutinflater.view.AsyncLayoutInflater$InflateThread"), "sInstance");
            java.util.Collection<?> queue = ReflectionHelpers.getField(inflater, "mQueue");
            // Waits up to 100 × 20 ms, which is 2 s, for the queue to empty, then 200 ms for the
            // last inflation in progress.
            for (int i = 0; i < 100 && !queue.isEmpty(); i++) Thread.sleep(20);
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // The interrupt flag is restored; the looper is still idled and the server still
            // stopped.
            Thread.currentThread().interrupt();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // The endings that were posted run here, before the server stops.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
