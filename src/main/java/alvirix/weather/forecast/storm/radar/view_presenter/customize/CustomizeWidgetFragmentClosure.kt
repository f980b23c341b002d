/*
 * Inflates the widget-customization layout, attaches it to the parent if asked, and checks the
 * shape of the view tree before returning a binding. Every lookup goes through requireChild, so a
 * view that is absent or has the wrong type throws during inflation instead of later. Seven
 * LinearLayouts are kept in the binding. The seven widget previews are only checked for their
 * child IDs, the child types and the container type, and then they are dropped.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.customize

import androidx.viewbinding.ViewBindings
import alvirix.weather.forecast.storm.radar.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView
import databinding.CustomizeWidgetFrmtBinding

/**
 * Searches below this view with ViewBindings.findChildViewById, which gives null when no view has
 * the ID. T is reified, so the cast to T? is checked at run time. A view of the wrong type throws
 * ClassCastException. A missing view throws NullPointerException, and its message gives the
 * resource name of the ID.
 */
private inline fun <reified T : View> View.requireChild(id: Int): T =
    ViewBindings.findChildViewById(this, id) as T?
        ?: throw NullPointerException("Missing required view with ID: ".plus(resources.getResourceName(id)))

/**
 * Implements the three-argument function type, so this object can be passed and called wherever an
 * inflate function of that shape is expected. It holds no state, and each call builds its own view
 * tree.
 */
