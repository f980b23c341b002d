/*
 * Shows a UV-index screen for one place, built from the parcelable weather entity and address
 * passed as arguments. onViewCreated fills the labels (rounded current UV, its category, month and
 * year in the place's offset, two clocks), shows a native ad or hides its container, assigns the
 * chart field and calls setHourlyData. setHourlyData turns the hourly forecast into UV values and
 * millisecond times, raises maxUv, configures zoom and passes the lists to populateChart, which
 * styles both Y axes from maxUv and fills one line data set. onSuccess hands hourly-weather
 * results to a MultiTaskRunnable on a fresh single-thread executor. onFailure hides the loading
 * layout and shows a centred toast.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

import app.init.AdsInitializer
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdCache
import app.nativeads.NativeAdLoader as AdLoader
import alvirix.module.common.utils.click
import alvirix.module.common.utils.DebugLog.logException
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.ui.binding.ChartScreenBinding
import collections.ListUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import app.dailyinfo.ChartValueFormatter
import app.dailyinfo.MultiTaskRunnable
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.ceil
import alvirix.module.common.utils.DebugLog as StringFormatter
import app.network.WeatherTaskListener
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import alvirix.weather.forecast.storm.radar.R as ResourcesR
import app.units.WeatherUnits

class UvDetailsFragment : BaseSwipeFragment<ChartScreenBinding>(ChartScreenBinding::inflate), WeatherTaskListener {

    /**
     * Read from the arguments in onViewCreated and later dereferenced with !!, so the fragment
     * must be created with a "weatherEntity" parcelable.
     */
    var weatherEntity: WeatherEntity? = null
    var address: AddressEntity? = null
    val lastUpdateTime: Long = -1
    var chart: LineChart? = null
    var adLoader: AdLoader? = null
    /**
     * Upper bound of both Y axes. In the shown code only setHourlyData changes it, and only
     * upward, to the ceiling of a larger hourly value: 12.3 becomes 13.
     */
    var maxUv = 11f

    override fun onFailure(type: TaskType, errorMessage: String) {
        // Nothing happens, not even hiding the loader, once the view binding is gone or the base
        // class reports isBusy.
        if (binding == null || isBusy) return
        val b = binding as ChartScreenBinding
        (b.contentProvider.loadingLayout as LinearLayout).visibility = View.GONE
        var toastContext = context
        val text = getString(2131886587)
        if (text.isEmpty()) return
        // Falls back to the application context when the fragment is no longer attached, so the
        // toast can still be shown.
        if (toastContext == null) toastContext = AdsInitializer.getAppContext()
        try {
            val toast = Toast.makeText(toastContext, text, Toast.LENGTH_SHORT)
            // Centred and shifted 230 pixels down; any exception from creating or showing the
            // toast is logged instead of propagating.
            toast.setGravity(Gravity.CENTER, 0, 230)
            toast.show()
        } catch (e: Exception) {
            StringFormatter.logError(" fatal ", e)
        }
    }

    override fun onSuccess(type: TaskType, timeZone: String, successCallback: String) {
        if (type !== TaskType.WEATHER_REQUEST_HOURLY) return

        // Each hourly success creates a new single-thread executor and runs one MultiTaskRunnable,
        // with this fragment passed as its listener.
        val singleThreadedExecutor = Executors.newSingleThreadExecutor()
        singleThreadedExecutor.execute(
            MultiTaskRunnable(10, timeZone, this)
        )
    }

    /**
     * Plots yVals1 with the list index as x, while xVals only feeds the time labels of the X axis.
     * It returns silently when detached. It needs weatherEntity non-null and the chart field
     * assigned, because the animation and scroll below go through chart rather than mChart.
     */
    fun populateChart(
        mChart: LineChart,
        yVals1: List<Number>,
        xVals: List<Number>,
    ) {

        val contextLocal = context ?: return

        val xAxis = mChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f
        xAxis.textColor = Color.WHITE
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.isEnabled = true

        val offset =
            weatherEntity!!.offsetInt
        // offsetInt is read as milliseconds, because it goes to forOffsetMillis.
        val timeZone = DateTimeZone.forOffsetMillis(offset)

        val formatter1 = TimeAxisFormatter(xVals, 0, timeZone, contextLocal)
        xAxis.valueFormatter = formatter1

        var leftAxis: YAxis

        // In right-to-left locales the labelled axis is the right one, so the labels stay on the
        // reading-start side.
        val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR

        if (isRtl) {
            leftAxis = mChart.axisRight
        } else {
            leftAxis = mChart.axisLeft
        }

        leftAxis.axisMaximum = maxUv
        leftAxis.axisMinimum = 0f
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        leftAxis.textColor = Color.WHITE
        leftAxis.textSize = 12f
        // Forcing 12 labels from 0 to maxUv gives steps of maxUv/11: with 11 the labels are 0..11
        // in steps of 1, with 13 they step by about 1.18.
        leftAxis.setLabelCount(12, true)
        leftAxis.valueFormatter = ContextAxisFormatter(contextLocal)
        leftAxis.yOffset = -5.5f
        leftAxis.xOffset = -0.5f
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawAxisLine(false)
        leftAxis.isEnabled = true
        // The opposite axis gets the same range and label count but draws the grid and axis line,
        // so its grid lines match the labels drawn inside the chart.
        if (isRtl) {
            leftAxis = mChart.axisLeft
        } else {
            leftAxis = mChart.axisRight
        }

        leftAxis.axisMaximum = maxUv
        leftAxis.axisMinimum = 0f

        leftAxis.setLabelCount(12, true)
        leftAxis.setDrawGridLines(true)
        leftAxis.setDrawAxisLine(true)
        leftAxis.setTextColor(Color.WHITE)
        leftAxis.setTextSize(12f)
        leftAxis.isEnabled = true

        val values = ArrayList<Entry>()

        // Each value becomes an entry at its index: [0, 1.5, 3] gives (0,0), (1,1.5), (2,3).
        for (i in 0..<yVals1.size) {
            val valCans = yVals1[i].toDouble().toFloat()
            values.add(Entry(i.toFloat(), valCans))
        }

        val set1: LineDataSet

        // If the chart already holds a data set, only its values are swapped, which keeps the
        // earlier styling. Otherwise a styled set is built.
        if (mChart.data != null && mChart.data.dataSetCount > 0) {
            set1 = mChart.data.getDataSetByIndex(0) as LineDataSet
            set1.values = values
            mChart.data.notifyDataChanged()
            mChart.notifyDataSetChanged()
        } else {
            set1 = LineDataSet(values, "")
            set1.axisDependency = YAxis.AxisDependency.LEFT
            set1.setDrawCircles(true)
            set1.setDrawFilled(true)
            set1.color = contextLocal.getColor(R.color.transparent_white66)
            set1.lineWidth = 1f
            // Dividing the pixel dimension by the screen density turns it into a
            // density-independent size.
            set1.valueTextSize = contextLocal.resources.getDimension(
                R.dimen.highlightNormalChartValueTextSize
            ) / contextLocal.resources.displayMetrics.density
            set1.valueTextColor = Color.WHITE
            // 0x21 is 33 of 255, a faint fill under the curve.
            set1.fillAlpha = 0x21
            set1.circleRadius = 3f
            set1.circleHoleRadius = 2.5f
            set1.setCircleColorHole(Color.BLACK)
            set1.setDrawCircleHole(false)
            set1.setCircleColor(contextLocal.getColor(R.color.transparent_white66))
            set1.fillDrawable = ContextCompat.getDrawable(contextLocal, R.drawable.chart_back_shader)
            set1.setDrawValues(false)
            set1.setDrawValueBottom(-10f)
            set1.valueFormatter = ChartValueFormatter(26)
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER

            // create a data object with the data sets
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(set1) // add the data sets
            val data = LineData(dataSets)
            data.isHighlightEnabled = false
            // set data
            mChart.setData(data)
        }

        mChart.invalidate()
        chart!!.animateY(500)

        // In RTL the lists were reversed, so the view moves to the last index, where the earliest
        // hour sits: with 24 hours that is x = 23. In LTR it starts at x = 0.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR) {
            chart!!.moveViewTo((yVals1.size - 1).toFloat(), 0f, YAxis.AxisDependency.RIGHT)
        } else {
            chart!!.moveViewTo(0f, 0f, YAxis.AxisDependency.RIGHT)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the native ad loader together with the view.
        adLoader?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both values are dereferenced later with !!, so missing arguments throw a
        // NullPointerException.
        address = arguments?.getParcelable("address")
        weatherEntity = arguments?.getParcelable("weatherEntity")
        super.onViewCreated(view, savedInstanceState)

        // a locally stored value overrides the remote config when enabled
        val isShow: Boolean
        if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "IS_NATIVE_AD_IN_UV"
            val defaultValue = Firebase.remoteConfig.getBoolean("IS_NATIVE_AD_IN_UV")
            var prefs = PreferenceStore.sharedPreferences
            // If no shared preferences exist yet, they are created from the application context,
            // with the package name as the file name, and kept in PreferenceStore for later calls.
            if (prefs == null) {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences =
                        appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
                }
                prefs = PreferenceStore.sharedPreferences
            }
            isShow = prefs!!.getBoolean(key, defaultValue)
        } else {
            isShow = Firebase.remoteConfig.getBoolean("IS_NATIVE_AD_IN_UV")
        }

        // When ads are off only the container is hidden. When on, the ad is loaded into it and the
        // header is dimmed like the divider.
        if (!isShow) {
            binding!!.container.visibility = View.GONE
        } else {
            adLoader = AdCache.loadNativeAd(binding!!.adView, binding!!.container)
            binding!!.header.alpha = UIUtils.getBoxAlpha(null)
        }
        binding!!.divider.alpha = UIUtils.getBoxAlpha(null)

        val offset =
            weatherEntity!!.offsetInt
        val timeZone = DateTimeZone.forOffsetMillis(offset)
        var lastUpdate = ""
        try {
            val timestamp = System.currentTimeMillis()
            // Month name and year at the current moment in the place's offset. If formatting fails
            // the subtitle stays empty. The first letter is upper-cased because some locales write
            // month names in lower case.
            val df = DateTimeFormat.forPattern("MMMM yyyy")
            val date = DateTime(timestamp, timeZone)
            lastUpdate = df.print(date)
        } catch (e: Exception) {
            logException(e)
        }

        binding!!.subtitleLabel.text =
            lastUpdate.replaceFirstChar { it.uppercase(Locale.ROOT) }

        // Rounds half up, so 5.5 gives 6 and the label "high". The bands are 0–2 low, 3–5
        // moderate, 6–7 high, 8–10 very high, 11 and above extreme. When detached the label is
        // empty.
        val uvIndex = (weatherEntity!!.currently.uvIndex.toDouble()).roundToInt()

        binding!!.infoLabel.text = uvIndex.toString()

        binding!!.statusLabel.text = context?.let {
            if (uvIndex <= 2) {
                it.getString(ResourcesR.string.uv_low)
            } else if (uvIndex <= 5) {
                it.getString(ResourcesR.string.uv_moderate)
            } else if (uvIndex <= 7) {
                it.getString(ResourcesR.string.uv_high)
            } else if (uvIndex <= 10) {
                it.getString(ResourcesR.string.uv_very_high)
            } else {
                it.getString(ResourcesR.string.uv_extreme)
            }
        } ?: ""

        binding!!.titleLabel.text = address!!.formatted_address


        click(binding!!.appBar.appbarButtonStart, "UvDetailsScreen", "BackButton") {
            navigateBack()
        }

        val timeFormat: String

        // In 12-hour mode clockOne shows "h:mm" and clockTwo only the AM/PM marker. In 24-hour
        // mode clockTwo shows nothing. Both clocks use the entity's time zone.
        if (WeatherUnits.is12HourFormat(null)) {
            binding!!.clockTwo.format12Hour = "a"
            binding!!.clockTwo.format24Hour = "a"
            timeFormat = "h:mm"
        } else {
            binding!!.clockTwo.format12Hour = ""
            binding!!.clockTwo.format24Hour = ""
            timeFormat = "HH:mm"
        }
        binding!!.clockOne.format12Hour = timeFormat
        binding!!.clockOne.format24Hour = timeFormat
        binding!!.clockOne.timeZone = weatherEntity!!.timezone
        binding!!.clockTwo.timeZone = weatherEntity!!.timezone

        // Must come before setHourlyData, which dereferences chart with !!.
        chart = binding!!.lineChart
        chart?.visibility = View.VISIBLE
        setHourlyData(weatherEntity!!)

    }

    /**
     * Requires hourly and its data to be non-null. An hour without a UV index counts as 0.0, and
     * times in seconds become milliseconds by multiplying by 1000.
     */
    fun setHourlyData(entity: WeatherEntity) {
        val listHours: List<DataHour> = entity.hourly!!.data!!
        val series = ArrayList<Double>()
        val seriesTime = ArrayList<Long>()
        //get hourly data
        for (dataHour in listHours) {
            val value = dataHour.uvIndex?.toDouble() ?: 0.0
            series.add(value)
            seriesTime.add(dataHour.time * 1_000L)
            if (maxUv < value) maxUv = ceil(value).toFloat()
        }

        // With no hours the chart stays visible but unconfigured and empty.
        if (series.isEmpty()) return

        chart!!.description.isEnabled = false
        chart!!.isDragEnabled = true
        chart!!.setScaleYEnabled(false)
        chart!!.setScaleXEnabled(true)
        val primaryVisibleHour = 2.1f
        val primaryMaxVisibleHour = 8f
        // Keeps zoom between 2.1x and 8x, so at most about 1/2.1 of the range shows at once: about
        // 23 of 48 hours.
        chart!!.viewPortHandler.setMinMaxScaleX(primaryVisibleHour, primaryMaxVisibleHour)
        chart!!.setPinchZoom(true)
        chart!!.setTouchEnabled(true)
        chart!!.setDrawGridBackground(false)
        chart!!.setDragDecelerationEnabled(true)

        // Both lists are reversed together, so each value keeps its time while the latest hour is
        // drawn on the left for right-to-left reading.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR) {
            populateChart(chart!!, ListUtils.reversed(series), ListUtils.reversed(seriesTime))
        } else {
            populateChart(chart!!, series, seriesTime)
        }

        // The legend is switched off after the data is set, because the single set has an empty
        // label.
        chart!!.legend.isEnabled = false

    }

}
