/*
 * Dialog built and shown by its constructor: an auto-scrolling pager of home pages backed by
 * HomesPagerAdapter and linked to a tab indicator, plus close, more and add buttons, each wired
 * through ViewUtils.setOnClick with the source and a button label. Closing the dialog runs
 * onDismissCallback.
 */
package app.actions2;

import alvirix.module.common.utils.ViewUtils;
import alvirix.module.common.views_custom.AutoScrollViewPager;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivityAction;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesPagerAdapter;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;

import android.text.TextUtils;
import android.view.View;

import alvirix.module.common.views.BaseDialog;
import com.google.android.material.tabs.TabLayout;
import app.customize.ViewActionHandler;
import config.AppFlags;

import java.util.Locale;

public final class SuggestWidgetDialog extends BaseDialog {
    public SuggestWidgetDialog(
            MainActivity mainActivity,
            HomesSubFragment homesSubFragment,
            String source,
            MainActivityAction onDismissCallback) {
        super(mainActivity);
        setContentView(R.layout.dialog_guide_widget);
        applyWindowInsets(this);

        AutoScrollViewPager viewPager = (AutoScrollViewPager) findViewById(R.id.view_pager);
        HomesMainFragment homesMainFragment;
        // The adapter starts at HomesMainFragment's current position when instanceRef holds an
        // instance, otherwise at 0, and its last argument lets a page close this dialog.
        HomesPagerAdapter homesPagerAdapter =
                new HomesPagerAdapter(
                        getContext(),
                        homesSubFragment.weather,
                        (homesMainFragment = (HomesMainFragment) HomesMainFragment.instanceRef.get()) != null
                                ? homesMainFragment.getCurrentPosition()
                                : 0,
                        homesSubFragment,
                        () -> { dismiss(); return kotlin.Unit.INSTANCE; });
        viewPager.setAdapter(homesPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // tab_layout may be missing from the layout, so every tab call checks for null; the true
        // argument makes the tabs follow changes to the adapter.
        if (tabLayout != null) tabLayout.setupWithViewPager(viewPager, true);
        boolean debugMode = AppFlags.debugMode;
        // Right-to-left locales scroll the other way and mirror the tab indicator
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR) {
            // Mirroring with scaleX -1 flips the indicator visually without rebuilding it.
            viewPager.setDirection(AutoScrollViewPager.Direction.LEFT);
            if (tabLayout != null) tabLayout.setScaleX(-1F);
        } else {
            viewPager.setDirection(AutoScrollViewPager.Direction.RIGHT);
        }
        viewPager.setCycle(true);
        viewPager.setBorderAnimation(true);
        viewPager.startAutoScroll();
        viewPager.setInterval(8000L);
        // setOffscreenPageLimit(1) keeps one page on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(1);

        View dismissView = this.findViewById(R.id.dialog_dismiss);
        // Each button passes ViewUtils.setOnClick the same 8 and source, plus this dialog's name
        // and its own button label; the handler object is what runs on click.
        ViewUtils.setOnClick(8, new ViewActionHandler(this, 19), dismissView, source, "SuggestWidgetDialog", "CloseButton");
        View nearby = this.findViewById(R.id.buttonNearby);
        ViewUtils.setOnClick(8, new app.actions.ActionHandler(4, homesSubFragment, this), nearby, source, "SuggestWidgetDialog", "MoreButton");
        View addLocButton = this.findViewById(R.id.buttonAddHere);
        ViewUtils.setOnClick(8, new ActionHandler(homesSubFragment, homesPagerAdapter, viewPager, mainActivity, this),
                addLocButton, source, "SuggestWidgetDialog", "AddButton");

        show();

        // OptionalCallbackDismissListener kind 1 calls onDismissCallback when the dialog closes,
        // or nothing when it is null, so MainActivityAction has to be a Function0.
        setOnDismissListener(new OptionalCallbackDismissListener(onDismissCallback, 1));
    }
}
