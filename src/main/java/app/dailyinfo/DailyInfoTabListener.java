/*
 * Moves the daily-info pager to the page whose index matches the selected tab.
 * DailyInfoPageListener drives the reverse direction, page to tab. Reselecting or unselecting a
 * tab does nothing.
 */
package app.dailyinfo;

import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment;

import databinding.DailyInfoFrmtBinding;

import com.google.android.material.tabs.TabLayout;

public final class DailyInfoTabListener implements TabLayout.OnTabSelectedListener {
    public final DailyInfoFragment fragment;

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored; otherwise the tab's position is used directly as the pager page
        // index, so tabs and pages must share one order.
        if (tab != null) {
            ((DailyInfoFrmtBinding) this.fragment.binding).viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    public DailyInfoTabListener(DailyInfoFragment dailyInfoFragment) {
        this.fragment = dailyInfoFragment;
    }
}
