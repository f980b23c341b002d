/*
 * Fills the home screen's weather tiles from the weather, address and AQI data held on the
 * HomesSubFragment state. The tiles are air quality, daily list and charts, humidity, forecast
 * strip, widget pager, precipitation chance and intensity, radar, current stats and UV, and each
 * bind method finds its views under binding.previousBinding. bindAllTiles runs every binder. The
 * radar and forecast binders throttle themselves with timestamps kept in this object, and the
 * widget binder runs once per instance. Taps go to HomesTileClickHandler or TileClickListener with
 * an integer code. Several tiles pick a full details button or a small icon from the
 * IS_SHOW_VIEW_DETAILS_BUTTON remote-config flag, which a stored preference can override.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.module.common.views_custom.UnderlineTextView
import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.DeviceUtils
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.Hourly
import alvirix.weather.forecast.storm.radar.utils.UIUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2 as WeatherTimeUtils
import alvirix.weather.forecast.storm.radar.view_presenter.MyWebView
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment as HomesState

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.google.firebase.perf.metrics.HttpMetric
import com.google.firebase.remoteconfig.remoteConfig
import com.warkiz.widget.IndicatorSeekBar

import java.util.ArrayList
import java.util.Locale

import kotlin.jvm.internal.Ref

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

import app.actions.ActionHandler
import aqi.resources.AqiHelper
import app.dailyinfo.ActionSupplier
import app.dailyinfo.ChartValueFormatter
import app.dailyinfo.DailyInfoChartBinder
import collections.ListUtils
import config.AppFlags
import config.PreferenceStore
import app.init.AdsInitializer
import config.FeatureFlags as AppExtensions
import indicator.BubbleIndicatorView
import radar.RadarUrlBuilder as RadarUtils
import tilebinding.PanelBinding
import app.units.WeatherUnits
import viewbinding.AqiTileBinding
import binding.MoonphaseTileBinding as ForecastTileBinding
import viewbinding.ListTileBinding
import viewbinding.StatsTileBinding
import viewbinding.ValueTileBinding
import app.ui.binding.WeatherCardBinding

/**
 * Holds one fragment state and its card binding. The fields below keep timestamps and lazily
 * created objects between bind calls, so later binds reuse them instead of building them again.
 */
class HomesMainTilesBinder(val state: HomesState, @JvmField val binding: WeatherCardBinding) {
    @JvmField
    val homeState = state
    /**
     * Set by the first bindWidgetTile call; once true, later calls return at once, so the pager
     * adapter and auto-scroll are set up a single time per binder.
     */
    var isSetupDone: Boolean = false
    /**
     * Wall-clock millis of the last radar load; its starting value of 0 lets the first
     * bindRadarTile call pass the five-minute check.
     */
    @JvmField var lastRadarLoadTime: Long = 0
    /**
     * Wall-clock millis of refreshOnInterval's last full refresh; starting at 0 makes the first
     * call always create or refresh the forecast tile.
     */
    var lastAdapterRefreshTime: Long = 0
    /**
     * Read only when the forecast tile is first created: if true, the new MoonPhaseTile is
     * scrolled to today right away.
     */
    var isAttached: Boolean = false
    /**
     * Created lazily on the main looper by bindRadarTile and used only to post and cancel
     * refreshRunnable.
     */
    var handler: Handler? = null
    /**
     * Created on the first radar load and added to the tile's webview_container; later loads reuse
     * it and only give it a new URL and web client.
     */
    @JvmField var radarWebView: MyWebView? = null
    var hasLoadedRadar: Boolean = false
    /**
     * Null until refreshOnInterval first passes its 15-minute check; after that, that method
     * refreshes this tile instead of creating another.
     */
    @JvmField var forecastAdapter: MoonPhaseTile? = null
    @JvmField var fadeInAnimation: Animation? = null
    @JvmField var fadeOutAnimation: Animation? = null
    @JvmField var refreshCount: Int = 0
    /**
     * A single instance kept for the binder's lifetime, so removeCallbacks in bindRadarTile can
     * cancel the copy posted by an earlier load.
     */
    val refreshRunnable: HomesTaskRunnable = HomesTaskRunnable(this, 1)

    /**
     * Falls back to the application context from AdsInitializer when the state has no context,
     * which keeps this getter non-null.
     */
    val appContext: Context
        get() = state.context ?: AdsInitializer.getAppContext()

    /** All ten tiles, in the page's order: when the weather arrives and when a stale page resumes. */
    fun bindAllTiles() {
        // refreshOnInterval is the forecast tile's binder. bindWidgetTile returns early after its
        // first run, so calling this again refreshes every tile except the widget pager.
        bindAqiTile(); bindDailyTile(); bindHumidityTile(); refreshOnInterval(); bindWidgetTile()
        bindPrecipChanceTile(); bindPrecipIntensityTile(); bindRadarTile(); bindCurrentStatsTile(); bindUvTile()
    }

