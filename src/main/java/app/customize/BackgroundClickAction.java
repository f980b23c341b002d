/*
 * Reacts to taps on the background-customization screen through one Kotlin Function1. The action
 * code, fixed at construction, picks the reaction. Some codes only swap which of the four panels
 * barFour, cardThree, cardOne and cardTwo is visible. Others save a home theme type, reapply the
 * theme through MainActivity and push widget refreshes. The rest pick a transparency segment and
 * store it in the static CustomizeBackgroundFragment.transparencyBoxType, which the preview
 * overlays turn into alpha through UIUtils.getBoxAlpha. Any code outside 0 to 7 takes the
 * segment-1 path after the switch, and every call returns Unit.INSTANCE.
 */
package app.customize;

import kotlin.Unit;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.views_custom.TopCropImageView;
import alvirix.weather.forecast.storm.radar.shared.models.weather.Currently;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeBackgroundFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import app.ui.binding.MainScreenBinding;

import kotlin.jvm.functions.Function1;

import config.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

public final class BackgroundClickAction implements Function1
{
    /**
     * Selects the branch of invoke; 0 to 7 have their own cases and any other value runs the
     * fallback code after the switch.
     */
    public final int action;
    /**
     * Fragment whose binding views and static fields each branch reads or changes at the moment of
     * the tap.
     */
    public final CustomizeBackgroundFragment fragment;

