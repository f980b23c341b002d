package app.dailyinfo;

import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment;

import androidx.viewpager2.widget.ViewPager2;

import app.ui.binding.DailyInfoBinding;

import androidx.viewbinding.ViewBinding;

public final class DailyInfoPageListener extends ViewPager2.OnPageChangeCallback {
    public final DailyInfoFragment fragment;

    @Override
    public final void onPageSelected(int i) {
        ViewBinding binding = this.fragment.binding;
        ((DailyInfoBinding) binding).tabLayout.selectTab(((DailyInfoBinding) binding).tabLayout.getTabAt(i));
    }

    public DailyInfoPageListener(DailyInfoFragment dailyInfoFragment) {
        this.fragment = dailyInfoFragment;
    }
}
