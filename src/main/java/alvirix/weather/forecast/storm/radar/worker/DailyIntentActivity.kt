/*
 * Shows stored forecasts for saved places in a pager whose window can appear over the lock screen.
 * onCreate reads the intent first: a preview extra skips all lock-screen window setup, and the
 * notification-type extra sets pageType and, later, which stored place list getListWeather reads.
 * initView runs getListWeather inside lifecycleScope before it builds the pager, so addresses and
 * weatherList exist before any page tap can reach openSplash. openSplash logs the open, passes the
 * current page's address to SplashActivity and finishes this screen.
 */
package alvirix.weather.forecast.storm.radar.worker

import config.FeatureFlags
import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.lifecycleScope
import alvirix.weather.forecast.storm.radar.R
import app.adapter.HomesPageChangeListener
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.WeatherTaskListener

abstract class DailyIntentActivity : BasicActivity() , WeatherTaskListener {
    /**
     * Raw text of the notification-type extra; onCreate and getListWeather only test it for the
     * substrings 1012 and 1013, and any other value, including the empty default, falls through to
     * the morning list.
     */
    var notificationType: String = ""
    /**
     * Both lists are assigned fresh by getListWeather; reading either one earlier throws
     * UninitializedPropertyAccessException, so openSplash must only run after it.
     */
    lateinit var addresses: ArrayList<AddressEntity>
    lateinit var weatherList: ArrayList<WeatherEntity>
    /**
     * Null until initView's coroutine finds the pager, so openSplash falls back to page 0 while it
     * is unset.
     */
    @JvmField var viewPager: AutoScrollViewPager? = null
    lateinit var rootLayout: ConstraintLayout
    /**
     * Either empty or dialog_tomorrow; dialog_tomorrow makes initView build the pager with its
     * third argument false, and the value is also sent with the open-app analytics event.
     */
    @JvmField var pageType: String = ""

    /**
     * True only when the intent carried the exact preview extra; it skips lock-screen setup and
     * makes openSplash return without acting.
     */
    @JvmField var isFullscreenPreview: Boolean = false
    var addressArrayListHourly = ArrayList<AddressEntity>()
    var addressArrayListEveryday = ArrayList<AddressEntity>()

    /** Loads the chosen places' stored forecasts into the auto-scrolling pager, one page a place. */
    fun initView() {
        // lifecycleScope cancels this work if the activity is destroyed before it finishes.
        lifecycleScope.launch {
            getListWeather()
            viewPager = findViewById<AutoScrollViewPager>(R.id.viewPager).apply {
                // The third argument is false only for dialog_tomorrow pages; the lambda sends
                // page taps to openSplash.
                adapter = DailyHalfScreenPagerAdapter(this@DailyIntentActivity, weatherList, pageType != "dialog_tomorrow", { openSplash() }, pageType)
                addOnPageChangeListener(HomesPageChangeListener(this@DailyIntentActivity, 3))
                startAutoScroll()
            }
            // No page change has happened yet, so page 0 is reported directly through a second
            // listener built with the same arguments.
            HomesPageChangeListener(this@DailyIntentActivity, 3).onPageSelected(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        val superBundle: Bundle? = intent?.extras
        if (superBundle?.get("KEY_FULLSCREEN_ACTIVITY_INTENT") == "FULLSCREEN_ACTIVITY_INTENT_PREVIEW") {
            isFullscreenPreview = true
        }
        // Outside preview, two feature flags decide lock-screen behaviour;
        // FLAG_ALLOW_LOCK_WHILE_SCREEN_ON is added in every case.
        if (!isFullscreenPreview) {
            val isShowDailyHalfScreen =
                FeatureFlags.isEnabled("IS_DAILY_HALF_SCREEN_DIALOG_SHOW_ON_LOCK_SCREEN")
            val isTurnScreenOn =
                FeatureFlags.isEnabled("IS_DAILY_HALF_SCREEN_DIALOG_TURN_SCREEN_ON")

            // On API 27 and above the activity methods are called as well; the window flags below
            // are added on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(isShowDailyHalfScreen)
                setTurnScreenOn(isTurnScreenOn)
            }

            // Show-on-lock plus turn-on adds all four flags; show-on-lock alone adds all but
            // FLAG_TURN_SCREEN_ON; turn-on alone adds it with the allow-lock flag; neither adds
            // only the allow-lock flag.
            if (isShowDailyHalfScreen) {
                if (isTurnScreenOn) {
                    window.addFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    )
                } else {
                    window.addFlags(
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON or
                                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    )
                }
            } else {
                if (isTurnScreenOn) {
                    window.addFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                    )
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
                }
            }
        }

