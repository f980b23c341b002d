package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import functions.ViewBindingInflater

import alvirix.module.common.views_custom.CommAppbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton

import views.ViewFinder

import kotlin.jvm.internal.FunctionReferenceImpl

import app.ui.binding.NotificationSettingsFrmtBinding

// Function reference to the notification settings binding's inflate
internal object NotificationSettingsBindingInflater : FunctionReferenceImpl(
    3,
    NotificationSettingsFrmtBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lamobi/weather/forecast/storm/radar/databinding/NotificationSettingsFrmtBinding;",
    0
), ViewBindingInflater {
    override fun invoke(inflater: Any?, parent: Any?, addToRoot: Any?): Any? {
        return invoke(inflater as LayoutInflater, parent as ViewGroup, addToRoot as Boolean)
    }

    fun invoke(inflater: LayoutInflater, parent: ViewGroup, addToRoot: Boolean): NotificationSettingsFrmtBinding {
        val rootView: View = inflater.inflate(2131558662, parent, false)
        if (addToRoot) {
            parent.addView(rootView)
        }

        // Views checked for presence only are not kept in the binding
        ViewFinder.findChildViewById(2131361905, rootView) as TextView? ?: return run {
            val id: Int = 2131361905
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val componentView: CommAppbar = ViewFinder.findChildViewById(2131362015, rootView) as CommAppbar? ?: return run {
            val id: Int = 2131362015
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewFinder.findChildViewById(2131362309, rootView) as ImageView? ?: return run {
            val id: Int = 2131362309
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewFinder.findChildViewById(2131362310, rootView) as ImageView? ?: return run {
            val id: Int = 2131362310
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView1: LinearLayout = ViewFinder.findChildViewById(2131362561, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362561
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView2: LinearLayout = ViewFinder.findChildViewById(2131362573, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362573
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView3: LinearLayout = ViewFinder.findChildViewById(2131362576, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362576
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView4: LinearLayout = ViewFinder.findChildViewById(2131362588, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362588
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView5: LinearLayout = ViewFinder.findChildViewById(2131362593, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362593
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView6: LinearLayout = ViewFinder.findChildViewById(2131362635, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362635
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView7: LinearLayout = ViewFinder.findChildViewById(2131362505, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362505
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView8: LinearLayout = ViewFinder.findChildViewById(2131362649, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362649
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewFinder.findChildViewById(2131362676, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362676
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewFinder.findChildViewById(2131363058, rootView) as TextView? ?: return run {
            val id: Int = 2131363058
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewFinder.findChildViewById(2131363122, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363122
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        ViewFinder.findChildViewById(2131363123, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363123
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView9: SwitchButton = ViewFinder.findChildViewById(2131363128, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363128
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView10: SwitchButton = ViewFinder.findChildViewById(2131363130, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363130
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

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
