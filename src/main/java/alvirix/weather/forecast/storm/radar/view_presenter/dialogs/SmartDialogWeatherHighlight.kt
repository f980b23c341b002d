/*
 * Shows a pop-up that sums up one place's current weather: temperature, summary, precipitation
 * chance with a bar chart of up to 12 hourly intensities, humidity and dew point, and a UV index
 * gauge. The companion's showWeatherDialog puts the address, the weather and the banner state into
 * the arguments, and onViewCreated reads them back. onViewCreated then applies remote flags that
 * decide when the dialog may be closed, fills the views and passes the chart series to
 * drawBarChart. drawBarChart reads the maxPrecipIntensity field, so onViewCreated must set that
 * field first.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import config.FeatureFlags
import app.actions2.AppDialogFragment
import app.actions2.WeatherHighlightClickAction
import settings.AppSettings
import app.dailyinfo.ChartValueFormatter
import databinding.SmartDialogWeatherHighlightBinding
import app.units.WeatherUnits
import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.gms.measurement.internal.a_2
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import app.actions2.AppDialogFragment as ScreenViewLogger
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import java.util.Locale

class SmartDialogWeatherHighlight : AppDialogFragment<SmartDialogWeatherHighlightBinding>(
    SmartDialogWeatherHighlightBinding::inflate
) {
    /**
     * Both are read from the arguments in onViewCreated, and if either is missing the method
     * returns before any view is filled.
     */
    private var address: AddressEntity? = null
    private var weatherEntity: WeatherEntity? = null
    /**
     * Set in onViewCreated just before drawBarChart uses it, so reading it earlier throws.
     */
    private lateinit var chart: BarChart
    /**
     * Holds the top of both Y axes: the largest intensity among the charted hours plus 5%, or 1
     * when none is above zero. For example, a peak of 2.0 gives 2.1.
     */
    private var maxPrecipIntensity = 0f

    /**
     * The base class's saving runs first. After that, the key and true are passed to a_2.l only if
     * the view is still bound and the checkbox is ticked.
     */
    override fun saveNotShowAgainPreference() {
        super.saveNotShowAgainPreference()
        // A local copy, so the null check still holds when isChecked is read.
        val binding = binding
        if (binding != null && binding.cbIsWeatherHighlightNotShowAgain.isChecked) {
            a_2.l(PreferenceStore.getSharedPreferences(), "IS_WEATHER_HIGHLIGHT_NOT_SHOW_AGAIN", true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // In debug builds a locally stored override takes precedence over the remote value
        val isEnableBlur = if (AppFlags.isRemoteConfigAssistEnabled) {
            // While the assist flag is on, a stored boolean under the prefixed key wins, and the
            // remote value only serves as its default. The result decides whether applyBlur runs.
            val overrideKey = "RconfAssist_" + "IS_ENABLE_BLUR_WEATHER_HIGHLIGHT"
            val remoteValue = Firebase.remoteConfig.getBoolean("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
            PreferenceStore.getSharedPreferences().getBoolean(overrideKey, remoteValue)
        } else {
            Firebase.remoteConfig.getBoolean("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
        }
        if (isEnableBlur) {
            applyBlur()
        }
    }

    override fun onStart() {
        super.onStart()
        // ScreenViewLogger is an import alias of AppDialogFragment, so this calls that type's
        // logScreenView.
        ScreenViewLogger.logScreenView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keys match those written by showWeatherDialog, and parentTag falls back to an empty
        // string.
        parentTag = arguments?.getString("parentTag") ?: ""
        address = arguments?.getParcelable("address")
        weatherEntity = arguments?.getParcelable("weatherEntity")
        // Tells the base class whether showWeatherDialog hid a visible banner; it is null when
        // there are no arguments.
        isShowingBannerAdBeforeHiding = arguments?.getBoolean("isShowingBannerAdBeforeHiding")
        val isFromButton = arguments?.getBoolean("isFromButton") ?: false

        // With no weather or address, none of the close rules, listeners, texts or the ad below
        // are set up.
        val weatherEntity = this.weatherEntity ?: return
        val address = this.address ?: return

        binding!!.let {
            val currentWeather = weatherEntity.currently
            // Taken once here, so the back-key listener can measure how long the dialog has been
            // open.
            val dialogShowTimestamp = System.currentTimeMillis()
            val closeDelayMillis = FeatureFlags.getLong("DELAY_WEATHER_HIGHLIGHT_ALLOW_CLOSE_TIME")

            // If the flag is off, an outside touch never closes the dialog. If it is on with a
            // delay such as 3000 ms, outside touches are blocked for those 3000 ms. If it is on
            // with a delay of zero or less, the dialog's default is left alone.
            if (!FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_CLOSE_ON_OUTSIDE_CLICKED")) {
                dialog?.setCanceledOnTouchOutside(false)
            } else if (closeDelayMillis > 0) {
                dialog?.setCanceledOnTouchOutside(false)
                Handler(Looper.getMainLooper()).postDelayed({
                    dialog?.setCanceledOnTouchOutside(true)
                }, closeDelayMillis)
            }

            if (FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_CLOSE_ON_BACK_CLICKED")) {
                if (closeDelayMillis > 0) {
                    // Until the delay has passed, back is consumed and does nothing. After that, a
                    // back key-up that was not cancelled dismisses the dialog, and other keys are
                    // not consumed. If the delay is zero or less, no listener is set.
                    dialog?.setOnKeyListener { _, keyCode, event ->
                        val timeSinceOpen = System.currentTimeMillis() - dialogShowTimestamp
                        if (keyCode == KeyEvent.KEYCODE_BACK && timeSinceOpen > closeDelayMillis &&
                            event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                            dismissSafe()
                            true
                        } else keyCode == KeyEvent.KEYCODE_BACK
                    }
                }
            } else {
                // With the flag off, every back event is consumed, so back never closes the
                // dialog.
                dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout. The button
            // appears at once when there is no delay, and otherwise after the delay.
            if (!FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_SHOW_X_CLOSE")) {
                it.btnClose.visibility = View.INVISIBLE
            } else {
                if (closeDelayMillis <= 0) {
                    it.btnClose.visibility = View.VISIBLE
                } else {
                    it.btnClose.visibility = View.INVISIBLE
                    Handler(Looper.getMainLooper()).postDelayed({
                        it.btnClose.visibility = View.VISIBLE
                    }, closeDelayMillis)
                }
            }

            ViewUtils.setClickListenerWithDefaults(it.btnClose, parentTag, "WeatherHighlightSmartDialog", "CloseButton") { _: View? -> dismissSafe() }

            it.imgHighLightIcon.setImageResource(UIUtils.getIconForSummary(currentWeather.icon))
            it.tvAddress.text = address.formatted_address
            it.tvCurrentApparentTemperature.text = WeatherUnits.getTemperature(currentWeather.temperature).toString()
            it.tvApparentTemperatureUnit.text = "\u00b0" + WeatherUnits.getTemperatureUnitLabel()
            it.tvWeatherSummary.text = UIUtils.translateSummary(context, currentWeather.summary)

            // Starts from current conditions. An hourly entry at the index from
            // findCurrentHourIndex then replaces the probability, but only when that index is in
            // range.
            var realityPrecipWillFall = 0.0
            var maxPrecipProbability = currentWeather.getPrecipProbability()
            val maxPrecipIntensity1h = currentWeather.precipIntensity
            val maxPrecipType = currentWeather.precipType
            val isNotSnowType = UIUtils.isNotSnow(weatherEntity)

            try {
                val currentHourIndex = WeatherUtils2.findCurrentHourIndex(weatherEntity)
                if (currentHourIndex >= 0 && currentHourIndex < weatherEntity.hourly.data.size) {
                    val nextHour = weatherEntity.hourly.data[currentHourIndex]
                    // The hourly intensity is taken only when it is larger than the current one.
                    if (nextHour.precipIntensity > maxPrecipIntensity1h) {
                        realityPrecipWillFall = nextHour.precipIntensity
                    }
                    maxPrecipProbability = nextHour.precipProbability
                }
            } catch (e: Exception) {
                DebugLog.logValue("$e")
            }

            // The icon and label come from one check on the whole entity, not from each hour.
            if (isNotSnowType) {
                it.imgChanceOfPrecipType.setImageResource(R.drawable.quantum_ic_water_drop_white_48)
                it.tvChanceOfPrecipType.setText(R.string.label_rain)
            } else {
                it.imgChanceOfPrecipType.setImageResource(R.drawable.quantum_ic_snowflake)
                it.tvChanceOfPrecipType.setText(R.string.label_snow)
            }
            // The probability is a 0–1 fraction scaled to a percent, so 0.37 shows as "37%".
            it.tvChanceOfPrecipPercent.text = FeatureFlags.roundToInt(maxPrecipProbability * 100).toString() + "%"
            this.chart = it.chartPrecipCurrentForecast
            // Low-end devices skip the whole chart block, but the other sections are still filled.
            val isShowChart = !shouldHideChart()
            if (isShowChart) {
                // Takes the first 12 hourly entries, or fewer if there are fewer. An empty list
                // draws nothing because of the isNotEmpty check below.
                val dataHours = ArrayList<DataHour>(weatherEntity.hourly.data.take(12))

                val dataHourPrecipIntensitys = ArrayList<Double>()
                val dataHourPrecipProbabilities = ArrayList<Double>()
                val dataHourTimes = ArrayList<Long>()
                val dataHourColors = ArrayList<Int>()
                // bevelBarColor is reused as a scratch value to build two colours at alpha 128.
                // The md_blue_300 one is for non-snow hours and the ocean pastel one is for snow
                // hours.
                var bevelBarColor = requireContext().getColor(R.color.md_blue_300)
                val bevelBarColorAlpha = Color.argb(128, Color.red(bevelBarColor), Color.green(bevelBarColor), Color.blue(bevelBarColor))
                bevelBarColor = requireContext().getColor(R.color.theme_mtrl_color_primary_pastels_ocean)
                val bevelBarColorAlpha8 = Color.argb(128, Color.red(bevelBarColor), Color.green(bevelBarColor), Color.blue(bevelBarColor))

                dataHours.forEach { dataHour ->
                    dataHourPrecipIntensitys.add(dataHour.precipIntensity)
                    dataHourPrecipProbabilities.add(dataHour.precipProbability)
                    if (maxPrecipIntensity < dataHour.precipIntensity) {
                        maxPrecipIntensity = dataHour.precipIntensity.toFloat()
                    }
                    dataHourTimes.add(dataHour.time * 1000)
                    // Matches case-insensitively, so "Snow" or "snowfall" get the snow colour.
                    if (dataHour.precipType.startsWith("snow", ignoreCase = true)) {
                        dataHourColors.add(bevelBarColorAlpha8)
                    } else {
                        dataHourColors.add(bevelBarColorAlpha)
                    }
                }
                // For example, a peak of 4.0 becomes an axis top of 4.2, and all-dry hours give a
                // top of 1.0.
                maxPrecipIntensity = if (maxPrecipIntensity <= 0) {
                    1.0f
                } else {
                    maxPrecipIntensity * 1.05f
                }

                // Minimum bar height, so that hours without precipitation still show a bar
                val barMinNumberPlace = 0.005
                // With a top of 4.2 the floor is 0.021. Any hour at or below it is raised to that
                // value, so a dry hour shows as a sliver.
                val barMinNumber = maxPrecipIntensity * barMinNumberPlace
                for (i in dataHourPrecipIntensitys.indices) {
                    if (dataHourPrecipIntensitys[i] <= barMinNumber) {
                        dataHourPrecipIntensitys[i] = barMinNumber
                    }
                }

                if (dataHourPrecipIntensitys.isNotEmpty()) {
                    // The chart is display-only: no description, touch, drag, scaling or zoom.
                    chart.description.isEnabled = false
                    chart.isDragEnabled = false
                    chart.setScaleYEnabled(false)
                    chart.setScaleXEnabled(false)
                    chart.setPinchZoom(false)
                    chart.setTouchEnabled(false)
                    chart.setDrawGridBackground(false)
                    chart.isDragDecelerationEnabled = true
                    // In right-to-left locales the series is reversed so the first hour sits at
                    // the right. Only intensities and colours are passed on to drawBarChart.
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR) {
                        val floats = dataHourPrecipIntensitys.reversed()
                        val precipProbabilities = dataHourPrecipProbabilities.reversed()
                        val allPrecipPredictionTimes = dataHourTimes.reversed()
                        val colors = dataHourColors.reversed()
                        drawBarChart(chart, floats, colors)
                    } else {
                        drawBarChart(chart, dataHourPrecipIntensitys, dataHourColors)
                    }
                    chart.legend.isEnabled = false
                }
            }
            ViewUtils.setClickListenerWithDefaults(it.flayChanceOfPrecipLayout, parentTag, "WeatherHighlightSmartDialog", "ChanceOfPrecipitationLayout") { _: View? ->
                WeatherHighlightClickAction(this, address, weatherEntity, 0).invoke(null)
            }

            it.tvHumidityPercent.setText(WeatherUnits.formatPercent(currentWeather.getHumidity(), true))
            it.tvDewPoint.setText(context?.getString(R.string.forecast_dew_point_with_param, WeatherUnits.getTemperature(currentWeather.dewPoint)))
            ViewUtils.setClickListenerWithDefaults(it.llayoutHumidity, parentTag, "WeatherHighlightSmartDialog", "HumidityLayout") { _: View? ->
                WeatherHighlightClickAction(this, address, weatherEntity, 1).invoke(null)
            }

            // The UV value is rounded to an int. Bands are 0–2 low, 3–5 moderate, 6–7 high, 8–10
            // very high and 11 or more extreme, so 6.4 becomes 6, which is high.
            val uvIndex: Int = FeatureFlags.roundToInt(currentWeather.uvIndex.toDouble())
            it.tvUvIndex.text = uvIndex.toString()
            it.tvUvLabel.text = when {
                getContext() == null -> ""
                uvIndex <= 2 -> getContext()?.getString(R.string.uv_low)
                uvIndex <= 5 -> getContext()?.getString(R.string.uv_moderate)
                uvIndex <= 7 -> getContext()?.getString(R.string.uv_high)
                uvIndex <= 10 -> getContext()?.getString(R.string.uv_very_high)
                else -> getContext()?.getString(R.string.uv_extreme)
            }
            val paramsGreen = it.lineUvBarFilled.layoutParams as LinearLayout.LayoutParams
            // The filled part's weight is the UV value and the rest gets 11 minus it, so a UV of 6
            // fills 6/11 of the bar.
            paramsGreen.weight = uvIndex.toFloat()
            it.lineUvBarFilled.layoutParams = paramsGreen

            val paramsGrey = it.lineUvBarRemaining.layoutParams as LinearLayout.LayoutParams
            paramsGrey.weight = 11 - uvIndex.toFloat()
            it.lineUvBarRemaining.layoutParams = paramsGrey

            ViewUtils.setClickListenerWithDefaults(it.llayoutUvIndex, parentTag, "WeatherHighlightSmartDialog", "UvIndexLayout") { _: View? ->
                WeatherHighlightClickAction(this, address, weatherEntity, 2).invoke(null)
            }

            // The checkbox is hidden, but its state is still loaded from storage, and
            // saveNotShowAgainPreference later reads that state.
            it.cbIsWeatherHighlightNotShowAgain.isVisible = false
            it.cbIsWeatherHighlightNotShowAgain.isChecked = PreferenceStore.getBoolean("IS_WEATHER_HIGHLIGHT_NOT_SHOW_AGAIN", null)

            showNativeAd(it.llayoutAd)
        }
    }

    /**
     * Plots each value as a bar at x = 0..n-1 with hidden axes. Both Y axes run from 0 to
     * maxPrecipIntensity, so bar heights are relative to the padded peak.
     */
    private fun drawBarChart(chart: BarChart, hours: List<Double>, hourColors: List<Int>) {
        val xAxis = chart.xAxis
        xAxis.isEnabled = false
        val leftAxis = chart.axisLeft
        leftAxis.setEnabled(false)
        leftAxis.setAxisMaximum(this.maxPrecipIntensity)
        leftAxis.setAxisMinimum(0f)
        val rightAxis = chart.axisRight
        rightAxis.setEnabled(false)
        rightAxis.setAxisMaximum(this.maxPrecipIntensity)
        rightAxis.setAxisMinimum(0f)
        chart.setMinOffset(0f)

        val yValues = ArrayList<BarEntry>()

        for (i in hours.indices) yValues.add(BarEntry(i.toFloat(), hours[i].toFloat()))

        val dataSets = ArrayList<IBarDataSet?>()
        var set1: BarDataSet
        if (this.chart.getData() != null && this.chart.getData()!!.dataSetCount > 0) {
            set1 = this.chart.getData()!!.getDataSetByIndex(0) as BarDataSet
            set1.setValues(yValues)
            this.chart.getData()!!.notifyDataChanged()
            this.chart.notifyDataSetChanged()
        } else {
            // On a first draw, the colours are applied in order so colour i fills bar i. Value
            // labels are styled but turned off by setDrawValues(false).
            set1 = BarDataSet(yValues, "")
            set1.setAxisDependency(YAxis.AxisDependency.LEFT)
            set1.setColors(hourColors)
            // Divides the pixel dimension by display density, giving a size in dp units.
            set1.setValueTextSize(requireContext().resources.getDimension(R.dimen.chart_bar_value_text_size) / requireContext().resources.displayMetrics.density)
            set1.setValueTextColor(Color.WHITE)
            set1.setDrawValues(false)
            set1.setDrawValueBottom(-10f)
            set1.setValueFormatter(ChartValueFormatter(5))

            dataSets.add(set1)
        }

        val data = BarData(dataSets)
        data.setHighlightEnabled(false)
        chart.setData(data)

        chart.invalidate()
        // The bars grow upward over 500 ms.
        chart.animateY(500)
        // Moves the view to the last index for right-to-left and to the first index otherwise,
        // matching the order the series was built in.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR)
            chart.moveViewTo(hours.size - 1f, 0f, YAxis.AxisDependency.RIGHT)
        else
            chart.moveViewTo(0f, 0f, YAxis.AxisDependency.RIGHT)
    }

    /** The 12-hour chart is left out on low-end devices. */
    private fun shouldHideChart() = AppSettings.isLowEndDevice()

    companion object {
        /** Shows the pop-up for a place's forecast, hiding the banner while it is up. */
        @JvmStatic
        fun showWeatherDialog(address: AddressEntity, weather: WeatherEntity, manager: androidx.fragment.app.FragmentManager?, parentTag: String, isFromButton: Boolean) {
            // Without a manager nothing is shown and the banner is left as it was.
            manager ?: return
            val activity = alvirix.weather.forecast.storm.radar.view_presenter.MainActivity.activityRef.get()
            // A null activity counts as no visible banner, so nothing is hidden.
            val wasVisible = activity?.isBannerVisible == true
            if (wasVisible) alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity.hideBannerFor(activity)
            SmartDialogWeatherHighlight().apply {
                arguments = Bundle().apply {
                    putParcelable("address", address)
                    putParcelable("weatherEntity", weather)
                    putString("parentTag", parentTag)
                    // Passes on whether a banner was hidden here, so the dialog can tell that a
                    // banner was up before it opened.
                    putBoolean("isShowingBannerAdBeforeHiding", wasVisible)
                    putBoolean("isFromButton", isFromButton)
                }
            }.show(manager, "WeatherHighlightSmartDialog")
        }
    }
}
