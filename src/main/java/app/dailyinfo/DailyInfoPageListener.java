/*
 * Keeps the tab strip in step with the pager: when the user swipes to a page, it selects the tab
 * at the same index in the fragment's binding. DailyInfoTabListener drives the opposite direction.
 */
package app.dailyinfo;

import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment;

import androidx.viewpager2.widget.ViewPager2;

import databinding.DailyInfoFrmtBinding;

import androidx.viewbinding.ViewBinding;

public final class DailyInfoPageListener extends ViewPager2.OnPageChangeCallback {
    public final DailyInfoFragment fragment;

    @Override
    public final void onPageSelected(int i) {
        // The binding is read at callback time, not stored, so it must already be a
        // DailyInfoFrmtBinding when pages change; a null binding here would throw.
        ViewBinding binding = this.fragment.binding;
        ((DailyInfoFrmtBinding) binding).tabLayout.selectTab(((DailyInfoFrmtBinding) binding).tabLayout.getTabAt(i));
    }

    public DailyInfoPageListener(DailyInfoFragment dailyInfoFragment) {
        this.fragment = dailyInfoFragment;
    }
}
