/*
 * Shows a dialog with an auto-scrolling pager of widget previews built from the sub-fragment's
 * weather data. Close dismisses it. More opens the widget list. Add tries to pin the widget class
 * shown on the current page. On success, Add stores the current address position. On failure, it
 * falls back to AddWidgetUtils' dialog when MainActivity is visible. The adapter's callback also
 * dismisses the dialog, and onDismissEvent runs on every dismissal.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.utils.ToastUtils
import alvirix.module.common.utils.setTrackedClickListener
import alvirix.module.common.views.BaseDialog
import alvirix.module.common.views.CommActivity
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.utils.AddWidgetUtils
import alvirix.weather.forecast.storm.radar.utils.HomeWeatherHelper
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubWidgetPagerAdapter
import com.google.android.material.tabs.TabLayout
import config.PreferenceStore

class SuggestWidgetDialog(activity: BasicActivity, homesSubFragment: HomesSubFragment, parentTag: String,
                          onDismissEvent: (()->Unit)? = null) : BaseDialog(activity) {

    companion object {}

    init {
        setContentView(R.layout.dialog_suggest_widget)
        setWidthRatio(0.8f)

        val viewPager = findViewById<AutoScrollViewPager>(R.id.slider_view)
        // The address position falls back to 0 when HomesMainFragment's reference is empty.
        val pagerAdapter = HomesSubWidgetPagerAdapter(
                context, homesSubFragment.getWeatherEntity(),
                HomesMainFragment.instanceRef.get()?.getCurrentAddressPosition() ?: 0,
                homesSubFragment) {
            dismiss()
        }
        viewPager.adapter = pagerAdapter

        val tabs = findViewById<TabLayout>(R.id.slider_indicator_layout)
        tabs?.setupWithViewPager(viewPager, true)
        // In right-to-left layouts, the pager scrolls leftward and the indicator is mirrored with
        // scaleX -1 to match.
        if (ToastUtils.isRtl()) {
            viewPager.direction = AutoScrollViewPager.Direction.LEFT
            tabs?.scaleX = -1f
        } else {
            viewPager.direction = AutoScrollViewPager.Direction.RIGHT
        }

        viewPager.cycle = true
        viewPager.borderAnimation = true
        // Stopping before starting restarts auto-scroll from a clean state. Pages then advance
        // every 8000 ms.
        viewPager.stopAutoScroll()
        viewPager.startAutoScroll()
        viewPager.interval = 8000
        viewPager.setOffscreenPageLimit(1)

        setTrackedClickListener(findViewById(R.id.llyt_close), parentTag, "SuggestWidgetDialog", "CloseButton") {
            dismiss()
        }

        setTrackedClickListener(findViewById(R.id.bttn_more), parentTag, "SuggestWidgetDialog", "MoreButton") {
            // Both references must be alive. Otherwise the tap is ignored and the dialog stays
            // open.
            if (MainActivity.activityRef.get() != null &&
                HomesMainFragment.instanceRef.get() != null
            ) {
                HomeWeatherHelper.openWidgetList(homesSubFragment.getAddressEntity(),
                        homesSubFragment.getWeatherEntity(),
                    HomesMainFragment.instanceRef.get()?.getCurrentAddressPosition() ?: 0)
                dismiss()
            }
        }

        setTrackedClickListener(findViewById(R.id.bttn_add), parentTag, "SuggestWidgetDialog", "AddButton") {
            if (MainActivity.activityRef.get() != null
                && !homesSubFragment.isNotReady()
            ) {
                // The visible page decides which widget provider class is pinned. For example,
                // page 2 asks the adapter for its class at position 2.
                val position = viewPager.currentItem
                val widgetClass = pagerAdapter.getWidgetProviderClass(position)
                // When pinWidget returns false, the fallback dialog appears only if MainActivity
                // is still visible.
                if (!AddWidgetUtils.pinWidget(homesSubFragment.requireActivity(), widgetClass)) {
                    val addressDefaultActivity: CommActivity? = MainActivity.activityRef.get()
                    if (addressDefaultActivity != null && addressDefaultActivity.isActivityVisible()) {
                        AddWidgetUtils.showAddWidgetDialog(activity)
                    }
                } else {
                    HomesMainFragment.instanceRef.get()?.also {
                        // On success, the current address position is saved under
                        // KEY_WIDGET_ADDRESS_DEFAULT_POSITION.
                        PreferenceStore.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", it.getCurrentAddressPosition())
                    }
                }
                // The dialog is dismissed whether pinning succeeded or fell back.
                dismiss()
            }
        }

        show()
        setOnDismissListener { onDismissEvent?.invoke() }
    }
}
