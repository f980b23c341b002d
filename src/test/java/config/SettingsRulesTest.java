/*
 * Robolectric tests of PreferenceStore's defaults and putInt overloads, and of how FeatureFlags
 * chooses between remote config values and local overrides.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @After
    public void tearDown() {
        // AppFlags.isRemoteConfigAssistEnabled is static, so it is reset after each test to keep
        // the switch from leaking into later tests.
        AppFlags.isRemoteConfigAssistEnabled = false;
    }

    @Test
    public void aNullDefaultReadsTheRegisteredDefaultAndPutIntTakesBothOrders() {
        // A null default makes getInt return the default registered for the key, 3 here, while
        // nothing is stored.
        assertEquals(3, PreferenceStore.getInt("BG_HOME_THEME_TYPE", null));
        PreferenceStore.putInt("BG_HOME_THEME_TYPE", 1);
        assertEquals(1, PreferenceStore.getInt("BG_HOME_THEME_TYPE", null));
        // The overload with the value first must store the value just as putInt(key, value) does.
        PreferenceStore.putInt(2, "BG_HOME_THEME_TYPE");
        assertEquals(2, PreferenceStore.getInt("BG_HOME_THEME_TYPE", null));
    }

    @Test
    public void remoteDefaultsReachFeatureFlagsAndTheLocalOverrideWinsOnlyWithTheTestSwitchOn() {
        Robolectric.buildActivity(SplashActivity.class).setup(); // the first screen loads the defaults
        assertTrue(FeatureFlags.isEnabled("IS_BANNER_AD"));
        // The override is stored but ignored until the test switch is turned on below.
        PreferenceStore.putBoolean("RconfAssist_IS_BANNER_AD", false);
        assertTrue(FeatureFlags.isEnabled("IS_BANNER_AD"));
        AppFlags.isRemoteConfigAssistEnabled = true;
        assertFalse(FeatureFlags.isEnabled("IS_BANNER_AD"));
    }
}
