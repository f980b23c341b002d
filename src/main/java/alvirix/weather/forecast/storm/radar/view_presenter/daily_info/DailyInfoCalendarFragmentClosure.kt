/*
 * Inflates the daily_info_calendar_ftmt layout and wraps its views in a binding object, in the
 * same form as a generated view-binding inflate function. The object is itself a function of
 * inflater, parent and attach flag, so it can be passed anywhere such a factory is expected. Each
 * required child is looked up by id under the root, and a missing one throws NullPointerException
 * with the resource name. The banner and native_long_template views are checked the same way but
 * are not stored in the binding.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.daily_info

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.weather.forecast.storm.radar.R

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.CardListBinding as DailyInfoCalendarFtmtBinding



object DailyInfoCalendarFragmentClosure : (LayoutInflater, ViewGroup?, Boolean) -> DailyInfoCalendarFtmtBinding {
  override fun invoke(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToParent: Boolean,
  ): DailyInfoCalendarFtmtBinding {
    // The layout is always inflated with attach false, so inflate returns the layout's own root
    // rather than the parent. It is then added by hand only when attachToParent is requested.
    val root = inflater.inflate(R.layout.daily_info_calendar_ftmt, parent, false)
    if (attachToParent) {
      // Callers that pass attachToParent true must pass a non-null parent, or the !! throws.
      parent!!.addView(root)
    }

    // findChildViewById searches the root's descendants. The cast to a nullable type followed by
    // the elvis throw turns an absent view into an error that names the missing id.
    val _containerMain = ViewBindings.findChildViewById(root, R.id.container_main) as LinearLayout? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.container_main)}")

    // Required by the layout, but not kept in the binding.
    ViewBindings.findChildViewById(root, R.id.banner) as LinearLayout? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.banner)}")

    val _containerAdvertisement = ViewBindings.findChildViewById(root, R.id.container_advertisement) as ConstraintLayout? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.container_advertisement)}")

    // Required by the layout, but not kept in the binding.
    ViewBindings.findChildViewById(root, R.id.native_long_template) as NativeTemplateView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.native_long_template)}")

    val _recycler = ViewBindings.findChildViewById(root, R.id.recycler) as RecyclerView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.recycler)}")

    // The local names do not follow the ids. _tvI1 comes from tv_i_1_1, _tvA1 from tv_a, _tvB2
    // from tv_b_1 and _tvB3 from tv_b_2, so check the id, not the name, when editing.
    val _tvI1 = ViewBindings.findChildViewById(root, R.id.tv_i_1_1) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_i_1_1)}")

    val _tvB1 = ViewBindings.findChildViewById(root, R.id.tv_b_1_1) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_b_1_1)}")

    val _tvA1 = ViewBindings.findChildViewById(root, R.id.tv_a) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_a)}")

    val _tvA2 = ViewBindings.findChildViewById(root, R.id.tv_a_2) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_a_2)}")

    val _tvA3 = ViewBindings.findChildViewById(root, R.id.tv_a_3) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_a_3)}")

    val _tvB2 = ViewBindings.findChildViewById(root, R.id.tv_b_1) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_b_1)}")

    val _tvB3 = ViewBindings.findChildViewById(root, R.id.tv_b_2) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_b_2)}")

    val _tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title) as TextView? ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tv_title)}")

    // This view is kept as a plain View, with no cast, so any widget type under this id is
    // accepted.
    val _viewOverline1 = ViewBindings.findChildViewById<View>(root, R.id.view_overline) ?:
    throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.view_overline)}")

    // Arguments are positional, so their order must match the binding constructor exactly. The
    // root cast throws ClassCastException if the layout's root is not a CardView.
    return DailyInfoCalendarFtmtBinding(
      root as CardView,
      _containerMain,
      _containerAdvertisement,
      _recycler,
      _tvI1,
      _tvB1,
      _tvA1,
      _tvA2,
      _tvA3,
      _tvB2,
      _tvB3,
      _tvTitle,
      _viewOverline1
    )
  }
}
