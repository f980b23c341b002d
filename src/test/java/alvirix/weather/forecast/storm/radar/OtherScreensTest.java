/*
 * Robolectric tests of the screens outside notifications: rating, report, feedback, language,
 * debug, tutorial, offline, and the full-screen and location permission prompts. Each test
 * launches MainActivity through AppRun with saved places, most through home, which waits for the
 * forecast. It then clicks views and checks started intents, toasts, dialogs, fragment tags and
 * PreferenceStore values. Flags and system properties switched on for a test are reset in finally,
 * so later tests see their defaults.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.utils.AppPermissionWatcherServices;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.change_language.ChangeLanguageFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FeedbackFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.NetworkUnavailableFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ReportFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TutorialFragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import config.AppFlags;
import config.PreferenceStore;
import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void fiveStarsAndOkOpenThePlayStoreAndFewerOpenTheFeedbackScreen() throws Exception {
        // The drawer's rate button shows the rating dialog that rate drives.
        MainActivity main = home();
        run.drawer(main, menu -> menu.rateMeButton);
        rate(5);
        // Five stars and OK open the store page of this package through a market URI.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        // The chosen star count is stored.
        assertEquals(5, PreferenceStore.getInt("RATE_ME_STAR_CHOSE", 0));

        run.drawer(main, menu -> menu.rateMeButton);
        rate(2);
        // Two stars lead to the feedback screen instead of the store.
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("FeedbackScreen") != null));
    }

    @Test
    public void aReportNeedsAReasonAndIsThenStored() throws Exception {
        MainActivity main = home();
        run.drawer(main, menu -> menu.reportProblemButton);
        ReportFragment report = run.screen(main, "ReportFragment");

        Thread.sleep(400);
        report.binding.sendButton.performClick();
        // A send without a reason sets an error on the reason dropdown.
        assertTrue(report.binding.content.dropdown.getError() != null);
        report.binding.content.dropdown.setText("Wrong temperature");
        Thread.sleep(400);
        report.binding.sendButton.performClick();
        assertTrue(run.idleUntil(() -> ShadowToast.getLatestToast() != null));
        // The stored report holds the reason and the current place's address.
        assertEquals("Wrong temperature", report.reportData.get("report_reason"));
        assertEquals("Hanoi, Vietnam", report.reportData.get("address"));
    }

    @Test
    public void feedbackNeedsATextAndIsThenSent() throws Exception {
        MainActivity main = home();
        run.drawer(main, menu -> menu.feedbackButton);
        FeedbackFragment feedback = run.screen(main, "FeedbackScreen");

        feedback.binding.sendButton.performClick();
        // An empty text sets an error on the input.
        assertTrue(feedback.binding.feedbackInput.getError() != null);
        feedback.binding.feedbackInput.setText("More cities, please");
        feedback.binding.sendButton.performClick();
        // Success is shown as a toast whose text is compared with the string resource.
        assertTrue(run.idleUntil(() -> main.getString(R.string.feedback_sent).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pickingALanguageKeepsIt() throws Exception {
        MainActivity main = home();
        run.drawer(main, menu -> menu.changeLanguagesButton);
        ChangeLanguageFragment languages = run.screen(main, "ChangeLanguageScreen");
        RecyclerView list = (RecyclerView) languages.binding.getRoot();
        // Row 3 is clicked only once its view holder is bound.
        assertTrue(run.idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null));

        Thread.sleep(400);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Row 3 stores the code "fr" as the chosen language.
        assertEquals("fr", PreferenceStore.getString("KEY_LANGUAGE", null));
    }

    @Test
    public void theDebugScreenOfADebugBuildLoadsItsTestPlaces() throws Exception {
        AppFlags.isRemoteConfigAssistEnabled = true;
        try {
            MainActivity main = home();
            run.drawer(main, menu -> menu.appInfoButton);
            TsstFragment debug = run.screen(main, "TsstFragment");
            // a remote-config row's tap stores its flipped value as the local override
            TextView row = debug.binding.layoutRemoteConfigs.getChildAt(0).findViewById(R.id.tsst_item_alert);
            // Each row reads "key -> value", so the key is the text before the separator.
            String key = row.getText().toString().split(" -> ")[0];
            // The remote value as FirebaseRemoteConfig returns it.
            boolean remote = FirebaseRemoteConfig.getInstance().getBoolean(key);
            Thread.sleep(400);
            row.performClick();
            // The default is the remote value, so a missing override would fail the check.
            assertEquals(!remote, PreferenceStore.getPrefs().getBoolean("RconfAssist_" + key, remote));

            Thread.sleep(400);
            debug.binding.tvGetAdsConfigToDevice.performClick();
            // The load replaces the saved list with 19 places, then restarts the app through
            // SplashActivity.
            assertEquals(19, AddressStorage.getAddressList(main).size());
            assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppFlags.isRemoteConfigAssistEnabled = false;
        }
    }

    @Test
    public void withTheTutorialOnATipComesBeforeHomeAndOkGoesOn() throws Exception {
        // Turns the tutorial on for this test only; the property is cleared in finally.
        System.setProperty("remoteconfig.IS_SHOW_TUTORIAL", "true");
        try {
            MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
            FragmentManager fragments = main.getSupportFragmentManager();
            TutorialFragment tip = run.screen(main, "TutorialScreen");
            // While the tip is shown, the home screen is not yet added.
            assertTrue(fragments.findFragmentByTag("HomesMainScreen") == null);
            // Showing the tip counts one view.
            assertEquals(1, PreferenceStore.getInt("TUTOR_COUNTED", 0));
            assertTrue(tip.binding.titleText.getText().length() > 0);

            Thread.sleep(400);
            tip.binding.okButton.performClick();
            assertTrue(run.idleUntil(() -> fragments.findFragmentByTag("HomesMainScreen") != null));
            // OK adds the home screen and removes the tip.
            assertTrue(run.idleUntil(() -> fragments.findFragmentByTag("TutorialScreen") == null));
        } finally {
            System.clearProperty("remoteconfig.IS_SHOW_TUTORIAL");
        }
    }

    @Test
    public void backOnTheTutorialGoesOnToTheHomeAsOkDoes() throws Exception {
        System.setProperty("remoteconfig.IS_SHOW_TUTORIAL", "true");
        try {
            MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
            run.screen(main, "TutorialScreen");
            // Back on the tip must end where OK does.
            main.onBackPressed();
            FragmentManager fragments = main.getSupportFragmentManager();
            assertTrue(run.idleUntil(() -> fragments.findFragmentByTag("HomesMainScreen") != null && fragments.findFragmentByTag("TutorialScreen") == null));
            // The home screen is resumed, not just added.
            assertTrue(fragments.findFragmentByTag("HomesMainScreen").isResumed());
        } finally {
            System.clearProperty("remoteconfig.IS_SHOW_TUTORIAL");
        }
    }

    @Test
    public void startingOfflineShowsNoNetworkWhoseRetryWaitsForTheNetwork() throws Exception {
        ConnectivityManager connectivity = run.app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app start offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        FragmentManager fragments = main.getSupportFragmentManager();
        NetworkUnavailableFragment offline = run.screen(main, "NetworkUnavailableScreen");

        Thread.sleep(400);
        offline.binding.retryButton.performClick();
        // A retry while still offline only shows the no-connection toast.
        assertEquals(main.getString(R.string.error_no_internet_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Thread.sleep(400);
        offline.binding.retryButton.performClick();
        // With the network back, a retry removes the offline screen.
        assertTrue(run.idleUntil(() -> fragments.findFragmentByTag("NetworkUnavailableScreen") == null));
    }

    @Test
    public void withoutTheFullScreenPermissionTheStartOffersItsSettingAndWatchesForIt() throws Exception {
        MainActivity main = home(); // the permission is not granted here
        // The latest dialog is the full-screen permission offer shown at start.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer != null && offer.isShowing());

        Thread.sleep(400);
        offer.findViewById(R.id.btnOk).performClick();
        // Its OK button opens the system setting for full-screen intents.
        assertEquals(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, shadowOf(main).getNextStartedActivity().getAction());
        Intent watch = AppPermissionWatcherServices.watchedIntent;
        // The intent recorded in watchedIntent targets the watcher service itself.
        assertEquals(AppPermissionWatcherServices.class.getName(), watch.getComponent().getClassName());
    }

    @Test
    public void aRefusedLocationIsExplainedAndAllowLeadsToTheAppSettings() throws Exception {
        run.withPlaces("London, United Kingdom", "51.51", "-0.13");
        // With current location turned on, the page shown has the GPS button.
        PreferenceStore.put("KEY_ENABLE_CURRENT_LOCATION", true);
        MainActivity main = run.start();
        HomesSubFragment page = run.currentPlacePage(main);

        Thread.sleep(400);
        ((View) page.binding.gpsButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Both requested permissions are denied; -1 is PackageManager.PERMISSION_DENIED, and the
        // array assumes two were asked for.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1});
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        Thread.sleep(400);
        // The explanation dialog's allow button leads to this app's details settings.
        why.findViewById(R.id.allowButton).performClick();
        // The settings screen is started for a result.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    private MainActivity home() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        HomesMainFragment home = run.screen(main, "HomesMainScreen");
        // Waiting for the home forecast means every test that uses home starts from a loaded
        // screen.
        assertTrue(run.idleUntil(() -> home.getWeather() != null));
        return main;
    }

    /**
     * Clicks star number stars (1 to 5, mapped to index stars - 1) and then OK; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private void rate(int stars) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Thread.sleep(400);
        dialog.findViewById(new int[] {R.id.imageViewStar1, R.id.imageViewStar2, R.id.imageViewStar3, R.id.imageViewStar4, R.id.imageViewStar5}[stars - 1]).performClick();
        Thread.sleep(400);
        dialog.findViewById(R.id.buttonOk).performClick();
        // OK must close the dialog.
        assertTrue(!dialog.isShowing());
        // Idling the main looper runs what OK posted, such as the next activity or the feedback
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
