/*
 * Covers the entry points that reach the app from outside: Firebase push messages and the launch
 * intents a widget, an alert, or a named screen sends to SplashActivity. Push tests call
 * FCMService.onMessageReceived directly with a RemoteMessage built from a data map and read the
 * posted notifications from the shadow NotificationManager. Launch tests build SplashActivity with
 * an intent, take the MainActivity intent it started, build that activity themselves, and check
 * the screen or page it opens. Each launch loop finishes the activity and sleeps past the
 * two-second repeat window before the next one.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetTimestamps;
import alvirix.weather.forecast.storm.radar.worker.FCMService;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import config.PreferenceStore;
import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PushAndTargetsTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void pushesRefreshThePermanentNotificationAndPostTheMorningOneButNotForANewerApp() throws Exception {
        // Notification permission is granted and WorkManager is given a synchronous executor
        // before the app starts, so work enqueued by a push runs on the calling thread.
        shadowOf(run.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WorkManagerTestInitHelper.initializeTestWorkManager(run.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        PreferenceStore.put("KEY_DAILY_NOTIFICATION", true);
        PreferenceStore.put("KEY_DAILY_NOTIFICATION_MORNING", true);
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        HomesMainFragment home = run.screen(main, "HomesMainScreen");
        assertTrue(run.idleUntil(() -> home.getWeather() != null));
        // The ongoing-notification flag is set only after the home screen has weather, just before
        // the first push is delivered.
        PreferenceStore.put("KEY_NOTIFICATION_ONGOING", true);
        FCMService service = Robolectric.setupService(FCMService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE));

        // A morning push carrying min_app_version 156 must post nothing under id 16999; idleFor
        // returns false when the condition never holds within 3000 ms.
        service.onMessageReceived(new RemoteMessage(Map.of("min_app_version", "156", "is_daily_morning", "true")));
        assertFalse(run.idleFor(3000, () -> notifications.getNotification(16999) != null));

        // The ongoing push must enqueue work tagged "send_widget_one_time_fcm" and then post
        // notification 6251688; a later morning push without a version posts under 16999.
        service.onMessageReceived(new RemoteMessage(Map.of("is_ongoing", "true")));
        assertFalse(WorkManager.getInstance(run.app).getWorkInfosByTag("send_widget_one_time_fcm").get().isEmpty());
        assertTrue(run.idleUntil(() -> notifications.getNotification(6251688) != null));
        service.onMessageReceived(new RemoteMessage(Map.of("is_daily_morning", "true")));
        assertTrue(run.idleUntil(() -> notifications.getNotification(16999) != null));
    }

    @Test
    public void aWidgetsOrAnAlertsTapOpensTheHomeAtItsPlace() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        // Stores a place for widget id 7 so the first tap, which carries only that widget id,
        // resolves to London, just as the second tap does by name.
        WidgetTimestamps.saveAddress(run.app, 7, 1, "");
        Intent[] taps = {new Intent(run.app, SplashActivity.class).putExtra("KEY_APPWIDGET_ID", 7),
                new Intent(run.app, SplashActivity.class).putExtra("KEY_ADDRESS_FORMATTED", "London, United Kingdom")};
        for (Intent tap : taps) {
            Robolectric.buildActivity(SplashActivity.class, tap).setup();
            // The splash only starts MainActivity, so the test takes the started intent and builds
            // the activity from it.
            MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(run.app).getNextStartedActivity()).setup().get();
            HomesMainFragment home = run.screen(opened, "HomesMainScreen");
            assertTrue(run.idleUntil(() -> "London, United Kingdom".equals(home.binding.appbar.getAppbarTextTitle().getText().toString())));
            // London is the second saved place, so both taps must leave the pager at position 1.
            assertEquals(1, home.getCurrentPosition());
            opened.finish();
            Thread.sleep(2100); // the home opened again within two seconds counts as a double tap
        }
    }

    @Test
    public void theAppOpensAtTheScreenItsIntentNames() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        // Each pair is an intent value and the fragment tag that must appear; every intent also
        // names London so the screen opens for a saved place.
        String[][] targets = {
                {"MAIN_INTENT_OPEN_HOURLY_VIEW", "HourlyInfoNewScreen"}, {"MAIN_INTENT_OPEN_DAILY_VIEW", "DailyInfoScreen"},
                {"MAIN_INTENT_OPEN_UV_VIEW", "UvDetailsScreen"}, {"MAIN_INTENT_OPEN_AQI_VIEW", "AqiScreen"},
                {"MAIN_INTENT_OPEN_DAILY_SETTING", "NotificationSettingsDailyScreen"}};
        for (String[] target : targets) {
            Intent open = new Intent(run.app, SplashActivity.class).putExtra("KEY_MAIN_INTENT", target[0]).putExtra("KEY_ADDRESS_FORMATTED", "London, United Kingdom");
            Robolectric.buildActivity(SplashActivity.class, open).setup();
            Intent main = shadowOf(run.app).getNextStartedActivity();
            // The splash must hand over to MainActivity before run.screen waits for the named
            // fragment.
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            MainActivity opened = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            run.screen(opened, target[1]);
            opened.finish();
            Thread.sleep(2100); // the same screen opened again within two seconds counts as a double tap
        }
    }
}
