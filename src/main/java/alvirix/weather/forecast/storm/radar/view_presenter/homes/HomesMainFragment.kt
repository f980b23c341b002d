/*
 * Runs the home screen and registers the live instance in a static weak reference, so the static
 * helpers can reach it from anywhere. reloadData reads the places from AddressStorage and copies
 * them into addressList. It then hands the pager adapter that list plus AddressStorage.lastAddress
 * as a final entry, and rebuilds the page-dot list. Selecting a page updates the title from
 * addressList. IP-location and current-weather results are handed to LocationUpdateTask on a
 * background thread.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler
import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import app.adapter.AddressListAdapter
import app.adapter.DelayedHomesTask
import app.adapter.DrawerMenu
import app.adapter.HomesClickAction
import app.adapter.HomesPageChangeListener
import app.adapter.HomesPageSource
import app.adapter.HomesPagerAdapter
import app.adapter.LocationDialogListener
import app.adapter.LocationUpdateTask
import app.network.WeatherTaskListener
import app.ui.binding.HomesMainBinding
import alvirix.module.common.utils.ViewUtils
import base.BaseBindingFragment
import config.PreferenceStore
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import weather.request.WeatherRequest

/** The home screen: a pager with one page per place and a last "manage locations" page, the page dots and the drawer. */
class HomesMainFragment : BaseBindingFragment<HomesMainBinding>(HomesMainBinding::inflate), WeatherTaskListener {
    /**
     * Index i holds the place of pager page i. The final page has no entry here, so lookups for it
     * come back null. The list may contain nulls.
     */
    @JvmField var addressList = ArrayList<AddressEntity?>()
    @JvmField var pagerAdapter: HomesPagerAdapter? = null
    @JvmField var canShowTitleTooltip = true
    /**
     * Each rebuild in reloadData sets this to the current time; preUpdateAppIfNeed resets it to 0.
     */
    @JvmField var lastLoadTime = 0L
    private var indicatorAdapter: AddressListAdapter? = null

