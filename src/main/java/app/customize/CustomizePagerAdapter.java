/*
 * Builds the three pages of the customize pager: weather icons at position 0, widget at 1 and
 * background at 2. Each page request makes a new fragment and passes it data in an arguments
 * Bundle, using the address, weather entity and page index captured at construction. Before the
 * background page is returned, two static fields on its class are loaded from preferences, and the
 * adapter keeps that page in backgroundFragment.
 */
package app.customize;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeBackgroundFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeWeatherIconsFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeWidgetFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import config.PreferenceStore;

public final class CustomizePagerAdapter extends FragmentStatePagerAdapter {
    public final AddressEntity address;
    /**
     * Set only in getItem for position 2, so it stays null until the background page is first
     * built and is replaced if that page is built again.
     */
    public CustomizeBackgroundFragment backgroundFragment;
    public final int pageIndex;
    public final WeatherEntity weatherEntity;

    public CustomizePagerAdapter(FragmentManager fragmentManager, AddressEntity addressEntity, WeatherEntity weatherEntity, int pageIndex) {
        super(fragmentManager);
        this.address = addressEntity;
        this.weatherEntity = weatherEntity;
        this.pageIndex = pageIndex;
    }


    // Page count
    @Override
    public final int getCount() {
        // Must match getItem, which has a branch for positions 0 to 2 only.
        return 3;
    }

    // Page fragment for the given position
    @Override
    public final Fragment getItem(int i) {
        Fragment item;
        if (i == 0) {
            CustomizeWeatherIconsFragment customizeWeatherIconsFragment = new CustomizeWeatherIconsFragment();
            // The icons page gets an empty Bundle, with no address, weather or index.
            customizeWeatherIconsFragment.setArguments(new Bundle());
            return customizeWeatherIconsFragment;
        }
        if (i == 1) {
            CustomizeWidgetFragment customizeWidgetFragment = new CustomizeWidgetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("address", this.address);
            bundle.putParcelable("weatherEntity", this.weatherEntity);
            // Only the widget page receives the address and the page index.
            bundle.putInt("pageIndex", this.pageIndex);
            customizeWidgetFragment.setArguments(bundle);
            item = customizeWidgetFragment;
        } else {
            if (i != 2) {
                return null;
            }
            CustomizeBackgroundFragment customizeBackgroundFragment = new CustomizeBackgroundFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("weatherEntity", this.weatherEntity);
            // These are static, so every background fragment shares them, and they are reread from
            // preferences each time this page is built.
            CustomizeBackgroundFragment.selectedColorIndex = PreferenceStore.getInt("BG_HOME_COLOR_THEME", null);
            CustomizeBackgroundFragment.transparencyBoxType = PreferenceStore.getInt("BG_BOX_ALPHA_LEVEL", null);
            customizeBackgroundFragment.setArguments(bundle2);
            item = customizeBackgroundFragment;
            this.backgroundFragment = customizeBackgroundFragment;
        }
        return item;
    }
}