    public BackgroundClickAction(final CustomizeBackgroundFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * Every branch first casts the argument to View, so passing anything else throws
     * ClassCastException before any state is changed.
     */
    @Override
    public final Object invoke(final Object o) {
        final int action = this.action;
        final Unit instance = Unit.INSTANCE;
        final CustomizeBackgroundFragment fragment = this.fragment;
        // The labeled block lets each case leave with break handled, skipping the fallback after
        // the switch; only codes without a case reach that fallback.
        handled: {
            switch (action) {
                case 7: {
                    final View view = (View)o;
                    // Only when selectSegment(0) returns true is the box type changed; otherwise
                    // this tap has no further effect here.
                    if (fragment.selectSegment(0)) {
                        // Segment index plus one gives the box type: segment 0 maps to 1, the
                        // fallback's segment 1 to 2 and case 0's segment 2 to 3. The badgeTwo
                        // overlay alpha is then refreshed from the new value.
                        CustomizeBackgroundFragment.transparencyBoxType = 1;
                        ((ImageView)((MainScreenBinding)fragment.binding).badgeTwo.overlay).setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
                        break handled;
                    }
                    break handled;
                }
                case 6: {
                    final View view2 = (View)o;
                    // Selects home theme type 2, then shows the barFour panel and hides the three
                    // cards, the same panel layout that cases 4 and 2 end with.
                    PreferenceStore.saveInt(2, "BG_HOME_THEME_TYPE");
                    fragment.updateThemeVisibility();
                    ((MainScreenBinding)fragment.binding).barFour.setVisibility(0);
                    ((MainScreenBinding)fragment.binding).cardThree.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardOne.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardTwo.setVisibility(8);
                    // The color index and box type are held in static fields while the user edits;
                    // this branch writes both to preferences, next to the theme type.
                    PreferenceStore.saveInt(CustomizeBackgroundFragment.selectedColorIndex, "BG_HOME_COLOR_THEME");
                    PreferenceStore.saveInt(CustomizeBackgroundFragment.transparencyBoxType, "BG_BOX_ALPHA_LEVEL");
                    ((TopCropImageView)((MainScreenBinding)fragment.binding).badgeOne.image).setColorFilter(fragment.requireContext().getColor(UIUtils.getBgColorTheme()));
                    // activityRef can yield null; in that case only the theme step is skipped and
                    // the rest of the branch still runs.
                    final MainActivity mainActivity = MainActivity.activityRef.get();
                    if (mainActivity != null) {
                        // Passes a null icon, night flag false and final argument 15, unlike case
                        // 4, which passes the current weather icon, the computed night flag and 9.
                        MainActivity.applyTheme(mainActivity, null, false, 0L, 15);
                    }
                    final String extraKey = WidgetUpdater.actionExtraKey;
                    // Asks every home-screen widget to redraw, then has WorkerScheduler send a
                    // widget update at once; both calls take the fragment's context, which
                    // Fragment.getContext returns as null once the fragment is detached.
                    WidgetUpdater.requestUpdateAll(fragment.getContext());
                    WorkerScheduler.sendWidgetNow(fragment.getContext());
                    ((ImageView)((MainScreenBinding)fragment.binding).badgeOne.overlay).setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
                    ((ImageView)((MainScreenBinding)fragment.binding).badgeFive.overlay).setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
                    ((ImageView)((MainScreenBinding)fragment.binding).badgeThree.overlay).setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
                    break handled;
                }
                // Codes 5, 3 and 1 only switch panels: each shows exactly one of cardOne,
                // cardThree or cardTwo, hides the other three views and writes nothing to
                // preferences.
                case 5: {
                    final View view3 = (View)o;
                    ((MainScreenBinding)fragment.binding).barFour.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardThree.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardOne.setVisibility(0);
                    ((MainScreenBinding)fragment.binding).cardTwo.setVisibility(8);
                    break handled;
                }
                case 4: {
                    final View view4 = (View)o;
                    // The preferences are opened lazily from the app context, named after the
                    // package, with mode 0. The inner null check repeats the test before
                    // assigning, so an instance that is already set is kept.
                    SharedPreferences preferences = PreferenceStore.preferences;
                    if (preferences == null) {
                        // open the app's default preferences on first use
                        final Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        preferences = PreferenceStore.preferences;
                    }
                    final SharedPreferences.Editor editor = preferences.edit();
                    // Writes theme type 1 with apply, which saves in the background and reports no
                    // failure to the caller.
                    editor.putInt("BG_HOME_THEME_TYPE", 1);
                    editor.apply();
                    fragment.updateThemeVisibility();
                    // The theme is reapplied only when the activity, the fragment's weather, its
                    // Currently block and the icon are all present. If any is missing the step is
                    // skipped silently, while the panels and widgets still update.
                    final MainActivity mainActivity2 = MainActivity.activityRef.get();
                    if (mainActivity2 != null) {
                        final WeatherEntity weather = fragment.weather;
                        if (weather != null) {
                            final Currently currently = weather.getCurrently();
                            if (currently != null) {
                                final String icon = currently.getIcon();
                                if (icon != null) {
                                    // Night or day is judged from the whole weather entity by
                                    // WeatherUtils.isNightTime.
                                    MainActivity.applyTheme(mainActivity2, icon, WeatherUtils.isNightTime(weather), 0L, 9);
                                }
                            }
                        }
                    }
                    ((MainScreenBinding)fragment.binding).barFour.setVisibility(0);
                    ((MainScreenBinding)fragment.binding).cardThree.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardOne.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardTwo.setVisibility(8);
                    final String extraKey = WidgetUpdater.actionExtraKey;
                    WidgetUpdater.requestUpdateAll(fragment.getContext());
                    WorkerScheduler.sendWidgetNow(fragment.getContext());
                    break handled;
                }
                case 3: {
                    final View view5 = (View)o;
                    ((MainScreenBinding)fragment.binding).barFour.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardThree.setVisibility(0);
                    ((MainScreenBinding)fragment.binding).cardOne.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardTwo.setVisibility(8);
                    break handled;
                }
                case 2: {
                    final View view6 = (View)o;
                    SharedPreferences preferences = PreferenceStore.preferences;
                    if (preferences == null) {
                        // open the app's default preferences on first use
                        final Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        preferences = PreferenceStore.preferences;
                    }
                    final SharedPreferences.Editor editor = preferences.edit();
                    // Theme type 3 follows the same steps as type 2 in case 6, but saves no color
                    // or box alpha and sets no overlay alpha.
                    editor.putInt("BG_HOME_THEME_TYPE", 3);
                    editor.apply();
                    fragment.updateThemeVisibility();
                    final MainActivity mainActivity3 = MainActivity.activityRef.get();
                    if (mainActivity3 != null) {
                        MainActivity.applyTheme(mainActivity3, null, false, 0L, 15);
                    }
                    ((MainScreenBinding)fragment.binding).barFour.setVisibility(0);
                    ((MainScreenBinding)fragment.binding).cardThree.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardOne.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardTwo.setVisibility(8);
                    final String extraKey = WidgetUpdater.actionExtraKey;
                    WidgetUpdater.requestUpdateAll(fragment.getContext());
                    WorkerScheduler.sendWidgetNow(fragment.getContext());
                    break handled;
                }
                case 1: {
                    final View view7 = (View)o;
                    ((MainScreenBinding)fragment.binding).barFour.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardThree.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardOne.setVisibility(8);
                    ((MainScreenBinding)fragment.binding).cardTwo.setVisibility(0);
                    break handled;
                }
                case 0: {
                    final View view8 = (View)o;
                    // Segment 2 maps to box type 3 by the same plus-one rule as case 7.
                    if (fragment.selectSegment(2)) {
                        CustomizeBackgroundFragment.transparencyBoxType = 3;
                        ((ImageView)((MainScreenBinding)fragment.binding).badgeTwo.overlay).setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
                        break handled;
                    }
                    break handled;
                }
            }
            // Reached only for action codes that have no case, for example 8 or -1; it selects
            // segment 1, the middle of the three segments used here.
            final View view9 = (View)o;
            if (fragment.selectSegment(1)) {
                // Only this path logs the click to analytics, tagged with the screen name
                // CustomizeScreen and the tapped view.
                AnalyticsTracker.getInstance().logClickButtonView("CustomizeScreen", null, view9);
                CustomizeBackgroundFragment.transparencyBoxType = 2;
                ((ImageView)((MainScreenBinding)fragment.binding).badgeTwo.overlay).setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
            }
        }
        // Unit.INSTANCE is the Kotlin no-result value, returned after every branch.
        return instance;
    }
}
