/*
 * Hosts the customize screen: a tabbed pager of customization pages built from the address,
 * weather entity and page index passed in the arguments. The back action first closes an open
 * background editing panel and reloads that page's stored choices, keeping the screen open.
 * Otherwise it leaves the screen, then compares the stored icon set and box alpha level with the
 * values cached in UIUtils. If either differs, it refreshes the cache, the home screen and every
 * widget.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.customize

import android.os.Bundle
import android.view.View
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import app.ui.binding.CustomizeFrmtBinding
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler
import app.customize.CustomizePagerAdapter
import config.PreferenceStore

class CustomizeFragment : BaseSwipeFragment<CustomizeFrmtBinding>(CustomizeFrmtBinding::inflate) {

    @JvmField
    var address: AddressEntity? = null
    @JvmField
    var weatherEntity: WeatherEntity? = null
    @JvmField
    var pageIndex: Int = 0

    @JvmField
    var pagerAdapter: CustomizePagerAdapter? = null

    override fun navigateBack() {
        // If customize background opens, hide it and back to customize
        pagerAdapter?.backgroundFragment?.also {
            // A hidden barFour is read as the sign that one of the three cards is showing. Showing
            // barFour again and hiding all cards returns to the main background page, and the
            // early return keeps this screen open.
            if (it.viewBinding.barFour.visibility == View.GONE) {
                it.viewBinding.barFour.visibility = View.VISIBLE
                it.viewBinding.cardThree.visibility = View.GONE
                it.viewBinding.cardOne.visibility = View.GONE
                it.viewBinding.cardTwo.visibility = View.GONE

                // Drop unsaved choices by reloading the stored values
                CustomizeBackgroundFragment.selectedColorIndex = PreferenceStore.getInt("BG_HOME_COLOR_THEME", null)
                CustomizeBackgroundFragment.transparencyBoxType = PreferenceStore.getInt("BG_BOX_ALPHA_LEVEL", null)
                return
            }
        }

        // Finish
        super.navigateBack()

        // Check whether the icon set or box alpha level was changed
        val iconsSetChanged = UIUtils.iconsSet != PreferenceStore.getInt("PREF_WEATHER_ICONS_SET", null) ||
            UIUtils.boxAlphaLevel != PreferenceStore.getInt("BG_BOX_ALPHA_LEVEL", null)

        // Request update home and widget at this point, if user changed some options.
        if (iconsSetChanged) {
            // The cache is synced to the stored values, so a later back press with no new change
            // compares equal and skips the refresh.
            UIUtils.iconsSet = PreferenceStore.getInt("PREF_WEATHER_ICONS_SET", null)
            UIUtils.boxAlphaLevel = PreferenceStore.getInt("BG_BOX_ALPHA_LEVEL", null)
            HomesMainFragment.updateHome()
            WidgetUpdater.requestUpdateAll(context)

            // This runs in addition to requestUpdateAll, so widgets are updated both directly and
            // through the worker scheduler.
            WorkerScheduler.sendWidgetNow(context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Get data from arguments (must)
        address = requireArguments().getParcelable("address")
        weatherEntity = requireArguments().getParcelable("weatherEntity")
        pageIndex = requireArguments().getInt("pageIndex")

        // Call super
        super.onViewCreated(view, savedInstanceState)

        // Appbar
        ViewUtils.setClickListener(
            viewBinding.appbar.appbarButtonStart,
            "CustomizeScreen", "BackButton"
        ) { navigateBack() }

        // Pager
        val adapter = CustomizePagerAdapter(childFragmentManager, address, weatherEntity, pageIndex)
        pagerAdapter = adapter
        viewBinding.pager.adapter = adapter
        // A limit of 3 keeps up to three pages on each side of the current one alive. This keeps
        // backgroundFragment's views available to navigateBack after swiping away.
        viewBinding.pager.offscreenPageLimit = 3
        // The pager always opens on the tab at index 1. pageIndex goes to the adapter rather than
        // choosing the starting tab.
        viewBinding.pager.currentItem = 1

        // Tabs
        viewBinding.tabs.setupWithViewPager(viewBinding.pager)
        viewBinding.tabs.getTabAt(0)?.setCustomView(R.layout.tab_layout_left)
        viewBinding.tabs.getTabAt(1)?.setCustomView(R.layout.tab_layout_middle)
        viewBinding.tabs.getTabAt(2)?.setCustomView(R.layout.tab_layout_right)
    }
}
