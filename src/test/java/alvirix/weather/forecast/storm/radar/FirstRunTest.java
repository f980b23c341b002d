/*
 * Robolectric tests of the first start. They cover the unit-settings screen, the
 * location-permission screen or the home that follows it, and the choices recorded in
 * PreferenceStore. doneOnTheUnits confirms the units by tapping the unit screen's titleLabel. A
 * granted coarse-location permission leads straight to the home, and the ad-free flag set before
 * start hides the banner area.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationPermissionFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UnitSettingsFragment;

import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.PreferenceStore;
import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void doneOnTheUnitsAsksForTheLocationAndSkipThereOpensHome() throws Exception {
        MainActivity main = run.start();
        FragmentManager fragments = main.getSupportFragmentManager();
        doneOnTheUnits(main);
        assertTrue(run.idleUntil(() -> fragments.findFragmentByTag("LocationPermissionScreen") != null));
        // Confirming the units records that the user chose them.
        assertTrue(PreferenceStore.getBoolean("KEY_CHOSE_UNIT_SETTINGS", null));

        LocationPermissionFragment permission = (LocationPermissionFragment) fragments.findFragmentByTag("LocationPermissionScreen");
        Thread.sleep(400); // taps closer than 300 ms are dropped as double taps
        permission.binding.skipButton.performClick();
        assertTrue(run.idleUntil(() -> fragments.findFragmentByTag("HomesMainScreen") != null));
        // Skipping the permission records that location access was declined.
        assertTrue(PreferenceStore.getBoolean("KEY_DECLINE_ACCESS_LOCATION", null));
    }

    @Test
    public void withTheLocationAllowedDoneOpensHomeAndItsBannerAreaHoldsThePlaceholderWhileTheAdLoads() throws Exception {
        MainActivity main = run.start();
        // Granted before Done, so no permission screen comes in between.
        shadowOf(run.app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        doneOnTheUnits(main);
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        assertTrue(main.bannerContainer.isShown() && main.bannerContainer.findViewById(R.id.ad) != null);
    }

    @Test
    public void anAdFreeUserHasNoBannerArea() throws Exception {
        // Set before start so that the activity reads it while it sets up the banner.
        PreferenceStore.put("key_is_hide_ad", true);
        MainActivity main = run.start();
        shadowOf(run.app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        doneOnTheUnits(main);
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        assertEquals(View.GONE, main.bannerContainer.getVisibility());
    }

    @Test
    public void withoutASimTheUnitsFollowTheDevicesCountry() throws Exception {
        TelephonyManager phone = run.app.getSystemService(TelephonyManager.class);
        // With no SIM or network country, the units follow the default locale, which is US English
        // under Robolectric; hence Fahrenheit.
        shadowOf(phone).setSimCountryIso("");
        shadowOf(phone).setNetworkCountryIso("");
        run.start();
        assertTrue(PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null));
    }

    /**
     * The unit screen's titleLabel acts as its Done button.
     */
    private static void doneOnTheUnits(MainActivity main) {
        ((UnitSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("UnitSettingsScreen")).binding.titleLabel.performClick();
    }
}
