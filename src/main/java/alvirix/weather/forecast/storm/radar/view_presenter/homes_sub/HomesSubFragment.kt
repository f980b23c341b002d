/*
 * Shows one place's forecast page inside a Fragment. onCreateView reads the address and the
 * isFromPager flag from the arguments, returns a FrameLayout holding only a spinner, and starts
 * asynchronous inflation; setupViews then wires the header buttons and scroll listeners and calls
 * requestPageData. requestPageData shows the cached forecast for the coordinates, asks the server
 * when that cache is missing or too old, and also loads and requests air quality data. Results
 * come back through onSuccess and onFailure, which parse and save the forecast on an IO coroutine
 * and pass it to updateUI on the main thread, where the header is filled and the tiles are bound
 * through a SectionController created on first use. onResume finishes a pending setup, follows
 * address or list changes made in HomesMainFragment, refreshes stale data and may start
 * LocationService, while scrolling drives applyScrollAnimation to fade the header.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub

import app.init.AdsInitializer
import kotlinx.coroutines.Job as h0_2
import app.notification.settings.ViewActionHandler as ClickActions
import alvirix.module.common.utils.ViewUtils as ClickUtils
import alvirix.module.common.utils.DeviceUtils as CommonUtils
import alvirix.module.common.utils.ConnectionState
import alvirix.module.common.views_custom.AutoScrollViewPager
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.service.LocationService
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MyNestedScrollView
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseFragment
import app.network.WeatherTaskListener as TaskCallback
import cards.PagerCardBinding
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.FeatureFlags
import constants.Timeouts
import helpers.AqiHelper
import settings.CacheSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.units.WeatherUnits
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import weather.request.WeatherRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import app.nativeads.NativeAdLoader as ContentLoader
import alvirix.module.common.utils.DebugLog as Logger
import requests.PendingRequest
import androidx.core.content.ContextCompat as ServiceStarter
import config.AppFlags
import config.PreferenceStore
import viewbinding.CardBinding
import listeners.ScrollStopCallback
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubClickHandler as HomesSubClickAction
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.ScrollTouchListener as HomesSubTouchListener
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesMainTilesBinder as SectionController
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesTaskRunnable as ControllerTask
import viewbinding.HeaderBinding
import app.ui.binding.WeatherCardBinding as ScreenBinding
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Acts as its own swipe-refresh listener, network task callback and coroutine scope; the scope is
 * mainScope's context, which onDestroyView cancels, while the IO work below runs on separate
 * CoroutineScope objects and on the view lifecycleScope, which that cancel does not reach.
 */
class HomesSubFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, TaskCallback, CoroutineScope {
    var job: h0_2? = null
    /**
     * The place this page shows; read from the "address" argument, and replaced in onResume and
     * onRefresh by HomesMainFragment's address when that one differs.
     */
    @JvmField var address: AddressEntity? = null
    /**
     * True when the page lives in HomesMainFragment's pager; it shows the widget button and makes
     * onResume register this page and follow the main fragment's address.
     */
    var fromPager = false
    val adHelper = AqiHelper(this, 29)
    val pendingRequest = PendingRequest(this)
    /**
     * Last forecast handed to updateUI; null until a cached or fetched forecast arrives, and
     * checked by onResume and checkVisibility before tiles are bound.
     */
    @JvmField var weather: WeatherEntity? = null
    /**
     * Time of the last address switch in onResume; a main-fragment lastLoadTime later than this
     * forces a reload.
     */
    var lastUpdateTime: Long = 0
    var contentLoader: ContentLoader? = null

    var rootLayout: FrameLayout? = null
    @JvmField var binding: ScreenBinding? = null

    @JvmField var aqiData: AqiData? = null
    @JvmField var items: ArrayList<Any>? = null
    var lastAttachTime: Long = -1

