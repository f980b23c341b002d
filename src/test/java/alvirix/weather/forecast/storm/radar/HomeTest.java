/*
 * Robolectric tests of the home screen, with places saved through run.withPlaces. They check the
 * forecast and air-quality caches held in SharedPreferences under "lat,lng" keys, the page header
 * and tiles, and swiping between places. They also cover the drawer, the highlight and warning
 * dialogs, filled-in texts, a fresh offline cache, server failure, push-token registration and the
 * exit dialog. Remote-config values are overridden through "remoteconfig." system properties;
 * refusing points both APIs at a path with no usable answer and then activates the change.
 * firstPage picks the page whose address is the first saved place instead of relying on fragment
 * order.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.worker.FCMService;
import java.util.List;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import viewbinding.ValueTileBinding;
import weather.server.WeatherServer;
import static org.junit.Assert.assertFalse;
import app.units.WeatherUnits;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.ExitNewDialog;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWarningList;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import app.ui.binding.HomesMainBinding;
import app.ui.binding.WeatherCardBinding;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;

import cards.PagerCardBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import config.PreferenceStore;
import testing.AppRun;
import tilebinding.PanelBinding;
import viewbinding.AqiTileBinding;
import viewbinding.HeaderBinding;
import viewbinding.ListTileBinding;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void homeShowsEachSavedPlaceWithItsOwnForecast() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13").start();
        SharedPreferences cache = run.app.getSharedPreferences("syncWeatherForecastData", 0);
        SharedPreferences aqi = run.app.getSharedPreferences("syncAqiData", 0);
        // Waits until both places have cached forecasts and the first place's air-quality entry
        // holds the server's answer.
        assertTrue(run.idleUntil(() -> cache.getAll().size() >= 2 && aqi.getString("21.03,105.85", "").contains("nlo")));

        double hanoi = WeatherUtils.parseJsonData(cache.getString("21.03,105.85", null)).getCurrently().getTemperature();
        double london = WeatherUtils.parseJsonData(cache.getString("51.51,-0.13", null)).getCurrently().getTemperature();
        // The two cached temperatures differ by more than 0.01, so each place was fetched on its
        // own rather than sharing one answer.
        assertNotEquals(hanoi, london, 0.01);

        HomesMainFragment home = (HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen");
        HomesSubFragment page = firstPage(home);
        HeaderBinding header = (HeaderBinding) page.binding.mainSection;
        // The header fills in only after the weather arrives, so the text is checked once it is
        // non-empty.
        assertTrue(run.idleUntil(() -> header.temperatureView.getText().length() > 0));
        assertEquals("Hanoi, Vietnam", header.titleView.getText().toString());
        assertTrue(header.temperatureView.getText().toString().endsWith("°"));

        // the tiles: eight days in the daily tile, the AQI station from the server
        WeatherCardBinding tiles = (WeatherCardBinding) page.binding.content;
        PanelBinding days = (PanelBinding) ((ListTileBinding) tiles.imageTwo).secondaryView;
        // Eight rows in the daily tile's list, one per day in the server's answer.
        assertEquals(8, ((RecyclerView) days.contentView).getAdapter().getItemCount());
        TextView station = ((AqiTileBinding) tiles.imageOne).currentStation.nameText;
        // The station name comes from the test server's air-quality answer.
        assertTrue(run.idleUntil(() -> "Station 21,106".equals(station.getText().toString())));
        // the moon tile shows its hour at once, before any scroll
        assertTrue(page.getWebController().forecastAdapter.binding.moonTimeText.getText().length() > 0);

        // each page asks for its own air quality: the next page's request, sent in the same turn, leaves this one's alone
        aqi.edit().clear().commit();
        // Every page asks in the same pass, so one request finishing must not cancel or overwrite
        // the other.
        home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomesSubFragment)
                .forEach(f -> ((HomesSubFragment) f).requestPageData(false));
        assertTrue(run.idleUntil(() -> aqi.contains("21.03,105.85") && aqi.contains("51.51,-0.13")));
    }

    @Test
    public void swipingShowsTheNextPlaceThenTheManageLocationsPage() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13").start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        HomesMainFragment home = (HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen");
        TextView title = home.binding.appbar.getAppbarTextTitle();
        assertEquals("Hanoi, Vietnam", title.getText().toString());

        // Index 1 is the second saved place; the app-bar title must follow it.
        home.binding.addressPager.setCurrentItem(1);
        assertTrue(run.idleUntil(() -> "London, United Kingdom".equals(title.getText().toString())));
        // The index after the last place is the manage-locations page, which renames the title.
        home.binding.addressPager.setCurrentItem(2);
        assertTrue(run.idleUntil(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ManageLocationFragment && f.isResumed())));
        assertEquals(main.getString(R.string.manage_locations_title), title.getText().toString());
    }

    @Test
    public void theAppbarButtonOpensTheDrawerWhoseItemsOpenTheirScreens() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        HomesMainBinding home = ((HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen")).binding;
        home.appbar.getAppbarButtonStart().performClick();
        // the drawer slides in as it is drawn; nothing draws here, so the test steps the slide
        assertTrue(run.idleUntil(() -> { home.drawerLayout.computeScroll(); return home.drawerLayout.isDrawerOpen(home.drawerPanel); }));

        Thread.sleep(400); // taps closer than 300 ms are dropped as double taps
        // Drawer items open their screens through the activity's fragment manager.
        home.drawerMenu.unitSettingsButton.performClick();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("UnitSettingsScreen") != null));
    }

    @Test
    public void theHighlightButtonShowsThePlacesHighlights() throws Exception {
        // Turns on the home highlight icon through remote config. It is cleared in finally so that
        // later tests do not inherit it.
        System.setProperty("remoteconfig.IS_WEATHER_HIGHLIGHT_SHOW_HOME_ICON", "true");
        try {
            MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
            assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
            HomesSubFragment page = firstPage((HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen"));
            assertTrue(run.idleUntil(() -> page.weather != null));
            ((View) page.binding.highlightButton).performClick();
            assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("WeatherHighlightSmartDialog") != null));
            SmartDialogWeatherHighlight highlight = (SmartDialogWeatherHighlight) main.getSupportFragmentManager().findFragmentByTag("WeatherHighlightSmartDialog");
            // The highlight's UV text is the server value rounded, as on the UV screen.
            assertEquals(String.valueOf(Math.round(Double.parseDouble(page.weather.getCurrently().getUvIndex()))), highlight.binding.tvUvIndex.getText().toString());
        } finally {
            System.clearProperty("remoteconfig.IS_WEATHER_HIGHLIGHT_SHOW_HOME_ICON");
        }
    }

    @Test
    public void theWarningsStripAdvisesOnUvAndAirAndOpensTheWarningsList() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        HomesSubFragment page = firstPage((HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen"));
        assertTrue(run.idleUntil(() -> page.weather != null && page.aqiData != null));
        ViewPager strip = ((PagerCardBinding) ((WeatherCardBinding) page.binding.content).pagerCard).pager;
        // The warnings pager needs at least two pages laid out before its second page can be read.
        assertTrue(run.idleUntil(() -> strip.getChildCount() >= 2));
        int aqi = page.aqiData.getAqiIndex();
        // Maps the index to its statement by bands: up to 50 good, 100 moderate, 150 sensitive
        // groups, 200 unhealthy, 300 very unhealthy, above that hazardous. For example, 120 gives
        // the sensitive-groups statement.
        String air = main.getString(aqi <= 50 ? R.string.aqi_statement_good : aqi <= 100 ? R.string.aqi_statement_moderate
                : aqi <= 150 ? R.string.aqi_statement_unhealthy_for_sensitive_groups : aqi <= 200 ? R.string.aqi_statement_unhealthy
                : aqi <= 300 ? R.string.aqi_statement_very_unhealthy : R.string.aqi_statement_hazardous);
        // Child 1 is taken as the air-quality page of the strip.
        View airPage = strip.getChildAt(1);
        assertEquals(air, ((TextView) airPage.findViewById(0x7f0a05a6)).getText().toString());

        airPage.findViewById(0x7f0a02b2).performClick();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("SmartDialogWarningList") != null));
        SmartDialogWarningList list = (SmartDialogWarningList) main.getSupportFragmentManager().findFragmentByTag("SmartDialogWarningList");
        // The list dialog has to repeat the strip's statement for the same index.
        assertEquals(air, list.binding.aqiStatement.getText().toString());
        // closed at once, before its delayed work: that work still finds the dialog's views
        list.dismissAllowingStateLoss();
        // Lets about 2.5 seconds pass with a condition that never holds, so the delayed work runs
        // after the dismissal; any exception it throws fails the test.
        run.idleFor(2500, () -> false);
    }

    @Test
    public void theHomeShowsItsWordsWithTheValuesTheyAreFormattedWith() throws Exception {
        HomesSubFragment page = run.home("Hanoi, Vietnam", "21.03", "105.85");
        assertTrue(run.idleUntil(() -> page.aqiData != null));
        // Gathers every text under the window, so tiles hidden further down are also checked.
        List<String> texts = AppRun.texts(page.getActivity().getWindow().getDecorView());
        for (String text : texts) {
            // No shown text may look like a resource name or an unfilled template.
            assertFalse(text, Pattern.compile("Str 7f|Mm str|Now caps|with param|[Tt]emplate|[Pp]arameter|Summary ").matcher(text).find());
        }
        WeatherCardBinding tiles = (WeatherCardBinding) page.binding.content;
        assertTrue(texts.toString(), texts.contains(run.app.getString(R.string.str_7f120356)));
        String dewPoint = ((ValueTileBinding) tiles.imageFour).valueOne.getText().toString();
        // The dew-point tile shows "/ ", the dew point converted to the chosen unit, and a degree
        // sign.
        assertEquals("/ " + WeatherUnits.getTemperature(page.weather.getCurrently().getDewPoint()) + "°", dewPoint);
    }

    @Test
    public void offlineWithAFreshCacheThePageShowsTheCachedForecast() throws Exception {
        // Builds a server-style forecast for now with 8 days. Its temperature of -40 can only
        // reach the screen from this cache.
        String hanoi = WeatherServer.forecast(21.03, 105.85, System.currentTimeMillis() / 1000, 8, false);
        WeatherEntity cached = WeatherUtils.parseJsonData(hanoi);
        cached.getCurrently().setTemperature(-40.0);
        WeatherUtils.saveWeatherEntity(run.app, "21.03,105.85", cached);
        // Any request that does go out gets no readable answer, so a shown -40 proves the cache
        // was used.
        refusing();
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        assertTrue(run.idleUntil(() -> HomesMainFragment.currentSubFragmentRef.get() != null && HomesMainFragment.currentSubFragmentRef.get().weather != null));
        HeaderBinding header = (HeaderBinding) HomesMainFragment.currentSubFragmentRef.get().binding.mainSection;
        assertTrue(run.idleUntil(() -> header.temperatureView.getText().toString().startsWith("-40")));
        // no forecast request was made, the cache being fresh: the page shows no failure
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheServerRefusingThePageToastsTheNetworkErrorAndShowsNoAirQuality() throws Exception {
        refusing();
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        // The failed request has to surface as the network-error toast.
        assertTrue(run.idleUntil(() -> main.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast())));
        HomesSubFragment page = firstPage((HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen"));
        // No air quality is set when the server gives nothing readable.
        assertEquals(null, page.aqiData);
    }

    @Test
    public void withTheDailyAndPermanentNotificationsOnTheStartRegistersThePushTokenForBoth() throws Exception {
        // Both the ongoing and the daily notifications are on, so the token has to be registered
        // in both collections.
        PreferenceStore.put("KEY_NOTIFICATION_ONGOING", true);
        PreferenceStore.put("KEY_DAILY_NOTIFICATION", true);
        PreferenceStore.put("KEY_DAILY_NOTIFICATION_MORNING", true);
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        assertTrue(run.idleUntil(() -> !PreferenceStore.getString("FCM_TOKEN", "").isEmpty()));
        Map<String, Object> document = FirebaseFirestore.getInstance().collection("fcm_token_daily")
                .document(PreferenceStore.getString("FCM_TOKEN", "")).get().getResult().getData();
        assertEquals("true", document.get("is_daily"));
        // The morning hour is 6. The night is off and shows as -1.
        assertEquals(6, document.get("hour_morning"));
        assertEquals(-1, document.get("hour_night"));
        // The daily-failure flag stays false once registration succeeded.
        assertTrue(!PreferenceStore.getBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", null));
        Map<String, Object> ongoing = FirebaseFirestore.getInstance().collection("fcm_token")
                .document(PreferenceStore.getString("FCM_TOKEN", "")).get().getResult().getData();
        assertEquals("true", ongoing.get("is_ongoing"));
        // The ongoing registration may finish later, so the test waits for its failure flag to be
        // false.
        assertTrue(run.idleUntil(() -> !PreferenceStore.getBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", null)));
        // a refreshed token is registered under its own name
        Robolectric.setupService(FCMService.class).onNewToken("x");
        assertTrue(run.idleUntil(() -> FirebaseFirestore.getInstance().collection("fcm_token").document("x").get().getResult().getData() != null));
        assertEquals("true", FirebaseFirestore.getInstance().collection("fcm_token_daily").document("x").get().getResult().getData().get("is_daily"));
    }

    @Test
    public void backOnTheHomeScreenAsksBeforeLeaving() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null);
        // Back on the home shows the exit dialog and does not finish the activity.
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitNewDialog);
        assertTrue(!main.isFinishing());
        // Only the dialog's OK button finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertTrue(main.isFinishing());
    }

    /** The weather and air-quality server answers nothing the app can read. */
    private void refusing() {
        // Both endpoints point at a path of the test server that gives no answer the app can read.
        System.setProperty("remoteconfig.API_WEATHER", run.server.base() + "elsewhere/");
        System.setProperty("remoteconfig.API_AQI", run.server.base() + "elsewhere");
        // Applies the overridden values so that the app's next requests use them.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private static HomesSubFragment firstPage(HomesMainFragment home) {
        // Selected by address, because the order of child fragments is not relied on.
        return (HomesSubFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomesSubFragment && "Hanoi, Vietnam".equals(((HomesSubFragment) f).address.getFormatted_address()))
                .findFirst().get();
    }
}
