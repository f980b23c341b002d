/*
 * Runs one of two click actions, chosen by which constructor built the object. The first asks the
 * system to pin a widget chosen from the pager page and, on success, saves the home screen's
 * current address position. The second logs the star rating, flags that a rating was given, and
 * then either dismisses, thanks the user or opens the store listing. Captured values are stored as
 * Any and cast back in invoke, so each constructor's order must match its branch.
 */
package app.actions2

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.DeviceUtils
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.weather.forecast.storm.radar.utils.WidgetUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesPagerAdapter as WidgetPagerAdapter
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider2
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider3
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider4
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider5
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider6
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider7
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import alvirix.module.common.views.CommActivity
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import config.PreferenceStore
import alvirix.module.rate.me.RateMeDialog as RateDialog
import alvirix.weather.forecast.storm.radar.R.string as RateStrings
import app.actions2.SuggestWidgetDialog as ActionDialog

/**
 * Used where a one-argument function is expected; the argument is the clicked view, and the result
 * is always Unit.
 */
class ActionHandler : Function1<Any?, Any?> {
    /**
     * Set to 0 by the widget constructor and to 1 by the rating constructor; invoke treats every
     * value other than 0 as the rating branch.
     */
    val kind: Int
    /**
     * Typed as the context-menu listener interface so it can hold either a fragment or a dialog,
     * since both implement it; invoke casts it back according to kind.
     */
    val target: View.OnCreateContextMenuListener
    /**
     * first, second and third hold kind-specific values in the order each constructor assigns
     * them; reordering either side makes the casts in invoke throw ClassCastException.
     */
    val first: Any
    val second: Any
    val third: Any

    constructor(target: HomesSubFragment, widgetPagerAdapter: WidgetPagerAdapter, pager: AutoScrollViewPager, activity: BasicActivity, dialog: ActionDialog) {
        this.kind = 0
        this.target = target
        this.first = pager
        this.second = activity
        this.third = dialog
    }

    /**
     * The boolean holder is shared with the caller, which can read after the click whether a
     * non-zero rating was chosen.
     */
    constructor(target: RateDialog, text: String, ref: Ref.BooleanRef, host: CommActivity) {
        this.kind = 1
        this.target = target
        this.first = text
        this.second = ref
        this.third = host
    }

    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val homesSubFragment = target as HomesSubFragment
                val pager = first as AutoScrollViewPager
                val activity = second as BasicActivity
                val addressListAdapterDialog = third as ActionDialog
                val view = o as View?
                if (MainActivity.activityRef.get() == null || homesSubFragment.isNotAttached()) {
                    return Unit
                }

                val currentPagerIndex = pager.currentItem
                // Pager pages 0 to 5 map to providers 7, 6, 5, 4, 1 and 2, and any other index,
                // such as 6, keeps this default; for example, page 2 pins WidgetProvider5.
                var widgetPlaceView: Class<*> = WidgetProvider3::class.java

                when (currentPagerIndex) {
                    0 -> {
                        widgetPlaceView = WidgetProvider7::class.java
                    }

                    1 -> {
                        widgetPlaceView = WidgetProvider6::class.java
                    }

                    2 -> {
                        widgetPlaceView = WidgetProvider5::class.java
                    }

                    3 -> {
                        widgetPlaceView = WidgetProvider4::class.java
                    }

                    4 -> {
                        widgetPlaceView = WidgetProvider1::class.java
                    }

                    5 -> {
                        widgetPlaceView = WidgetProvider2::class.java
                    }

                    else -> {}
                }

                // A false result leads to the manual add-widget guide, which is shown only while
                // the main activity is visible.
                if (!WidgetUtils.requestPinWidget(homesSubFragment.requireActivity(), widgetPlaceView)) {
                    val mainActivity = MainActivity.activityRef.get()
                    if (mainActivity != null && mainActivity.isActivityVisible()) {
                        WidgetUtils.showAddWidgetGuide(activity)
                    }
                } else {
                    val homesMainFragment = HomesMainFragment.instanceRef.get()
                    if (homesMainFragment != null) {
                        // Remember the selected address as the new widget's default
                        val currentAddressPosition = homesMainFragment.getCurrentPosition()
                        // The !! throws if the preference store returns null.
                        val widgetPreferences: SharedPreferences = PreferenceStore.getPreferences()!!
                        val editor =
                            widgetPreferences.edit()
                        editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", currentAddressPosition)
                        editor.apply()
                    }
                }
                // Reached after either pin outcome, so the dialog closes whether or not the pin
                // request succeeded.
                addressListAdapterDialog.dismiss()
            }

            else -> {
                val rateDialog = target as RateDialog
                val eventName = first as String
                val rated = second as Ref.BooleanRef
                val localActivity = third as CommActivity
                val starsView = o as View?
                val starValue = rateDialog.rating
                when (starValue.toInt()) {
                    5 -> {
                        AnalyticsTracker.getInstance().logRateDialogEvent(eventName, "RateUs_${starValue.toInt()}*")
                    }

                    4 -> {
                        AnalyticsTracker.getInstance().logRateDialogEvent(eventName, "GooD_${starValue.toInt()}*")
                    }

                    else -> {
                        AnalyticsTracker.getInstance().logRateDialogEvent(eventName, "FeeDBacK_${starValue.toInt()}*")
                    }
                }

                // A zero rating is logged, but it neither sets the flag nor dismisses the dialog.
                // The thresholds use the untruncated value, so 4.5 takes the thank-you path
                // because it is below 5.
                if (starValue > 0) {
                    rated.element = true //user has rated.
                    if (starValue < 4) {
                        rateDialog.dismiss()
                    } else if (starValue < 5) {
                        DeviceUtils.showToastIfNotEmpty(rateDialog.context, rateDialog.context.getString(RateStrings.rate_me_thank_you_for_your_rating))
                        rateDialog.dismiss()
                    } else { //Rate 5
                        rateDialog.dismiss()
                        // One intent is reused: the store app's market URI is tried first, and the
                        // web listing is tried only on ActivityNotFoundException; a failure there
                        // is ignored, leaving the dialog closed with nothing opened.
                        val intent = Intent(Intent.ACTION_VIEW)
                        try {
                            intent.data = Uri.parse("market://details?id=" + localActivity.packageName)
                            localActivity.startActivity(intent)
                        } catch (e1: ActivityNotFoundException) {
                            try {
                                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + localActivity.packageName)
                                localActivity.startActivity(intent)
                            } catch (e2: Exception) {
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
