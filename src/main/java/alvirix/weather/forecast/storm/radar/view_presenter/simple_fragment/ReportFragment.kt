/*
 * Collects a user's weather report: it reads an address, a weather entity and AQI data from the
 * fragment arguments, then wires option rows and send buttons and shows the current temperature,
 * wind speed and AQI. Setup runs only when all three arguments are present. The shown values go
 * into `reportData`, which `submitReport` then fills with the reason, device, location and time
 * fields. `submitReport` writes the map to the Firestore `report_log` collection. `onViewCreated`
 * sets the colours and typeface that `select` and `deselect` use later, and each click handler
 * gets a reference back to this fragment.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.SuccessDispatcher
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.databinding.ReportFrmtBinding
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import app.actions.ActionHandler
import app.notification.settings.ViewActionHandler
import app.units.WeatherUnits
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import components.FormRowBinding as ContentBinding
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FailureCallback as ReportFailureListener
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.SeverityOptionAction as ViewOptionAction
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone

/**
 * The base class gets a lambda that inflates the binding, so this class never inflates views
 * itself.
 */
class ReportFragment : BaseSwipeFragment<ReportFrmtBinding>({ inflater, container, attachToParent ->
    ReportFrmtBinding.inflate(inflater, container, attachToParent)
}) {

    // Filled from the arguments in `onViewCreated`; all three must be non-null for the report UI
    // to be wired.
    var address: AddressEntity? = null
    var weather: WeatherEntity? = null
    var aqiData: AqiData? = null
    // `@JvmField` exposes the map as a plain field with no getter. It persists across submits, so
    // keys from earlier submits stay in it.
    @JvmField val reportData = HashMap<String, String>()
    // These stay 0 and null until `onViewCreated` finds all three arguments, so `select` and
    // `deselect` called before then would apply colour 0 and a null typeface.
    var selectedColor: Int = 0
    var unSelectedColor: Int = 0
    var robotoMedium: Typeface? = null

    // Hides the soft keyboard after the base navigation. It does nothing if the fragment has no
    // activity, the activity is destroyed, or no view holds focus.
    override fun navigateBack() {
        super.navigateBack()

        val activity = activity ?: return
        if (activity.isDestroyed) return
        val view = activity.currentFocus

        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    // The view's tag acts as a selected flag: a tag of Boolean true prints as "true", so an
    // already selected view returns early and its animation does not replay. Pivot type 1 with
    // 0.5f on each axis scales from 1 to 1.2 about the view's centre. `fillAfter` keeps the view
    // enlarged.
    fun select(layout: TextView) {
        if (layout.tag != null && layout.tag.toString().toBoolean()) {
            return
        }
        layout.setTypeface(robotoMedium, Typeface.BOLD)
        layout.setTextColor(selectedColor)
        val scaleAnimation = ScaleAnimation(1f, 1.2f, 1f, 1.2f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 100
        layout.startAnimation(scaleAnimation)
        layout.tag = true
    }

    // Returns early only for a tag that is non-null and not "true". Views reset by
    // `bindToggleGroup` start with tag false, so calling this on them is a no-op until `select`
    // has run.
    fun deselect(layout: TextView) {
        if (layout.tag != null && !layout.tag.toString().toBoolean()) {
            return
        }
        layout.setTypeface(robotoMedium, Typeface.NORMAL)
        layout.setTextColor(unSelectedColor)
        val scaleAnimation = ScaleAnimation(1.2f, 1f, 1.2f, 1f, 1, 0.5f, 1, 0.5f)
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = 100
        layout.startAnimation(scaleAnimation)
        layout.tag = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Read before `super.onViewCreated`. `requireArguments` throws if the fragment was created
        // without arguments.
        address = requireArguments().getParcelable("address")
        weather = requireArguments().getParcelable("weatherEntity")
        aqiData = requireArguments().getParcelable("aqiData")

        super.onViewCreated(view, savedInstanceState)

        // The back button is wired even when the report data is missing.
        ViewUtils.setClickListener(binding.appbar.appbarButtonStart, "ReportScreen", "BackButton", ReportToggleAction(this, 0))

        if (address != null && weather != null && aqiData != null) {

            // Appends a red asterisk after the hint text, rendered from HTML into a Spanned.
            val htmlAsString = String.format("%s <font color=\"#ff0000\">*</font>", getString(2131886620))
            val htmlAsSpanned = Html.fromHtml(htmlAsString) /* Turns the HTML into a Spanned object */
            binding.content.inputLayout.hint = htmlAsSpanned

            ViewUtils.setClickListener(binding.sendButton, "ReportScreen", "SendReportBigButton", ReportToggleAction(this, 1))
            ViewUtils.setClickListener(binding.appbar.appbarButtonEnd, "ReportScreen", "SendReportSmallButton", ReportToggleAction(this, 2))

            // Index 0 of the typed array is `colorPrimary` and index 1 is the second attribute.
            // Both share the same fallback colour, and `recycle` returns the array to the pool.
            val typedArray = requireContext().obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary, 2130969930))
            selectedColor = typedArray.getColor(0, 0x6633B5E5)
            unSelectedColor = typedArray.getColor(1, 0x6633B5E5)
            typedArray.recycle()

            robotoMedium = ResourcesCompat.getFont(requireContext(), 2131296258)

            val spannableStringBuilder = SpannableStringBuilder()
            // The second string is underlined and coloured with `selectedColor`, so this must run
            // after the colours are read.
            spannableStringBuilder.append(this.getString(2131886610)).append(" ").append(Html.fromHtml("<u>${getString(2131886611)}</u>"), ForegroundColorSpan(selectedColor), Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            binding.content.labelTwo.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)

            ViewUtils.setClickListener(binding.content.labelTwo, "ReportScreen", "OpenFeedbackScreenText", ViewActionHandler(16))
            ViewUtils.setClickListener(binding.content.container, "ReportScreen", "IsSunnySwitch", ReportToggleAction(this, 3))

            // Each included row becomes a light, medium or heavy group; its key is passed to every
            // handler in that row.
            binding.content.inputOne.bindToggleGroup("Cloud_state")
            binding.content.inputTwo.bindToggleGroup("Rain_state")
            binding.content.inputThree.bindToggleGroup("Sleet_state")
            binding.content.inputFour.bindToggleGroup("Snow_state")

            val scrollView = binding.content.scrollView

            // The option and indicator arrays share the same order, so index x pairs a row with
            // its indicator. Only index 1 shows its indicator at first, and the tags name it as
            // the "seems accurate" choice.
            val temperature = arrayOf(scrollView.findViewById<View>(2131362547), scrollView.findViewById<View>(2131362546), scrollView.findViewById<View>(2131362545))
            val temperatureLoaders = arrayOf(scrollView.findViewById<View>(2131362290), scrollView.findViewById<View>(2131362289), scrollView.findViewById<View>(2131362288))
            for (x in 0..2) {
                if (x == 1) {
                    temperatureLoaders[x].visibility = View.VISIBLE
                } else {
                    temperatureLoaders[x].visibility = View.GONE
                }

                val tag = when (x) {
                    0 -> "TemperatureItsWarmerLayout"
                    1 -> "TemperatureSeemsAccurateLayout"
                    2 -> "TemperatureItsColderLayout"
                    else -> ""
                }
                // Each handler gets both whole arrays, so it can update the entire group. The last
                // argument identifies the group: 0 for temperature, 1 for wind, 2 for AQI and 3
                // for special weather.
                ViewUtils.setClickListener(temperature[x], "ReportScreen", tag, CheckOptionAction(temperature, temperatureLoaders, this, 0))
            }

            val windSpeed = arrayOf(scrollView.findViewById<View>(2131362550), scrollView.findViewById<View>(2131362549), scrollView.findViewById<View>(2131362548))
            val windSpeedLoaders = arrayOf(scrollView.findViewById<View>(2131362297), scrollView.findViewById<View>(2131362296), scrollView.findViewById<View>(2131362295))

            for (x in 0..2) {
                if (x == 1) {
                    windSpeedLoaders[x].visibility = View.VISIBLE
                } else {
                    windSpeedLoaders[x].visibility = View.GONE
                }

                val tag = when (x) {
                    0 -> "WindSpeedItsWindierLayout"
                    1 -> "WindSpeedSeemsAccurateLayout"
                    2 -> "WindSpeedItsLessWindyLayout"
                    else -> ""
                }
                ViewUtils.setClickListener(windSpeed[x], "ReportScreen", tag, CheckOptionAction(windSpeed, windSpeedLoaders, this, 1))
            }

            val aqi = arrayOf(scrollView.findViewById<View>(2131362537), scrollView.findViewById<View>(2131362536), scrollView.findViewById<View>(2131362535))
            val aqiLoader = arrayOf(scrollView.findViewById<View>(2131362276), scrollView.findViewById<View>(2131362275), scrollView.findViewById<View>(2131362274))
            for (x in 0..2) {
                if (x == 1) {
                    aqiLoader[x].visibility = View.VISIBLE
                } else {
                    aqiLoader[x].visibility = View.GONE
                }

                val tag = when (x) {
                    0 -> "AqiItsBetterLayout"
                    1 -> "AqiSeemsAccurateLayout"
                    2 -> "AqiItsWorseLayout"
                    else -> ""
                }
                ViewUtils.setClickListener(aqi[x], "ReportScreen", tag, CheckOptionAction(aqi, aqiLoader, this, 2))
            }

            // The six special-weather options start with every indicator hidden, so none is
            // preselected.
            val weatherSpecial = arrayOf(scrollView.findViewById<View>(2131362543), scrollView.findViewById<View>(2131362542), scrollView.findViewById<View>(2131362541), scrollView.findViewById<View>(2131362540), scrollView.findViewById<View>(2131362539), scrollView.findViewById<View>(2131362538))
            val weatherSpecialLoader = arrayOf(scrollView.findViewById<View>(2131362286), scrollView.findViewById<View>(2131362285), scrollView.findViewById<View>(2131362284), scrollView.findViewById<View>(2131362283), scrollView.findViewById<View>(2131362282), scrollView.findViewById<View>(2131362281))
            for (x in 0..5) {

                weatherSpecialLoader[x].visibility = View.GONE
                val tag = when (x) {
                    0 -> "RainbowLayout"
                    1 -> "LightningLayout"
                    2 -> "HailLayout"
                    3 -> "SmokeLayout"
                    4 -> "FogLayout"
                    5 -> "HazeLayout"
                    else -> ""
                }
                ViewUtils.setClickListener(weatherSpecial[x], "ReportScreen", tag, CheckOptionAction(weatherSpecial, weatherSpecialLoader, this, 3))
            }


            // The non-null assertion relies on the null check above.
            val currentWeather = weather!!.currently

            // The same formatted temperature is shown and stored, so the report records what the
            // user saw.
            binding.content.labelThree.text = WeatherUnits.formatTemperature(currentWeather.temperature, true)

            reportData["temp_show_as"] = WeatherUnits.formatTemperature(currentWeather.temperature, true)

            val windSpeedValue = WeatherUnits.formatWindSpeed(currentWeather.windSpeed, true)
            reportData["wind_speed_show_as"] = windSpeedValue
            binding.content.labelFour.text = windSpeedValue


            // The AQI index is stored as its decimal string, for example 42 becomes "42".
            aqiData?.let {
                binding.content.labelOne.text = it.aqiIndex.toString()
                reportData["aqi_show_as"] = it.aqiIndex.toString()
            }
        }
    }

    // Validates the reason, adds context fields to `reportData` and uploads the map under a unique
    // document key.
    fun submitReport() {

        // Trimming drops spaces and control characters, so whitespace-only input counts as empty.
        // Clearing the field then removes that whitespace before the error and keyboard are shown.
        val reason = binding.content.dropdown.text.toString().trim { it <= ' ' }
        if (reason == "") {
            binding.content.dropdown.error = getString(2131886594)
            binding.content.dropdown.setText("")
            binding.content.dropdown.requestFocus()
            val activity = activity ?: return
            if (activity.isDestroyed) return
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.content.dropdown, InputMethodManager.SHOW_IMPLICIT)
            return
        }

        // Stores the user-visible release string, not a numeric API level.
        val osVersion = Build.VERSION.RELEASE

        reportData["os_api_level"] = osVersion
        reportData["device_name"] = android.os.Build.DEVICE
        reportData["model"] = android.os.Build.MODEL
        // The stored reason is the untrimmed field text.
        reportData["report_reason"] = binding.content.dropdown.text.toString()

        // Location keys are added only when an address exists; a null `formatted_address` is
        // stored as an empty string.
        address?.let {
            reportData["address"] = it.formatted_address ?: ""
            reportData["latitude"] = it.lat.toString()
            reportData["longitude"] = it.lng.toString()
        }


        // One timestamp feeds both formats so they describe the same instant.
        val unixTimestamp = System.currentTimeMillis()

        // Uses the device's default time zone to the second. The GMT key below uses milliseconds.
        val collectionKey = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US).format(Date(unixTimestamp))

        reportData["date_time"] = collectionKey

        // The pattern yields 23 characters. With the 3-character suffix the document key is 26
        // characters long.
        val milliSec = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss_SSS", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }.format(Date(unixTimestamp))

        val alphaNumer = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val sb = StringBuilder()

        // 36 symbols in 3 positions give 46656 possible suffixes for keys created in the same
        // millisecond.
        for (i in 0 until 3) sb.append(alphaNumer[Random().nextInt(alphaNumer.length)])

        // GMT timestamp with a short random suffix keeps document ids unique
        val documentKey = milliSec.plus(sb.toString())
        val db = Firebase.firestore
        val message = getString(2131886599)
        // `set` writes the whole map as the document's content. Both listeners receive the same
        // message string along with the fragment.
        val docRef = db.collection("report_log").document(documentKey)
        docRef.set(reportData).addOnSuccessListener(SuccessDispatcher(ActionHandler(14, this, message), 7))
            .addOnFailureListener(ReportFailureListener(this, message, 3))
    }


    // Declared inside the fragment so it can pass `this@ReportFragment` alongside the row binding.
    // The three tags start as false, which `select` and `deselect` read as the unselected state.
    fun ContentBinding.bindToggleGroup(reportType: String) {

        heavyText.tag = false
        mediumText.tag = false
        lightText.tag = false

        // The index passed for each level is 2 for light, 0 for medium and 1 for heavy, not the
        // order the layouts appear.
        ViewUtils.setClickListener(lightLayout, "ReportScreen", "${reportType}_LightLayout", ViewOptionAction(this@ReportFragment, reportType, this, 2))
        ViewUtils.setClickListener(mediumLayout, "ReportScreen", "${reportType}_MediumLayout", ViewOptionAction(this@ReportFragment, reportType, this, 0))
        ViewUtils.setClickListener(heavyLayout, "ReportScreen", "${reportType}_HeavyLayout", ViewOptionAction(this@ReportFragment, reportType, this, 1))
    }
}
