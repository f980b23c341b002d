/*
 * Shows the daily info screen for one place: two tabs, daily and calendar, over a ViewPager fed by
 * DailyInfoPagerAdapter. The adapter is built from the address, weather entity and selected index
 * passed in the fragment arguments. When the address has both coordinates and the cached 30-day
 * forecast is missing or older than CacheSettings.cacheDuration, the fragment builds a request URL
 * and enqueues a GET. Results come back through the WeatherTaskListener callbacks. A 30-day
 * success is handed to MultiTaskRunnable on a fresh single-thread executor, so it runs off the
 * calling thread. The fragment passes itself to the tab, page and back-button handlers.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.daily_info

import app.init.AdsInitializer
import app.dailyinfo.ActionClickListener
import app.dailyinfo.DailyInfoPageListener
import app.dailyinfo.DailyInfoPagerAdapter
import app.dailyinfo.DailyInfoTabListener
import app.dailyinfo.MultiTaskRunnable

import app.customize.ViewActionHandler

import weather.request.WeatherRequest

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment

import android.os.Bundle
import android.view.View

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdLoader2

import config.AppFlags
import config.PreferenceStore

import databinding.DailyInfoFrmtBinding

import app.network.HttpRequestHelper
import app.network.TimezoneOffsetCallback
import app.network.WeatherTaskListener

import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdCache
import settings.CacheSettings

import java.util.concurrent.Executors

class DailyInfoFragment : BaseSwipeFragment<DailyInfoFrmtBinding>(
    DailyInfoFrmtBinding::inflate
), WeatherTaskListener {
    /**
     * Filled from the "address" argument in onViewCreated. If that argument is absent it stays
     * null, and both the forecast request and the title update are skipped.
     */
    @JvmField var address: AddressEntity? = null
    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pagerAdapter: DailyInfoPagerAdapter

    override fun onFailure(taskType: TaskType?, error: String?) {
        // Failed weather requests are ignored.
    }

    /**
     * Only WEATHER_30DAY_REQUEST results are used; other task types are dropped. Each accepted
     * result creates a new executor.
     */
    override fun onSuccess(taskType: TaskType?, result: String?, address: String?) {
        if (taskType == TaskType.WEATHER_30DAY_REQUEST)
            Executors.newSingleThreadExecutor()
                .execute(MultiTaskRunnable(0, result, this))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so an ad preload is requested each time the screen returns to
        // the foreground.
        AdLoader2.preloadAds(AdCache.current, arrayOf("ca-app-pub-0000000000000000/0000000000"), 1)
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments. The arguments are read before super.onViewCreated runs.
        address = requireArguments().getParcelable("address")
        val weatherEntity = requireArguments().getParcelable<WeatherEntity>("weatherEntity")
        val selectedIndex = requireArguments().getInt("selectedIndex")
        super.onViewCreated(view, savedInstanceState)

        address?.let {
            val lng = it.lng
            val lat = it.lat
            // A request needs both coordinates; if either is null, the block is skipped and the
            // cache check never runs.
            if (lng == null || lat == null)
                return@let
            val weatherEntityCache =
                WeatherUtils2.getCached30DaysWeather(it, context)
            // The age check is in milliseconds. For example, if cacheDuration were 3,600,000 and
            // the cache was last updated 7,200,000 ms ago, the difference exceeds the limit and a
            // new request is made.
            if (weatherEntityCache == null ||
                System.currentTimeMillis() - weatherEntityCache.checkUpdatedTime >
                CacheSettings.cacheDuration
            ) {
                val weatherRequest = WeatherRequest(this)
                // The coordinates are appended as lat,lng. The whole parameter string is then
                // URL-encoded by WeatherUtils.encode and appended to apiBase.
                val params = StringBuilder("version=1&type=10&app_id=APP_ID&request=https://api.forecast.io/forecast/TOH_KEY/")
                    .append(lat).append(",").append(lng).append("?lang=en")
                val apiBase: String
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    // A locally stored override takes precedence over the remote config value
                    val key = "RconfAssist_" + "API_WEATHER"
                    val defaultValue = Firebase.remoteConfig.getString("API_WEATHER")
                    var preferences = PreferenceStore.preferences
                    // Creates the shared preferences lazily, using mode 0 (MODE_PRIVATE) under the
                    // package name. Later calls then reuse PreferenceStore.preferences.
                    if (preferences == null) {
                        val appContext = AdsInitializer.getAppContext()
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences =
                                appContext.getSharedPreferences(appContext.packageName, 0)
                        }
                        preferences = PreferenceStore.preferences
                    }
                    // A stored value under RconfAssist_API_WEATHER wins. Otherwise getString
                    // returns the remote config value. defaultValueProvider is consulted only if
                    // getString yields null, and its cast throws if the result is not a String.
                    apiBase = preferences!!.getString(key, defaultValue)
                        ?: PreferenceStore.defaultValueProvider.invoke(key) as String
                } else {
                    apiBase = Firebase.remoteConfig.getString("API_WEATHER")
                }
                val url = StringBuilder(apiBase)
                    .append(WeatherUtils.encode(params.toString())).toString()
                // trim drops leading and trailing characters at or below a space. The tag is
                // "GET_WEATHER_DATA" followed by the request's task type. TimezoneOffsetCallback
                // receives the request along with the coordinates.
                HttpRequestHelper.enqueueGet(
                    url.trim { it <= ' ' },
                    "https://weather-api.example/api.php?param=type10",
                    "GET_WEATHER_DATA" + weatherRequest.taskType,
                    TimezoneOffsetCallback(weatherRequest, lat, lng),
                    true
                )
            }
        }

        // Tab order fixes the indices: daily is 0 and calendar is 1, which is why the calendar
        // jump below uses 1.
        with(binding.tabLayout) {
            with(newTab()) {
                setText(R.string.daily)
                addTab(this)
            }
            with(newTab()) {
                setText(R.string.calendar)
                addTab(this)
            }
        }

        pagerAdapter = DailyInfoPagerAdapter(
            childFragmentManager,
            lifecycle,
            address,
            weatherEntity,
            selectedIndex
        )
        binding.viewPager.adapter = pagerAdapter

        binding.tabLayout.addOnTabSelectedListener(DailyInfoTabListener(this))
        // When the flag is off, the screen opens on the calendar page without animation, and the
        // tab is selected too so the tab and page agree. The tab listener is added before that
        // selection, but the page callback is registered after the jump and so is not told of it.
        if (!AppFlags.showDailyTabFirst) {
            binding.viewPager.setCurrentItem(
                1,
                false
            )
            binding.tabLayout.getTabAt(1)?.select()
        }
        binding.viewPager.registerOnPageChangeCallback(DailyInfoPageListener(this))

        alvirix.module.common.utils.ViewUtils.setClickListener(
            binding.appbar.appbarButtonStart,
            "DailyInfoScreen",
            "BackButton",
            ViewActionHandler(this, 2)
        )

        // The title changes only when an address was passed; otherwise the layout's text is kept.
        address?.let {
            binding.appbar.appbarTextTitle.text = it.formatted_address
        }

        binding.appbar.appbarLayoutTitle.setOnClickListener(
            ActionClickListener(0)
        )
    }
}