        if (intent.hasExtra("KEY_DAILY_NOTIFICATION_TYPE_INTENT")) {
            val bundle: Bundle? = intent.extras
            // A missing string becomes the text null through toString, which contains neither
            // code, so the morning list is used.
            notificationType = bundle?.getString("KEY_DAILY_NOTIFICATION_TYPE_INTENT").toString()

            // Any type containing 1013 switches pageType to the tomorrow layout; the same test
            // picks the night list in getListWeather.
            if (notificationType.contains("1013")) {
                this.pageType = "dialog_tomorrow"
            }
        }

    }

    override fun onSuccess(task: TaskType, response: String, lat_lng: String) {
        if (task == TaskType.CURRENT_LOCATION_IP && response.contains("country_code")) {
            CoroutineScope(Dispatchers.IO).launch {

            }
            return
        }
        if (task == TaskType.WEATHER_CURRENT_REQUEST) {
            CoroutineScope(Dispatchers.IO).launch {

            }
        }
    }

    override fun onFailure(task: TaskType, error: String) {
    }

    suspend fun getListWeather() {
        // Fresh lists on every call, so a repeated call never appends to old results.
        addresses = ArrayList()
        weatherList = ArrayList()
        val addressList =
            AddressStorage.getAddressList(this@DailyIntentActivity).filterNotNull()
        // The notification type picks the storage key: 1012 gives afternoon, 1013 night, anything
        // else morning; 1012 is tested first.
        val addressesTemp: List<AddressEntity> =
            AddressStorage.loadAddressListByKey(
                this@DailyIntentActivity, when {
                    notificationType.contains("1012") -> {
                        "WEATHER_LIST_DAILY_AFTERNOON"
                    }
                    notificationType.contains("1013") -> {
                        "WEATHER_LIST_DAILY_NIGHT"
                    }
                    else -> {
                        "WEATHER_LIST_DAILY_MORNING"
                    }
                }
            )

        // Each stored entry maps to the first saved address with the same formatted_address, or to
        // the first current-location address when both are flagged current; break stops after one
        // match, a stored entry listed twice is added twice, and unmatched entries are dropped.
        addressesTemp.forEach { storedItem ->
            for (index in addressList.indices) {
                if ((addressList.get(index).formatted_address == storedItem.formatted_address) ||
                    (storedItem.isCurrentAddress && addressList.get(index).isCurrentAddress)
                ) {
                    addressList.get(index)?.let { addresses.add(it) }
                    break
                }
            }
        }
        // With no matches the first saved address is used; with no saved addresses both lists stay
        // empty.
        if (addresses.isEmpty()) {
            addressList.firstOrNull()?.let { addresses.add(it) }
        }
        val size = addresses.size
        for (i in 0 until size) {
            val item: AddressEntity = addresses.get(i)

            // Places without a geometry location, or with no cached weather, get no page, so
            // weatherList can be shorter than addresses.
            if (item.getGeometry() != null && item.getGeometry()?.getLocation() != null) {
                // The current location uses a fixed key; other places use lat,lng text, e.g. 40.7
                // and -74.0 give 40.7,-74.0.
                val key =
                    if (item.isCurrentAddress) "keyWeatherCurrentAddress"
                    else item.getLat().toString() + "," + item.getLng().toString()

                val weatherEntity = WeatherUtils2.getWeatherData(this, key)

                if (weatherEntity != null) {
                    // Copies the place name onto the entity so its page can show it.
                    weatherEntity.addressFormatted = item.getFormatted_address()
                    weatherList.add(weatherEntity)
                }
            }
        }
    }

    fun openSplash() {
        if (isFullscreenPreview) {
            return
        }
        // Creates the shared tracker when no instance exists yet.
        if (AnalyticsTracker.instance == null) {
            AnalyticsTracker.instance = AnalyticsTracker()
        }
        AnalyticsTracker.instance?.logOpenAppEvent(pageType)

        val launcherIntent = Intent(this@DailyIntentActivity, SplashActivity::class.java)
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        // Passes the current page's address, or page 0's while the pager is unset; a null address
        // becomes an empty string.
        if (addresses.isNotEmpty()) {
            launcherIntent.putExtra(
                "KEY_ADDRESS_FORMATTED", addresses.get(
                    viewPager?.getCurrentItem() ?: 0
                ).getFormatted_address() ?: ""
            )
        }
        startActivity(launcherIntent)
        // Zero transition animations plus NO_ANIMATION make the switch to splash instant, and
        // finish removes this screen from the back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