internal object CustomizeWidgetFragmentClosure : (LayoutInflater, ViewGroup, Boolean) -> CustomizeWidgetFrmtBinding {
    // The steps run in order: inflate, optionally attach, verify, then build the binding. Any
    // failed check throws and no binding is returned. When attachToParent is true, the root has
    // already been added to the parent by then.
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean,
    ): CustomizeWidgetFrmtBinding {
        // Passing parent with attachToParent set to false lets the inflater build the root's
        // layout parameters from the parent without adding it, so the caller's flag alone decides
        // whether to attach.
        val root = inflater.inflate(R.layout.customize_widget_frmt, parent, false)
        // When the flag is false, the root comes back detached and the caller must add it.
        if (attachToParent) {
            parent.addView(root)
        }
        // These seven are the only lookups kept. Each must be a LinearLayout, and they go to the
        // binding constructor in this order.
        val icon = root.requireChild<LinearLayout>(2131362663)
        val description = root.requireChild<LinearLayout>(2131362664)
        val humidity = root.requireChild<LinearLayout>(2131362665)
        val pressure = root.requireChild<LinearLayout>(2131362666)
        val wind = root.requireChild<LinearLayout>(2131362667)
        val cloudiness = root.requireChild<LinearLayout>(2131362668)
        val uvIndex = root.requireChild<LinearLayout>(2131362669)

        // Each widget preview must contain all of its child views; only the presence is checked.
        val widgetItemBinding = root.requireChild<View>(2131363444)
        // This preview has its own checks: twenty-one child views, including a LinearLayout and
        // several TextViews that most other previews lack.
        widgetItemBinding.requireChild<TextView>(2131362201)
        widgetItemBinding.requireChild<ImageView>(2131362367)
        widgetItemBinding.requireChild<ImageView>(2131362369)
        widgetItemBinding.requireChild<ImageView>(2131362370)
        widgetItemBinding.requireChild<ImageView>(2131362371)
        widgetItemBinding.requireChild<ImageView>(2131362372)
        widgetItemBinding.requireChild<LinearLayout>(2131362690)
        widgetItemBinding.requireChild<TextView>(2131362717)
        widgetItemBinding.requireChild<TextView>(2131362725)
        widgetItemBinding.requireChild<TextView>(2131362860)
        widgetItemBinding.requireChild<TextView>(2131363174)
        widgetItemBinding.requireChild<TextClock>(2131363176)
        widgetItemBinding.requireChild<TextView>(2131363178)
        widgetItemBinding.requireChild<TextView>(2131363188)
        widgetItemBinding.requireChild<TextView>(2131363192)
        widgetItemBinding.requireChild<TextView>(2131363271)
        widgetItemBinding.requireChild<TextView>(2131363276)
        widgetItemBinding.requireChild<TextView>(2131363279)
        widgetItemBinding.requireChild<TextView>(2131363314)
        widgetItemBinding.requireChild<TextView>(2131363375)
        widgetItemBinding.requireChild<TextView>(2131363393)
        // This cast only checks the type: it throws ClassCastException if the container is not a
        // FrameLayout, and the result is unused.
        widgetItemBinding as FrameLayout

        // Previews one through six share eleven checks: six ImageViews, a FrameLayout, a TextClock
        // and three TextViews. Each preview also has its own additions on top of these.
        val widgetItemBinding_01 = root.requireChild<View>(2131363445)
        widgetItemBinding_01.requireChild<ImageView>(2131362367)
        widgetItemBinding_01.requireChild<ImageView>(2131362369)
        widgetItemBinding_01.requireChild<ImageView>(2131362370)
        widgetItemBinding_01.requireChild<ImageView>(2131362371)
        widgetItemBinding_01.requireChild<ImageView>(2131362372)
        widgetItemBinding_01.requireChild<ImageView>(2131362374)
        widgetItemBinding_01.requireChild<FrameLayout>(2131362476)
        widgetItemBinding_01.requireChild<TextView>(2131363174)
        widgetItemBinding_01.requireChild<TextClock>(2131363176)
        widgetItemBinding_01.requireChild<TextView>(2131363178)
        widgetItemBinding_01.requireChild<TextView>(2131363188)
        widgetItemBinding_01.requireChild<TextView>(2131363192)
        widgetItemBinding_01 as RelativeLayout

        // Requires the same twelve views as widgetItemBinding_01, so the two layouts must keep the
        // same child IDs.
        val widgetItemBinding_02 = root.requireChild<View>(2131363446)
        widgetItemBinding_02.requireChild<ImageView>(2131362367)
        widgetItemBinding_02.requireChild<ImageView>(2131362369)
        widgetItemBinding_02.requireChild<ImageView>(2131362370)
        widgetItemBinding_02.requireChild<ImageView>(2131362371)
        widgetItemBinding_02.requireChild<ImageView>(2131362372)
        widgetItemBinding_02.requireChild<ImageView>(2131362374)
        widgetItemBinding_02.requireChild<FrameLayout>(2131362476)
        widgetItemBinding_02.requireChild<TextView>(2131363174)
        widgetItemBinding_02.requireChild<TextClock>(2131363176)
        widgetItemBinding_02.requireChild<TextView>(2131363178)
        widgetItemBinding_02.requireChild<TextView>(2131363188)
        widgetItemBinding_02.requireChild<TextView>(2131363192)
        widgetItemBinding_02 as RelativeLayout

        // Adds two TextViews that the first preview also requires, making fourteen checks.
        val widgetItemBinding_03 = root.requireChild<View>(2131363447)
        widgetItemBinding_03.requireChild<ImageView>(2131362367)
        widgetItemBinding_03.requireChild<ImageView>(2131362369)
        widgetItemBinding_03.requireChild<ImageView>(2131362370)
        widgetItemBinding_03.requireChild<ImageView>(2131362371)
        widgetItemBinding_03.requireChild<ImageView>(2131362372)
        widgetItemBinding_03.requireChild<ImageView>(2131362374)
        widgetItemBinding_03.requireChild<FrameLayout>(2131362476)
        widgetItemBinding_03.requireChild<TextView>(2131362717)
        widgetItemBinding_03.requireChild<TextView>(2131362725)
        widgetItemBinding_03.requireChild<TextView>(2131363174)
        widgetItemBinding_03.requireChild<TextClock>(2131363176)
        widgetItemBinding_03.requireChild<TextView>(2131363178)
        widgetItemBinding_03.requireChild<TextView>(2131363188)
        widgetItemBinding_03.requireChild<TextView>(2131363192)
        widgetItemBinding_03 as RelativeLayout

        // The only preview that requires a second TextClock. It does not check the TextView with
        // ID 2131363188.
        val widgetItemBinding_04 = root.requireChild<View>(2131363448)
        widgetItemBinding_04.requireChild<ImageView>(2131362367)
        widgetItemBinding_04.requireChild<ImageView>(2131362369)
        widgetItemBinding_04.requireChild<ImageView>(2131362370)
        widgetItemBinding_04.requireChild<ImageView>(2131362371)
        widgetItemBinding_04.requireChild<ImageView>(2131362372)
        widgetItemBinding_04.requireChild<ImageView>(2131362374)
        widgetItemBinding_04.requireChild<FrameLayout>(2131362476)
        widgetItemBinding_04.requireChild<TextView>(2131363174)
        widgetItemBinding_04.requireChild<TextClock>(2131363176)
        widgetItemBinding_04.requireChild<TextClock>(2131363177)
        widgetItemBinding_04.requireChild<TextView>(2131363178)
        widgetItemBinding_04.requireChild<TextView>(2131363192)
        widgetItemBinding_04 as RelativeLayout

        // Requires the same fourteen views as widgetItemBinding_03.
        val widgetItemBinding_05 = root.requireChild<View>(2131363449)
        widgetItemBinding_05.requireChild<ImageView>(2131362367)
        widgetItemBinding_05.requireChild<ImageView>(2131362369)
        widgetItemBinding_05.requireChild<ImageView>(2131362370)
        widgetItemBinding_05.requireChild<ImageView>(2131362371)
        widgetItemBinding_05.requireChild<ImageView>(2131362372)
        widgetItemBinding_05.requireChild<ImageView>(2131362374)
        widgetItemBinding_05.requireChild<FrameLayout>(2131362476)
        widgetItemBinding_05.requireChild<TextView>(2131362717)
        widgetItemBinding_05.requireChild<TextView>(2131362725)
        widgetItemBinding_05.requireChild<TextView>(2131363174)
        widgetItemBinding_05.requireChild<TextClock>(2131363176)
        widgetItemBinding_05.requireChild<TextView>(2131363178)
        widgetItemBinding_05.requireChild<TextView>(2131363188)
        widgetItemBinding_05.requireChild<TextView>(2131363192)
        widgetItemBinding_05 as RelativeLayout

        // Same as widgetItemBinding_05 minus the check for 2131363188, which gives thirteen
        // checks.
        val widgetItemBinding_06 = root.requireChild<View>(2131363450)
        widgetItemBinding_06.requireChild<ImageView>(2131362367)
        widgetItemBinding_06.requireChild<ImageView>(2131362369)
        widgetItemBinding_06.requireChild<ImageView>(2131362370)
        widgetItemBinding_06.requireChild<ImageView>(2131362371)
        widgetItemBinding_06.requireChild<ImageView>(2131362372)
        widgetItemBinding_06.requireChild<ImageView>(2131362374)
        widgetItemBinding_06.requireChild<FrameLayout>(2131362476)
        widgetItemBinding_06.requireChild<TextView>(2131362717)
        widgetItemBinding_06.requireChild<TextView>(2131362725)
        widgetItemBinding_06.requireChild<TextView>(2131363174)
        widgetItemBinding_06.requireChild<TextClock>(2131363176)
        widgetItemBinding_06.requireChild<TextView>(2131363178)
        widgetItemBinding_06.requireChild<TextView>(2131363192)
        widgetItemBinding_06 as RelativeLayout

        // Throws ClassCastException if the layout root is not a LinearLayout. The binding holds
        // only the root and the seven LinearLayouts found above.
        return CustomizeWidgetFrmtBinding(
            root as LinearLayout,
            icon,
            description,
            humidity,
            pressure,
            wind,
            cloudiness,
            uvIndex,
        )
    }
}
