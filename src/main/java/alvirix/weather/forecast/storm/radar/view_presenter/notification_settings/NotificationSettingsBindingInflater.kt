/*
 * Builds a NotificationSettingsFrmtBinding from a LayoutInflater, a parent and an attach flag. The
 * untyped invoke lets the object stand in as a three-argument function value: it casts its
 * arguments and hands them to the typed invoke. The typed invoke inflates the layout by resource
 * id and adds it to the parent when asked. It then looks up each required child by id and stops
 * with a NullPointerException at the first one that is absent. The found views that the binding
 * keeps are passed, in a fixed order, into its constructor along with the root.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import androidx.viewbinding.ViewBindings
import kotlin.jvm.functions.Function3

import alvirix.module.common.views_custom.CommAppbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton



import app.ui.binding.NotificationSettingsFrmtBinding

// Function reference to the notification settings binding's inflate
internal object NotificationSettingsBindingInflater : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Callers holding only a Function3 reach this overload. Each cast throws if its argument is
     * null or of another type. The result comes back typed as Any?, so the caller has to cast it
     * to NotificationSettingsFrmtBinding.
     */
    override fun invoke(inflater: Any?, parent: Any?, addToRoot: Any?): Any? {
        return invoke(inflater as LayoutInflater, parent as ViewGroup, addToRoot as Boolean)
    }

    /**
     * Either returns a binding whose views all come from this single inflation, or throws; it
     * never returns null or a partly filled binding.
     */
    fun invoke(inflater: LayoutInflater, parent: ViewGroup, addToRoot: Boolean): NotificationSettingsFrmtBinding {
        // Inflating with attachToRoot false still lets the parent supply layout parameters. It
        // also makes inflate return the layout's own root rather than the parent, and that root is
        // what every lookup below searches under.
        val rootView: View = inflater.inflate(2131558662, parent, false)
        // The attach happens before the lookups, so if a lookup throws, the parent already holds
        // the new view.
        if (addToRoot) {
            parent.addView(rootView)
        }

        // Views checked for presence only are not kept in the binding
        ViewBindings.findChildViewById(rootView, 2131361905) as TextView? ?: return run {
            // Every failure block has this shape: the id only feeds the message. Because the block
            // ends in a throw, its type is Nothing, so return run never returns and the value
            // before the Elvis operator is non-null whenever control goes on.
            val id: Int = 2131361905
            // getResourceName gives the id's package:type/entry name; for an id the resources do
            // not know, it throws Resources.NotFoundException instead.
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The app bar becomes the binding's second constructor argument, right after the root.
        val componentView: CommAppbar = ViewBindings.findChildViewById(rootView, 2131362015) as CommAppbar? ?: return run {
            val id: Int = 2131362015
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // Lookups run one at a time, so when several views are absent the message names only the
        // first of them in this order.
        ViewBindings.findChildViewById(rootView, 2131362309) as ImageView? ?: return run {
            val id: Int = 2131362309
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewBindings.findChildViewById(rootView, 2131362310) as ImageView? ?: return run {
            val id: Int = 2131362310
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // childView1 to childView8 are the LinearLayouts the binding keeps, and their numbers
        // follow their positions in the constructor call below.
        val childView1: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362561) as LinearLayout? ?: return run {
            val id: Int = 2131362561
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView2: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362573) as LinearLayout? ?: return run {
            val id: Int = 2131362573
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView3: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362576) as LinearLayout? ?: return run {
            val id: Int = 2131362576
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView4: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362588) as LinearLayout? ?: return run {
            val id: Int = 2131362588
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView5: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362593) as LinearLayout? ?: return run {
            val id: Int = 2131362593
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView6: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362635) as LinearLayout? ?: return run {
            val id: Int = 2131362635
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView7: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362505) as LinearLayout? ?: return run {
            val id: Int = 2131362505
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView8: LinearLayout = ViewBindings.findChildViewById(rootView, 2131362649) as LinearLayout? ?: return run {
            val id: Int = 2131362649
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // Unlike the eight LinearLayouts above, this one is only checked for presence.
        ViewBindings.findChildViewById(rootView, 2131362676) as LinearLayout? ?: return run {
            val id: Int = 2131362676
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewBindings.findChildViewById(rootView, 2131363058) as TextView? ?: return run {
            val id: Int = 2131363058
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // Of the four SwitchButtons, the first two are only checked, while the last two,
        // childView9 and childView10, are kept.
        ViewBindings.findChildViewById(rootView, 2131363122) as SwitchButton? ?: return run {
            val id: Int = 2131363122
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewBindings.findChildViewById(rootView, 2131363123) as SwitchButton? ?: return run {
            val id: Int = 2131363123
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView9: SwitchButton = ViewBindings.findChildViewById(rootView, 2131363128) as SwitchButton? ?: return run {
            val id: Int = 2131363128
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView10: SwitchButton = ViewBindings.findChildViewById(rootView, 2131363130) as SwitchButton? ?: return run {
            val id: Int = 2131363130
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The constructor gets twelve arguments: the root, the app bar, eight LinearLayouts and
        // two SwitchButtons. If the layout's root is of another type, rootView as LinearLayout
        // throws ClassCastException here, after every lookup has passed.
        val expr: NotificationSettingsFrmtBinding = NotificationSettingsFrmtBinding(
            rootView as LinearLayout,
            componentView,
            childView1,
            childView2,
            childView3,
            childView4,
            childView5,
            childView6,
            childView7,
            childView8,
            childView9,
            childView10
        )
        return expr
    }
}
