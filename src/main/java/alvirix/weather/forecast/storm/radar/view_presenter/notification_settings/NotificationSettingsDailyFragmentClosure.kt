/*
 * Builds a NotificationSettingsDailyFrmtBinding the same way NotificationSettingsBindingInflater
 * builds its binding. The untyped Function3 invoke casts its three arguments and delegates to the
 * typed invoke. The typed invoke inflates the layout by resource id without attaching, adds the
 * root to the parent when asked, then resolves each required child id in turn. The first id not
 * found under the root ends the call with a NullPointerException carrying that id's resource name.
 * Every found view except the ScrollView goes, by position, into the binding constructor together
 * with the root.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import androidx.viewbinding.ViewBindings
import kotlin.jvm.functions.Function3

import alvirix.module.common.views_custom.CommAppbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton



import app.ui.binding.NotificationSettingsDailyFrmtBinding

// Function reference to the daily notification settings binding's inflate
internal object NotificationSettingsDailyFragmentClosure : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each cast throws if its argument is null or of another type. The result is typed Any?, so a
     * caller using this as a plain Function3 must cast it back to
     * NotificationSettingsDailyFrmtBinding.
     */
    override fun invoke(inflater: Any?, parent: Any?, addToRoot: Any?): Any? {
        return invoke(inflater as LayoutInflater, parent as ViewGroup, addToRoot as Boolean)
    }

    /**
     * Returns only a fully populated binding; there is no null result and no partial binding,
     * since every missing view throws.
     */
    fun invoke(inflater: LayoutInflater, parent: ViewGroup, addToRoot: Boolean): NotificationSettingsDailyFrmtBinding {
        // With attachToRoot false, inflate returns the layout's own root, which is the view all
        // lookups search under, while the parent still supplies layout parameters.
        val rootView: View = inflater.inflate(2131558661, parent, false)
        // Adding the view happens before any lookup, so if a later lookup throws, the parent keeps
        // the view that was just added.
        if (addToRoot) {
            parent.addView(rootView)
        }

        // This is the same app bar id the other settings binding requires, so both layouts must
        // hold a CommAppbar under it.
        val componentView: CommAppbar = ViewBindings.findChildViewById(rootView, 2131362015) as CommAppbar? ?: return run {
            // Each failure block ends in a throw, which gives it type Nothing. So return run never
            // returns, and the non-null val is always assigned when execution continues.
            val id: Int = 2131362015
            // getResourceName turns the id into its package:type/entry name only for the message;
            // for an id the resources lack, it throws Resources.NotFoundException instead.
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The lookups go in rising id order, which decides only which missing view is reported
        // first; the binding's field order comes from the constructor call below.
        val childView1: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362380) as LinearLayout? ?: return run {
            val id: Int = 2131362380
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView2: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362381) as LinearLayout? ?: return run {
            val id: Int = 2131362381
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView3: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362382) as LinearLayout? ?: return run {
            val id: Int = 2131362382
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // linearlayoutViewN and childViewN values alternate in the constructor call, so each one's
        // slot follows its position there, not its number; for example, linearlayoutView1 is the
        // sixth argument.
        val linearlayoutView1: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362386) as LinearLayout? ?: return run {
            val id: Int = 2131362386
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // childView4 to childView6 follow as the seventh to ninth arguments.
        val childView4: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362387) as LinearLayout? ?: return run {
            val id: Int = 2131362387
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView5: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362388) as LinearLayout? ?: return run {
            val id: Int = 2131362388
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView6: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362389) as LinearLayout? ?: return run {
            val id: Int = 2131362389
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // linearlayoutView2 and linearlayoutView3 sit next to each other as the tenth and eleventh
        // arguments.
        val linearlayoutView2: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362390) as LinearLayout? ?: return run {
            val id: Int = 2131362390
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView3: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362391) as LinearLayout? ?: return run {
            val id: Int = 2131362391
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // childView7 is the twelfth argument, between linearlayoutView3 and linearlayoutView4.
        val childView7: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362440) as LinearLayout? ?: return run {
            val id: Int = 2131362440
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // linearlayoutView4 and linearlayoutView5 are again adjacent in the call, as the
        // thirteenth and fourteenth arguments.
        val linearlayoutView4: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362455) as LinearLayout? ?: return run {
            val id: Int = 2131362455
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView5: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362589) as LinearLayout? ?: return run {
            val id: Int = 2131362589
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView8: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362590) as LinearLayout? ?: return run {
            val id: Int = 2131362590
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // linearlayoutView6 is the sixteenth argument, between childView8 and childView9.
        val linearlayoutView6: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362591) as LinearLayout? ?: return run {
            val id: Int = 2131362591
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView9: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362592) as LinearLayout? ?: return run {
            val id: Int = 2131362592
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // childView10 is the last of the sixteen LinearLayouts the binding keeps, and it is the
        // eighteenth argument.
        val childView10: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362796) as LinearLayout? ?: return run {
            val id: Int = 2131362796
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The scroll view is required but not kept in the binding
        ViewBindings.findChildViewById(rootView, 2131362924) as ScrollView? ?: return run {
            // Its lookup still runs, so a layout without it fails here with the same message as
            // any other required view.
            val id: Int = 2131362924
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The four SwitchButtons take the next four constructor slots, nineteenth to
        // twenty-second, in the order found.
        val childView11: SwitchButton = ViewBindings.findChildViewById(rootView, 2131363124) as SwitchButton? ?: return run {
            val id: Int = 2131363124
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView12: SwitchButton = ViewBindings.findChildViewById(rootView, 2131363125) as SwitchButton? ?: return run {
            val id: Int = 2131363125
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView13: SwitchButton = ViewBindings.findChildViewById(rootView, 2131363126) as SwitchButton? ?: return run {
            val id: Int = 2131363126
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView14: SwitchButton = ViewBindings.findChildViewById(rootView, 2131363127) as SwitchButton? ?: return run {
            val id: Int = 2131363127
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The six TextViews fill the last six slots, twenty-third to twenty-eighth, in the order
        // found.
        val childView15: TextView = ViewBindings.findChildViewById(rootView, 2131363175) as TextView? ?: return run {
            val id: Int = 2131363175
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView16: TextView = ViewBindings.findChildViewById(rootView, 2131363185) as TextView? ?: return run {
            val id: Int = 2131363185
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView17: TextView = ViewBindings.findChildViewById(rootView, 2131363186) as TextView? ?: return run {
            val id: Int = 2131363186
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView18: TextView = ViewBindings.findChildViewById(rootView, 2131363243) as TextView? ?: return run {
            val id: Int = 2131363243
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView19: TextView = ViewBindings.findChildViewById(rootView, 2131363296) as TextView? ?: return run {
            val id: Int = 2131363296
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView20: TextView = ViewBindings.findChildViewById(rootView, 2131363301) as TextView? ?: return run {
            val id: Int = 2131363301
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // There are twenty-eight arguments in all: the root, the app bar, sixteen LinearLayouts,
        // four SwitchButtons and six TextViews. If the layout's root is of another type, rootView
        // as LinearLayout throws ClassCastException here, after every lookup has passed.
        val expr: NotificationSettingsDailyFrmtBinding = NotificationSettingsDailyFrmtBinding(
            rootView as LinearLayout,
            componentView,
            childView1,
            childView2,
            childView3,
            linearlayoutView1,
            childView4,
            childView5,
            childView6,
            linearlayoutView2,
            linearlayoutView3,
            childView7,
            linearlayoutView4,
            linearlayoutView5,
            childView8,
            linearlayoutView6,
            childView9,
            childView10,
            childView11,
            childView12,
            childView13,
            childView14,
            childView15,
            childView16,
            childView17,
            childView18,
            childView19,
            childView20
        )
        return expr
    }
}
