/*
 * Lets the user choose one of four weather icon sets. It marks the stored choice by showing the
 * one indicator view that matches the stored number. Each button writes its set number to
 * PreferenceStore and redraws the indicators at once. On opening, it also caches the stored set in
 * UIUtils.iconsSet, and later clicks leave that cache alone. That lets CustomizeFragment detect a
 * change by comparing the cache with the stored value when the user leaves.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.customize

import android.os.Bundle
import android.view.View
import alvirix.module.common.utils.ViewUtils
import app.ui.binding.CustomizeWeatherIconsFrmtBinding
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import config.PreferenceStore
import base.BaseBindingFragment

class CustomizeWeatherIconsFragment : BaseBindingFragment<CustomizeWeatherIconsFrmtBinding>(CustomizeWeatherIconsFrmtBinding::inflate) {

    /**
     * All four markers are hidden first, so at most one is visible afterwards. A stored value
     * outside 1 to 4 leaves every marker hidden. The stored value is returned as is.
     */
    fun showSelectedIconSet(): Int {
        val iconSet = PreferenceStore.getInt("PREF_WEATHER_ICONS_SET", null)

        viewBinding.iconOne.visibility = View.GONE
        viewBinding.iconTwo.visibility = View.GONE
        viewBinding.iconThree.visibility = View.GONE
        viewBinding.iconFour.visibility = View.GONE

        when (iconSet) {
            1 -> viewBinding.iconOne.visibility = View.VISIBLE
            2 -> viewBinding.iconTwo.visibility = View.VISIBLE
            3 -> viewBinding.iconThree.visibility = View.VISIBLE
            4 -> viewBinding.iconFour.visibility = View.VISIBLE
        }

        return iconSet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Call super
        super.onViewCreated(view, savedInstanceState)

        // Only the value present at opening is cached here. The click handlers below change only
        // the stored preference, which is what makes the back-press comparison work.
        UIUtils.iconsSet = showSelectedIconSet()

        ViewUtils.setClickListener(viewBinding.setOneButton,
            "CustomizeScreen", "WeatherIconsSet1Button") {
            // Clicking the set that is already chosen writes the same value again and redraws
            // nothing new.
            PreferenceStore.set(prefWeatherIconsSet = 1)
            showSelectedIconSet()
        }

        ViewUtils.setClickListener(viewBinding.setTwoButton,
            "CustomizeScreen", "WeatherIconsSet2Button") {
            PreferenceStore.set(prefWeatherIconsSet = 2)
            showSelectedIconSet()
        }

        ViewUtils.setClickListener(viewBinding.setThreeButton,
            "CustomizeScreen", "WeatherIconsSet3Button") {
            PreferenceStore.set(prefWeatherIconsSet = 3)
            showSelectedIconSet()
        }

        ViewUtils.setClickListener(viewBinding.setFourButton,
            "CustomizeScreen", "WeatherIconsSet4Button") {
            PreferenceStore.set(prefWeatherIconsSet = 4)
            showSelectedIconSet()
        }
    }
}
