/*
 * Checks how the app starts: from the launcher through SplashActivity to MainActivity, to the unit
 * settings when no places are saved, and, for a user with saved places, the ad requests whose end
 * lets the splash go. The first test uses RuntimeEnvironment and builds the activities itself
 * without seeding places; the others seed Hanoi through the AppRun rule and start with it. Static
 * ad fields are cleared before use so each test reads only the objects its own start created.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UnitSettingsFragment;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import ads.InterstitialAdHelper;
import alvirix.module.common.advertisements.banner_ad.AdvertsManagerBanner;
import banner.BannerAd;
import com.google.android.gms.ads.AdRequest;
import org.junit.Rule;
import testing.AppRun;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsSplashThenMainActivityWithTheUnitSettingsOnFirstRun() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);

        // Resolving a launcher intent for this package through the package manager shows which
        // activity the manifest marks as the launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), found.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Setup alone is enough for the splash to start MainActivity and finish itself.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idling the main looper lets the first-run screen be added before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // first run: the unit settings come first
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof UnitSettingsFragment));
    }

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aReturningUsersStartRequestsABannerAndAnInterstitialAndTheirEndEndsTheSplash() throws Exception {
        // Static fields keep values from earlier tests, so the list and callback are reset before
        // this start refills them.
        AdvertsManagerBanner.rectangleAds.clear();
        InterstitialAdHelper.callback = null;
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        // no ad server answers here: each request ends in "no fill", and that end lets the splash go
        assertTrue(run.idleUntil(() -> main.splashWait != null && main.splashWait.get() != 0L));
        assertEquals(Integer.valueOf(AdRequest.ERROR_CODE_NO_FILL), InterstitialAdHelper.callback.errorCode);
        // The first rectangle banner requested by this start must finish loading with the same
        // no-fill error code as the interstitial.
        BannerAd banner = AdvertsManagerBanner.rectangleAds.get(0);
        assertTrue(run.idleUntil(() -> !banner.isLoading()));
        assertEquals(Integer.valueOf(AdRequest.ERROR_CODE_NO_FILL), banner.errorCode);
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        // Once the home screen is shown, the splash container must be GONE.
        assertEquals(View.GONE, main.findViewById(R.id.splash_screen_container).getVisibility());
    }

    @Test
    public void aReturningUsersHomeLoadsItsBannerAndHoldsItsPlaceAsTheFirstRunsDoneDoes() throws Exception {
        // Cleared so the banner read afterwards can only be the one this start cached.
        AdvertsManagerBanner.cachedBanner = null;
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        BannerAd banner = AdvertsManagerBanner.cachedBanner;
        assertTrue(run.idleUntil(() -> !banner.isLoading()));
        assertEquals(Integer.valueOf(AdRequest.ERROR_CODE_NO_FILL), banner.errorCode);
        // After the request ends with no fill, the banner container must still be shown and still
        // hold the ad view.
        assertTrue(main.bannerContainer.isShown() && main.bannerContainer.findViewById(R.id.ad) != null);
    }
}
