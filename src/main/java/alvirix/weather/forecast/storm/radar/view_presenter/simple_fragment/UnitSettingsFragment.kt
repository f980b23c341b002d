/*
 * Shows the unit settings screen, where temperature, time format, precipitation, wind speed,
 * pressure and distance units are each chosen by tapping one option of a group. The chosen values
 * are kept in two places: in-memory fields on WeatherUnits and persisted keys in PreferenceStore.
 * Each update* method loads a WeatherUnits field from preferences when it is null and then
 * restyles its group's option views. onViewCreated must run first, because it resolves the colors
 * and typeface those methods apply, wires the click handlers, and presets units from the device's
 * country or measurement system until KEY_CHOSE_UNIT_SETTINGS is true. The same screen also holds
 * an ongoing-notification switch, which toggleNotification flips, persists and pushes to
 * WorkerScheduler.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.PermissionUtils
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler
import android.content.Context
import android.graphics.Typeface
import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.ui.binding.DetailScreenBinding
import com.kyleduo.switchbutton.SwitchButton
import androidx.core.content.res.ResourcesCompat
import java.lang.ref.WeakReference
import java.util.Locale
import moonphase.ClickDispatcher
import org.joda.time.LocalTime
import config.PreferenceStore
import app.init.AdsInitializer
import app.notification.settings.TaskRunner
import app.units.WeatherUnits

/**
 * Every option group follows the same pattern: a background resource on the tappable container and
 * a bold, colored, enlarged label on the selected text, with plain, smaller labels on the rest.
 */
class UnitSettingsFragment : BaseSwipeFragment<DetailScreenBinding>(UnitSettingsFragmentClosure) {

    /**
     * Static state shared by every instance of this screen.
     */
    companion object {
        /**
         * Weak, so other code can reach the live screen without keeping a destroyed fragment in
         * memory; onViewCreated sets it and onDestroy clears it.
         */
        @JvmField
        var instanceRef = WeakReference<UnitSettingsFragment?>(null)

        // Each entry: index, country code, temperature, precipitation, wind speed, pressure, time format
        @JvmField
        val UNIT_TABLE = arrayOf(
            "1,CN,C,mm,km/h,hPa,24",
            "2,IN,C,mm,km/h,mbar,12",
            "3,US,F,in,mph,mbar,12",
            "4,ID,C,mm,km/h,hPa,24",
            "5,PK,C,mm,m/s,hPa,12",
            "6,BR,C,mm,km/h,hPa,24",
            "7,NG,C,mm,m/s,mbar,12",
            "8,BD,C,mm,km/h,hPa,12",
            "9,RU,C,mm,m/s,mmHg,24",
            "10,JA,C,mm,m/s,hPa,24",
            "11,MX,C,mm,km/h,mbar,24",
            "12,PH,C,mm,km/h,mmHg,12",
            "13,EG,C,mm,km/h,hPa,24",
            "14,RT,C,mm,km/h,hPa,24",
            "15,VN,C,mm,m/s,mbar,24",
            "16,DE,C,mm,km/h,hPa,24",
            "17,CD,C,mm,km/h,hPa,24",
            "18,IR,C,mm,m/s,hPa,24",
            "19,TR,C,mm,km/h,mbar,24",
            "20,FR,C,mm,km/h,hPa,24",
            "21,TH,C,mm,km/h,hPa,24",
            "22,BG,C,in,m/h,mbar,24",
            "23,IT,C,mm,km/h,mbar,24",
            "24,ZA,C,mm,km/h,hPa,24",
            "25,MM,C,in,m/h,hPa,24",
            "26,TZ,C,mm,km/h,hPa,24",
            "27,KR,C,mm,m/s,mmHg,24",
            "28,KE,C,mm,km/h,hPa,12",
            "29,CO,C,mm,mph,hPa,24",
            "30,ES,C,mm,km/h,mbar,24",
            "31,AR,C,mm,km/h,hPa,24",
            "32,UA,C,mm,m/s,mmHg,24",
            "33,DZ,C,mm,km/h,hPa,24",
            "34,SD,C,mm,km/h,mbar,24",
            "35,PL,C,mm,km/h,hPa,24",
            "36,IQ,C,mm,m/s,mbar,24",
            "37,UG,C,mm,km/h,hPa,12",
            "38,CA,C,mm,km/h,hPa,24",
            "39,MA,C,mm,km/h,hPa,12",
            "40,SA,C,mm,km/h,hPa,24",
            "41,UZ,C,mm,m/s,mmHg,24",
            "42,MY,C,mm,km/h,hPa,12",
            "43,PE,C,mm,km/h,hPa,24",
            "44,VE,C,mm,km/h,hPa,24",
            "45,AF,C,mm,km/h,hPa,24",
            "46,GH,C,mm,km/h,hPa,24",
            "47,NP,C,mm,m/s,hPa,12",
            "48,AO,C,mm,km/h,hPa,12",
            "49,YE,C,mm,km/h,mbar,24",
            "50,MZ,C,mm,km/h,hPa,24"
        )
    }