    /**
     * Backs coroutineContext, so cancelling this scope in onDestroyView cancels work launched on
     * the fragment itself.
     */
    val mainScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    /**
     * Built lazily by updateUI with the current binding; onDestroyView destroys its WebView and ad
     * and sets it back to null, so the next updateUI builds a fresh one.
     */
    var webController: SectionController? = null
    @JvmField var timestamp: Long = 0
    @JvmField var pageLoaded = false  // the radar tile's page
    var pendingResume: Boolean = false  // onResume xảy ra trước khi onViewCreated
    /**
     * Set by setupViews; onResume calls setupViews while it is false, and onRefresh only requests
     * data once it is true.
     */
    var viewsBound: Boolean = false
    /**
     * When true, the next onResume rebinds all tiles once and clears it.
     */
    var needsReload: Boolean = false
    var refreshPending: Boolean = false
    /**
     * Visible header buttons in the fixed order GPS, widget, highlight, IAP, shortcut, capped at
     * four; applyScrollAnimation fades them by index and never touches index 0.
     */
    val animatedViews: ArrayList<View> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireArguments throws when the fragment was created without arguments, so the
        // "address" and "isFromPager" extras must be supplied by whoever creates it.
        val bundle = requireArguments()
        address = bundle.getParcelable("address")
        fromPager = requireArguments().getBoolean("isFromPager", false)
        // The superclass result is ignored; the returned view is the FrameLayout built below.
        super.onCreateView(inflater, container, savedInstanceState)
        val ctx = requireContext()
        val container = FrameLayout(ctx).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(ProgressBar(context).apply {
                // The spinner colour is resolved once from the application context and kept in
                // WeatherUtils.cachedValue, so every page after the first reuses it; a null value
                // falls back to 0.
                if (WeatherUtils.cachedValue == null) {
                    WeatherUtils.cachedValue = AdsInitializer.getAppContext().getColor(2131099736)
                }
                indeterminateTintList = ColorStateList.valueOf(WeatherUtils.cachedValue ?: 0)
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            })
        }
        // Kept as the parent the asynchronously inflated layout is attached to; until then only
        // the spinner is visible.
        rootLayout = container
        // The real content is inflated off the main thread; the spinner stays until it is attached
        AsyncLayoutInflater(requireContext()).inflate(
            R.layout.layout_init_homes_sub_fragment, rootLayout, HomesSubInflateListener(this)
        )
        return rootLayout
    }

    // Called once the async inflation has produced the binding
    fun setupViews() {
        // A missing binding returns without setting viewsBound, so a later onResume retries the
        // whole setup.
        if (isUnavailable()) return
        val b = binding ?: return
        viewsBound = true

        // Each button gets a screen name and a button name string plus a handler; the
        // HomesSubClickAction codes used here are 1 radar, 0 GPS, 2 widget and 3 highlight.
        ClickUtils.setOnClick(
            b.radarButton as LinearLayout, "HomesMainScreen", "RadarIconButton",
            HomesSubClickAction(this, 1)
        )

        // Rate me button
        ClickUtils.setOnClick(
            b.rateMeButton as FrameLayout, "HomesMainScreen", "RateMeButton",
            ClickActions(11)
        )
        val current = address
        // The GPS button exists only for the current-location address, and its click is registered
        // through setOnClickDelayed with 950.
        if (current != null && current.isCurrentAddress()) {
            b.gpsButton.visibility = View.VISIBLE
            ClickUtils.setOnClickDelayed(
                b.gpsButton, "HomesMainScreen", "GpsDetectButton", 950,
                HomesSubClickAction(this, 0)
            )
        } else {
            b.gpsButton.visibility = View.GONE
        }
        if (fromPager) {
            (b.widgetButton as ImageView).visibility = View.VISIBLE
            ClickUtils.setOnClick(
                b.widgetButton as ImageView, "HomesMainScreen", "SuggestWidgetButton",
                HomesSubClickAction(this, 2)
            )
        } else {
            (b.widgetButton as ImageView).visibility = View.GONE
        }

        if (FeatureFlags.getBoolean("IS_WEATHER_HIGHLIGHT_SHOW_HOME_ICON")) {
            (b.highlightButton as ImageView).visibility = View.VISIBLE
            ClickUtils.setOnClick(
                b.highlightButton as ImageView, "HomesMainScreen", "WeatherHighlightButton",
                HomesSubClickAction(this, 3)
            )
        } else {
            (b.highlightButton as ImageView).visibility = View.GONE
        }

        // Pro status comes from the ALPHA_TEST_PRO override when remote-config assist is on;
        // otherwise from a static cached Boolean, which is filled from key_upgrade_pro_purchased
        // on its first read and reused by every later page.
        if (FeatureFlags.getBoolean("IS_SUGGEST_IAP_SHOW_HOME_ICON")) {
            val isPro: Boolean
            if (AppFlags.isRemoteConfigAssistEnabled && PreferenceStore.getBoolean("ALPHA_TEST_PRO", null)) {
                isPro = true
            } else {
                val cached = com.bumptech.glide.c_2.b_3
                if (cached != null) {
                    isPro = cached
                } else {
                    isPro = PreferenceStore.getBoolean("key_upgrade_pro_purchased", null)
                    com.bumptech.glide.c_2.b_3 = isPro
                }
            }
            if (!isPro) {
                (b.iapButton as ImageView).visibility = View.VISIBLE
                ClickUtils.setOnClick(
                    b.iapButton as ImageView, "HomesMainScreen", "IapButton",
                    ClickActions(12)
                )
            } else {
                (b.iapButton as ImageView).visibility = View.GONE
            }
        } else {
            (b.iapButton as ImageView).visibility = View.GONE
        }

        if (FeatureFlags.getBoolean("IS_SUGGEST_SHORTCUT_SHOW_HOME_ICON")) {
            (b.shortcutButton as ImageView).visibility = View.VISIBLE
            ClickUtils.setOnClick(
                b.shortcutButton as ImageView, "HomesMainScreen", "ShortcutButton",
                ClickActions(this, 13)
            )
        } else {
            (b.shortcutButton as ImageView).visibility = View.GONE
        }

        // The list is rebuilt from scratch on each setup so repeated calls do not add duplicates.
        animatedViews.apply {
            clear()
            add(b.gpsButton); add(b.widgetButton as ImageView); add(b.highlightButton as ImageView)
            add(b.iapButton as ImageView); add(b.shortcutButton as ImageView)
        }

        animatedViews.removeAll { it.visibility == View.GONE }
        // At most four header buttons are shown
        if (animatedViews.size > 4) {
            // Example: GPS, widget, highlight, IAP and shortcut all visible gives five entries, so
            // only the shortcut button at index 4 is hidden.
            for (i in 4 until animatedViews.size) {
                animatedViews[i].visibility = View.GONE
            }
        }
        // Removing the newly hidden buttons leaves the list holding exactly the visible ones,
        // matching the indexes applyScrollAnimation uses.
        animatedViews.removeAll { it.visibility == View.GONE }

        val content = b.content as ScreenBinding
        // The array is captured by the scroll listener, so both heights are measured on first use
        // and reused for every later scroll event.
        val arrayScrollY = floatArrayOf(0.0f, 0.0f) // index 0: toolbar height, index 1: layout_large_header height
        (content.scrollView as MyNestedScrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                applyScrollAnimation(scrollY.toFloat(), arrayScrollY)
            }
        )

        (content.scrollView as MyNestedScrollView).setOnTouchListener(HomesSubTouchListener(this))

        (content.scrollView as MyNestedScrollView).scrollStoppedListener = ScrollStopCallback(this)

        // Pull-to-refresh calls onRefresh on this fragment.
        binding?.let { (it.swipeRefresh as SwipeRefreshLayout).setOnRefreshListener(this) }

        // First data load once the views are wired.
        requestPageData(shouldUpdateAlert = false)
    }

    override fun onSuccess(type: TaskType, param: String, message: String) {
        // Results arriving after the view is gone are dropped, since every branch touches binding
        // or the view state.
        if (isUnavailable() || binding == null) return
        when (type) {
            // The progress dialog and refresh spinner stop before parsing; a null parse result or
            // a missing address then ends the coroutine without touching the UI.
            TaskType.WEATHER_REQUEST -> {
                if (activity != null) {
                    (activity as BasicActivity).dismissProgress()
                }
                hideProgress()

                (binding!!.swipeRefresh as SwipeRefreshLayout).isRefreshing = false

                // A new IO scope per response, so the check on the main thread is what keeps
                // updateUI from running on a destroyed view.
                CoroutineScope(Dispatchers.IO).launch {
                    val current = address ?: return@launch
                    val entity = WeatherUtils.parseJsonData(param) ?: return@launch
                    entity.addressFormatted = current.getFormatted_address()
                    // The forecast is saved under the formatted coordinates, the same key
                    // requestPageData reads its cache from.
                    WeatherUtils.saveWeatherEntity(context, AddressStorage.formatCoordinates(current.getLat(), current.getLng()), entity)
                    withContext(Dispatchers.Main) {
                        if (!isUnavailable()) updateUI(entity, true)
                    }
                }
            }

            // Air quality arrived: the stored value is reloaded through adHelper, then the AQI
            // tile and the warnings pager are rebound on the main thread.
            TaskType.AQI_REQUEST -> {
                CoroutineScope(Dispatchers.IO).launch {
                    address?.let { aqiData = adHelper.loadAqi(it, context) }
                    withContext(Dispatchers.Main) { if (!isUnavailable()) { webController?.bindAqiTile(); bindWarningPages() } }
                }
            }

            // Station list arrived: only aqiData is refreshed, with no rebinding.
            TaskType.AQI_STATION_LIST_REQUEST -> {
                CoroutineScope(Dispatchers.IO).launch {
                    address?.let { aqiData = adHelper.loadAqi(it, context) }
                }
            }

            else -> {}
        }
    }

    override fun onFailure(type: TaskType, param: String) {
        if (isUnavailable() || binding == null) return
        when (type) {
            // Same cleanup as a success; a non-empty param is shown as a toast, using the
            // application context when the fragment is detached.
            TaskType.WEATHER_REQUEST -> {
                (activity as BasicActivity).dismissProgress()
                hideProgress()
                (binding!!.swipeRefresh as SwipeRefreshLayout).isRefreshing = false
                address!!.getFormatted_address()
                (binding!!.swipeRefresh as SwipeRefreshLayout).isRefreshing = false
                val errorMessage = param
                if (errorMessage.isNotEmpty()) {
                    var ctx = context
                    if (errorMessage.length != 0) {
                        if (ctx == null) {
                            ctx = AdsInitializer.getAppContext()
                        }
                        try {
                            Toast.makeText(ctx, errorMessage, Toast.LENGTH_SHORT).apply {
                                // 17 is Gravity.CENTER, with the toast moved 230 pixels down; a
                                // failing toast is logged rather than thrown.
                                setGravity(17, 0, 230); show()
                            }
                            return
                        } catch (e: Exception) {
                            Logger.logException(" fatal ", e)
                            return
                        }
                    }
                }
            }
            // A failed air-quality request still reloads whatever air-quality data adHelper has
            // stored.
            TaskType.AQI_REQUEST -> {
                CoroutineScope(Dispatchers.IO).launch {
                    address?.let { aqiData = adHelper.loadAqi(it, context) }
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        // The static instance is cleared only when it still points here, so a newer page that
        // registered itself keeps its reference.
        if (instance === this) {
            instance = null
        }
        // The radar WebView is blanked before destroy and dropped, and the controller's ad is
        // destroyed, before the controller itself is released.
        val controller = webController
        if (controller != null) {
            val webView = controller.radarWebView
            if (webView != null) {
                webView.loadUrl("about:blank")
                controller.radarWebView!!.destroy()
                controller.radarWebView = null
            }
            controller.state.contentLoader?.destroyAd()
        }
        webController = null
        super.onDestroyView()
        // Auto-scroll is stopped while the binding still exists; clearing binding afterwards makes
        // later callbacks hit their binding null checks.
        binding?.let {
            (((it.content as ScreenBinding).pagerCard as PagerCardBinding).pager as AutoScrollViewPager).stopAutoScroll()
        }
        // Cancels mainScope, the fragment's own coroutine context.
        cancel()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (isUnavailable()) return

        // The activity background follows the current icon and night flag, and only changes when
        // both the activity and an icon exist.
        val activity1 = MainActivity.activityRef.get()
        val wav = weather?.currently?.icon
        if (activity1 != null && wav != null) {
            MainActivity.changeBackground(
                activity1, wav, WeatherUtils.isNightTime(weather), 0L, 9
            )
        }
        // Rebinding runs once per set of needsReload.
        if (needsReload) {
            needsReload = false

            webController?.bindAllTiles()
        }

        if (placeholderBitmap == null && instance === this) {
            viewLifecycleOwner.lifecycleScope.launch {
            }
        }
        // A pager page tells the main fragment that the shown page changed and registers itself,
        // through a weak reference, as the current one.
        if (fromPager) {
            HomesMainFragment.instanceRef.get()?.onSubFragmentChanged()
            HomesMainFragment.currentSubFragmentRef = WeakReference(this)
        }
        // Before async inflation finishes there is no binding; the resume is recorded in
        // pendingResume and the rest is skipped.
        val b = binding ?: run { pendingResume = true; return }

        // The first resume after binding does the full setup; later resumes of a pager page sync
        // with the main fragment instead.
        if (!viewsBound) {
            setupViews()
        } else if (fromPager) {
            // Nothing loaded yet: show the refresh spinner and load.
            if (weather == null) {
                refreshPending = true
                (b.swipeRefresh as SwipeRefreshLayout).isRefreshing = true
                requestPageData(shouldUpdateAlert = false)
            } else {
                val mainFragment = HomesMainFragment.instanceRef.get()
                if (mainFragment != null) {
                    val latest = mainFragment.getAddress()
                    // Reload when nothing is loaded, the main list changed after the last fetch, or the address differs
                    if (latest != null && (address == null || lastUpdateTime < mainFragment.lastLoadTime ||
                                address!!.getFormatted_address() != latest.getFormatted_address()
                                && latest.getFormatted_address() != null)
                    ) {
                        // Example: the main list reloaded after this page's last switch, so
                        // lastLoadTime exceeds lastUpdateTime; the page stamps the time, resets
                        // the controller's timers and setup flag so tiles rebuild, and adopts the
                        // main address.
                        lastUpdateTime = System.currentTimeMillis()
                        webController?.apply {
                            lastRadarLoadTime = 0L
                            lastAdapterRefreshTime = 0L
                            isSetupDone = false
                        }
                        address = latest
                        binding?.let {
                            it.gpsButton.visibility =
                                if (latest.isCurrentAddress()) View.VISIBLE else View.GONE
                        }
                        requestPageData(shouldUpdateAlert = false)
                    }
                }
                // A forecast older than Timeouts.weatherRefreshInterval, measured from its
                // checkUpdatedTime, triggers a background refresh with the spinner shown.
                if (weather != null && System.currentTimeMillis() - weather!!.checkUpdatedTime > Timeouts.weatherRefreshInterval) {
                    refreshPending = true
                    (binding!!.swipeRefresh as SwipeRefreshLayout).isRefreshing = true
                    requestPageData(shouldUpdateAlert = false)
                }
            }
            // An INVISIBLE background image means the header was never drawn with data, so the
            // stored forecast is applied again.
            if ((binding!!.mainSection as HeaderBinding).backgroundImage.visibility == View.INVISIBLE) {
                weather?.let { updateUI(it, false) }
            }
        }
        // Reapplies the header animation for a restored scroll position; the fresh array makes
        // both heights be measured again.
        val scrollView = (binding!!.content as ScreenBinding).scrollView as MyNestedScrollView
        val currentY = scrollView.scrollY.toDouble()
        if (scrollView.scrollY != 0) {
            applyScrollAnimation(currentY.toFloat(), floatArrayOf(0.0f, 0.0f))
        }
        // Auto-scroll is restarted here and stopped again in onPause and onStop.
        binding?.let {
            (((it.content as ScreenBinding).pagerCard as PagerCardBinding).pager as AutoScrollViewPager).startAutoScroll()
        }
        // Location refresh only for the current-location page: with coarse permission, GPS is
        // asked for through LocationService; without it, the main fragment detects the location by
        // IP, each at most once per Timeouts.locationRefreshInterval.
        if (context != null) {
            val current = address
            if (current != null && current.isCurrentAddress()) {
                val ctx = context ?: AdsInitializer.getAppContext()
                if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    val now = System.currentTimeMillis()
                    // Preferences are created lazily from the application context
                    var prefs: SharedPreferences? = PreferenceStore.preferences
                    if (prefs == null) {
                        val appContext = AdsInitializer.getAppContext()
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences =
                                appContext.getSharedPreferences(appContext.packageName, 0)
                        }
                        prefs = PreferenceStore.preferences
                    }
                    // A missing LAST_RECORDED_GPS_CALL reads as 0, so the first check always
                    // passes; the service is started only while the GPS provider is on.
                    if (now - prefs!!.getLong("LAST_RECORDED_GPS_CALL", 0L) > Timeouts.locationRefreshInterval) {
                        val gpsCtx = context ?: AdsInitializer.getAppContext()
                        val lm = gpsCtx.getSystemService("location") as LocationManager
                        if (lm.isProviderEnabled("gps")) {
                            ServiceStarter.startForegroundService(requireContext(), Intent(context, LocationService::class.java))
                        }
                    }
                } else if (System.currentTimeMillis() - PreferenceStore.getLong("LAST_RECORDED_IP_LOCATION_CALL", null) > Timeouts.locationRefreshInterval) {
                    HomesMainFragment.instanceRef.get()?.detectIpLocation(false)
                }
            }
        }
        updateRateMeBanner()
    }

    /** GPS button: once LocationService ends without a new fix, the refresh indicator stops. */
    fun awaitLocationFix() {
        val asked = System.currentTimeMillis()
        viewLifecycleOwner.lifecycleScope.launch {
            // Polls every 500 ms while LocationService.isRunningClosely is 1; at least one delay
            // always happens first.
            do delay(500) while (LocationService.isRunningClosely == 1)
            // A GPS-call time still earlier than the request means no new fix was recorded, so the
            // spinner stops; with no binding nothing happens.
            if (PreferenceStore.getLong("LAST_RECORDED_GPS_CALL", null) < asked) (binding?.swipeRefresh as SwipeRefreshLayout?)?.isRefreshing = false
        }
    }

    /**
     * Null-safe chains, because these can run after onDestroyView has cleared binding.
     */
    override fun onPause() { super.onPause()
        (((binding?.content as ScreenBinding?)?.pagerCard as PagerCardBinding?)?.pager as AutoScrollViewPager?)?.stopAutoScroll() }

    override fun onStop() { super.onStop()
        (((binding?.content as ScreenBinding?)?.pagerCard as PagerCardBinding?)?.pager as AutoScrollViewPager?)?.stopAutoScroll() }

    /**
     * Runs on the caller's thread through runBlocking; the forecast is stored before the null
     * checks, so it is kept even when the header or current conditions are missing.
     */
    fun updateUI(weather: WeatherEntity, isRefresh: Boolean) {
        runBlocking(EmptyCoroutineContext) {
            this@HomesSubFragment.weather = weather
            val header = binding?.mainSection as HeaderBinding? ?: return@runBlocking
            val now = weather.currently ?: return@runBlocking
            // The address's formatted name wins over the one saved with the forecast.
            header.titleView.text = address?.getFormatted_address() ?: weather.addressFormatted
            header.temperatureView.text = WeatherUnits.formatTemperature(now.temperature, false)
            header.conditionView.text = now.summary
            // detailView shows the apparent ("feels like") temperature.
            header.detailView.text = WeatherUnits.formatTemperature(now.apparentTemperature, false)
            (webController ?: SectionController(this@HomesSubFragment, binding!!).also { webController = it }).bindAllTiles()
            bindWarningPages()
        }
    }

    /** The warnings strip (UV, AQI, radar): its pages read this page's weather and AQI. */
    private fun bindWarningPages() {
        ((binding?.content as ScreenBinding?)?.pagerCard as PagerCardBinding?)?.pager?.adapter =
            app.customize.HomesPagerAdapter(requireContext(), this)
    }

    /**
     * Hides topView; skipped once the fragment is unavailable.
     */
    fun hideProgress() {
        if (!isUnavailable()) {
            binding?.let { it.topView.visibility = View.GONE }
        }
    }

    /**
     * Pull-to-refresh; a pager page first adopts the main fragment's address when its formatted
     * name differs.
     */
    override fun onRefresh() {
        refreshPending = true

        if (fromPager && HomesMainFragment.instanceRef.get() != null) {
            val mainFragment =
                HomesMainFragment.instanceRef.get()
            val latest: AddressEntity? = mainFragment?.getAddress()
            if (latest != null
                && (address == null || address?.getFormatted_address() != latest.getFormatted_address())
            ) {
                address = latest
            }
        }
        run {
            val current = address
            // Current location with permission and GPS on: LocationService is started, the request
            // runs on the view lifecycleScope, and return@run skips the plain request below.
            if (current != null && current.isCurrentAddress()) {
                val ctx = context ?: AdsInitializer.getAppContext()
                if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    val refreshCtx = context ?: AdsInitializer.getAppContext()
                    val locationMgr = refreshCtx.getSystemService("location") as LocationManager
                    if (locationMgr.isProviderEnabled("gps")) {
                        ServiceStarter.startForegroundService(requireContext(), Intent(context, LocationService::class.java))
                        viewLifecycleOwner.lifecycleScope.launch {
                            requestPageData(shouldUpdateAlert = true)
                        }
                        return@run
                    }
                }
            }
            // Otherwise data is requested only after setupViews has run.
            if (viewsBound) requestPageData(shouldUpdateAlert = true)
        }
        MainActivity.activityRef.get()?.let { mainAct ->
            weather?.currently?.icon?.let { iconCode ->
                MainActivity.changeBackground(
                    mainAct, iconCode, WeatherUtils.isNightTime(weather), 0L, 9
                )
            }
        }
        // Assumes the view still exists, since binding is used with !!.
        val current = address
        if (current != null && current.isCurrentAddress()) {
            binding!!.gpsButton.visibility = View.VISIBLE
        } else {
            binding!!.gpsButton.visibility = View.GONE
        }

        // The request has already been sent; offline shows a toast and returns, a slow connection
        // shows a warning toast.
        var message = ""
        if (AppFlags.connectionState == ConnectionState.DISCONNECTED) {
            val ctx = context
            context?.getString(R.string.you_are_currently_offline)?.let { message = it }
            CommonUtils.showToast(ctx, message)
            return
        }
        if (AppFlags.connectionState == ConnectionState.SLOW) {
            val ctx = context
            context?.getString(R.string.internet_speed_is_very_weak)?.let { message = it }
            CommonUtils.showToast(ctx, message)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1069 is the request code this fragment checks for its location prompt.
        if (requestCode == 1069) {
            val ctx = context ?: AdsInitializer.getAppContext()
            if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Still denied: returns after this call without starting LocationService.
                com.bumptech.glide.c_2.r(activity, this, 6, 1069, "HomesMainScreen")
                return
            }
            val ctx2 = context ?: AdsInitializer.getAppContext()
            val locationMgr = ctx2.getSystemService("location") as LocationManager
            // Permission granted but GPS off: the main fragment shows its location-disabled
            // message.
            if (!locationMgr.isProviderEnabled("gps")) {
                HomesMainFragment.instanceRef.get()?.showLocationDisabled()
            } else {
                // The shared preferences are created from the application context when first
                // needed.
                var prefs: SharedPreferences? = PreferenceStore.preferences
                if (prefs == null) {
                    val appContext = AdsInitializer.getAppContext()
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences =
                            appContext.getSharedPreferences(appContext.packageName, 0)
                    }
                    prefs = PreferenceStore.preferences
                }
                com.google.android.gms.measurement.internal.a_2.l(prefs, "KEY_DECLINE_ACCESS_LOCATION", false)
                // Starts location detection and shows the activity's progress dialog with the
                // detecting message.
                ServiceStarter.startForegroundService(requireContext(), Intent(context, LocationService::class.java))
                (activity as BasicActivity).showProgress(getString(R.string.detecting_your_location_please_wait))
            }
        }
    }

    /**
     * Needs an address whose geometry has a location; otherwise nothing is requested.
     */
    fun requestPageData(shouldUpdateAlert: Boolean) {
        if (isUnavailable()) return
        val current = address ?: return
        val geometry = current.getGeometry()
        if (geometry?.getLocation() != null) {
            val lng = current.getLng()
            val lat = current.getLat()
            CoroutineScope(Dispatchers.IO).launch {
                // the place's cached forecast first; the server when there is none or it is older than the cache's age
                val cached = WeatherUtils2.getWeatherData(context, AddressStorage.formatCoordinates(lat, lng))
                // The cached forecast is drawn first, so the page fills before the network
                // answers.
                if (cached != null) withContext(Dispatchers.Main) { if (!isUnavailable()) updateUI(cached, false) }
                // Example: cached 5,000 ms ago with a cacheDuration of 3,000 ms, it is shown and
                // then fetched; a missing cache is always fetched.
                if (cached == null || System.currentTimeMillis() - cached.checkUpdatedTime > CacheSettings.cacheDuration) {
                    WeatherRequest(TaskType.WEATHER_REQUEST, this@HomesSubFragment).fetchWeather(lat, lng)
                }
            }
            // Air quality runs on the calling thread: stored data sets aqiData and is requested
            // again by its key.
            val ctx = context
            val helper = adHelper
            val data = helper.loadAqi(current, ctx)
            aqiData = data
            if (data != null) {
                helper.requestAqi(context, data.key)
            }
            // no stored air quality: ask for one at the place
            if (data == null) helper.requestAqi(context, "$lat,$lng")
        }
    }

    /**
     * Fades and moves the header by the ratio of scroll offset to the content's top view height;
     * arrayScrollY keeps both measured heights between calls.
     */
    fun applyScrollAnimation(currentY: Float, arrayScrollY: FloatArray) {
        if (arrayScrollY[0] == 0.0f) {
            // setting ArrayScroll
            arrayScrollY[0] = (binding!!.content as ScreenBinding).topView.height.toFloat()
        }
        // Example: top view 400 px and scrollY 300 give 0.75: collapsed title 0, title and
        // subtitle 0.833, temperature, condition and bottom views 0.
        val alpha = currentY / arrayScrollY[0]
        val header = binding!!.mainSection as HeaderBinding
        when {
            alpha == 0.0f -> {
                header.titleView.alpha = 1.0f
                header.subtitleView.alpha = 1.0f
                header.temperatureView.alpha = 1.0f
                header.conditionView.alpha = 1.0f
                header.detailView.alpha = 1.0f
                header.bottomView.alpha = 1.0f
                (binding!!.collapsedTitle as ConstraintLayout).alpha = 0.0f // title collapse
            }

            // Scrolled past one full top-view height: the large header is hidden and the collapsed
            // title fully shown.
            alpha > 1f -> {
                header.titleView.alpha = 0.0f
                header.subtitleView.alpha = 0.0f
                header.temperatureView.alpha = 0.0f
                header.conditionView.alpha = 0.0f
                header.detailView.alpha = 0.0f
                header.bottomView.alpha = 0.0f

                (binding!!.collapsedTitle as ConstraintLayout).alpha = 1.0f // title collapse
            }

            else -> {
                // Start 1.0 and end 0.8 are passed in reverse, so the collapsed title fades in: a
                // ratio of 0.9 gives 0.5 and 1.0 gives 1.
                if (alpha.toDouble() > 0.8) {
                    applyFadeAlpha(binding!!.collapsedTitle as ConstraintLayout, alpha, 1.0f, 0.8f)
                } else {
                    (binding!!.collapsedTitle as ConstraintLayout).alpha = 0.0f
                }
                if (alpha.toDouble() > 0.7) {
                    applyFadeAlpha(header.titleView, alpha, 0.7f, 1.0f)
                    applyFadeAlpha(header.subtitleView, alpha, 0.7f, 1.0f)
                } else {
                    header.titleView.alpha = 1.0f
                    header.subtitleView.alpha = 1.0f
                }
                if (alpha.toDouble() > 0.5) {
                    applyFadeAlpha(header.temperatureView, alpha, 0.5f, 0.7f)
                } else {
                    header.temperatureView.alpha = 1.0f
                }

                if (alpha.toDouble() > 0.4) {
                    applyFadeAlpha(header.conditionView, alpha, 0.4f, 0.5f)
                } else {
                    header.conditionView.alpha = 1.0f
                }

                if (alpha.toDouble() > 0.0) {
                    applyFadeAlpha(header.bottomView, alpha, 0.0f, 0.2f)
                } else {
                    header.bottomView.alpha = 1.0f
                }
            }
        }
        // index 1: layout_large_header height
        when (alpha.toDouble()) {
            in 0.0..1.0 -> {
                // The large header height is measured lazily, like the top view height.
                if (arrayScrollY[1] == 0.0f) {
                    arrayScrollY[1] = header.largeHeader.height.toFloat()
                }
                // Example: large header 200 px and ratio 0.5 shift the header content up by 100
                // px; ratios above 1 leave the last shift in place.
                header.headerContent.translationY = -arrayScrollY[1] * alpha
            }
        }
        // Button i fades over 0.2*(5-i) to 0.2*(6-i): index 1 over 0.8 to 1.0, index 2 over 0.6 to
        // 0.8, index 3 over 0.4 to 0.6; a fully faded button becomes GONE and comes back below its
        // start.
        animatedViews.forEachIndexed { i, animatedView ->
            if (i != 0) {
                val startScrollValue = 0.2f * (4 - (i - 1))
                val endScrollValue = 0.2f * (5 - (i - 1))
                if (alpha > startScrollValue) {
                    val startAlpha =
                        applyFadeAlpha(animatedView, alpha, startScrollValue, endScrollValue)
                    if (startAlpha == 0.0f) {
                        animatedView.visibility = View.GONE
                    } else {
                        animatedView.visibility = View.VISIBLE
                    }
                } else {
                    animatedView.visibility = View.VISIBLE
                    animatedView.alpha = 1.0f
                }
            }
        }
    }

    /**
     * Chooses between the rate-me and radar buttons from the stored star rating.
     */
    fun updateRateMeBanner() {
        if (isUnavailable()) return
        val ratingStars = PreferenceStore.getInt("RATE_ME_STAR_CHOSE", null)
        run check@{
            // Traced: no rating (0) shows rate-me; 1 to 3 show radar; 4 shows rate-me only when
            // IS_4STARS_SHOW_STAR_ICON is on, else radar; 5 shows radar only after
            // RATE_ME_OK_CLICKED.
            if (1 > ratingStars || ratingStars >= 4) {
                if (ratingStars == 4) {
                    val showStarIcon: Boolean
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        // Debug builds may override the remote value with a locally stored one
                        val key = "RconfAssist_" + "IS_4STARS_SHOW_STAR_ICON"
                        val remoteValue = Firebase.remoteConfig.getBoolean("IS_4STARS_SHOW_STAR_ICON")
                        var prefs: SharedPreferences? = PreferenceStore.preferences
                        if (prefs == null) {
                            val appContext = AdsInitializer.getAppContext()
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences =
                                    appContext.getSharedPreferences(appContext.packageName, 0)
                            }
                            prefs = PreferenceStore.preferences
                        }
                        // The locally stored RconfAssist_ value wins, with the remote value as its
                        // default.
                        showStarIcon = prefs!!.getBoolean(key, remoteValue)
                    } else {
                        showStarIcon = Firebase.remoteConfig.getBoolean("IS_4STARS_SHOW_STAR_ICON")
                    }
                    if (!showStarIcon) {
                        return@check
                    }
                }
                if (ratingStars != 5 || !PreferenceStore.getBoolean("RATE_ME_OK_CLICKED", null)) {
                    (binding!!.radarButton as LinearLayout).visibility = View.GONE
                    (binding!!.rateMeButton as FrameLayout).visibility = View.VISIBLE
                    return
                }
            }
        }

        // Whether CookieManager.getInstance() succeeds is tried once and cached in
        // CommonUtils.cachedFlag for every page.
        if (CommonUtils.cachedFlag == null) {
            CommonUtils.cachedFlag = try {
                CookieManager.getInstance()
                true
            } catch (_: Exception) {
                false
            }
        }

        // The radar button shows unless that call threw; a null flag also shows it.
        if (CommonUtils.cachedFlag != false) {
            (binding!!.radarButton as LinearLayout).visibility = View.VISIBLE
        } else {
            (binding!!.radarButton as LinearLayout).visibility = View.GONE
        }
        (binding!!.rateMeButton as FrameLayout).visibility = View.GONE
    }

    companion object {
        /**
         * The page registered as current elsewhere; onDestroyView clears it only when it is this
         * page.
         */
        @JvmField var instance: HomesSubFragment? = null
        /**
         * Checked in onResume together with instance.
         */
        @JvmField var placeholderBitmap: Bitmap? = null

        /**
         * Binds tiles lazily as they scroll into view; returns at once when both the widget tile
         * and the attach step are done, or before a forecast exists.
         */
        @JvmStatic
        fun checkVisibility(mainFragment: HomesSubFragment) {
            val controller = mainFragment.webController ?: return
            if (controller.isSetupDone && controller.isAttached) return
            if (mainFragment.isUnavailable()) return
            val fragmentBinding = mainFragment.binding ?: return
            val content = fragmentBinding.content as ScreenBinding
            val hitRect = Rect()
            (content.scrollView as MyNestedScrollView).getHitRect(hitRect)
            if (mainFragment.weather != null) {
                if (!controller.isSetupDone &&
                    ((content.pagerCard as PagerCardBinding).container as ConstraintLayout).getLocalVisibleRect(hitRect)
                ) {
                    controller.bindWidgetTile()
                }

                // isAttached is set before the post, so repeated scroll calls queue only one
                // ControllerTask, run after 500 ms on the main looper.
                if (!controller.isAttached &&
                    (content.mainSection as CardBinding).cardView.getLocalVisibleRect(hitRect)
                ) {
                    if (!controller.isAttached) {
                        controller.isAttached = true
                        Handler(Looper.getMainLooper()).postDelayed(ControllerTask(controller, 0), 500L)
                    }
                }
            }
        }

        /**
         * Linear fade: 1 at startScroll, 0 at endScroll, clamped to 0..1, applied to target and
         * returned; start 0.5, end 0.7 and scroll 0.6 give 0.5, and end below start makes it rise.
         */
        @JvmStatic
        fun applyFadeAlpha(
            target: View, currentScroll: Float, startScroll: Float, endScroll: Float
        ): Float {
            val fad = 1 - (currentScroll - startScroll) / (endScroll - startScroll)
            val alpha = fad.coerceIn(0.0f, 1.0f)
            target.alpha = alpha
            return alpha
        }
    }

}
