/*
 * Robolectric tests that drive the notification settings screens, the work those screens queue,
 * and the notifications that this work posts. Each test first calls start(), which sets up a test
 * WorkManager with a synchronous executor, launches MainActivity with the given places, and waits
 * for the home screen's weather. Tests then tap views with tap(). They check results in three
 * places: PreferenceStore values, unique work states read through work(name), and notifications
 * held by the shadow NotificationManager. The TestDriver from driver() releases delayed or
 * constrained work on demand, and cached() edits a place's stored forecast so a check sees chosen
 * weather.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.network.TaskType;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsDailyFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsOngoingFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSevereAlertsFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSmartDialogFragment;
import alvirix.weather.forecast.storm.radar.worker.DailyHalfScreenIntentActivity;
import alvirix.weather.forecast.storm.radar.worker.WorkerPrecipAlertPeriodic;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import config.AppFlags;
import config.PreferenceStore;
import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * Flat triples of name, latitude and longitude, in list order. The "latitude,longitude" text,
     * as in "21.03,105.85", is also the key that cached() uses for a place's stored forecast.
     */
    private static final String[] HANOI = {"Hanoi, Vietnam", "21.03", "105.85"};
    private static final String[] HANOI_AND_LONDON = {"Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13"};

    /**
     * Rule supplying the application, screen and drawer lookup, place setup and the idling helpers
     * the tests lean on.
     */
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void theHubAsksForThePermissionThenQueuesTheTemperatureAndRainChecks() throws Exception {
        MainActivity main = start(false, HANOI);
        NotificationSettingsFragment hub = hub(main);
        // Without the permission granted, the tap only records a permission request, and the
        // preference stays false.
        tap(hub.binding.tempchange);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(PreferenceStore.getBoolean("KEY_NOTIFICATION_TEMP_CHANGE", null));

        shadowOf(run.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Hands the fragment the grant result as the system would; 0 is
        // PackageManager.PERMISSION_GRANTED.
        hub.onRequestPermissionsResult(242522, new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {0});
        assertTrue(hub.binding.tempChangeToggle.isChecked());
        // The grant alone must both check the toggle and queue the unique temperature-change work.
        assertEquals(WorkInfo.State.ENQUEUED, work("send_temp_change_one_time").getState());

        tap(hub.binding.nextHour);
        assertTrue(hub.binding.precipAlertToggle.isChecked());
        assertEquals(WorkInfo.State.ENQUEUED, work("send_precip_alert_periodic").getState());
        // The row toggles, so a second tap cancels the work the first one queued. work() reads the
        // first entry of that unique name, which then shows CANCELLED.
        tap(hub.binding.nextHour);
        assertEquals(WorkInfo.State.CANCELLED, work("send_precip_alert_periodic").getState());
    }

    @Test
    public void dailySettingsQueueEachSlotAtItsTimeWithItsPlaces() throws Exception {
        MainActivity main = start(true, HANOI_AND_LONDON);
        NotificationSettingsDailyFragment daily = fromHub(main, hub -> hub.binding.dailyWeatherSummary, "NotificationSettingsDailyScreen");
        tap(daily.binding.layoutDailyNotification);
        assertTrue(PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null));

        tap(daily.binding.layoutChangeNightTime);
        AlertDialog time = dialog(daily, daily.timeDialogTag);
        TimePicker picker = find(time.getWindow().getDecorView(), TimePicker.class);
        // The dialog is confirmed at 21:30. The 20 and 0 passed to getInt below are fallbacks,
        // used only if nothing was saved.
        picker.setHour(21);
        picker.setMinute(30);
        tap(time.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(21, PreferenceStore.getInt("key_notiff_hour_night", 20));
        assertEquals(30, PreferenceStore.getInt("key_notiff_minutes_night", 0));
        // The night slot is queued under its own unique name; the morning slot in
        // dailyNotification uses "send_daily_one_time_1011".
        assertEquals(WorkInfo.State.ENQUEUED, work("send_daily_one_time_1013").getState());

        tap(daily.binding.layoutNightLocations);
        AlertDialog places = dialog(daily, daily.choiceDialogTag);
        // Only index 1 (London) is checked here, yet the saved list holds both places, so Hanoi
        // must already be checked when the dialog opens.
        find(places.getWindow().getDecorView(), ListView.class).setItemChecked(1, true);
        tap(places.getButton(AlertDialog.BUTTON_POSITIVE));
        List<String> chosen = AddressStorage.loadAddressListByKey(run.app, "WEATHER_LIST_DAILY_NIGHT").stream().map(AddressEntity::getFormatted_address).collect(Collectors.toList());
        assertEquals(List.of("Hanoi, Vietnam", "London, United Kingdom"), chosen);
    }

    @Test
    public void theStylePreviewPostsTheNotificationOrOpensThePopUp() throws Exception {
        MainActivity main = start(true, HANOI);
        NotificationSettingsDailyFragment daily = fromHub(main, hub -> hub.binding.dailyWeatherSummary, "NotificationSettingsDailyScreen");
        // The preview dialog offers two styles. Picking ll_bg_small and then the demo posts a real
        // notification; picking ll_bg and then the demo starts the pop-up activity in preview mode
        // instead.
        tap(daily.binding.layoutShowNotificationPreview);
        assertTrue(daily.dialogHelper.isShowing());
        tap(daily.dialogHelper.findViewById(R.id.ll_bg_small));
        tap(daily.dialogHelper.findViewById(R.id.tv_view_demo));
        assertTrue(run.idleUntil(() -> notifications().getNotification(16999) != null));

        tap(daily.dialogHelper.findViewById(R.id.ll_bg));
        tap(daily.dialogHelper.findViewById(R.id.tv_view_demo));
        Intent popUp = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyHalfScreenIntentActivity.class.getName(), popUp.getComponent().getClassName());
        assertEquals("FULLSCREEN_ACTIVITY_INTENT_PREVIEW", popUp.getStringExtra("KEY_FULLSCREEN_ACTIVITY_INTENT"));
    }

    @Test
    public void theDailyWorkerPostsTheChosenPlacesWeather() throws Exception {
        Notification daily = dailyNotification(false);
        String text = daily.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString();
        // (?s) lets "." cross line ends, and -?\d+ accepts below-zero temperatures. The big text
        // must list Hanoi's line and then London's, in the saved order.
        assertTrue(text, text.matches("(?s)Hanoi, Vietnam: -?\\d+°.*\nLondon, United Kingdom: -?\\d+°.*"));
        assertNull(daily.fullScreenIntent);
    }

    @Test
    public void withTheFullScreenStyleThePopUpShowsAPageAPlaceAndItsSettingButtonOpensTheDailySettings() throws Exception {
        Notification daily = dailyNotification(true);
        // Launches the saved intent of the notification's full-screen PendingIntent, as the system
        // would.
        Intent popUp = shadowOf(daily.fullScreenIntent).getSavedIntent();
        DailyHalfScreenIntentActivity halfScreen = Robolectric.buildActivity(DailyHalfScreenIntentActivity.class, popUp).setup().get();
        ViewPager pages = halfScreen.findViewById(R.id.viewPager);
        // The adapter is set after loading, so the test waits for it. Two pages match the two
        // places saved for the morning slot.
        assertTrue(run.idleUntil(() -> pages.getAdapter() != null));
        assertEquals(2, pages.getAdapter().getCount());

        tap(halfScreen.findViewById(R.id.btnSetting));
        Intent opened = shadowOf(halfScreen).getNextStartedActivity();
        // The setting button goes through SplashActivity, with the extra naming the daily settings
        // as the target.
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("MAIN_INTENT_OPEN_DAILY_SETTING", opened.getStringExtra("KEY_MAIN_INTENT"));
    }

    @Test
    public void theOngoingSwitchPostsThePermanentNotificationWhoseButtonsRefreshAndCloseIt() throws Exception {
        MainActivity main = start(true, HANOI);
        NotificationSettingsOngoingFragment ongoing = fromHub(main, hub -> hub.binding.ongoingNotification, "NotificationSettingsOngoingScreen");
        // sectionFour switches the permanent notification; a second tap at the end turns it off
        // again.
        tap(ongoing.binding.sectionFour);
        assertTrue(PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null));
        ShadowNotificationManager notifications = notifications();
        assertTrue(run.idleUntil(() -> notifications.getNotification(6251688) != null));
        Notification permanent = notifications.getNotification(6251688);
        // FLAG_ONGOING_EVENT is what marks the notification as one the user cannot swipe away.
        assertTrue((permanent.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Hanoi, Vietnam", permanent.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        long posted = PreferenceStore.getLong("LAST_ONGOING_NOTI_RECORDED", 0L);
        // Lets the clock move on, so a refresh can record a time strictly later than the one
        // posted, which the check below needs.
        Thread.sleep(400);
        // The first action refreshes: the recorded time grows. The second action closes: the
        // notification disappears.
        permanent.actions[0].actionIntent.send();
        assertTrue(run.idleUntil(() -> PreferenceStore.getLong("LAST_ONGOING_NOTI_RECORDED", 0L) > posted));
        permanent.actions[1].actionIntent.send();
        assertTrue(run.idleUntil(() -> notifications.getNotification(6251688) == null));

        tap(ongoing.binding.sectionFour);
        assertFalse(PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null));
    }

    @Test
    public void theSecondPlaceChosenForThePermanentNotificationIsKeptAndShown() throws Exception {
        MainActivity main = start(true, HANOI_AND_LONDON);
        NotificationSettingsOngoingFragment ongoing = fromHub(main, hub -> hub.binding.ongoingNotification, "NotificationSettingsOngoingScreen");
        tap(ongoing.binding.sectionFour);
        // sectionThree holds one row per place in list order, so child 1 is London.
        ViewGroup rows = ongoing.binding.sectionThree;
        tap(rows.getChildAt(1).findViewById(R.id.item_layout));
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.radio_button)).isChecked());
        assertFalse(((RadioButton) rows.getChildAt(0).findViewById(R.id.radio_button)).isChecked());
        // The tap both moves the radio choice to London and stores London as the ongoing location.
        assertEquals("London, United Kingdom", AddressStorage.INSTANCE.loadOngoingLocation(run.app).getFormatted_address());
        ShadowNotificationManager notifications = notifications();
        // Waits for a repost, since the notification first posted when the switch came on may
        // still name Hanoi.
        assertTrue(run.idleUntil(() -> notifications.getNotification(6251688) != null
                && "London, United Kingdom".equals(notifications.getNotification(6251688).extras.getCharSequence(Notification.EXTRA_TEXT).toString())));
    }

    @Test
    public void theMorningCheckWarnsOnlyOfAPlaceWhereTomorrowIsMoreThanNineDegreesWarmer() throws Exception {
        start(true, HANOI_AND_LONDON);
        runTempChangeCheck();
        // With the forecast untouched, neither place is warned of.
        assertTrue(notifications().getAllNotifications().isEmpty());

        cached("21.03,105.85", weather -> {
            JsonArray days = weather.getAsJsonObject("daily").getAsJsonArray("data");
            double today = days.get(0).getAsJsonObject().get("temperatureMax").getAsDouble();
            // Tomorrow's maximum becomes today's plus 15, for example 30 to 45, which is well past
            // nine degrees; London's forecast is left as it was.
            days.get(1).getAsJsonObject().addProperty("temperatureMax", today + 15);
        });
        runTempChangeCheck();
        List<String> warned = notifications().getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))).collect(Collectors.toList());
        assertTrue(warned.toString(), warned.contains("Hanoi, Vietnam"));
        assertFalse(warned.toString(), warned.contains("London, United Kingdom"));
    }

    @Test
    public void theRainCheckWarnsWhenMoreThanTwoOfTheNextSixHoursAreLikelyWet() throws Exception {
        MainActivity main = start(true, HANOI);
        // A 0.1 chance in every hour must not warn.
        cached("21.03,105.85", weather -> chanceOfRain(weather, 0.1));
        tap(hub(main).binding.nextHour);
        // The periodic rain work waits on its constraints; marking them met runs it now.
        driver().setAllConstraintsMet(work("send_precip_alert_periodic").getId());
        // idleFor idles the full 3000 ms, so the assertion needs the notification to stay absent
        // throughout.
        assertFalse(run.idleFor(3000, () -> notifications().getNotification(38968) != null));

        cached("21.03,105.85", weather -> chanceOfRain(weather, 0.9));
        // Looks up the hub currently on screen before switching the check off and on.
        NotificationSettingsFragment hub = run.screen(main, "NotificationSettingsScreen");
        tap(hub.binding.nextHour);
        tap(hub.binding.nextHour); // off and on: the check is queued anew
        driver().setAllConstraintsMet(work("send_precip_alert_periodic").getId());
        assertTrue(run.idleUntil(() -> notifications().getNotification(38968) != null));
        Notification rain = notifications().getNotification(38968);
        assertEquals("Hanoi, Vietnam", rain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(run.app.getString(R.string.will_rain), rain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void theRainCheckStillWarnsWhenAnotherPlacesAnswerCannotBeRead() throws Exception {
        start(true, HANOI_AND_LONDON);
        // Builds the worker outside WorkManager and calls its network callback by hand, so each
        // place's answer can be controlled.
        WorkerPrecipAlertPeriodic check = TestListenableWorkerBuilder.from(run.app, WorkerPrecipAlertPeriodic.class).build();
        check.setAddresses(new ArrayList<>(List.of(AppRun.place("Hanoi, Vietnam", 21.03, 105.85), AppRun.place("London, United Kingdom", 51.51, -0.13))));
        cached("21.03,105.85", weather -> chanceOfRain(weather, 0.9));
        String hanoi = run.app.getSharedPreferences("syncWeatherForecastData", Context.MODE_PRIVATE).getString("21.03,105.85", null);
        // The last argument carries the place's cache key and name for the answer.
        check.onSuccess(TaskType.NOTIFI_WEATHER, hanoi, "21.03,105.85;,;;Hanoi, Vietnam");
        // Waits until Hanoi is counted among the notifiable places before London's answer arrives.
        assertTrue(run.idleUntil(() -> check.getNotifiableWeather().size() == 1));
        // Truncated JSON for London that cannot be parsed; Hanoi's warning must still be posted.
        check.onSuccess(TaskType.NOTIFI_WEATHER, "{\"timezone\":\"Etc/GMT\",\"currently\":", "51.51,-0.13;,;;London, United Kingdom");
        assertTrue(run.idleUntil(() -> notifications().getNotification(38968) != null));
        assertEquals("Hanoi, Vietnam", notifications().getNotification(38968).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void theDebugScreensUvAndAqiButtonsPostTheMoreNotification() throws Exception {
        // The debug screen is reached with this static flag set. The finally block puts it back to
        // false, so later tests start clean even if an assertion fails.
        AppFlags.isRemoteConfigAssistEnabled = true;
        try {
            MainActivity main = start(true, HANOI);
            run.drawer(main, menu -> menu.appInfoButton);
            TsstFragment debug = run.screen(main, "TsstFragment");
            // The two taps must post notifications at offsets 9 and 15 from the same base id. The
            // second one's title must begin with the place name.
            tap(debug.binding.tvShowInterstitial);
            assertTrue(run.idleUntil(() -> notifications().getNotification(28968 + 9) != null));
            tap(debug.binding.tvShowRewardedInterstitial);
            assertTrue(run.idleUntil(() -> notifications().getNotification(28968 + 15) != null));
            assertTrue(notifications().getNotification(28968 + 15).extras.getCharSequence(Notification.EXTRA_TITLE).toString().startsWith("Hanoi, Vietnam"));
        } finally {
            AppFlags.isRemoteConfigAssistEnabled = false;
        }
    }

    @Test
    public void smartDialogAndSevereAlertSwitchesKeepTheirChoice() throws Exception {
        MainActivity main = start(false, HANOI);
        NotificationSettingsFragment hub = hub(main);
        tap(hub.binding.smartDialog);
        NotificationSettingsSmartDialogFragment smart = run.screen(main, "NotificationSettingsSmartDialogScreen");
        // The UV switch starts on; tapping its row sets the don't-show-again preference and turns
        // the switch off.
        assertTrue(smart.binding.uvSwitch.isChecked());
        tap(smart.binding.uvLayout);
        assertTrue(PreferenceStore.getBoolean("IS_UV_HIGHLIGHT_NOT_SHOW_AGAIN", null));
        assertFalse(smart.binding.uvSwitch.isChecked());

        // Returns to the hub, whose binding the test still holds.
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(hub.binding.severeWeatherAlert);
        NotificationSettingsSevereAlertsFragment severe = run.screen(main, "NotificationSettingsSevereAlertsScreen");
        tap(severe.binding.hurricaneLayout);
        main.getSupportFragmentManager().popBackStackImmediate();
        tap(hub.binding.severeWeatherAlert);
        NotificationSettingsSevereAlertsFragment reopened = run.screen(main, "NotificationSettingsSevereAlertsScreen");
        // find() returns the first CompoundButton inside each row. Hurricane stays chosen after
        // reopening, and thunderstorm stays off.
        assertTrue(find(reopened.binding.hurricaneLayout, android.widget.CompoundButton.class).isChecked());
        assertFalse(find(reopened.binding.thunderstormLayout, android.widget.CompoundButton.class).isChecked());
    }

    /** A returning user's start (notifications allowed or not), with WorkManager's test executor in place. */
    private MainActivity start(boolean notificationsAllowed, String... places) throws Exception {
        // The grant must come before launch for the app to see notifications as allowed from its
        // start.
        if (notificationsAllowed) shadowOf(run.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Done before launch, so work queued during start goes to the test WorkManager that
        // driver() controls.
        WorkManagerTestInitHelper.initializeTestWorkManager(run.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        MainActivity main = run.withPlaces(places).start();
        HomesMainFragment home = run.screen(main, "HomesMainScreen");
        // Returns only after the home weather has loaded, so later taps and checks don't race the
        // first load.
        assertTrue(run.idleUntil(() -> home.getWeather() != null));
        return main;
    }

    private NotificationSettingsFragment hub(MainActivity main) throws Exception {
        // Each call opens the hub anew through the drawer.
        run.drawer(main, menu -> menu.notificationSettingButton);
        return run.screen(main, "NotificationSettingsScreen");
    }

    /** The screen that this row of the hub opens. */
    private <T extends Fragment> T fromHub(MainActivity main, Function<NotificationSettingsFragment, View> row, String tag) throws Exception {
        // The hub is looked up fresh, then the chosen row's screen is returned by its tag.
        tap(row.apply(hub(main)));
        return run.screen(main, tag);
    }

    /** The daily morning notification of both places (slot at midnight, so any hour is past it), run from its queued work. */
    private Notification dailyNotification(boolean fullScreen) throws Exception {
        // Preferences and the morning place list are stored before launch, so they are in place
        // when the slots are scheduled.
        PreferenceStore.put("KEY_DAILY_NOTIFICATION", true);
        PreferenceStore.put("KEY_DAILY_NOTIFICATION_MORNING", true);
        PreferenceStore.put("key_notiff_hour_morning", 0);
        PreferenceStore.put("IS_FULLSCREEN_INTENT_ENABLED", fullScreen);
        ArrayList<AddressEntity> both = new ArrayList<>(List.of(AppRun.place("Hanoi, Vietnam", 21.03, 105.85), AppRun.place("London, United Kingdom", 51.51, -0.13)));
        AddressStorage.saveAddressListByKey(run.app, "WEATHER_LIST_DAILY_MORNING", both);
        start(true, HANOI_AND_LONDON);
        WorkerScheduler.scheduleDailyNotifications(run.app); // as the home, a placed widget and a push do
        // Skips the slot's initial delay, so the queued morning work runs now.
        driver().setInitialDelayMet(work("send_daily_one_time_1011").getId());
        assertTrue(run.idleUntil(() -> notifications().getNotification(16999) != null));
        return notifications().getNotification(16999);
    }

    private void runTempChangeCheck() throws Exception {
        ((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        WorkerScheduler.scheduleMorningTempChange(run.app);
        driver().setInitialDelayMet(work("send_temp_change_one_time").getId());
        assertTrue(run.idleUntil(() -> work("send_temp_change_one_time").getState() == WorkInfo.State.SUCCEEDED));
        // The condition never holds, so this idles the full 3000 ms, letting anything the finished
        // work set off post before the caller reads notifications.
        run.idleFor(3000, () -> false);
    }

    private static void chanceOfRain(JsonObject weather, double chance) {
        // Every hourly entry gets the same chance, so any six-hour window sees it.
        for (var hour : weather.getAsJsonObject("hourly").getAsJsonArray("data")) hour.getAsJsonObject().addProperty("precipProbability", chance);
    }

    /** Changes this place's cached forecast, keeping it fresh. */
    private void cached(String key, Consumer<JsonObject> change) {
        SharedPreferences cache = run.app.getSharedPreferences("syncWeatherForecastData", Context.MODE_PRIVATE);
        JsonObject weather = JsonParser.parseString(cache.getString(key, null)).getAsJsonObject();
        change.accept(weather);
        // commit() writes synchronously, so the next check reads the change.
        cache.edit().putString(key, weather.toString()).commit();
    }

    private void tap(View view) throws InterruptedException {
        Thread.sleep(400); // taps closer than 300 ms are dropped as double taps
        view.performClick();
        // Runs what the click posted to the main thread before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog(Fragment host, String tag) throws InterruptedException {
        // The dialog fragment is added after the tap is handled, hence the wait.
        assertTrue(run.idleUntil(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null));
        return (AlertDialog) ((DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, with the root tested first and children in order; returns the first match,
        // or null if there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private WorkInfo work(String name) {
        try {
            // get() blocks until the query finishes. If no work holds that name, get(0) throws,
            // and the error is rethrown as an AssertionError naming the work.
            return WorkManager.getInstance(run.app).getWorkInfosForUniqueWork(name).get().get(0);
        } catch (Exception e) {
            throw new AssertionError(name, e);
        }
    }

    private TestDriver driver() {
        // Available only after start() has set up the test WorkManager.
        return WorkManagerTestInitHelper.getTestDriver(run.app);
    }

    private ShadowNotificationManager notifications() {
        // The shadow keeps posted notifications by id, which is how the tests look them up.
        return shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
