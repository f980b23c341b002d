package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import androidx.viewbinding.ViewBindings
import alvirix.module.common.views_custom.CommAppbar
import app.ui.binding.ChipRowBinding
import app.ui.binding.ConfigFormBinding
import app.ui.binding.DetailScreenBinding as UnitSettingsFrmtBinding
import app.ui.binding.UnitSettingsUnitsBinding
import components.Indicator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import kotlin.jvm.internal.FunctionReferenceImpl

internal object UnitSettingsFragmentClosure :
    FunctionReferenceImpl(
        3, UnitSettingsFrmtBinding::class.java, "inflate",
        "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lamobi/weather/forecast/storm/radar/databinding/UnitSettingsFrmtBinding;",
        0
    ),
    (LayoutInflater, ViewGroup?, Boolean) -> UnitSettingsFrmtBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): UnitSettingsFrmtBinding {
        val _rootView = inflater.inflate(2131558722, parent, false)
        if (attachToParent) parent!!.addView(_rootView)
        val _id_Appbar_title: TextView = ViewBindings.findChildViewById(_rootView, 2131361951) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131361951)))
        val _id_Appbar: CommAppbar = ViewBindings.findChildViewById(_rootView, 2131362015) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362015)))
        val _id_Chip_temperature_unit: View = ViewBindings.findChildViewById(_rootView, 2131362351) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362351)))
        val _id_Chip_temperature_unit_left: LinearLayout = ViewBindings.findChildViewById(_id_Chip_temperature_unit, 2131362565) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_temperature_unit.resources.getResourceName(2131362565)))
        val _id_Chip_temperature_unit_right: LinearLayout = ViewBindings.findChildViewById(_id_Chip_temperature_unit, 2131362566) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_temperature_unit.resources.getResourceName(2131362566)))
        val _id_Chip_temperature_unit_left_text: TextView = ViewBindings.findChildViewById(_id_Chip_temperature_unit, 2131363260) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_temperature_unit.resources.getResourceName(2131363260)))
        val _id_Chip_temperature_unit_right_text: TextView = ViewBindings.findChildViewById(_id_Chip_temperature_unit, 2131363261) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_temperature_unit.resources.getResourceName(2131363261)))
        val _id_Chip_temperature_unit_binding: ChipRowBinding = ChipRowBinding(_id_Chip_temperature_unit as FrameLayout, _id_Chip_temperature_unit_left, _id_Chip_temperature_unit_right, _id_Chip_temperature_unit_left_text, _id_Chip_temperature_unit_right_text, 0)
        val _id_Chip_Switch_for_Pressure_unit: View = ViewBindings.findChildViewById(_rootView, 2131362353) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362353)))
        val _id_Chip_rain_amount_unit: LinearLayout = ViewBindings.findChildViewById(_id_Chip_Switch_for_Pressure_unit, 2131362645) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_Switch_for_Pressure_unit.resources.getResourceName(2131362645)))
        val _id_Chip_Switch_for_Pressure_unit_Switch: SwitchButton = ViewBindings.findChildViewById(_id_Chip_Switch_for_Pressure_unit, 2131363005) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_Switch_for_Pressure_unit.resources.getResourceName(2131363005)))
        val _id_Chip_rain_amount_unit_for_Pressure: Indicator = Indicator(_id_Chip_Switch_for_Pressure_unit as FrameLayout, _id_Chip_rain_amount_unit, _id_Chip_Switch_for_Pressure_unit_Switch, 3)
        val _id_Chip_wind_speed_unit: View = ViewBindings.findChildViewById(_rootView, 2131362354) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362354)))
        val _id_Chip_wind_speed_unit_left: LinearLayout = ViewBindings.findChildViewById(_id_Chip_wind_speed_unit, 2131362619) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_speed_unit.resources.getResourceName(2131362619)))
        val _id_Chip_wind_speed_unit_right: LinearLayout = ViewBindings.findChildViewById(_id_Chip_wind_speed_unit, 2131362620) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_speed_unit.resources.getResourceName(2131362620)))
        val _id_Chip_wind_speed_unit_left_text: TextView = ViewBindings.findChildViewById(_id_Chip_wind_speed_unit, 2131363309) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_speed_unit.resources.getResourceName(2131363309)))
        val _id_Chip_wind_speed_unit_right_text: TextView = ViewBindings.findChildViewById(_id_Chip_wind_speed_unit, 2131363312) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_speed_unit.resources.getResourceName(2131363312)))
        val _id_Chip_wind_speed_unit_binding: ChipRowBinding = ChipRowBinding(_id_Chip_wind_speed_unit as FrameLayout, _id_Chip_wind_speed_unit_left, _id_Chip_wind_speed_unit_right, _id_Chip_wind_speed_unit_left_text, _id_Chip_wind_speed_unit_right_text, 1)
        val _id_Chip_unit_Switch_rain_and_snow: View = ViewBindings.findChildViewById(_rootView, 2131362355) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362355)))
        val _id_Chip_rain_amount_unit_Switch_rain_and_snow_left: LinearLayout = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131362622) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131362622)))
        val _id_Chip_rain_amount_unit_Switch_rain_and_snow_middle: LinearLayout = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131362623) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131362623)))
        val _id_Chip_rain_amount_unit_Switch_rain_and_snow_right: LinearLayout = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131362624) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131362624)))
        val _id_Chip_snow_amount_unit_Switch_rain_and_snow_left: LinearLayout = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131362625) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131362625)))
        val _id_Chip_snow_amount_unit_Switch_rain_and_snow_middle: LinearLayout = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131362626) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131362626)))
        val _id_Chip_snow_amount_unit_Switch_rain_and_snow_right: LinearLayout = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131362627) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131362627)))
        val _id_Chip_rain_amount_unit_Switch_rain_and_snow_left_text: TextView = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131363318) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131363318)))
        val _id_Chip_rain_amount_unit_Switch_rain_and_snow_middle_text: TextView = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131363319) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131363319)))
        val _id_Chip_rain_amount_unit_Switch_rain_and_snow_right_text: TextView = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131363320) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131363320)))
        val _id_Chip_snow_amount_unit_Switch_rain_and_snow_left_text: TextView = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131363321) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131363321)))
        val _id_Chip_snow_amount_unit_Switch_rain_and_snow_middle_text: TextView = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131363322) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131363322)))
        val _id_Chip_snow_amount_unit_Switch_rain_and_snow_right_text: TextView = ViewBindings.findChildViewById(_id_Chip_unit_Switch_rain_and_snow, 2131363323) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_unit_Switch_rain_and_snow.resources.getResourceName(2131363323)))
        val _id_Chip_unit_Switch_rain_and_snow_binding: ConfigFormBinding = ConfigFormBinding(_id_Chip_unit_Switch_rain_and_snow as LinearLayout, _id_Chip_rain_amount_unit_Switch_rain_and_snow_left, _id_Chip_rain_amount_unit_Switch_rain_and_snow_middle, _id_Chip_rain_amount_unit_Switch_rain_and_snow_right, _id_Chip_snow_amount_unit_Switch_rain_and_snow_left, _id_Chip_snow_amount_unit_Switch_rain_and_snow_middle, _id_Chip_snow_amount_unit_Switch_rain_and_snow_right, _id_Chip_rain_amount_unit_Switch_rain_and_snow_left_text, _id_Chip_rain_amount_unit_Switch_rain_and_snow_middle_text, _id_Chip_rain_amount_unit_Switch_rain_and_snow_right_text, _id_Chip_snow_amount_unit_Switch_rain_and_snow_left_text, _id_Chip_snow_amount_unit_Switch_rain_and_snow_middle_text, _id_Chip_snow_amount_unit_Switch_rain_and_snow_right_text)
        val _id_Chip_wind_direction_unit: View = ViewBindings.findChildViewById(_rootView, 2131362356) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362356)))
        val _id_Chip_wind_direction_unit_left: LinearLayout = ViewBindings.findChildViewById(_id_Chip_wind_direction_unit, 2131362646) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_direction_unit.resources.getResourceName(2131362646)))
        val _id_Chip_wind_direction_unit_right: LinearLayout = ViewBindings.findChildViewById(_id_Chip_wind_direction_unit, 2131362647) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_direction_unit.resources.getResourceName(2131362647)))
        val _id_Chip_wind_direction_unit_left_text: TextView = ViewBindings.findChildViewById(_id_Chip_wind_direction_unit, 2131363342) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_direction_unit.resources.getResourceName(2131363342)))
        val _id_Chip_wind_direction_unit_right_text: TextView = ViewBindings.findChildViewById(_id_Chip_wind_direction_unit, 2131363343) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_wind_direction_unit.resources.getResourceName(2131363343)))
        val _id_Chip_wind_direction_unit_binding: ChipRowBinding = ChipRowBinding(_id_Chip_wind_direction_unit as FrameLayout, _id_Chip_wind_direction_unit_left, _id_Chip_wind_direction_unit_right, _id_Chip_wind_direction_unit_left_text, _id_Chip_wind_direction_unit_right_text, 2)
        val _id_Chip_humidity_unit: View = ViewBindings.findChildViewById(_rootView, 2131362357) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362357)))
        val _id_Chip_humidity_unit_left: LinearLayout = ViewBindings.findChildViewById(_id_Chip_humidity_unit, 2131362653) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_humidity_unit.resources.getResourceName(2131362653)))
        val _id_Chip_humidity_unit_right: LinearLayout = ViewBindings.findChildViewById(_id_Chip_humidity_unit, 2131362654) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_humidity_unit.resources.getResourceName(2131362654)))
        val _id_Chip_humidity_unit_left_text: TextView = ViewBindings.findChildViewById(_id_Chip_humidity_unit, 2131363354) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_humidity_unit.resources.getResourceName(2131363354)))
        val _id_Chip_humidity_unit_right_text: TextView = ViewBindings.findChildViewById(_id_Chip_humidity_unit, 2131363355) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_humidity_unit.resources.getResourceName(2131363355)))
        val _id_Chip_humidity_unit_binding: ChipRowBinding = ChipRowBinding(_id_Chip_humidity_unit as FrameLayout, _id_Chip_humidity_unit_left, _id_Chip_humidity_unit_right, _id_Chip_humidity_unit_left_text, _id_Chip_humidity_unit_right_text, 3)
        val _id_Chip_layout_other_units: View = ViewBindings.findChildViewById(_rootView, 2131362358) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362358)))
        val _id_Chip_unit_temperature: LinearLayout = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131362671) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131362671)))
        val _id_Chip_unit_humidity_other_units: LinearLayout = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131362672) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131362672)))
        val _id_Chip_unit_wind: LinearLayout = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131362673) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131362673)))
        val _id_Chip_unit_cloudCover: LinearLayout = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131362674) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131362674)))
        val _id_Chip_unit_snow: LinearLayout = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131362675) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131362675)))
        val _id_Chip_unit_temperature_title: TextView = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131363383) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131363383)))
        val _id_Chip_unit_humidity_other_units_title: TextView = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131363384) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131363384)))
        val _id_Chip_unit_wind_title: TextView = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131363385) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131363385)))
        val _id_Chip_unit_cloudCover_title: TextView = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131363386) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131363386)))
        val _id_Chip_unit_snow_description: TextView = ViewBindings.findChildViewById(_id_Chip_layout_other_units, 2131363387) ?: throw NullPointerException("Missing required view with ID: ".plus(_id_Chip_layout_other_units.resources.getResourceName(2131363387)))
        val _id_Chip_layout_other_units_binding: UnitSettingsUnitsBinding = UnitSettingsUnitsBinding(_id_Chip_layout_other_units as LinearLayout, _id_Chip_unit_temperature, _id_Chip_unit_humidity_other_units, _id_Chip_unit_wind, _id_Chip_unit_cloudCover, _id_Chip_unit_snow, _id_Chip_unit_temperature_title, _id_Chip_unit_humidity_other_units_title, _id_Chip_unit_wind_title, _id_Chip_unit_cloudCover_title, _id_Chip_unit_snow_description)
        val _id_Layout_time_unit: LinearLayout = ViewBindings.findChildViewById(_rootView, 2131362594) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131362594)))
        val _id_Time_unit_binding: TextView = ViewBindings.findChildViewById(_rootView, 2131363044) ?: throw NullPointerException("Missing required view with ID: ".plus(_rootView.resources.getResourceName(2131363044)))
        return UnitSettingsFrmtBinding(_rootView as LinearLayout, _id_Appbar_title, _id_Appbar, _id_Chip_temperature_unit_binding, _id_Chip_rain_amount_unit_for_Pressure, _id_Chip_wind_speed_unit_binding, _id_Chip_unit_Switch_rain_and_snow_binding, _id_Chip_wind_direction_unit_binding, _id_Chip_humidity_unit_binding, _id_Chip_layout_other_units_binding, _id_Layout_time_unit, _id_Time_unit_binding)
    }
}