    /**
     * Theme color for selected labels; stays 0 until onViewCreated resolves it, so select calls
     * made before then would paint with 0.
     */
    @JvmField
    var selectedColor = 0
    /**
     * Theme color for unselected labels, resolved alongside selectedColor.
     */
    @JvmField
    var unselectedColor = 0
    /**
     * Taken from the "isFromSetting" argument; true shows the app bar and back button, false shows
     * the footer, the notification switch and a longer Done-button delay.
     */
    @JvmField
    var isFromSettings = false
    /**
     * Null until onViewCreated loads the font; setTypeface with a null family keeps the default
     * family but still applies the bold or normal style.
     */
    @JvmField
    var typeface: Typeface? = null

    /**
     * Returns a label to its unselected look, shrinking it from 1.2x back to 1.0x around its
     * center.
     */
    fun deselectOption(tv: TextView) {
        // The view tag records whether the label is shown as selected; a tag that does not parse
        // as true means it is already deselected, so the animation is skipped and repeated
        // refreshes do not flicker. A null tag falls through, so the first refresh always styles
        // the label.
        if (tv.tag != null && tv.tag.toString().toBoolean() == false) return;
        tv.setTypeface(typeface, Typeface.NORMAL)
        tv.setTextColor(unselectedColor)
        val animation = ScaleAnimation(
            1.2f, 1.0f, 1.2f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Keeps the final scale after the 100 ms animation ends; without it the label would jump
        // back to its layout size.
        animation.fillAfter = true
        animation.duration = 100L
        tv.startAnimation(animation)
        // Stored as a Boolean; selectOption and this method read it back through
        // toString().toBoolean().
        tv.tag = false
    }

    override fun onDestroy() {
        // Clears the shared reference only if it still points at this instance, so a newer screen
        // that has already replaced it in onViewCreated stays reachable.
        if (instanceRef.get() === this) {
            instanceRef.clear()
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only request code 52322; other codes just go to the superclass.
        if (requestCode == 52322) {
            if (PermissionUtils.areNotificationsEnabled(context)) {
                // Permission now granted: passing true flips the stored notification flag and sets
                // the switch without animation.
                toggleNotification(true)
            } else {
                com.bumptech.glide.c_2.r(activity, this, 7, requestCode, "UnitSettingsScreen")
            }
            // Counts how many permission results have arrived; the incremented count is stored
            // back and sent as show_time.
            val showTime = PreferenceStore.getInt("NOTIFICATION_PERMISSION_RESULT_TIME", null) + 1
            PreferenceStore.setInt(showTime, "NOTIFICATION_PERMISSION_RESULT_TIME")
            val t = AnalyticsTracker.getInstance()
            val bundle = Bundle().apply {
                putString("show_time", showTime.toString())
                putString("perm_result", if (PermissionUtils.areNotificationsEnabled(context)) "granted" else "denied")
                // Hour of day with an "h" suffix, for example a result at 14:05 logs "14h".
                putString("local_hour", LocalTime.now().hourOfDay.toString() + "h")
            }
            t.logCustomEvent(bundle, "perm_notification_result")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before anything else so the screen is reachable even while the superclass setup in
        // super.onViewCreated runs.
        instanceRef = WeakReference(this)
        // requireArguments throws if the fragment was created without arguments, so callers must
        // always pass the bundle.
        isFromSettings = requireArguments().getBoolean("isFromSetting")
        super.onViewCreated(view, savedInstanceState)
        if (isFromSettings) {
            binding.appBar.visibility = View.VISIBLE
            binding.footerLabel.visibility = View.GONE
        } else {
            binding.appBar.visibility = View.GONE
            binding.footerLabel.visibility = View.VISIBLE
        }
        // Only when the notification key has never been written, a task is posted to the main
        // thread 100 ms later.
        if (!PreferenceStore.getPrefs().contains("KEY_NOTIFICATION_ONGOING")) {
            Handler(Looper.getMainLooper()).postDelayed(TaskRunner(this, 4), 100L)
        }
        if (isFromSettings) {
            ViewUtils.setClickListener(binding.appBar.appbarButtonStart, "UnitSettingsScreen", "BackButton", UnitOptionAction(this, 4))
        } else {
            binding.appBar.appbarButtonStart.visibility = View.INVISIBLE
        }
        // One TypedValue is reused for both theme lookups; each color is copied out of data before
        // the next resolveAttribute overwrites it.
        val typedValue = TypedValue()
        requireContext().theme.resolveAttribute(2130968874, typedValue, true)
        selectedColor = typedValue.data
        requireContext().theme.resolveAttribute(2130969930, typedValue, true)
        unselectedColor = typedValue.data
        // Loaded before the update* calls at the end of this method, since selectOption and
        // deselectOption apply this typeface.
        typeface = ResourcesCompat.getFont(requireContext(), 2131296258)
        ViewUtils.setClickListener(binding.rowThree.firstOption, "UnitSettingsScreen", "TempCButton", UnitOptionAction(this, 7))
        ViewUtils.setClickListener(binding.rowThree.secondOption, "UnitSettingsScreen", "TempFButton", UnitOptionAction(this, 8))
        ViewUtils.setClickListener(binding.rowFour.firstOption, "UnitSettingsScreen", "Time12hButton", UnitOptionAction(this, 9))
        ViewUtils.setClickListener(binding.rowFour.secondOption, "UnitSettingsScreen", "Time24hButton", UnitOptionAction(this, 10))
        ViewUtils.setClickListener(binding.rowTwo.secondOption, "UnitSettingsScreen", "PrecipMmButton", UnitOptionAction(this, 11))
        ViewUtils.setClickListener(binding.rowTwo.firstOption, "UnitSettingsScreen", "PrecipInchButton", UnitOptionAction(this, 12))
        ViewUtils.setClickListener(binding.listView.metersPerSecondOption, "UnitSettingsScreen", "WindSpeedMsButton", UnitOptionAction(this, 13))
        ViewUtils.setClickListener(binding.listView.kmhOption, "UnitSettingsScreen", "WindSpeedKmhButton", UnitOptionAction(this, 14))
        ViewUtils.setClickListener(binding.listView.mphOption, "UnitSettingsScreen", "WindSpeedMilePerHourButton", UnitOptionAction(this, 15))
        ViewUtils.setClickListener(binding.listView.knotOption, "UnitSettingsScreen", "WindSpeedKnotButton", UnitOptionAction(this, 16))
        ViewUtils.setClickListener(binding.listView.beaufortOption, "UnitSettingsScreen", "WindSpeedBeaufortButton", UnitOptionAction(this, 17))
        ViewUtils.setClickListener(binding.configForm.inputOne, "UnitSettingsScreen", "PressureHpaButton", UnitOptionAction(this, 18))
        ViewUtils.setClickListener(binding.configForm.scrollView, "UnitSettingsScreen", "PressureAtmButton", UnitOptionAction(this, 19))
        ViewUtils.setClickListener(binding.configForm.inputFour, "UnitSettingsScreen", "PressureMbarButton", UnitOptionAction(this, 20))
        ViewUtils.setClickListener(binding.configForm.inputTwo, "UnitSettingsScreen", "PressureInHgButton", UnitOptionAction(this, 0))
        ViewUtils.setClickListener(binding.configForm.inputThree, "UnitSettingsScreen", "PressureKpaButton", UnitOptionAction(this, 1))
        ViewUtils.setClickListener(binding.configForm.dropdown, "UnitSettingsScreen", "PressureMmHgButton", UnitOptionAction(this, 2))
        ViewUtils.setClickListener(binding.rowOne.firstOption, "UnitSettingsScreen", "DistanceKmButton", UnitOptionAction(this, 3))
        ViewUtils.setClickListener(binding.rowOne.secondOption, "UnitSettingsScreen", "DistanceMileButton", UnitOptionAction(this, 5))
        // The notification switch row exists only outside the settings flow; inside it the whole
        // footer is hidden.
        if (isFromSettings) {
            binding.footerLayout.visibility = View.GONE
        } else {
            (binding.tabs.switchButton as SwitchButton).isChecked = PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)
            // The row, not the switch itself, receives the click listener.
            binding.tabs.rowLayout.setOnClickListener(ClickDispatcher(this, 3))
        }
        // Waits 300 ms before responding from settings and 950 ms otherwise.
        ViewUtils.setClickListenerWithDelay(binding.titleLabel, "UnitSettingsScreen", "DoneButton", if (isFromSettings) 300 else 950, UnitOptionAction(this, 6))
        // Until the user has chosen units, preset them from the device's country and measurement system
        if (!PreferenceStore.getBoolean("KEY_CHOSE_UNIT_SETTINGS", null)) {
            // Each lookup below is wrapped in try/catch, so a detached fragment (null context) or
            // a failing telephony service gives null and moves on to the next source instead of
            // crashing.
            val context = context
            // Country code comes from the SIM first, then the network, then the first configured
            // locale (API 24+), and falls back to "US" when all are null or empty.
            var simCountryIso = try {
                (context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (simCountryIso.isNullOrEmpty()) {
                simCountryIso = try {
                    (context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (simCountryIso.isNullOrEmpty()) {
                    simCountryIso = try {
                        if (Build.VERSION.SDK_INT >= 24) context!!.resources.configuration.locales[0].country else null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (simCountryIso.isNullOrEmpty()) {
                        simCountryIso = "US"
                    }
                }
            }
            // For example a SIM country of "us" becomes "US", which picks the US row below.
            val upperCase = simCountryIso.uppercase(Locale.getDefault())
            var resources: Array<String>? = null
            // On API 28+ the default locale's measurement system gives a starting row: metric and
            // unknown systems use the FR row, US uses the US row, and UK uses a GB row with
            // Fahrenheit, mm and 12-hour time. Below API 28 resources stays null unless the table
            // matches.
            if (Build.VERSION.SDK_INT >= 28) {
                resources = when (LocaleData.getMeasurementSystem(ULocale.forLocale(Locale.getDefault()))) {
                    LocaleData.MeasurementSystem.SI -> "20,FR,C,mm,km/h,hPa,24"
                        .split(",")
                        .toTypedArray()
                    LocaleData.MeasurementSystem.US -> "3,US,F,in,mph,mbar,12"
                        .split(",")
                        .toTypedArray()
                    LocaleData.MeasurementSystem.UK -> "20,GB,F,mm,km/h,hPa,12"
                        .split(",")
                        .toTypedArray()
                    else -> "20,FR,C,mm,km/h,hPa,24"
                        .split(",")
                        .toTypedArray()
                }
            }
            // A matching table row replaces the measurement-system row; when several rows contain
            // the code, the last one wins.
            for (str in UNIT_TABLE) {
                if (str.contains(upperCase)) {
                    resources = str.split(",").toTypedArray()
                }
            }
            // Distance is set only for US; every other country keeps whatever distance unit is
            // already stored.
            if (upperCase.equals("US", ignoreCase = true)) {
                WeatherUnits.distanceUnit = 1
                PreferenceStore.setInt(1, "KEY_DISTANCE_UNIT")
            }
            // With no row at all (API below 28 and no table match) only the distance rule above
            // can have changed anything.
            if (resources != null) {
                // Only Fahrenheit is written; a "C" row leaves the stored temperature flag as it
                // was.
                if (resources[2] == "F") {
                    PreferenceStore.setBoolean("KEY_FAHRENHEIT_TEMPERATURE", true)
                }
                // Trace for "US": the row "3,US,F,in,mph,mbar,12" gives Fahrenheit, precipitation
                // 1 (any value other than mm), wind 2 (mph), pressure 3 (mbar) and 12-hour time.
                if (resources[3] == "mm") {
                    WeatherUnits.precipitationUnit = 0
                    PreferenceStore.setInt(0, "KEY_PRECIPITATION_UNIT")
                } else {
                    WeatherUnits.precipitationUnit = 1
                    PreferenceStore.setInt(1, "KEY_PRECIPITATION_UNIT")
                }
                // Wind codes: m/s is 0, km/h is 1, mph is 2; a field matching none of these, such
                // as "m/h", leaves the stored wind unit untouched.
                when (resources[4]) {
                    "km/h" -> {
                        WeatherUnits.windSpeedUnit = 1
                        PreferenceStore.setInt(1, "KEY_WIND_SPEED_UNIT")
                    }
                    "m/s" -> {
                        WeatherUnits.windSpeedUnit = 0
                        PreferenceStore.setInt(0, "KEY_WIND_SPEED_UNIT")
                    }
                    "mph" -> {
                        WeatherUnits.windSpeedUnit = 2
                        PreferenceStore.setInt(2, "KEY_WIND_SPEED_UNIT")
                    }
                }
                // Pressure codes, which match the cells chosen in updatePressureUnit: mmHg 0, hPa
                // 1, atm 2, mbar 3, inHg 4, kPa 5.
                when (resources[5]) {
                    "atm" -> {
                        WeatherUnits.pressureUnit = 2
                        PreferenceStore.setInt(2, "KEY_PRESSURE_UNIT")
                    }
                    "hPa" -> {
                        WeatherUnits.pressureUnit = 1
                        PreferenceStore.setInt(1, "KEY_PRESSURE_UNIT")
                    }
                    "kPa" -> {
                        WeatherUnits.pressureUnit = 5
                        PreferenceStore.setInt(5, "KEY_PRESSURE_UNIT")
                    }
                    "inHg" -> {
                        WeatherUnits.pressureUnit = 4
                        PreferenceStore.setInt(4, "KEY_PRESSURE_UNIT")
                    }
                    "mbar" -> {
                        WeatherUnits.pressureUnit = 3
                        PreferenceStore.setInt(3, "KEY_PRESSURE_UNIT")
                    }
                    "mmHg" -> {
                        WeatherUnits.pressureUnit = 0
                        PreferenceStore.setInt(0, "KEY_PRESSURE_UNIT")
                    }
                }
                // Only "12" or "24" change the time format; any other value leaves it as stored.
                when (resources[6]) {
                    "12" -> {
                        WeatherUnits.use12HourFormat = true
                        PreferenceStore.setBoolean("KEY_FORMAT_TIME_12H", true)
                    }
                    "24" -> {
                        WeatherUnits.use12HourFormat = false
                        PreferenceStore.setBoolean("KEY_FORMAT_TIME_12H", false)
                    }
                }
            }
        }
        // Runs on every view creation, preset or not, so each group shows the current WeatherUnits
        // values.
        updateTemperatureUnit()
        updateTimeFormat()
        updatePrecipitationUnit()
        updateWindSpeedUnit()
        updatePressureUnit()
        updateDistanceUnit()
    }

    /**
     * Mirror of deselectOption: bold, selected color, scaled from 1.0x to 1.2x, and skipped when
     * the tag already says true.
     */
    fun selectOption(tv: TextView) {
        if (tv.tag != null && tv.tag.toString().toBoolean() == true) return
        tv.setTypeface(typeface, Typeface.BOLD)
        tv.setTextColor(selectedColor)
        val animation = ScaleAnimation(
            1.0f, 1.2f, 1.0f, 1.2f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.fillAfter = true
        animation.duration = 100L
        tv.startAnimation(animation)
        tv.tag = true
    }

    // Background 2131230982 marks the selected option, 2131230981 the others
    fun updateDistanceUnit() {
        // The in-memory value is loaded from preferences only while null, so a value already set,
        // for example by the US preset, is used as is.
        if (WeatherUnits.distanceUnit == null) {
            WeatherUnits.distanceUnit = PreferenceStore.getInt("KEY_DISTANCE_UNIT", null)
        }
        // 0 highlights the first cell (its click handler is logged as DistanceKmButton); any other
        // value highlights the second.
        if (WeatherUnits.distanceUnit == 0) {
            binding.rowOne.secondOption.setBackgroundResource(2131230981)
            binding.rowOne.firstOption.setBackgroundResource(2131230982)
            deselectOption(binding.rowOne.secondLabel)
            selectOption(binding.rowOne.firstLabel)
            return
        }
        binding.rowOne.secondOption.setBackgroundResource(2131230982)
        binding.rowOne.firstOption.setBackgroundResource(2131230981)
        selectOption(binding.rowOne.secondLabel)
        deselectOption(binding.rowOne.firstLabel)
    }

    fun updatePrecipitationUnit() {
        // Same lazy load as distance, but here 0 highlights the second cell (mm) and any other
        // value highlights the first (inch).
        if (WeatherUnits.precipitationUnit == null) {
            WeatherUnits.precipitationUnit = PreferenceStore.getInt("KEY_PRECIPITATION_UNIT", null)
        }
        if (WeatherUnits.precipitationUnit == 0) {
            binding.rowTwo.secondOption.setBackgroundResource(2131230982)
            binding.rowTwo.firstOption.setBackgroundResource(2131230981)
            selectOption(binding.rowTwo.secondLabel)
            deselectOption(binding.rowTwo.firstLabel)
            return
        }
        binding.rowTwo.secondOption.setBackgroundResource(2131230981)
        binding.rowTwo.firstOption.setBackgroundResource(2131230982)
        deselectOption(binding.rowTwo.secondLabel)
        selectOption(binding.rowTwo.firstLabel)
    }

    fun updatePressureUnit() {
        // Containers and labels are listed in the same order so the cell and label for one unit
        // are chosen together.
        val allLayouts = arrayOf(binding.configForm.dropdown, binding.configForm.inputOne, binding.configForm.scrollView, binding.configForm.inputFour, binding.configForm.inputTwo, binding.configForm.inputThree)
        val allTextViews = arrayOf(binding.configForm.mmHgLabel as TextView, binding.configForm.hpaLabel, binding.configForm.atmLabel, binding.configForm.mbarLabel, binding.configForm.inHgLabel, binding.configForm.kpaLabel)
        if (WeatherUnits.pressureUnit == null) {
            WeatherUnits.pressureUnit = PreferenceStore.getInt("KEY_PRESSURE_UNIT", null)
        }
        // Read once into a local so the when below switches on a non-null Int.
        val pressureUnit = WeatherUnits.pressureUnit!!
        val pressureLayout: View
        val pressureTextView: TextView
        when (pressureUnit) {
            0 -> {
                pressureLayout = binding.configForm.dropdown
                pressureTextView = binding.configForm.mmHgLabel as TextView
            }
            1 -> {
                pressureLayout = binding.configForm.inputOne
                pressureTextView = binding.configForm.hpaLabel
            }
            2 -> {
                pressureLayout = binding.configForm.scrollView
                pressureTextView = binding.configForm.atmLabel
            }
            3 -> {
                pressureLayout = binding.configForm.inputFour
                pressureTextView = binding.configForm.mbarLabel
            }
            4 -> {
                pressureLayout = binding.configForm.inputTwo
                pressureTextView = binding.configForm.inHgLabel
            }
            5 -> {
                pressureLayout = binding.configForm.inputThree
                pressureTextView = binding.configForm.kpaLabel
            }
            else -> {
                // A code outside 0 to 5 highlights the mmHg cell, the same as 0.
                pressureLayout = binding.configForm.dropdown
                pressureTextView = binding.configForm.mmHgLabel as TextView
            }
        }
        // Identity comparison: exactly one container gets the selected background and all the
        // others get the plain one.
        allLayouts.forEach { layout ->
            if (layout === pressureLayout) {
                layout.setBackgroundResource(2131230982)
            } else {
                layout.setBackgroundResource(2131230981)
            }
        }
        // Only labels whose tag state changes animate, because of the tag guards in selectOption
        // and deselectOption.
        allTextViews.forEach { textView ->
            if (textView === pressureTextView) {
                selectOption(textView)
            } else {
                deselectOption(textView)
            }
        }
    }

    fun updateTemperatureUnit() {
        // true highlights the second cell (the one whose click handler is logged as TempFButton);
        // false or a stored default highlights the first.
        if (WeatherUnits.fahrenheit == null) {
            WeatherUnits.fahrenheit = PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null)
        }
        if (WeatherUnits.fahrenheit == true) {
            binding.rowThree.secondOption.setBackgroundResource(2131230982)
            binding.rowThree.firstOption.setBackgroundResource(2131230981)
            deselectOption(binding.rowThree.firstLabel)
            selectOption(binding.rowThree.secondLabel)
            return
        }
        binding.rowThree.secondOption.setBackgroundResource(2131230981)
        binding.rowThree.firstOption.setBackgroundResource(2131230982)
        selectOption(binding.rowThree.firstLabel)
        deselectOption(binding.rowThree.secondLabel)
    }

    fun updateTimeFormat() {
        // Falls back to the application context when the fragment is detached, so the device
        // setting can still be read.
        val context = context ?: AdsInitializer.getAppContext()
        if (WeatherUnits.use12HourFormat == null) {
            // With nothing stored, the device's own clock setting is the default, for example a
            // phone set to 24-hour time gives false.
            val isDeviceUsing12h = !DateFormat.is24HourFormat(context)
            WeatherUnits.use12HourFormat = PreferenceStore.getPrefs().getBoolean("KEY_FORMAT_TIME_12H", isDeviceUsing12h)
        }
        // true highlights the first cell (12h); false highlights the second (24h).
        if (WeatherUnits.use12HourFormat == true) {
            binding.rowFour.secondOption.setBackgroundResource(2131230981)
            binding.rowFour.firstOption.setBackgroundResource(2131230982)
            deselectOption(binding.rowFour.secondLabel)
            selectOption(binding.rowFour.firstLabel)
            return
        }
        binding.rowFour.secondOption.setBackgroundResource(2131230982)
        binding.rowFour.firstOption.setBackgroundResource(2131230981)
        selectOption(binding.rowFour.secondLabel)
        deselectOption(binding.rowFour.firstLabel)
    }

    fun updateWindSpeedUnit() {
        // Same scheme as pressure: parallel arrays in code order m/s, km/h, mph, knot, Beaufort
        // for codes 0 to 4.
        val allLayouts = arrayOf(binding.listView.metersPerSecondOption, binding.listView.kmhOption, binding.listView.mphOption, binding.listView.knotOption, binding.listView.beaufortOption)
        val allTextViews = arrayOf(binding.listView.metersPerSecondLabel, binding.listView.kmhLabel, binding.listView.mphLabel, binding.listView.knotLabel, binding.listView.beaufortLabel)
        if (WeatherUnits.windSpeedUnit == null) {
            WeatherUnits.windSpeedUnit = PreferenceStore.getInt("KEY_WIND_SPEED_UNIT", null)
        }
        // Read once into a local so the when below switches on a non-null Int.
        val windSpeedUnit = WeatherUnits.windSpeedUnit!!
        val windSpeedLayout: View
        val windSpeedTextView: TextView
        when (windSpeedUnit) {
            0 -> {
                windSpeedLayout = binding.listView.metersPerSecondOption
                windSpeedTextView = binding.listView.metersPerSecondLabel
            }
            1 -> {
                windSpeedLayout = binding.listView.kmhOption
                windSpeedTextView = binding.listView.kmhLabel
            }
            2 -> {
                windSpeedLayout = binding.listView.mphOption
                windSpeedTextView = binding.listView.mphLabel
            }
            3 -> {
                windSpeedLayout = binding.listView.knotOption
                windSpeedTextView = binding.listView.knotLabel
            }
            4 -> {
                windSpeedLayout = binding.listView.beaufortOption
                windSpeedTextView = binding.listView.beaufortLabel
            }
            else -> {
                // Any code outside 0 to 4 highlights the m/s cell, the same as 0.
                windSpeedLayout = binding.listView.metersPerSecondOption
                windSpeedTextView = binding.listView.metersPerSecondLabel
            }
        }
        allLayouts.forEach { layout ->
            if (layout === windSpeedLayout) {
                layout.setBackgroundResource(2131230982)
            } else {
                layout.setBackgroundResource(2131230981)
            }
        }
        allTextViews.forEach { textView ->
            if (textView === windSpeedTextView) {
                selectOption(textView)
            } else {
                deselectOption(textView)
            }
        }
    }

    /**
     * Returns the persisted ongoing-notification flag that toggleNotification flips.
     */
    fun isSubscribeNotification() = PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)

    fun toggleNotification(postToMainThread: Boolean) {
        // Inverts the stored flag rather than taking a target value, so each call switches it, and
        // the new value is written before the scheduler and switch updates.
        val ongoing = !PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)
        PreferenceStore.setBoolean("KEY_NOTIFICATION_ONGOING", ongoing)
        // Called on every toggle, whichever direction the flag moved.
        WorkerScheduler.registerOngoingFcmToken(WorkerScheduler.INSTANCE)
        // true sets the switch without its animation, false uses the animated setChecked;
        // onRequestPermissionsResult passes true.
        if (postToMainThread) {
            (binding.tabs.switchButton as SwitchButton).setCheckedImmediately(ongoing)
        } else {
            (binding.tabs.switchButton as SwitchButton).setChecked(ongoing)
        }
        // A newly enabled flag leads to refreshWidgets, a newly disabled one to showNotification,
        // both with the fragment's context, which is null when detached.
        if (ongoing) {
            WorkerScheduler.refreshWidgets(context)
        } else {
            WorkerScheduler.showNotification(context)
        }
    }
}