    /**
     * Shows the main AQI station with its distance, up to two more nearby stations, a colored
     * index bar and a text label. Without AQI data it shows either an empty-state view or a
     * no-network message, chosen from the active network.
     */
    fun bindAqiTile() {
        val aqi = (binding.previousBinding as WeatherCardBinding).imageOne as AqiTileBinding
        aqi.divider.alpha = UIUtils.getBoxAlpha(null)

        // Both listeners are attached on every call before the data check, so taps are wired even
        // while the empty state is shown.
        ViewUtils.setClickListenerWithDelay(aqi.contentLayout, "HomesMainScreen_TileAqi", "FullLayout", 950, HomesTileClickHandler(this, 11))
        ViewUtils.setClickListenerWithDelay(aqi.footerColumn, "HomesMainScreen_TileAqi", "ViewDetailsButton", 950, HomesTileClickHandler(this, 12))

        // centerColumn is hidden in both branches; only the left column (data) or the right column
        // (empty state) becomes visible.
        aqi.centerColumn.visibility = View.INVISIBLE

        if (state.aqiData != null) {
            aqi.leftColumn.visibility = View.VISIBLE
            aqi.rightColumn.visibility = View.INVISIBLE
            val homeState = state
            // The address!! calls below assume an address exists whenever AQI data does; a null
            // address throws here.
            val data = homeState.aqiData!!
            val aqiValue = data.aqiIndex
            // Distance from the saved location to the main station, printed with an "estimated"
            // note on a second line.
            val dist = WeatherUnits.haversineDistance(
                homeState.address!!.lat,
                homeState.address!!.lng,
                data.latitude,
                data.longitude
            )

            aqi.currentStation.container.visibility = View.VISIBLE
            Glide.with(appContext).load(AqiHelper.createAqiMarkerBitmap(appContext, data.aqiIndex)).into(aqi.currentStation.icon)
            aqi.currentStation.nameText.text = data.nlo
            aqi.currentStation.distanceText.text = "${WeatherUnits.formatDistance(dist)}\n(${appContext.getString(R.string.estimated)})"

            // Both nearby slots are hidden again on every bind, so stations from an earlier bind
            // do not linger; the loop below reopens at most two.
            aqi.nearbyStationOne.container.visibility = View.INVISIBLE
            aqi.nearbyStationTwo.container.visibility = View.INVISIBLE

            // Fill up to two nearby stations (within 500) from recent or same-named readings
            val items = homeState.items?.clone() as? ArrayList<AqiData>
            // Iterates a clone, so changes to state.items during the loop do not affect it; a null
            // list skips the nearby stations entirely.
            if (items != null) {
                for (item in items) {
                    if (item != null && item.aqiIndex >= 0) {
                        // Age of the reading is the timestamp gap divided by 3600; a gap of 18000
                        // gives 5.0, which still qualifies.
                        val hours = (homeState.timestamp - item.t).toDouble() / 3600
                        // A reading qualifies if it is at most 5 hours old or shares the main
                        // station's name. It must also not sit at the exact coordinates of the
                        // main station, so that station is not listed twice.
                        if ((hours <= 5 || data.nlo == item.nlo) && !(item.latitude == data.latitude && item.longitude == data.longitude)) {
                            val itemDist = WeatherUnits.haversineDistance(homeState.address!!.lat, homeState.address!!.lng, item.latitude, item.longitude)
                            // The limit is 500 in whatever unit haversineDistance returns; farther
                            // stations are skipped even when recent.
                            if (itemDist <= 500) {
                                // The first qualifying reading fills slot one, and the next fills
                                // slot two and ends the loop, so the order of items decides which
                                // two stations appear.
                                if (aqi.nearbyStationOne.container.visibility != View.VISIBLE) {
                                    aqi.nearbyStationOne.container.visibility = View.VISIBLE
                                    Glide.with(appContext).load(AqiHelper.createAqiMarkerBitmap(appContext, item.aqiIndex)).into(aqi.nearbyStationOne.icon)
                                    aqi.nearbyStationOne.nameText.text = item.nlo
                                    aqi.nearbyStationOne.distanceText.text = itemDist.let { WeatherUnits.formatDistance(it) }
                                } else if (aqi.nearbyStationTwo.container.visibility != View.VISIBLE) {
                                    aqi.nearbyStationTwo.container.visibility = View.VISIBLE
                                    aqi.nearbyStationTwo.nameText.text = item.nlo
                                    aqi.nearbyStationTwo.distanceText.text = itemDist.let { WeatherUnits.formatDistance(it) }
                                    Glide.with(appContext).load(AqiHelper.createAqiMarkerBitmap(appContext, item.aqiIndex)).into(aqi.nearbyStationTwo.icon)
                                    break
                                }
                            }
                        }
                    }
                }
            }

            val seekBar: IndicatorSeekBar = aqi.header.seekBar
            // The bar only displays the value; the user cannot drag it.
            seekBar.setUserSeekAble(false)

            // Compress values above 200 so the whole scale fits on the bar
            var progress = aqiValue.toFloat()
            // Squeezes AQI 0–500 onto a 0–300 bar. Values 0–199 are unchanged, 200–299 are halved
            // above 200, and 300 and up are quartered above 300 and shifted to start at 250. For
            // example 250 → 225, 300 → 250, 400 → 275, 500 → 300.
            if (200f <= progress && progress <= 299f) {
                progress = 200f + (progress - 200f) / 2f
            } else if (300f <= progress) {
                progress = 250f + (progress - 300f) / 4f
            }

            // Values above 500 would map past 300, so the cap pins the thumb to the end; for
            // example 700 → 350 → 300.
            seekBar.setProgress(minOf(progress, 300f))
            // The tick labels show raw AQI values, so "300" and "500" mark the positions 250 and
            // 300 produced by the mapping above.
            seekBar.customTickTexts(arrayOf("0", "50", "100", "150", "200", "300", "500"))
            seekBar.setValueFormatter(ChartValueFormatter(22))

            // One color from the raw AQI value drives the thumb, track, bubble and text together.
            val color = AqiHelper.getAqiColor(aqiValue)
            seekBar.thumbColor(color)
            seekBar.setTrackColor(color)
            seekBar.invalidate()

            val indicatorView = seekBar.indicator.contentView
            if (indicatorView is BubbleIndicatorView) {
                indicatorView.setBubbleColor(color)
            }

            aqi.aqiValueText.text = "$aqiValue - ${AqiHelper.getAqiLabel(appContext, aqiValue)}"
            aqi.aqiValueText.setTextColor(color)

            // Above 300 the text gets a white shadow (-1 is opaque white as an ARGB int).
            // Otherwise the shadow is cleared, so a later bind with a lower value removes it.
            if (aqiValue > 300) {
                aqi.aqiValueText.setShadowLayer(1.6f, 1.5f, 1.3f, -1)
            } else {
                aqi.aqiValueText.setShadowLayer(0f, 0f, 0f, 0)
            }
        } else {
            aqi.leftColumn.visibility = View.INVISIBLE
            aqi.rightColumn.visibility = View.VISIBLE

            val context = AdsInitializer.getAppContext()
            // Checks the active network's capabilities. No active network, or one with none of the
            // four checked transport types, shows noNetworkText; otherwise the empty-state view
            // shows.
            val cm = context.getSystemService("connectivity") as ConnectivityManager
            val network = cm.activeNetwork
            if (network != null) {
                val capabilities = cm.getNetworkCapabilities(network)
                if (capabilities != null && (capabilities.hasTransport(1) || capabilities.hasTransport(0) || capabilities.hasTransport(3) || capabilities.hasTransport(2))) {
                    aqi.noNetworkText.visibility = View.GONE
                    aqi.emptyStateView.visibility = View.VISIBLE
                } else {
                    aqi.noNetworkText.visibility = View.VISIBLE
                    aqi.emptyStateView.visibility = View.GONE
                }
            } else {
                aqi.noNetworkText.visibility = View.VISIBLE
                aqi.emptyStateView.visibility = View.GONE
            }
        }

        // When AppFlags.isRemoteConfigAssistEnabled is set, a stored boolean under
        // "RconfAssist_IS_SHOW_VIEW_DETAILS_BUTTON" decides, and the remote-config value is only
        // its default. Otherwise the remote-config value is used directly.
        val showButton = if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "IS_SHOW_VIEW_DETAILS_BUTTON"
            val defaultValue = Firebase.remoteConfig.getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON")
            // Creates the shared PreferenceStore preferences on first use, named after the package
            // and opened in private mode (0), so later readers get the same instance.
            var prefs: SharedPreferences? = PreferenceStore.sharedPreferences
            if (prefs == null) {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                }
                prefs = PreferenceStore.sharedPreferences
            }
            prefs!!.getBoolean(key, defaultValue)
        } else {
            Firebase.remoteConfig.getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON")
        }

        // Exactly one of the footer button and the small details icon is visible.
        if (showButton) {
            aqi.footerColumn.visibility = View.VISIBLE
            aqi.detailsIcon.visibility = View.GONE
        } else {
            aqi.footerColumn.visibility = View.GONE
            aqi.detailsIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Shows up to eight days as a horizontal list, plus line charts built from the same days. With
     * no daily data the list and charts are left untouched, but the details-button flag is still
     * applied.
     */
    fun bindDailyTile() {
        val daily = (binding.previousBinding as WeatherCardBinding).imageTwo as ListTileBinding
        daily.chart.alpha = UIUtils.getBoxAlpha(null)

        // weather!! must be non-null here; daily.data may be null or empty, which skips straight
        // to the flag check.
        val data = state.weather!!.daily.data
        if (data != null && data.size > 0) {
            // These listeners are attached only when there are days to show.
            ViewUtils.setClickListenerWithDelay(daily.detailsButton, "HomesMainScreen_TileDaily", "ViewDetailsButton", 950, HomesTileClickHandler(this, 18))
            ViewUtils.setClickListenerWithDelay(daily.primaryView as CardView, "HomesMainScreen_TileDaily", "FullLayout", 950, HomesTileClickHandler(this, 19))

            // Copies the first min(8, size) days, so 15 days give 8 and 5 days give 5; the list
            // adapter and the charts share this copy.
            val subList = ArrayList<DataDay>()
            (0 until minOf(8, data.size)).forEach { subList.add(data[it]) }

            val homeState = state
            val dailyForecastAdapter = DailyForecastAdapter(subList, homeState.address, homeState.weather, "HomesMainScreen_TileDaily")
            val chartPanel = daily.secondaryView as PanelBinding
            val recyclerView = chartPanel.contentView as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.itemAnimator = DefaultItemAnimator()
            recyclerView.adapter = dailyForecastAdapter

            // The chart panel's three LineCharts and its FrameLayout go to DailyInfoChartBinder,
            // which draws them from subList.
            val binder = DailyInfoChartBinder(
                appContext,
                chartPanel.overlayView as LineChart,
                chartPanel.secondaryView as LineChart,
                chartPanel.valueView as LineChart,
                chartPanel.primaryView as FrameLayout
            )
            binder.updateCharts(subList)

            // A third listener covers the chart area, separate from the card-wide one.
            ViewUtils.setClickListenerWithDelay(chartPanel.clickArea as LinearLayout, "HomesMainScreen_TileDaily", "DailyChart", 950, HomesTileClickHandler(this, 20))
        }

        // Same override rule as in bindAqiTile: the stored RconfAssist_ value wins when assist is
        // enabled.
        val showButton = if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "IS_SHOW_VIEW_DETAILS_BUTTON"
            val defaultValue = Firebase.remoteConfig.getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON")
            var prefs: SharedPreferences? = PreferenceStore.sharedPreferences
            if (prefs == null) {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                }
                prefs = PreferenceStore.sharedPreferences
            }
            prefs!!.getBoolean(key, defaultValue)
        } else {
            Firebase.remoteConfig.getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON")
        }

        // The details button and the tertiaryView icon are mutually exclusive.
        if (showButton) {
            daily.detailsButton.visibility = View.VISIBLE
            (daily.tertiaryView as ImageView).visibility = View.GONE
        } else {
            daily.detailsButton.visibility = View.GONE
            (daily.tertiaryView as ImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Shows the dew point, converted by WeatherUnits.getTemperature and cut to a whole number
     * (12.8 → 12), through the slash_separator_parameter string, and the relative humidity as a
     * percent.
     */
    fun bindHumidityTile() {
        val humidity = (binding.previousBinding as WeatherCardBinding).imageFour as ValueTileBinding
        // Uses plain setClickListener, unlike the tiles that pass a 950 delay to
        // setClickListenerWithDelay.
        ViewUtils.setClickListener(humidity.container, "HomesMainScreen_TileHumid", "FullLayout", HomesTileClickHandler(this, 10))

        val homeState = state
        val currently = homeState.weather!!.currently
        humidity.valueOne.text = homeState.getString(R.string.slash_separator_parameter, WeatherUnits.getTemperature(currently.dewPoint).toLong())
        humidity.valueTwo.text = WeatherUnits.formatPercent(currently.humidity.toDouble(), true)
    }

    /**
     * Binds the forecast strip. Every call reapplies the current selection, while creating the
     * tile or reloading its list happens at most once per 15 minutes.
     */
    fun refreshOnInterval() {
        // Reapplies the tile's own selected day and hour with the flag true, so a rebind keeps
        // what the user picked.
        forecastAdapter?.let {
            it.updateSelection(it.selectedDay, it.selectedHour, true)
        }

        // 15 * 60 * 1000 = 900000 ms; inside that window only the selection update above runs.
        if (System.currentTimeMillis() - lastAdapterRefreshTime >= 15 * 60 * 1000) {
            lastAdapterRefreshTime = System.currentTimeMillis()

            val forecast = (binding.previousBinding as WeatherCardBinding).moonPhaseBinding as ForecastTileBinding
            forecast.loadingBar.alpha = UIUtils.getBoxAlpha(null)

            // Once the tile exists, later refreshes only notify the recycler's adapter instead of
            // creating a new MoonPhaseTile.
            if (forecastAdapter != null) {
                forecast.recycler.adapter?.notifyDataSetChanged()
            } else {
                val homeState = state
                // Built from the current weather and address; it is scrolled to today only if the
                // page is already attached.
                forecastAdapter = MoonPhaseTile(homeState, forecast, homeState.weather, homeState.address).also {
                    if (isAttached) MoonPhaseTile.scrollToToday(it)
                }
            }
        }
    }

    /**
     * Picks a rain or snow icon and title, then shows the precipitation chance as a percentage of
     * the probability times 100, so 0.46 shows as 46.
     */
    fun bindPrecipChanceTile() {
        val precipChance = (binding.previousBinding as WeatherCardBinding).panel as PanelBinding
        val titleText: TextView = precipChance.contentView as UnderlineTextView
        val snowImageView = precipChance.secondaryView as ImageView
        val rainImageView = precipChance.primaryView as ImageView

        val homeState = state
        val currently = homeState.weather!!.currently

        // Snow is chosen only when precipType is set and UIUtils.isNotSnow returns false; a
        // missing precipType always shows rain.
        if (currently.precipType != null) {
            if (!UIUtils.isNotSnow(homeState.weather)) {
                rainImageView.visibility = View.GONE
                snowImageView.visibility = View.VISIBLE
                titleText.setText(R.string.forecast_snow_probability)
            } else {
                rainImageView.visibility = View.VISIBLE
                snowImageView.visibility = View.GONE
                titleText.setText(R.string.forecast_rain_probability)
            }
        } else {
            rainImageView.visibility = View.VISIBLE
            snowImageView.visibility = View.GONE
            titleText.setText(R.string.forecast_rain_probability)
        }

        ViewUtils.setClickListener(precipChance.clickArea as ConstraintLayout, "HomesMainScreen_TilePrecipChance", "FullLayout", HomesTileClickHandler(this, 0))

        // Prefer the probability of the current hour when it is available
        val precipProb = try {
            // The hourly entry is used only when findCurrentHourIndex gives an index within
            // hourly.data. A negative or too-large index, or any exception, falls back to the
            // current reading.
            homeState.weather!!.let { wr ->
                val idx = WeatherTimeUtils.findCurrentHourIndex(wr)
                if (idx >= 0 && idx < wr.hourly.data.size) wr.hourly.data[idx].precipProbability else currently.precipProbability
            }
        } catch (ignored: Exception) {
            currently.precipProbability
        }

        (precipChance.valueView as TextView).text = "${kotlin.math.round(precipProb * 100)}%"
    }

    /**
     * Shows precipitation intensity with its unit label, taking the larger of the current reading
     * and the current hour's value.
     */
    fun bindPrecipIntensityTile() {
        val weatherData = state.weather!!
        val currently = weatherData.currently

        // Use the current hour's intensity when it is higher than the current reading
        val precipIntensity = try {
            weatherData.let { wr ->
                val idx = WeatherTimeUtils.findCurrentHourIndex(wr)
                // For example, current 0.1 and hour 0.3 gives 0.3, while current 0.5 and hour 0.3
                // keeps 0.5. An out-of-range index or an exception keeps the current reading.
                if (idx >= 0 && idx < wr.hourly.data.size && wr.hourly.data[idx].precipIntensity > currently.precipIntensity) {
                    wr.hourly.data[idx].precipIntensity
                } else {
                    currently.precipIntensity
                }
            }
        } catch (ignored: Exception) {
            currently.precipIntensity
        }

        val intensityTile = (binding.previousBinding as WeatherCardBinding).precipIntensityBinding as ValueTileBinding
        // The value 2 is passed unchanged to formatPrecipitationFlags along with the chosen
        // intensity.
        val precipIntensityFormatted = WeatherUnits.formatPrecipitationFlags(precipIntensity, 2)
        intensityTile.valueOne.setText(precipIntensityFormatted)
        intensityTile.valueTwo.setText(WeatherUnits.getPrecipitationUnitLabel())

        // TileClickListener receives the weather captured in this bind, so a tap acts on the data
        // shown here.
        ViewUtils.setClickListener(intensityTile.container, "HomesMainScreen_TilePrecipIntensity", "FullLayout", TileClickListener(this, weatherData, 0))
    }

    /**
     * Loads the radar web page into the radar tile. It does so at most once every five minutes,
     * and only when an address exists and CookieManager can be obtained.
     */
    fun bindRadarTile() {
        val homeState = state
        if (homeState.address != null) {
            // Tests once whether CookieManager.getInstance() succeeds and caches the answer in
            // DeviceUtils.cachedFlag. If it threw, the radar is skipped for as long as that cached
            // false stays.
            if (DeviceUtils.cachedFlag == null) {
                val available: Boolean = try {
                    CookieManager.getInstance()
                    true
                } catch (e: Exception) {
                    false
                }
                DeviceUtils.cachedFlag = available
            }

            // 5 * 60 * 1000 = 300000 ms. The timestamp is updated below only when a load starts,
            // so skipped calls do not push back the next load.
            if (DeviceUtils.cachedFlag != false && System.currentTimeMillis() - lastRadarLoadTime >= 5 * 60 * 1000) {
                // Held in a Ref so RetryingWebViewClient shares the same tile-view holder as this
                // method.
                val radarTile = Ref.ObjectRef<View?>()
                val content = binding.previousBinding as WeatherCardBinding
                radarTile.element = (content.radarCard as CardView).findViewById(R.id.radar_included)
                // The radar layout sits behind a ViewStub; making the stub visible inflates it,
                // after which the second lookup finds radar_included. The !! below depends on
                // that.
                if (radarTile.element == null) {
                    (content.radarStub as ViewStub).visibility = View.VISIBLE
                    radarTile.element = (content.radarCard as CardView).findViewById(R.id.radar_included)
                }
                val radarTileView = radarTile.element!!

                val progress = radarTileView.findViewById<View>(R.id.progress)
                val statusText = radarTileView.findViewById<TextView>(R.id.status_text)

                // Stamped before loading, so even a failed load blocks new loads through this
                // method for five minutes.
                lastRadarLoadTime = System.currentTimeMillis()
                radarTileView.findViewById<View>(R.id.loader).alpha = UIUtils.getBoxAlpha(null)

                ViewUtils.setClickListenerWithDelay(radarTileView.findViewById<View>(R.id.view_details_button), "HomesMainScreen_TileRadar", "ViewDetailsButton", 950, HomesTileClickHandler(this, 7))
                ViewUtils.setClickListenerWithDelay(radarTileView.findViewById<View>(R.id.content_layout), "HomesMainScreen_TileRadar", "FullLayout", 950, HomesTileClickHandler(this, 8))
                ViewUtils.setClickListenerWithDelay(radarTileView.findViewById<View>(R.id.webview_radar_layout), "HomesMainScreen_TileRadar", "WebViewRadarLayout", 950, HomesTileClickHandler(this, 9))

                statusText.visibility = View.GONE

                // The WebView fills its container (-1 is MATCH_PARENT) and is kept for later
                // loads.
                if (radarWebView == null) {
                    val newWebView = MyWebView(appContext).apply {
                        isScrollContainer = false
                        layoutParams = FrameLayout.LayoutParams(-1, -1)
                    }
                    radarTileView.findViewById<FrameLayout>(R.id.webview_container).addView(newWebView)
                    radarWebView = newWebView
                }

                // The page starts hidden with the progress view shown; RetryingWebViewClient
                // receives progress and the tile holder to change them later.
                radarWebView!!.visibility = View.INVISIBLE
                progress.visibility = View.VISIBLE

                val latitude = homeState.address!!.lat
                val longitude = homeState.address!!.lng
                // WeatherUnits.fahrenheit caches the stored preference after the first read; a
                // null value counts as Celsius below.
                if (WeatherUnits.fahrenheit == null) {
                    WeatherUnits.fahrenheit = PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null)
                }
                val fahrenheit = WeatherUnits.fahrenheit
                // For example, fahrenheit true gives "F", and false or null gives "C".
                val temperatureUnit = if (fahrenheit ?: false) "F" else "C"

                var prefs: SharedPreferences? = PreferenceStore.sharedPreferences
                if (prefs == null) {
                    val context = AdsInitializer.getAppContext()
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                    }
                    prefs = PreferenceStore.sharedPreferences
                }
                // "TEMPERATURE" is the default when nothing is stored; the provider fallback runs
                // only if getString still returns null.
                var radarType = prefs!!.getString("KEY_RADAR_TYPE", "TEMPERATURE")
                if (radarType == null) {
                    radarType = PreferenceStore.defaultValueProvider.invoke("KEY_RADAR_TYPE") as String
                }

                // The base URL comes from remote config, and the path and query are appended to
                // it. translations is appended right after the metric value with no separator
                // added here.
                val apiBase = AppExtensions.getRemoteString("API_RADAR")
                val radarLegend = RadarUtils.overlayParam(radarType)
                val translations = RadarUtils.metricParam(appContext, radarType)

                val radarVisualizerUrl = "${apiBase}en/apiv2/tohWeather.php?lat=$latitude&lng=$longitude&overlay=$radarLegend&metric=$temperatureUnit$translations"

                // Watchdog for a radar page that does not finish loading
                if (handler == null) handler = Handler(Looper.getMainLooper())
                // Cancels any earlier pending post, so only one runnable is queued; it fires 15000
                // ms after this load starts.
                handler!!.removeCallbacks(refreshRunnable)
                handler!!.postDelayed(refreshRunnable, 15000L)

                radarWebView?.apply {
                    // JavaScript is enabled for the radar page; zoom is off and hardware layering
                    // is set before loadUrl starts.
                    settings.javaScriptEnabled = true
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    settings.allowContentAccess = false
                    settings.setSupportZoom(false)
                    settings.builtInZoomControls = false
                    loadUrl(radarVisualizerUrl)
                }

                radarWebView!!.webChromeClient = SilentWebChromeClient()

                // Per-load state shared with RetryingWebViewClient: a one-element array for the
                // loaded flag and an IntRef for the retry count, both new for each load.
                val hasLoadedPage = booleanArrayOf(false)
                val retryCount = Ref.IntRef()
                // A Firebase Performance HTTP metric created for each load and handed to the web
                // client below.
                val performanceMetric: HttpMetric = Firebase.performance.newHttpMetric("https://miniradar.example/api.php?param=type1", "GET")

                // The client also receives radarVisualizerUrl, so it has the exact address this
                // load used.
                radarWebView!!.webViewClient = RetryingWebViewClient(
                    performanceMetric,
                    this,
                    hasLoadedPage,
                    progress,
                    statusText,
                    radarTile,
                    retryCount,
                    radarVisualizerUrl
                )

                // This tile reads the flag through AppExtensions.getRemoteBoolean instead of the
                // preference-override path, and only inside the throttled block, so the toggle
                // changes only when a load starts.
                val tileConfigKey = "IS_SHOW_VIEW_DETAILS_BUTTON"
                if (AppExtensions.getRemoteBoolean(tileConfigKey)) {
                    radarTileView.findViewById<View>(R.id.view_details_button).visibility = View.VISIBLE
                    radarTileView.findViewById<View>(R.id.view_details_button_icon).visibility = View.GONE
                } else {
                    radarTileView.findViewById<View>(R.id.view_details_button).visibility = View.GONE
                    radarTileView.findViewById<View>(R.id.view_details_button_icon).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Fills the current-conditions icon and stats panel: wind, feels-like, cloud cover, pressure,
     * sunrise and sunset, plus seven click targets.
     */
    fun bindCurrentStatsTile() {
        val content = binding.previousBinding as WeatherCardBinding
        content.toolbar.alpha = UIUtils.getBoxAlpha(null)

        val data = state.weather!!
        // daily.data[0] is taken as today's entry; an empty daily list throws here.
        val dataDay = data.daily.data[0]
        val dataHour = data.currently
        // A fixed offset from data.offsetInt, so times print in the forecast location's offset
        // rather than the device's zone.
        val dateTimeZone = DateTimeZone.forOffsetMillis(data.offsetInt)

        content.weatherIcon.setImageResource(UIUtils.getIconForSummary(dataHour.icon))
        WeatherUnits.getPrecipitationUnit()

        val statsPanel = content.statsBinding as StatsTileBinding
        val sunsetPeriod = statsPanel.sunsetPeriodText
        val sunset = statsPanel.sunsetText
        val sunrisePeriod = statsPanel.sunrisePeriodText
        val sunrise = statsPanel.sunriseText

        statsPanel.windSpeedText.text = WeatherUnits.formatWindSpeed(dataHour.windSpeed, false)
        statsPanel.windUnitText.text = WeatherUnits.getWindSpeedUnitLabel()
        statsPanel.feelsLikeText.text = WeatherUnits.formatTemperature(dataHour.apparentTemperature, true)
        statsPanel.cloudCoverText.text = WeatherUnits.formatPercent(dataHour.cloudCover, true)
        statsPanel.pressureText.text = WeatherUnits.formatPressure(dataHour.pressure, false)
        statsPanel.pressureUnitText.text = WeatherUnits.getPressureUnitLabel()

        // 24-hour clocks print "HH:mm" and blank the period views. 12-hour clocks put the time
        // ("h:mm") and the period ("a") in separate views.
        if (!WeatherUnits.is12HourFormat(appContext)) {
            // Sunrise and sunset are multiplied by 1000 to get millis; a formatting error is
            // logged and leaves that text empty.
            val sunriseMillis = dataDay.sunriseTime * 1000L
            val sunriseTime = try {
                DateTimeFormat.forPattern("HH:mm").print(DateTime(sunriseMillis, dateTimeZone))
            } catch (e: Exception) {
                DebugLog.logException(e)
                ""
            }
            val sunsetMillis = dataDay.sunsetTime * 1000L
            val sunsetTime = try {
                DateTimeFormat.forPattern("HH:mm").print(DateTime(sunsetMillis, dateTimeZone))
            } catch (e: Exception) {
                DebugLog.logException(e)
                ""
            }
            sunrise.text = sunriseTime
            sunrisePeriod.text = ""
            sunset.text = sunsetTime
            sunsetPeriod.text = ""
        } else {
            // Dots are removed from the sunrise time only.
            val sunriseTime = WeatherTimeUtils.formatWithPattern(dataDay.sunriseTime * 1000L, dateTimeZone, "h:mm").replace(".", "")
            val sunrisePeriodStr = WeatherTimeUtils.formatWithPattern(dataDay.sunriseTime * 1000L, dateTimeZone, "a")
            val sunsetTime = WeatherTimeUtils.formatWithPattern(dataDay.sunsetTime * 1000L, dateTimeZone, "h:mm")
            val sunsetPeriodStr = WeatherTimeUtils.formatWithPattern(dataDay.sunsetTime * 1000L, dateTimeZone, "a")

            sunrise.text = sunriseTime
            sunrisePeriod.text = sunrisePeriodStr
            sunset.text = sunsetTime
            sunsetPeriod.text = sunsetPeriodStr
        }

        // Each label's current text goes through stripColons and is written back, so repeated
        // binds work on text that was already stripped.
        statsPanel.windSpeedLabel.text = WeatherTimeUtils.stripColons(statsPanel.windSpeedLabel.text.toString())
        statsPanel.windDirectionLabel.text = WeatherTimeUtils.stripColons(statsPanel.windDirectionLabel.text.toString())
        statsPanel.feelsLikeLabel.text = WeatherTimeUtils.stripColons(statsPanel.feelsLikeLabel.text.toString())
        statsPanel.cloudCoverLabel.text = WeatherTimeUtils.stripColons(statsPanel.cloudCoverLabel.text.toString())
        statsPanel.pressureLabel.text = WeatherTimeUtils.stripColons(statsPanel.pressureLabel.text.toString())
        statsPanel.sunriseLabel.text = WeatherTimeUtils.stripColons(statsPanel.sunriseLabel.text.toString())
        statsPanel.sunsetLabel.text = WeatherTimeUtils.stripColons(statsPanel.sunsetLabel.text.toString())

        statsPanel.windDirectionText.text = WeatherUnits.getWindDirection(dataHour.windBearing)

        // Codes 1 to 7 go to TileClickListener together with the weather captured in this bind.
        ViewUtils.setClickListener(statsPanel.windSpeedLayout, "HomesMainScreen_TileStats", "WindSpeedLayout", TileClickListener(this, data, 1))
        ViewUtils.setClickListener(statsPanel.windDirectionLayout, "HomesMainScreen_TileStats", "WindDirectionLayout", TileClickListener(this, data, 2))
        ViewUtils.setClickListener(statsPanel.feelsLikeLayout, "HomesMainScreen_TileStats", "FeelsLikeLayout", TileClickListener(this, data, 3))
        ViewUtils.setClickListener(statsPanel.cloudCoverLayout, "HomesMainScreen_TileStats", "CloudCoverLayout", TileClickListener(this, data, 4))
        ViewUtils.setClickListener(statsPanel.pressureLayout, "HomesMainScreen_TileStats", "PressureLayout", TileClickListener(this, data, 5))
        ViewUtils.setClickListener(statsPanel.sunriseLayout, "HomesMainScreen_TileStats", "SunriseLayout", TileClickListener(this, data, 6))
        ViewUtils.setClickListener(statsPanel.sunsetLayout, "HomesMainScreen_TileStats", "SunsetLayout", TileClickListener(this, data, 7))
    }

    /**
     * Builds up to 24 hourly UV entries (time label, AM/PM, UV label, color) for a horizontal
     * list, then wires the clicks and the details-button flag.
     */
    fun bindUvTile() {
        val uvTile = (binding.previousBinding as WeatherCardBinding).previousBinding as ListTileBinding
        uvTile.chart.alpha = UIUtils.getBoxAlpha(null)

        val homeState = state
        // offset is in hours; multiplying by 3600000 gives millis, for example -5.0 → -18000000. A
        // null offset throws.
        val timeOffset = (homeState.weather!!.offset!!.toFloat() * 3600000L).toInt()
        val dateTimeZone = DateTimeZone.forOffsetMillis(timeOffset)
        val currentTime = DateTime(System.currentTimeMillis(), dateTimeZone).millis

        // One entry per hour for the next 24 hours
        val uvIndices = ArrayList<UvIndexItem>()
        // i is the position in hourly.data, not an hour count from now, so entry 0 is the list's
        // first hour whatever its time.
        for (i in 0 until 24) {
            val weather = homeState.weather
            if (weather != null) {
                val hourly: Hourly? = weather.hourly
                if (hourly != null) {
                    val hourlyData: ArrayList<DataHour>? = hourly.data
                    if (hourlyData != null) {
                        // An index for which getOrNull yields null adds no entry, so the list can
                        // hold fewer than 24 items.
                        val hour = ListUtils.getOrNull(i, hourlyData) as DataHour?
                        if (hour != null) {
                            // The UV index is rounded up: 2.1 → 3 and 0.0 → 0.
                            val uvIndex = kotlin.math.ceil(hour.uvIndex.toDouble()).toInt()
                            val hourZone = DateTimeZone.forOffsetMillis(timeOffset)
                            val time = homeState.weather!!.hourly.data[i].time
                            val dateTime = DateTime(time * 1000L, hourZone)

                            var context: Context? = appContext
                            if (context == null) {
                                context = AdsInitializer.getAppContext()
                            }
                            // The 12-hour choice is cached in WeatherUnits.use12HourFormat on
                            // first read. It comes from the stored KEY_FORMAT_TIME_12H value,
                            // which defaults to the opposite of the system 24-hour setting.
                            if (WeatherUnits.use12HourFormat == null) {
                                val defaultValue = !DateFormat.is24HourFormat(context)
                                var prefs: SharedPreferences? = PreferenceStore.sharedPreferences
                                if (prefs == null) {
                                    val appCtx = AdsInitializer.getAppContext()
                                    if (PreferenceStore.sharedPreferences == null) {
                                        PreferenceStore.sharedPreferences = appCtx.getSharedPreferences(appCtx.packageName, 0)
                                    }
                                    prefs = PreferenceStore.sharedPreferences
                                }
                                WeatherUnits.use12HourFormat = prefs!!.getBoolean("KEY_FORMAT_TIME_12H", defaultValue)
                            }
                            val use12Hour: Boolean = WeatherUnits.use12HourFormat!!

                            var amPm = ""
                            val pattern: String
                            val period: String
                            if (!use12Hour) {
                                pattern = "HH:mm"
                                period = ""
                            } else {
                                period = DateTimeFormat.forPattern("a").print(dateTime)
                                pattern = "h:mm"
                            }
                            var label = DateTimeFormat.forPattern(pattern).print(dateTime)
                            // An hour that started less than an hour ago is labeled now and gets
                            // no AM/PM. For example, hour.time 1000 s is 1000000 ms; at 1500000 ms
                            // the gap is 500000 < 3600000, so the label is now.
                            if (currentTime > hour.time * 1000L && currentTime - hour.time * 1000L < 3600000L) {
                                label = appContext.getString(R.string.now_caps)
                            } else {
                                amPm = period
                            }

                            // The color and the label both come from the rounded-up index.
                            val color = AppExtensions.getUvColor(uvIndex)
                            val uvLabel = AppExtensions.getUvLabel(appContext, uvIndex)
                            uvIndices.add(if (i == 0) UvIndexItem(label, amPm, uvLabel, color) else UvIndexItem(label, amPm, uvLabel, color))
                        }
                    }
                }
            }
        }

        val recyclerView = uvTile.tertiaryView as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        // UvTileClickAction is built on this binder and given to the adapter along with the
        // entries.
        recyclerView.adapter = UvTileClickAction(this).let {
            HomesSubAdapter(uvIndices, it)
        }

        ViewUtils.setClickListenerWithDelay(uvTile.secondaryView as CardView, "HomesMainScreen_TileUv", "FullLayout", 950, HomesTileClickHandler(this, 1))
        ViewUtils.setClickListenerWithDelay(uvTile.detailsButton, "HomesMainScreen_TileUv", "ViewDetailsButton", 950, HomesTileClickHandler(this, 2))

        // Same override rule as in bindAqiTile: the stored RconfAssist_ value wins when assist is
        // enabled.
        val shouldShow = if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "IS_SHOW_VIEW_DETAILS_BUTTON"
            val defaultValue = Firebase.remoteConfig.getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON")
            var prefs: SharedPreferences? = PreferenceStore.sharedPreferences
            if (prefs == null) {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                }
                prefs = PreferenceStore.sharedPreferences
            }
            prefs!!.getBoolean(key, defaultValue)
        } else {
            Firebase.remoteConfig.getBoolean("IS_SHOW_VIEW_DETAILS_BUTTON")
        }

        if (shouldShow) {
            uvTile.detailsButton.visibility = View.VISIBLE
            (uvTile.primaryView as ImageView).visibility = View.GONE
        } else {
            uvTile.detailsButton.visibility = View.GONE
            (uvTile.primaryView as ImageView).visibility = View.VISIBLE
        }
    }

    /**
     * Sets up the auto-scrolling widget pager with its tab indicator and buttons, once per binder.
     */
    fun bindWidgetTile() {
        val homeState = state
        // The flag is set before any view work, so even an exception below prevents a second setup
        // attempt.
        if (isSetupDone) return
        isSetupDone = true

        val combinedBinding = (binding.previousBinding as WeatherCardBinding).widgetBinding as PanelBinding
        combinedBinding.overlayView.alpha = UIUtils.getBoxAlpha(null)

        val viewPager = combinedBinding.contentView as AutoScrollViewPager
        // The pager starts at HomesMainFragment's current position, or 0 when no instance is held.
        val widgetAdapter = HomesPagerAdapter(appContext, homeState.weather, HomesMainFragment.instanceRef.get()?.getCurrentPosition() ?: 0, homeState, ActionSupplier(10))
        viewPager.adapter = widgetAdapter

        val tabLayout = combinedBinding.secondaryView as TabLayout
        // The second argument true lets the tabs follow changes in the pager's adapter.
        tabLayout.setupWithViewPager(viewPager, true)

        // Mirror the pager and its tabs for right-to-left locales
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR) {
            // Right-to-left locales scroll the pager left and flip the tab strip with scaleX -1;
            // left-to-right locales scroll right.
            viewPager.setDirection(AutoScrollViewPager.Direction.LEFT)
            tabLayout.scaleX = -1f
        } else {
            viewPager.setDirection(AutoScrollViewPager.Direction.RIGHT)
        }

        // Loops past the last page with a border animation, advances every 8000 ms, and keeps one
        // offscreen page on each side.
        viewPager.setCycle(true)
        viewPager.setBorderAnimation(true)
        viewPager.startAutoScroll()
        viewPager.interval = 8000L
        viewPager.setOffscreenPageLimit(1)

        ViewUtils.setClickListenerWithDelay(combinedBinding.primaryView as ConstraintLayout, "HomesMainScreen_TileWidget", "FullLayout", 950, HomesTileClickHandler(this, 13))
        ViewUtils.setClickListenerWithDelay(combinedBinding.clickArea as TextView, "HomesMainScreen_TileWidget", "MoreWidgetButton", 950, HomesTileClickHandler(this, 17))
        // The add-widget button uses ActionHandler with the adapter and pager instead of a
        // numbered click code.
        ViewUtils.setClickListener(combinedBinding.valueView as TextView, "HomesMainScreen_TileWidget", "AddWidgetButton", ActionHandler(widgetAdapter, viewPager, this))
    }
}