    companion object {
        /**
         * Held weakly, so this static field does not keep a destroyed fragment alive.
         */
        @JvmField var instanceRef = WeakReference<HomesMainFragment>(null)
        /**
         * getWeather and getSelectedAqi read through this reference. Both return null once the
         * sub-fragment is gone.
         */
        @JvmField var currentSubFragmentRef = WeakReference<HomesSubFragment>(null)

        /** Selects a page; Int.MAX_VALUE is the last page (manage locations). */
        @JvmStatic @JvmOverloads
        fun changeToPosition(position: Int, smooth: Boolean = true) {
            val fragment = instanceRef.get() ?: return
            val pager = fragment.binding?.addressPager ?: return
            // When the adapter is missing, the count defaults to 1, so last is 0. With a count of
            // 4, last is 3: Int.MAX_VALUE goes to 3, 7 is clamped to 3 and -2 to 0.
            val last = (fragment.pagerAdapter?.count ?: 1) - 1
            // maxOf keeps the range valid when the count is 0 and last is -1. Without it, coerceIn
            // would throw because its upper bound would be below its lower one.
            pager.setCurrentItem(if (position == Int.MAX_VALUE) last else position.coerceIn(0, maxOf(last, 0)), smooth)
        }

        /** Before the unit settings open: remember when the user last acted here. */
        @JvmStatic
        fun preUpdateAppIfNeed() {
            instanceRef.get()?.lastLoadTime = 0L
        }

        /** Rebuilds the pages after a customize change. */
        @JvmStatic
        fun updateHome() {
            instanceRef.get()?.reloadData(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the binding check, so the static helpers can reach this instance as
        // early as possible.
        instanceRef = WeakReference(this)
        val b = binding ?: return
        // Only the DrawerMenu constructor's work is wanted; the object itself is not kept.
        DrawerMenu(context, b)
        ViewUtils.setClickListener(b.appbar.appbarButtonStart, "HomesMainScreen", "DrawerButton", HomesClickAction(this, 0))
        ViewUtils.setClickListener(b.appbar.appbarTextTitle, "HomesMainScreen", "TitleText", HomesClickAction(this, 1))
        b.viewPager.adapter = HomesPageSource(this)
        b.viewPager.setCurrentItem(1, false)
        b.viewPager.addOnPageChangeListener(HomesPageChangeListener(this, 0))
        // The adapter starts with an empty list, so it exists before reloadData fills it.
        pagerAdapter = HomesPagerAdapter(childFragmentManager).also { it.addresses = ArrayList<Any?>() }
        b.indicator.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Filled before it is attached to addressPager, so the pager starts with its pages and the
        // start position below can land on them.
        reloadData()
        b.addressPager.adapter = pagerAdapter
        (activity as? MainActivity)?.let { b.addressPager.setCurrentItem(it.takeStartPosition(), false) }
        b.addressPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = onSubFragmentChanged()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared only if the reference still points at this fragment, so a newer instance that
        // registered itself is not dropped.
        if (instanceRef.get() == this) instanceRef.clear()
    }

    /** Rebuilds the list of places and the pages. */
    /** Rebuilds the list of places and the pages; unless forced, only when the places changed (the manage-locations
     *  page asks on every resume, and it is resumed by the very rebuild). */
    @JvmOverloads
    fun reloadData(force: Boolean = false) {
        // Returns without any change when the fragment is detached or its view is gone.
        val ctx = context ?: return
        val b = binding ?: return
        val places = AddressStorage.getAddressList(ctx)
        // Each place becomes "address|lat,lng", for example "Paris|48.85,2.35"; a null entry
        // becomes "null|null,null". The lists compare in order, so reordering the places forces a
        // rebuild.
        val key = { list: List<AddressEntity?> -> list.map { "${it?.formatted_address}|${it?.lat},${it?.lng}" } }
        if (!force && (pagerAdapter?.count ?: 0) > 0 && key(places) == key(addressList)) return
        addressList.clear()
        addressList.addAll(places)
        // Set only when a rebuild actually happens.
        lastLoadTime = System.currentTimeMillis()
        pagerAdapter?.let {
            // The adapter gets a copy with one extra final entry, so it holds one more item than
            // addressList. That extra entry may be null.
            it.addresses = ArrayList(addressList).apply { add(AddressStorage.lastAddress) }
            it.resetItems()
            it.notifyDataSetChanged()
        }
        // Nulls are dropped here, so when addressList contains nulls there are fewer dots than
        // pages.
        indicatorAdapter = AddressListAdapter(ArrayList(addressList.filterNotNull()))
        b.indicator.adapter = indicatorAdapter
        // After the rebuild, the current page may show a different place, so the title is
        // refreshed.
        onSubFragmentChanged()
    }


    /** A page became current: its place is the title. */
    fun onSubFragmentChanged() {
        val title: TextView = binding?.appbar?.appbarTextTitle ?: return
        // Any position past the places, or a null entry, shows the manage-locations title.
        title.text = getAddress()?.formatted_address ?: getString(R.string.manage_locations_title)
    }

    /**
     * Returns 0 when the view is gone, so getAddress then looks up the first place.
     */
    fun getCurrentPosition(): Int = binding?.addressPager?.currentItem ?: 0

    fun getAddress(): AddressEntity? = addressList.getOrNull(getCurrentPosition())

    fun getWeather(): WeatherEntity? = currentSubFragmentRef.get()?.weather

    fun getSelectedAqi(): AqiData? = currentSubFragmentRef.get()?.aqiData

    /** Switches the permanent notification on or off. */
    fun toggleOngoingNotification() {
        // Flips whatever value is stored and writes it back. The switch is updated to match even
        // if the user did not touch it.
        val on = !PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)
        PreferenceStore.putBoolean("KEY_NOTIFICATION_ONGOING", on)
        binding?.drawerMenu?.ongoingSwitch?.isChecked = on
        // Runs after the preference and the switch already hold the new value.
        WorkerScheduler.sendWidgetNow(context)
    }

    /** GPS is off: offer the location settings, or start the location service. */
    fun showLocationDisabled() {
        val ctx = context ?: return
        val dialog = Dialog(ctx)
        dialog.setContentView(R.layout.dialog_location_disabled)
        // The two LocationDialogListener calls differ only in argument order: (dialog, fragment)
        // for the settings button and (fragment, dialog) for retry.
        ViewUtils.setClickListener(dialog.findViewById(R.id.location_disabled_settings), "HomesMainScreen", "LocationSettingsButton", LocationDialogListener(dialog, this))
        ViewUtils.setClickListener(dialog.findViewById(R.id.location_disabled_retry), "HomesMainScreen", "LocationRetryButton", LocationDialogListener(this, dialog))
        dialog.show()
    }


    /** Asks for the place of this device's network address, at most once an hour unless forced. */
    fun detectIpLocation(force: Boolean) {
        val last = PreferenceStore.getLong("LAST_RECORDED_IP_LOCATION_CALL", null)
        // Throttled: if the last call was 30 minutes ago, an unforced call returns here; after 61
        // minutes it proceeds.
        if (!force && System.currentTimeMillis() - last < 3_600_000L) return
        // The time is stored before the request is sent, so a request that fails still counts
        // toward the hour.
        PreferenceStore.putLong("LAST_RECORDED_IP_LOCATION_CALL", System.currentTimeMillis())
        // The result comes back to onSuccess as CURRENT_LOCATION_IP.
        WeatherRequest(TaskType.CURRENT_LOCATION_IP, this).fetchIpLocation()
    }

    override fun onSuccess(taskType: TaskType, resultJson: String, key: String?) {
        when (taskType) {
            // Every result gets a new single-thread executor. The LocationUpdateTask argument
            // order selects the handling: fragment first for the IP place, JSON first for current
            // weather.
            TaskType.CURRENT_LOCATION_IP -> Executors.newSingleThreadExecutor().execute(LocationUpdateTask(this, resultJson))
            TaskType.WEATHER_CURRENT_REQUEST -> Executors.newSingleThreadExecutor().execute(LocationUpdateTask(resultJson, this))
            else -> {}
        }
    }

    /**
     * Failures are ignored: nothing is retried and no message is shown.
     */
    override fun onFailure(taskType: TaskType, key: String?) {}

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from a cancelled request, or a denial leaves the notification
        // setting unchanged.
        if (requestCode == 52521 && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) toggleOngoingNotification()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are ignored. Any return from request 1152 posts
        // DelayedHomesTask kind 2, which runs after the main thread's current work.
        if (requestCode == 1152) Handler(Looper.getMainLooper()).post(DelayedHomesTask(this, 2))
    }
}
