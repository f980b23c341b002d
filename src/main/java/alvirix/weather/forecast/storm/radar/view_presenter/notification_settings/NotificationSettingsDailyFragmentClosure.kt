package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import functions.ViewBindingInflater

import alvirix.module.common.views_custom.CommAppbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.kyleduo.switchbutton.SwitchButton

import views.ViewFinder

import kotlin.jvm.internal.FunctionReferenceImpl

import app.ui.binding.NotificationSettingsDailyFrmtBinding

// Function reference to the daily notification settings binding's inflate
internal object NotificationSettingsDailyFragmentClosure : FunctionReferenceImpl(
    3,
    NotificationSettingsDailyFrmtBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lamobi/weather/forecast/storm/radar/databinding/NotificationSettingsDailyFrmtBinding;",
    0
), ViewBindingInflater {
    override fun invoke(inflater: Any?, parent: Any?, addToRoot: Any?): Any? {
        return invoke(inflater as LayoutInflater, parent as ViewGroup, addToRoot as Boolean)
    }

    fun invoke(inflater: LayoutInflater, parent: ViewGroup, addToRoot: Boolean): NotificationSettingsDailyFrmtBinding {
        val rootView: View = inflater.inflate(2131558661, parent, false)
        if (addToRoot) {
            parent.addView(rootView)
        }

        val componentView: CommAppbar = ViewFinder.findChildViewById(2131362015, rootView) as CommAppbar? ?: return run {
            val id: Int = 2131362015
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView1: LinearLayout = ViewFinder.findChildViewById(2131362380, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362380
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView2: LinearLayout = ViewFinder.findChildViewById(2131362381, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362381
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView3: LinearLayout = ViewFinder.findChildViewById(2131362382, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362382
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView1: LinearLayout = ViewFinder.findChildViewById(2131362386, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362386
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView4: LinearLayout = ViewFinder.findChildViewById(2131362387, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362387
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView5: LinearLayout = ViewFinder.findChildViewById(2131362388, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362388
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView6: LinearLayout = ViewFinder.findChildViewById(2131362389, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362389
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView2: LinearLayout = ViewFinder.findChildViewById(2131362390, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362390
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView3: LinearLayout = ViewFinder.findChildViewById(2131362391, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362391
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView7: LinearLayout = ViewFinder.findChildViewById(2131362440, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362440
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView4: LinearLayout = ViewFinder.findChildViewById(2131362455, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362455
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView5: LinearLayout = ViewFinder.findChildViewById(2131362589, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362589
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView8: LinearLayout = ViewFinder.findChildViewById(2131362590, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362590
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val linearlayoutView6: LinearLayout = ViewFinder.findChildViewById(2131362591, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362591
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView9: LinearLayout = ViewFinder.findChildViewById(2131362592, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362592
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView10: LinearLayout = ViewFinder.findChildViewById(2131362796, rootView) as LinearLayout? ?: return run {
            val id: Int = 2131362796
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        // The scroll view is required but not kept in the binding
        ViewFinder.findChildViewById(2131362924, rootView) as ScrollView? ?: return run {
            val id: Int = 2131362924
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView11: SwitchButton = ViewFinder.findChildViewById(2131363124, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363124
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView12: SwitchButton = ViewFinder.findChildViewById(2131363125, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363125
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView13: SwitchButton = ViewFinder.findChildViewById(2131363126, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363126
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView14: SwitchButton = ViewFinder.findChildViewById(2131363127, rootView) as SwitchButton? ?: return run {
            val id: Int = 2131363127
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView15: TextView = ViewFinder.findChildViewById(2131363175, rootView) as TextView? ?: return run {
            val id: Int = 2131363175
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView16: TextView = ViewFinder.findChildViewById(2131363185, rootView) as TextView? ?: return run {
            val id: Int = 2131363185
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView17: TextView = ViewFinder.findChildViewById(2131363186, rootView) as TextView? ?: return run {
            val id: Int = 2131363186
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView18: TextView = ViewFinder.findChildViewById(2131363243, rootView) as TextView? ?: return run {
            val id: Int = 2131363243
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView19: TextView = ViewFinder.findChildViewById(2131363296, rootView) as TextView? ?: return run {
            val id: Int = 2131363296
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

        val childView20: TextView = ViewFinder.findChildViewById(2131363301, rootView) as TextView? ?: return run {
            val id: Int = 2131363301
            val resourcesName: String = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourcesName")
        }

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
