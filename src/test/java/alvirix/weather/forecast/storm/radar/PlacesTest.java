/*
 * Drives the place screens through the real MainActivity and its fragments under Robolectric:
 * searching and previewing a place before adding it as a home page, the empty-search city list,
 * deleting and reordering saved places, opening a place from the list, and finding the device's
 * current place by GPS, by network address, or not at all when location is off. Each test seeds
 * saved places through the AppRun rule, starts the activity, and polls with run.idleUntil until
 * the asynchronous result shows in AddressStorage, PreferenceStore, or the HomesMainFragment
 * pager. Fragments are reached through their static instance fields after navigation, so those
 * reads only hold once the matching screen has been shown. Remote-config switches are JVM system
 * properties that a test sets and always clears in a finally block.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.service.LocationService;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationDemoFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import config.PreferenceStore;
import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    /**
     * The rule supplies the application (run.app), the server object whose networkCity one test
     * sets, and the helpers used throughout; withPlaces must run before start so the saved places
     * exist when the activity launches.
     */
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aSearchedPlaceIsPreviewedAndAddedAsAPage() throws Exception {
        searchPreviewAndAdd();
    }

    @Test
    public void withAnInterstitialOnAddThePlaceIsAddedWhenNoAdFills() throws Exception {
        // Set before the shared flow runs and cleared in finally, so a failed assertion cannot
        // leave the interstitial switch on for later tests; the flow's assertions stay the same,
        // so adding must still complete when no ad is served.
        System.setProperty("remoteconfig.IS_INTER_AD_WHEN_ADD_LOCATION", "true");
        try {
            searchPreviewAndAdd();
        } finally {
            System.clearProperty("remoteconfig.IS_INTER_AD_WHEN_ADD_LOCATION");
        }
    }

    /**
     * Starts with one saved place, so after Paris is added the list holds 2 and the pager holds 3
     * pages: one per place plus the manage page.
     */
    private void searchPreviewAndAdd() throws Exception {
        MainActivity main = onTheManagePage("Hanoi, Vietnam", "21.03", "105.85");
        HomesMainFragment home = HomesMainFragment.instanceRef.get();
        ManageLocationFragment places = ManageLocationFragment.instance;

        ((EditText) places.binding.searchInput).requestFocus();
        shadowOf(Looper.getMainLooper()).idle(); // the empty search's famous cities come first, then the typing
        ((EditText) places.binding.searchInput).setText("Paris");
        ListView results = (ListView) places.binding.suggestionList;
        // Polls until the typed query has produced at least one row; the next assertion passes the
        // actual address as its failure message so a wrong first result is visible.
        assertTrue(run.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
        AddressEntity found = (AddressEntity) results.getAdapter().getItem(0);
        assertTrue(found.getFormatted_address(), found.getFormatted_address().startsWith("Paris"));

        // getView builds a fresh row for position 0 outside any layout pass, and clicking its
        // container runs the row's own click handler without the ListView having to draw.
        results.getAdapter().getView(0, null, results).findViewById(R.id.container).performClick();
        ManageLocationDemoFragment preview = run.screen(main, "ManageLocationDemoFragment");
        Thread.sleep(400);
        preview.binding.addBigButton.performClick();

        // The new place is appended after Hanoi, so it sits at index 1; split(",")[0] keeps only
        // the text before the first comma, e.g. "Paris, ..." gives "Paris".
        assertTrue(run.idleUntil(() -> AddressStorage.getAddressList(main).size() == 2));
        assertEquals("Paris", AddressStorage.getAddressList(main).get(1).getFormatted_address().split(",")[0]);
        assertTrue(run.idleUntil(() -> home.pagerAdapter.getCount() == 3));
        // and the preview slides away (nothing draws here, so the test steps the slide)
        assertTrue(run.idleUntil(() -> { if (preview.viewPager != null) preview.viewPager.computeScroll();
            return main.getSupportFragmentManager().findFragmentByTag("ManageLocationDemoFragment") == null; }));
    }

    @Test
    public void theEmptySearchOffersTheFamousCitiesWhoseTapPreviewsTheForecast() throws Exception {
        MainActivity main = onTheManagePage("Hanoi, Vietnam", "21.03", "105.85");
        ManageLocationFragment places = ManageLocationFragment.instance;
        ((EditText) places.binding.searchInput).requestFocus();
        ListView cities = (ListView) places.binding.suggestionList;
        // Focusing the empty search field alone fills the list; the test expects exactly 100
        // cities, with Tokyo first at a latitude within 0.01 of 35.69.
        assertTrue(run.idleUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 100));
        AddressEntity tokyo = (AddressEntity) cities.getAdapter().getItem(0);
        assertEquals("Tokyo, Japan", tokyo.getFormatted_address());
        assertEquals(35.69, tokyo.getLat(), 0.01);

        cities.getAdapter().getView(0, null, cities).findViewById(R.id.container).performClick();
        ManageLocationDemoFragment preview = run.screen(main, "ManageLocationDemoFragment");
        // The preview hosts the forecast as a child HomesSubFragment, so the check passes only
        // once one of those children has loaded its weather.
        assertTrue(run.idleUntil(() -> preview.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HomesSubFragment && ((HomesSubFragment) f).weather != null)));
    }

    @Test
    public void withTheLocationAllowedTheCurrentPlacePageFollowsTheDevice() throws Exception {
        // Permissions and the enabled GPS provider are set on the shadows before start, so the app
        // sees them from its first check.
        shadowOf(run.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locations = run.app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        PreferenceStore.put("KEY_ENABLE_CURRENT_LOCATION", true);
        MainActivity main = run.start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));

        // the current-place page asks for a fix as it resumes
        Intent[] asked = {null};
        // A one-slot array lets the lambda keep the found intent; each poll drains the
        // started-service queue, skipping other services, until a LocationService intent appears.
        assertTrue(run.idleUntil(() -> {
            for (Intent next; asked[0] == null && (next = shadowOf(run.app).getNextStartedService()) != null; )
                if (LocationService.class.getName().equals(next.getComponent().getClassName())) asked[0] = next;
            return asked[0] != null;
        }));
        // Robolectric only records started services, so the test creates the service from the
        // captured intent and runs startCommand itself; only then does simulateLocation reach a
        // registered listener.
        Robolectric.buildService(LocationService.class, asked[0]).create().startCommand(0, 1);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(paris);

        SharedPreferences cache = run.app.getSharedPreferences("syncWeatherForecastData", 0);
        // The "keyWeatherCurrentAddress" entry in the "syncWeatherForecastData" preferences is the
        // sign that the fix has been turned into a saved current address.
        assertTrue(run.idleUntil(() -> cache.contains("keyWeatherCurrentAddress")));
        // The current place is stored first; its latitude must match the simulated fix within
        // 1e-4, and the home page must then follow the same fix.
        AddressEntity here = AddressStorage.getAddressList(main).get(0);
        assertTrue(here.isCurrentAddress());
        assertEquals(48.8566, here.getLat(), 1e-4);
        HomesMainFragment home = (HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen");
        assertTrue(run.idleUntil(() -> home.getAddress() != null && Math.abs(home.getAddress().getLat() - 48.8566) < 1e-4));
    }

    @Test
    public void aPlaceIsDeletedFromTheListButNotTheLastOne() throws Exception {
        MainActivity main = onTheManagePage("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        RecyclerView list = (RecyclerView) ManageLocationFragment.instance.binding.locationsRecycler;
        assertTrue(run.idleUntil(() -> list.getChildCount() == 2));

        // Clicks a control in the second row by its raw resource id, waits, then clicks a control
        // in the latest dialog; the list must then keep only Hanoi.
        list.getChildAt(1).findViewById(0x7f0a0237).performClick();
        Thread.sleep(400);
        ShadowDialog.getLatestDialog().findViewById(0x7f0a009c).performClick();
        assertTrue(run.idleUntil(() -> AddressStorage.getAddressList(main).size() == 1));
        assertEquals("Hanoi, Vietnam", AddressStorage.getAddressList(main).get(0).getFormatted_address());

        // the last place stays
        Thread.sleep(400);
        // Remembers the latest dialog so the last check can show that tapping the same control on
        // the only remaining row opens no new one.
        Dialog asked = ShadowDialog.getLatestDialog();
        // Waits until the adapter holds one item and position 0 is bound, since the deleted row
        // may still be leaving the list.
        assertTrue(run.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(0x7f0a0237).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == asked);
        assertEquals(1, AddressStorage.getAddressList(main).size());
    }

    @Test
    public void theCurrentLocationSwitchPutsTheCurrentPlaceFirst() throws Exception {
        MainActivity main = onTheManagePage("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        HomesMainFragment home = HomesMainFragment.instanceRef.get();

        // One click turns the preference on and inserts the current place at index 0, so 2 saved
        // places become 3 and the pager grows from 3 to 4 pages.
        ManageLocationFragment.instance.binding.currentLocationRow.performClick();
        assertTrue(PreferenceStore.getBoolean("KEY_ENABLE_CURRENT_LOCATION", null));
        assertEquals(3, AddressStorage.getAddressList(main).size());
        assertTrue(AddressStorage.getAddressList(main).get(0).isCurrentAddress());
        assertTrue(run.idleUntil(() -> home.pagerAdapter.getCount() == 4));
    }

    @Test
    public void draggingARowSavesTheNewOrder() throws Exception {
        MainActivity main = onTheManagePage("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        RecyclerView list = (RecyclerView) ManageLocationFragment.instance.binding.locationsRecycler;
        assertTrue(run.idleUntil(() -> list.getChildCount() == 2));

        // long-press the first row, move it past the second, let go; the row stays inside the list (above the banner area):
        // a row held past the list's edge scrolls it on every frame, and Robolectric's frames take no time
        View first = list.getChildAt(0);
        // The press starts at the row's centre; the one-second idle after ACTION_DOWN is long
        // enough for the long-press that starts the drag.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Five moves of a quarter row each end 1.25 rows down; with a 100-pixel row the finger
        // goes from y 50 to y 175, past the second row's centre but not past the list's edge.
        for (int step = 1; step <= 5; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 4f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 5 * first.getHeight() / 4f, 0));

        // Dropping the first row below the second swaps the saved order, which the test reads back
        // from AddressStorage rather than from the views.
        assertTrue(run.idleUntil(() -> "London, United Kingdom".equals(AddressStorage.getAddressList(main).get(0).getFormatted_address())));
        assertEquals("Hanoi, Vietnam", AddressStorage.getAddressList(main).get(1).getFormatted_address());
    }

    @Test
    public void tappingAPlaceInTheListOpensItsPage() throws Exception {
        MainActivity main = onTheManagePage("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        HomesMainFragment home = HomesMainFragment.instanceRef.get();
        RecyclerView list = (RecyclerView) ManageLocationFragment.instance.binding.locationsRecycler;
        assertTrue(run.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null));

        // Clicks a control, found by raw resource id, in the row at position 1; the home pager
        // must then turn to page 1 and show London's name in the app bar.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(0x7f0a02a4).performClick();
        assertTrue(run.idleUntil(() -> home.getCurrentPosition() == 1));
        assertEquals("London, United Kingdom", home.binding.appbar.getAppbarTextTitle().getText().toString());
    }

    @Test
    public void withoutTheLocationPermissionTheCurrentPlaceComesFromTheNetworkAddress() throws Exception {
        // No location permission is granted here, so the current place must come from the server's
        // network city; Berlin's page is then expected at latitude 52.52.
        run.server.networkCity = "Berlin";
        run.withPlaces("London, United Kingdom", "51.51", "-0.13");
        PreferenceStore.put("KEY_ENABLE_CURRENT_LOCATION", true);
        MainActivity main = run.start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));

        assertTrue(run.idleUntil(() -> AddressStorage.loadSavedAddress() != null && "Berlin, Germany".equals(AddressStorage.loadSavedAddress().getFormatted_address())));
        HomesMainFragment home = (HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen");
        assertTrue(run.idleUntil(() -> home.getAddress() != null && Math.abs(home.getAddress().getLat() - 52.52) < 1e-4));
    }

    @Test
    public void withTheGpsOffTheGpsButtonOffersTheLocationSettings() throws Exception {
        // Permission is granted but GPS is off, so the current-place page must offer the location
        // settings instead of a fix.
        shadowOf(run.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf(run.app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run.withPlaces("London, United Kingdom", "51.51", "-0.13");
        PreferenceStore.put("KEY_ENABLE_CURRENT_LOCATION", true);
        MainActivity main = run.start();
        HomesSubFragment page = run.currentPlacePage(main);
        assertTrue(page.address.isCurrentAddress());

        Thread.sleep(400);
        ((View) page.binding.gpsButton).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != null && offer.isShowing());
        Thread.sleep(400);
        // The dialog's settings button must start an activity for result with the system
        // location-source-settings action.
        offer.findViewById(R.id.location_disabled_settings).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void withTheLocationOffTheSearchForTheDeviceEndsAtOnce() throws Exception {
        shadowOf(run.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LocationManager locations = run.app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both GPS and network providers off, one startCommand is enough: the service must
        // have called stopSelf before the call returns.
        LocationService search = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(search).isStoppedBySelf());
    }

    /** Starts with these places and turns the home pager to its last page, the manage-locations page. */
    private MainActivity onTheManagePage(String... namesAndCoordinates) throws Exception {
        // Arguments come in triples of name, latitude and longitude, one triple per saved place.
        MainActivity main = run.withPlaces(namesAndCoordinates).start();
        run.screen(main, "HomesMainScreen");
        // Integer.MAX_VALUE is passed rather than a counted page index; the assertion then waits
        // until the manage fragment exists and is resumed, since the tests read its binding next.
        HomesMainFragment.changeToPosition(Integer.MAX_VALUE, false);
        assertTrue(run.idleUntil(() -> ManageLocationFragment.instance != null && ManageLocationFragment.instance.isResumed()));
        return main;
    }
}
