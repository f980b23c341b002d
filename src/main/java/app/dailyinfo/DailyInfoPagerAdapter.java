/*
 * Supplies the two pages of a ViewPager2 screen, both built from the address and weather entity
 * given at construction. Position 0 creates the weekly tab, which also receives the selected
 * index. Every other position creates a calendar fragment.
 */
package app.dailyinfo;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoCalendarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoWeeklyFragmentTab;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import base.BaseBindingFragment;

public final class DailyInfoPagerAdapter extends FragmentStateAdapter {
    public final AddressEntity address;
    /**
     * Holds the last calendar fragment that createFragment built. It stays null until the adapter
     * first creates that page.
     */
    public DailyInfoCalendarFragment calendarFragment;
    public final int selectedIndex;
    public final WeatherEntity weatherEntity;

    public DailyInfoPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, AddressEntity address, WeatherEntity weatherEntity, int selectedIndex) {
        super(fragmentManager, lifecycle);
        this.address = address;
        this.weatherEntity = weatherEntity;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final BaseBindingFragment createFragment(int position) {
        // Values go into the fragment's arguments bundle, which Android keeps when it recreates
        // the fragment.
        if (position == 0) {
            DailyInfoWeeklyFragmentTab fragment = new DailyInfoWeeklyFragmentTab();
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", this.address);
            bundle.putParcelable("weatherEntity", this.weatherEntity);
            bundle.putInt("selectedIndex", this.selectedIndex);
            fragment.setArguments(bundle);
            return fragment;
        }
        DailyInfoCalendarFragment calendar = new DailyInfoCalendarFragment();
        Bundle calendarBundle = new Bundle();
        calendarBundle.putParcelable("address", this.address);
        calendarBundle.putParcelable("weatherEntity", this.weatherEntity);
        calendar.setArguments(calendarBundle);
        this.calendarFragment = calendar;
        return calendar;
    }

    @Override
    public final int getItemCount() {
        // Fixed at two, matching the two branches of createFragment.
        return 2;
    }
}
