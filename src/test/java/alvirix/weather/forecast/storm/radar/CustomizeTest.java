/*
 * Robolectric tests that drive the customize features from a home page for Hanoi: pinning a
 * shortcut, pinning a widget, switching the icon set, the widget previews and the home background
 * colour. Each test opens the home page through the AppRun rule and clicks real views. It then
 * idles the main looper so posted work runs, and checks stored prefs, launcher state or the views
 * shown. The system property one test sets is cleared in finally, so it does not carry into other
 * tests.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider7;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeBackgroundFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeWidgetFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeWeatherIconsFragment;
import app.actions2.SuggestWidgetDialog;
import app.dailyinfo.PinShortcutDialog;
import app.ui.binding.WeatherCardBinding;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import config.PreferenceStore;
import testing.AppRun;
import tilebinding.PanelBinding;

@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void theShortcutDialogAsksTheLauncherToPinAShortcutToTheApp() throws Exception {
        // Set for this test only and cleared in the finally block.
        System.setProperty("remoteconfig.IS_SUGGEST_SHORTCUT_SHOW_HOME_ICON", "true");
        try {
            HomesSubFragment page = home();
            ((View) page.binding.shortcutButton).performClick();
            // Idling runs the click's posted work, so the dialog exists when it is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(PinShortcutDialog.class, dialog.getClass());
            Thread.sleep(400);
            dialog.findViewById(2131361942).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The pin request is recorded by Robolectric's ShortcutManager, so exactly one pinned
            // shortcut, with id #1, must lead to SplashActivity.
            List<ShortcutInfo> pinned = run.app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
            assertEquals(1, pinned.size());
            assertEquals("#1", pinned.get(0).getId());
            assertEquals(SplashActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        } finally {
            System.clearProperty("remoteconfig.IS_SUGGEST_SHORTCUT_SHOW_HOME_ICON");
        }
    }

    @Test
    public void theWidgetDialogAsksTheLauncherToPinTheWidgetShown() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(run.app);
        ShadowAppWidgetManager launcher = shadowOf(widgets);
        // Lets the shadow launcher accept pin requests for widgets.
        launcher.setRequestPinAppWidgetSupported(true);
        HomesSubFragment page = home();
        ((View) page.binding.widgetButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(SuggestWidgetDialog.class, dialog.getClass());
        Thread.sleep(400);
        dialog.findViewById(R.id.buttonAddHere).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the dialog opens on its first page, WidgetProvider7's preview
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(run.app, WidgetProvider7.class)).length);
        // The widget's place is stored as position 0.
        assertEquals(0, PreferenceStore.getInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", -1));
    }

    @Test
    public void anotherIconSetChangesTheIconsOnTheHomePage() throws Exception {
        HomesSubFragment page = home();
        ImageView icon = ((WeatherCardBinding) page.binding.content).weatherIcon;
        int before = shadowOf(icon.getDrawable()).getCreatedFromResId();
        CustomizeFragment customize = customizeTab(page, 0);
        CustomizeWeatherIconsFragment icons = (CustomizeWeatherIconsFragment) customize.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomizeWeatherIconsFragment).findFirst().get();
        // Picks a set other than the current one, 3 if the set is 2 and 2 otherwise, so the click
        // always changes the pref.
        int other = PreferenceStore.getInt("PREF_WEATHER_ICONS_SET", null) == 2 ? 3 : 2;
        Thread.sleep(400);
        (other == 2 ? icons.binding.setTwoButton : icons.binding.setThreeButton).performClick();
        assertEquals(other, PreferenceStore.getInt("PREF_WEATHER_ICONS_SET", null));
        Thread.sleep(400);
        customize.binding.appbar.getAppbarButtonStart().performClick();
        // the screen slides away (nothing draws here, so the test steps the slide), and the home page is built again, with the other set's icon
        assertTrue(run.idleUntil(() -> { if (customize.viewPager != null) customize.viewPager.computeScroll(); return !customize.isAdded(); }));
        HomesMainFragment home = HomesMainFragment.instanceRef.get();
        // Waits until the home page holds a sub-page, other than the old one, that has both
        // weather and a binding.
        assertTrue(run.idleUntil(() -> again(home, page) != null));
        int after = shadowOf(((WeatherCardBinding) again(home, page).binding.content).weatherIcon.getDrawable()).getCreatedFromResId();
        assertTrue(after != before);
        // The new icon must be the one the chosen set gives for the page's current weather
        // summary.
        assertEquals(UIUtils.getIconForSummary(page.weather.getCurrently().getIcon()), after);
    }

    @Test
    public void eachWidgetPreviewShowsThePlaceAndItsTemperature() throws Exception {
        HomesSubFragment page = home();
        CustomizeFragment customize = customizeTab(page, 1);
        CustomizeWidgetFragment widgets = (CustomizeWidgetFragment) customize.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CustomizeWidgetFragment).findFirst().get();
        // Seven previews, each checked for the place name and a temperature.
        int[] previews = {R.id.widget1Layout, R.id.widget2Layout, R.id.widget3Layout, R.id.widget4Layout, R.id.widget5Layout, R.id.widget6Layout, R.id.widget7Layout};
        for (int preview : previews) {
            View widget = widgets.getView().findViewById(preview);
            assertEquals("Hanoi, Vietnam", ((TextView) widget.findViewById(R.id.cityText)).getText().toString());
            // The pattern accepts a whole number with an optional minus, such as "-3°" or "28°",
            // but not "28.5°".
            assertTrue(((TextView) widget.findViewById(R.id.tempText)).getText().toString().matches("-?\\d+°"));
        }
    }

    @Test
    public void aChosenColourBecomesTheHomeBackground() throws Exception {
        HomesSubFragment page = home();
        CustomizeFragment customize = customizeTab(page, 2);
        CustomizeBackgroundFragment background = customize.pagerAdapter.backgroundFragment;
        Thread.sleep(400);
        background.binding.barOne.performClick();
        Thread.sleep(400);
        ((View) background.binding.tileFive.e).performClick();
        Thread.sleep(400);
        background.binding.labelOne.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three clicks in order end with background type 2 stored.
        assertEquals(2, PreferenceStore.getInt("BG_HOME_THEME_TYPE", null));
        ImageView home = page.getActivity().findViewById(R.id.img_background);
        // The background view must hold the colour at bgColorThemes index 2 as a ColorDrawable;
        // any other drawable there fails the cast.
        assertEquals(run.app.getColor(UIUtils.bgColorThemes.get(2)), ((ColorDrawable) home.getBackground()).getColor());
    }

    /**
     * Finds the rebuilt page: a HomesSubFragment other than the old one that already has its
     * weather and binding, or null while none is ready.
     */
    private static HomesSubFragment again(HomesMainFragment home, HomesSubFragment old) {
        return (HomesSubFragment) home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomesSubFragment && f != old && ((HomesSubFragment) f).weather != null && ((HomesSubFragment) f).binding != null)
                .findFirst().orElse(null);
    }

    /** The customize screen, opened from the home widget tile, on this tab (0 icons, 1 widgets, 2 background). */
    private CustomizeFragment customizeTab(HomesSubFragment page, int tab) throws Exception {
        ((View) ((PanelBinding) ((WeatherCardBinding) page.binding.content).widgetBinding).primaryView).performClick();
        // The customize screen that the tile click opened is fetched from the activity.
        CustomizeFragment customize = run.screen(page.getActivity(), "CustomizeScreen");
        // The pager is switched and the looper idled, so the chosen tab's fragment is attached
        // before callers look for it.
        customize.binding.pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return customize;
    }

    private HomesSubFragment home() throws Exception {
        // Every test starts from this place, so the previews must read "Hanoi, Vietnam".
        HomesSubFragment page = run.home("Hanoi, Vietnam", "21.03", "105.85");
        Thread.sleep(400);
        return page;
    }
}
