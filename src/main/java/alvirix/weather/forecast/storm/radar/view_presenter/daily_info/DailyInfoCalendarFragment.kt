/*
 * Renders a five-week calendar grid of daily forecasts and a scrolling list of days, and can show
 * a detail dialog for one day. onViewCreated reads the weather and address arguments, sets
 * todayCalendar to the location's UTC offset, computes todayIndex, fills the header labels and the
 * list adapter, then calls populateCalendar with the cached 30-day forecast. populateCalendar
 * writes dates into the grid cells and, from today's cell onward, attaches per-day weather and
 * DayClickListener handlers. updateWeather runs it again when a month forecast arrives.
 * showDayDialog builds the popup from one DataDay and hides the main activity's banner while it is
 * open.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.daily_info

import androidx.viewbinding.ViewBindings
import app.init.AdsInitializer
import app.customize.ViewActionHandler
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdCache
import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import app.dailyinfo.CalendarDate
import app.dailyinfo.DailyForecastAdapter
import app.dailyinfo.DayClickListener
import app.dailyinfo.DialogDismissListener
import app.dailyinfo.PinShortcutDialog
import app.dailyinfo.TaskRunnable
import app.ui.binding.CardListBinding
import app.units.WeatherUnits
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseBindingFragment
import alvirix.module.common.views.BaseDialog as DialogHelper
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdLoader2
import com.google.android.gms.measurement.internal.a_2
import config.FeatureFlags
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class DailyInfoCalendarFragment :
    BaseBindingFragment<CardListBinding>(DailyInfoCalendarFragmentClosure) {

    /**
     * Set from the "weatherEntity" argument in onViewCreated. updateWeather dereferences it with
     * !!, so calling that method before this field is set throws.
     */
    var weatherEntity: WeatherEntity? = null
    /**
     * Set from the "address" argument. The calendar and the list are built only when this and
     * weatherEntity are both non-null.
     */
    var address: AddressEntity? = null
    /**
     * Built only when the forecast has at least one day, and stays null otherwise.
     */
    var adapter: DailyForecastAdapter? = null
    /**
     * The grid cell just before today in the Monday-first grid, from -1 (Monday) to 5 (Sunday).
     * populateCalendar attaches weather only to cells with a greater index. The default of 0
     * treats today as Tuesday until onViewCreated sets it.
     */
    var todayIndex: Int = 0

    /**
     * Captured when the fragment is constructed. onViewCreated only switches its time zone, and
     * populateCalendar works on a clone, so this calendar never moves.
     */
    val todayCalendar: Calendar = Calendar.getInstance()

    /**
     * Fills the grid from two forecasts: entity supplies longTermData, and entity1, which may be
     * null, supplies shortTermData. A cell whose weather index lies inside longTermData takes that
     * day. Otherwise it falls back to the same index in shortTermData. Returns at once when the
     * fragment is inactive or unbound.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    fun populateCalendar(entity: WeatherEntity, entity1: WeatherEntity?) {
        if (isNotActive() || binding == null) return
        // Falls back to the application context when the fragment is detached, so color lookups
        // and click listeners still receive a context.
        val context = this.context ?: AdsInitializer.getAppContext()

        val longTermData = entity.daily.data
        val shortTermData = entity1?.daily?.data

        // Each call hands shortTermData, longTermData and this fragment to a TaskRunnable on a new
        // single-thread executor. The grid below is filled without waiting for it.
        shortTermData?.let {
            Executors.newSingleThreadExecutor().execute(
                TaskRunnable(
                    it,
                     0,
                    longTermData,
                    this
                )
            )
        }

        val gridContainer = (binding as CardListBinding).rowLayout

        val cellList = arrayListOf<CalendarDate>()
        // Works on a clone so that todayCalendar keeps today's date for later calls.
        val cal = todayCalendar.clone() as Calendar

        // Steps back to the Monday of the current week, so cell 0 is always a Monday. On a Monday
        // the calendar does not move.
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            cal.add(Calendar.DATE, -1)
        }

        // Builds 35 cells, five Monday-to-Sunday weeks. Example: on Thursday the 10th, cell 0 is
        // Monday the 7th and cell 3 is today.
        for (j in 1..5) {
            for (i in 1..7) {
                cellList.add(CalendarDate(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DATE)))
                cal.add(Calendar.DATE, 1)
            }
        }

        // iCellIndex counts the date cells filled. iRowIndex counts the cells that received a
        // weather slot, and it is the index into both forecast lists.
        var iCellIndex = 0
        var iRowIndex = 0

        var rowItem: View
        var itemView: View
        var textView: TextView?

        for (iRowItem in 0 until gridContainer.childCount) {
            rowItem = gridContainer.getChildAt(iRowItem)
            // Every row starts hidden and becomes visible only when at least one of its cells gets
            // a date, so rows past the 35th cell stay hidden. Children that are not ViewGroups
            // stay hidden and are skipped.
            rowItem.visibility = View.GONE

            if (rowItem !is ViewGroup) continue

            for (i in 0 until rowItem.childCount) {
                itemView = rowItem.getChildAt(i)

                textView = itemView.findViewById(R.id.rep_cell_date)
                if (iCellIndex < cellList.size) {
                    rowItem.visibility = View.VISIBLE

                    // The first day of a month shows day/month, such as 1/3, where the month
                    // changes inside the grid.
                    if (cellList[iCellIndex].day == 1) {
                        textView?.text = """${cellList[iCellIndex].day}/${cellList[iCellIndex].month}"""
                    } else {
                        textView?.text = cellList[iCellIndex].day.toString()
                    }

                    // todayIndex is the cell before today, so weather starts at today's cell
                    if (todayIndex < iCellIndex && iRowIndex < 31) {
                        // Example: on a Thursday todayIndex is 2, so cells 0 to 2 get no weather
                        // and cell 3 takes forecast day 0. The iRowIndex below 31 limit caps
                        // weather cells at 31. It binds from Monday to Thursday, when 32 to 35
                        // cells would qualify.
                        val weatherRepImage = itemView.findViewById<ImageView>(R.id.weatherRepImage)
                        val weatherRepProbPrec = itemView.findViewById<TextView>(R.id.weatherRepProbPrec)

                        // Holds the day chosen for this cell and is passed into the click
                        // listener.
                        val dataDay = AtomicReference<DataDay?>(null)
                        // An index past the end of shortTermData throws, and the catch swallows
                        // it, leaving the reference empty.
                        try {
                            shortTermData?.get(iRowIndex)?.let { dataDay.set(it) }
                        } catch (_: Exception) {
                        }

                        // longTermData wins whenever it has this index. It overwrites any
                        // short-term day, hides weatherRepLowHigh and shows weatherLowAHigh.
                        if (longTermData != null && iRowIndex < longTermData.size) {
                            itemView.findViewById<LinearLayout>(R.id.weatherRepLowHigh)?.visibility = View.INVISIBLE
                            itemView.findViewById<LinearLayout>(R.id.weatherLowAHigh)?.visibility = View.VISIBLE

                            dataDay.set(longTermData[iRowIndex])
                            // The two branches use different DayClickListener constructors, and in
                            // both the date text gets underlined.
                            itemView.setOnClickListener(
                                DayClickListener(
                                    dataDay,
                                    this,
                                    context,
                                    longTermData
                                )
                            )
                            textView?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }
                        } else if (dataDay.get() != null) {
                            itemView.setOnClickListener(
                                DayClickListener(
                                    longTermData,
                                    dataDay,
                                    this,
                                    context
                                )
                            )
                            textView?.let { it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG }

                            itemView.findViewById<LinearLayout>(R.id.weatherLowAHigh)?.visibility = View.VISIBLE
                        }

                        // The icon, low and high temperatures and precipitation chance are written
                        // only for a cell with a day. Otherwise the cell keeps whatever the layout
                        // holds.
                        if (dataDay.get() != null) {
                            itemView.findViewById<ImageView>(R.id.weatherRepImageLow).let {
                                it.setImageResource(UIUtils.getIconForSummary(dataDay.get()!!.icon))
                            }
                            itemView.findViewById<TextView>(R.id.weatherRepTempLow).text = WeatherUnits.formatTemperature(dataDay.get()!!.temperatureMin, true)
                            itemView.findViewById<TextView>(R.id.weatherRepTempHigh).text = WeatherUnits.formatTemperature(dataDay.get()!!.temperatureMax, true)
                            weatherRepProbPrec.text = WeatherUnits.formatPercent(dataDay.get()!!.precipProbability, true)
                        }

                        // Snow, matched case-insensitively, switches the precipitation icon and
                        // text to white with a different drawable. Any other or missing type uses
                        // the light blue drop. The icon is then hidden when the cell has no day.
                        if (dataDay.get() != null && dataDay.get()!!.precipType.equals("snow", true)) {
                            weatherRepImage.setColorFilter(context.getColor(R.color.white))
                            weatherRepImage.setImageResource(R.drawable.ic_weather_win_realtime_sun)
                            weatherRepProbPrec.setTextColor(context.getColor(R.color.white))
                        } else {
                            weatherRepImage.setColorFilter(context.getColor(R.color.material_light_blue_A200))
                            weatherRepImage.setImageResource(R.drawable.ic_water_drop_white_24dp_out)
                            weatherRepProbPrec.setTextColor(context.getColor(R.color.material_light_blue_A200))
                        }
                        weatherRepImage.visibility = if (dataDay.get() != null) View.VISIBLE else View.GONE

                        // The first weather cell, today's, gets the bg_reb1 background.
                        if (iRowIndex == 0) {
                            itemView.findViewById<LinearLayout>(R.id.weatherRep).setBackgroundResource(R.drawable.bg_reb1)
                        }
                        // Advanced only for weather cells, so the forecast index follows the
                        // calendar from today onward.
                        iRowIndex++

                    } // if (todayIndex < iCellIndex && iRowIndex < 31)

                    iCellIndex++

                    if (i == 5 || i == 6) {
                        // With seven cells per row, positions 5 and 6 are Saturday and Sunday in
                        // this Monday-first grid, and their dates are greyed. The grey is read
                        // once into WeatherUtils.cachedValue and reused on later calls.
                        textView = itemView.findViewById(R.id.rep_cell_date)
                        if (WeatherUtils.cachedValue == null) {
                            WeatherUtils.cachedValue =
                                AdsInitializer.getAppContext().getColor(R.color.material_grey_400)
                        }

                        textView!!.setTextColor(WeatherUtils.cachedValue?.toInt() ?: 0)
                    }
                } // if (iCellIndex < cellList.size)
            } // for (i in 0 until rowItem.childCount)
        } // for (iRowItem in 0 until gridContainer.childCount)
    }

    /**
     * The fragment's current view, which is null before the view is created and after it is
     * destroyed.
     */
    val rootView get() = view

    /** The 30-day forecast arrived: the calendar shows it over the current one. */
    fun updateWeather(view: View?, monthWeather: WeatherEntity) = populateCalendar(weatherEntity!!, monthWeather)

    /**
     * Delegates unchanged to showDayDialog.
     */
    fun showDayDetails(context: Context, dataDay: DataDay, index: Int) = showDayDialog(context, dataDay, index)

    /**
     * Builds and shows the detail popup for one day; an inactive fragment returns before anything
     * is built. The WeatherEntity is read from the arguments rather than the field and
     * dereferenced with !!, so a fragment without that argument throws once the date step is
     * reached.
     */
    @SuppressLint("SetTextI18n")
    fun showDayDialog(context: Context, dataDay: DataDay, index: Int) {
        if (isNotActive()) return
        val entity = arguments?.getParcelable<WeatherEntity>("weatherEntity")

        val customDialog = PinShortcutDialog(context)
        val view = customDialog.layoutInflater
            .inflate(R.layout.forecast_item_popup_daily_item_arc, null, false)

        // Looks up a required child of the dialog layout and fails on a missing one
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById(view, id) as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every lookup is required. A layout missing any of these ids fails before the dialog is
        // shown, with the id's resource name in the message.
        val closeButton = requireChild<ImageView>(R.id.close_button)
        val imageView = requireChild<ImageView>(R.id.forecast_item_popup_daily_item_image)
        val rowHumidity = requireChild<LinearLayout>(R.id.forecast_item_row_humidity)
        val rowDewPoint = requireChild<LinearLayout>(R.id.forecast_item_row_dew_point)
        requireChild<LinearLayout>(2131362460)
        val nativeTemplate = requireChild<NativeTemplateView>(R.id.ad_template)
        val rowUvIndex = requireChild<LinearLayout>(R.id.forecast_item_row_uv_index)

        val textViewCloudCover = requireChild<TextView>(R.id.forecast_item_popup_daily_item_cloudcover)
        val textViewDate = requireChild<TextView>(R.id.forecast_item_popup_daily_item_date)
        val textViewDewPoint = requireChild<TextView>(R.id.forecast_item_popup_daily_item_dew_point)
        val textViewHumidity = requireChild<TextView>(R.id.forecast_item_popup_daily_item_humidity)
        val textViewPrecipation = requireChild<TextView>(R.id.forecast_item_popup_daily_item_precipation)
        val textViewPressure = requireChild<TextView>(R.id.forecast_item_popup_daily_item_pressure)
        val textViewSun = requireChild<TextView>(R.id.forecast_item_popup_daily_item_sun)
        val textViewMoon = requireChild<TextView>(R.id.forecast_item_popup_daily_item_moon)
        val textViewTemperatureMax = requireChild<TextView>(R.id.forecast_item_popup_daily_item_temperature_max)
        val textViewTemperatureMin = requireChild<TextView>(R.id.forecast_item_popup_daily_item_temperature_min)
        val textViewUvIndex = requireChild<TextView>(R.id.forecast_item_popup_daily_item_uvindex)
        val textViewWindDirection = requireChild<TextView>(R.id.forecast_item_popup_daily_item_wind_direction)
        val textViewWindSpeed = requireChild<TextView>(R.id.forecast_item_popup_daily_item_wind_speed)

        // The inflated root is cast to LinearLayout, so a root of any other type throws
        // ClassCastException here.
        customDialog.setContentView(view as LinearLayout)
        DialogHelper.setupDialog(customDialog)

        // The banner's visibility is recorded before the banner is hidden. showedBannerAds stays
        // null when no MainActivity is referenced, and the dismiss listener receives both values.
        val lastMainActivity = MainActivity.activityRef.get()

        var showedBannerAds: Boolean? = null
        lastMainActivity?.let {
            showedBannerAds = it.isBannerVisible
        }
        if (lastMainActivity != null) {
            BasicActivity.hideBannerFor(lastMainActivity)
        }

        // A feature flag decides whether the close button appears. When the flag is on, the click
        // goes through ViewUtils with a ViewActionHandler bound to the dialog.
        if (FeatureFlags.isEnabled("IS_SHOW_DIALOG_DETAILS_CLOSE_BUTTON")) {
            closeButton.visibility = View.VISIBLE
            ViewUtils.setClickListenerWithDefaults(
                8,
                ViewActionHandler(customDialog, 19),
                closeButton,
                "DailyInfoCalendarScreen", "DailyDialogDetails", "CloseButton"
            )
        } else {
            closeButton.visibility = View.GONE
        }

        // Holds what popShowNativeAdverts returns, or null when the ad flag is off. The same
        // reference goes to the dismiss listener.
        val adsObject = AtomicReference<Any?>(null)
        if (FeatureFlags.isEnabled("IS_NATIVE_AD_IN_DAILY")) {
            // The template's style picks which purpose from the native ad manager is used.
            val purpose = if (nativeTemplate.useAlternateStyle) {
                AdCache.purposeAlternate
            } else AdCache.purposeDefault

            adsObject.set(
                AdLoader2.popShowNativeAdverts(
                    nativeTemplate,
                    null,
                    nativeAdArray = purpose,
                    listAdsID = arrayOf("ca-app-pub-0000000000000000/0000000000")
                )
            )
        } else {
            nativeTemplate.visibility = View.GONE
        }

        // Registered before show(), with the saved banner state, the ad reference and the
        // activity.
        customDialog.setOnDismissListener(
            DialogDismissListener(0, showedBannerAds, adsObject, lastMainActivity)
        )

        // Set image
        val imageRes = UIUtils.getIconForSummary(dataDay.icon)
        imageView.setImageResource(imageRes)

        // Set date
        val offsetInt = entity!!.offsetInt
        // DataDay.time is in seconds, and multiplying by 1000 gives epoch milliseconds, so
        // 1,000,000 becomes 1,000,000,000. forOffsetMillis reads offsetInt as milliseconds.
        val dateMillis = dataDay.time * 1000
        // A formatting failure is logged and leaves the date empty rather than stopping the
        // dialog.
        val dateText: String = try {
            val date = DateTime(dateMillis, DateTimeZone.forOffsetMillis(offsetInt))
            DateTimeFormat.fullDate().withLocale(Locale.getDefault()).print(date)
        } catch (ex: Exception) {
            DebugLog.logException(ex)
            ""
        }
        textViewDate.text = dateText

        val timeZone = DateTimeZone.forOffsetMillis(offsetInt)
        var sunrise: String = ""
        var sunset: String = ""
        // Devices using 24-hour time get HH:mm, such as 18:05, and others get h:mm a, such as 6:05
        // PM. toLong() comes before each multiply, so the milliseconds are computed in Long. Each
        // time fails on its own and stays empty on error.
        if (!WeatherUnits.is12HourFormat(context)) {
            val timeSunrise = dataDay.sunriseTime.toLong() * 1000
            try {
                sunrise = DateTimeFormat.forPattern("HH:mm").print(DateTime(timeSunrise, timeZone))
            } catch (ex: Exception) {
                DebugLog.logException(ex)
            }

            val timeSunset = dataDay.sunsetTime.toLong() * 1000
            try {
                sunset = DateTimeFormat.forPattern("HH:mm").print(DateTime(timeSunset, timeZone))
            } catch (ex: Exception) {
                DebugLog.logException(ex)
            }

        } else {
            val timeSunrise = dataDay.sunriseTime.toLong() * 1000
            try {
                sunrise = DateTimeFormat.forPattern("h:mm a")
                    .print(DateTime(timeSunrise, timeZone))
            } catch (ex: Exception) {
                DebugLog.logException(ex)
            }

            val timeSunset = dataDay.sunsetTime.toLong() * 1000
            try {
                sunset = DateTimeFormat.forPattern("h:mm a").print(DateTime(timeSunset, timeZone))
            } catch (ex: Exception) {
                DebugLog.logException(ex)
            }
        }

        // Set fields
        textViewTemperatureMin.text = WeatherUnits.formatTemperature(dataDay.temperatureMin, true)
        textViewTemperatureMax.text = WeatherUnits.formatTemperature(dataDay.temperatureMax, true)

        textViewHumidity.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_humidity) +
                WeatherUnits.formatPercent(dataDay.humidity, true)

        // Snow, matched case-insensitively, gets the snow-probability title. Null or any other
        // type gets the rain title.
        val text: String = if (dataDay.precipType != null && dataDay.precipType.equals("snow", true)) {
            WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_snow_probability)
        } else WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_rain_probability)

        textViewPrecipation.text = a_2.h(text,
            WeatherUnits.formatPercent(dataDay.precipProbability, true))

        textViewSun.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_sunrise) + sunrise
        textViewMoon.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_sunset) + sunset

        textViewCloudCover.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_cloud_cover_label) + WeatherUnits.formatPercent(dataDay.cloudCover, true)
        textViewDewPoint.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_dew_point_label) + WeatherUnits.formatTemperature(dataDay.dewPoint, true)
        textViewPressure.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_pressure) + WeatherUnits.formatPressure(dataDay.pressure, true)

        textViewWindSpeed.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_wind_speed) +
                WeatherUnits.formatWindSpeed(dataDay.windSpeed, true)

        // Indices 0 to 7 show the UV index. Any later index, such as 8, shows a quantity from
        // precipIntensity instead.
        if (index in 0 .. 7) {
            textViewUvIndex.text =
                WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_uv_index_label) +
                        dataDay.uvIndex
        } else {
            textViewUvIndex.text = WeatherUtils2.getTitleWithColon(context, R.string.weather_detail_widget_quantity_label) + WeatherUnits.formatPrecipitationFlags(dataDay.precipIntensity, 6)
        }
        textViewWindDirection.text = WeatherUtils2.getTitleWithColon(context, R.string.wind_direction) + WeatherUnits.getWindDirection(dataDay.windBearing)

        // Shown only after every field is set and the dismiss listener is attached.
        customDialog.show()
    }

    /**
     * Reads both arguments before the base call. Only when both exist does it set the calendar's
     * zone, headers, list and grid; with either missing, the view stays as the layout defines it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        address = arguments?.getParcelable("address")
        weatherEntity = arguments?.getParcelable("weatherEntity")

        super.onViewCreated(view, savedInstanceState)

        if (address != null && weatherEntity != null) {
            // offset is a string of hours: 5.5 becomes 5.5 × 3,600,000 = 19,800,000 ms. A
            // non-numeric string makes parseFloat throw NumberFormatException.
            val timeZoneOffset: Int = (java.lang.Float.parseFloat(weatherEntity!!.offset)
                    * 60 * 60 * 1000).toInt()

            val utcOffsetTz = DateTimeZone.forOffsetMillis(timeZoneOffset).toTimeZone()
            // Gives todayCalendar the location's zone, so populateCalendar counts weeks from the
            // location's today rather than the device's.
            todayCalendar.setTimeZone(utcOffsetTz)

            binding!!.labelEight.let { textView ->
                val sDate = WeatherUtils2.formatDateWithPattern(
                    timeZoneOffset,
                    System.currentTimeMillis(),
                    "MMMM yyyy")
                // Uppercases only the first character, using the root locale. An empty result is
                // shown as is.
                textView.text = if (sDate.isNotEmpty()) {
                    "${sDate[0].uppercase(Locale.ROOT)}${sDate.substring(1)}"
                } else {
                    sDate
                }
            }

            // The weekday is taken in the location's zone, matching todayCalendar.
            val weekday = DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetMillis(timeZoneOffset))
                .dayOfWeek

            // Index of the cell before today in a week starting on Monday
            todayIndex = when (weekday) {
                // Monday falls to -1, so weather starts at cell 0. Sunday maps to 5, which makes
                // cell 6 today.
                DateTimeConstants.TUESDAY -> 0
                DateTimeConstants.WEDNESDAY -> 1
                DateTimeConstants.THURSDAY -> 2
                DateTimeConstants.FRIDAY -> 3
                DateTimeConstants.SATURDAY -> 4
                DateTimeConstants.SUNDAY -> 5
                else -> -1
            }

            // The seven labels take shortNames 0 to 6 in this fixed order. A list with fewer than
            // seven entries throws IndexOutOfBoundsException.
            val shortNames = WeatherUtils2.getShortWeekdayNames()
            binding!!.labelFour.text = shortNames[0]
            binding!!.labelTwo.text = shortNames[1]
            binding!!.labelSix.text = shortNames[2]
            binding!!.labelSeven.text = shortNames[3]
            binding!!.labelFive.text = shortNames[4]
            binding!!.labelOne.text = shortNames[5]
            binding!!.labelThree.text = shortNames[6]

            binding!!.divider.alpha = UIUtils.getBoxAlpha(null)

            val data = weatherEntity!!.daily.data

            // The list adapter is created only when the forecast has days. Otherwise the recycler
            // gets no adapter and adapter stays null.
            if (data != null && data.size > 0) {
                val dataDays = arrayListOf<Any>()
                // dataDays starts with a true marker followed by every DataDay in order, so the
                // adapter gets size + 1 items. events likewise holds only a true marker.
                dataDays.add(true)
                for (i in data.indices) {
                    dataDays.add(data[i])

                    val dataDayDate = Date(data[i].time * 1000)
                    val calDayDate = Calendar.getInstance()
                    calDayDate.setTime(dataDayDate)
                }

                val events = arrayListOf<Any>()
                events.add(true)

                adapter = DailyForecastAdapter(
                    dataDays,
                    events,
                    context ?: AdsInitializer.getAppContext(),
                    weatherEntity,
                    address,
                    "DailyInfoCalendarScreen")

                val mLayoutManger = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                binding!!.recycler.layoutManager = mLayoutManger
                binding!!.recycler.itemAnimator = DefaultItemAnimator()
                binding!!.recycler.adapter = adapter

            }

            // The grid is always drawn, even without daily data. The cached 30-day forecast may be
            // null, and then only longTermData fills the cells.
            populateCalendar(weatherEntity!!,
                WeatherUtils2.getCached30DaysWeather(address, context))
            binding!!.container.visibility = View.GONE
        } // if (address != null && weatherEntity != null)
    }
}
