/*
 * Lets the user manage saved weather locations and search for new ones. Saved addresses from
 * AddressStorage fill a draggable RecyclerView through LocationsListAdapter. searchLocal,
 * showFamousCities and showRecentLocations each fill the suggestion ListView, and the first two
 * share the searchResults list. When the cached search names have no match,
 * populateSearchedAddresses sends a geocode request with this fragment as the listener, arms a
 * 10-second timeout on the handler, and onSuccess hands the reply to SearchResultAction on a
 * background thread. Tapping an unsaved result opens ManageLocationDemoFragment, while addAddress
 * stores an address and sets needsRefresh so that the next onResume scrolls to it.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import androidx.viewbinding.ViewBindings
import app.init.AdsInitializer
import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.module.common.utils.DeviceUtils
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.AdLoaderTask as MainThreadAction
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.ui.binding.HomeScreenBinding as ManageLocationBinding
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.kyleduo.switchbutton.SwitchButton
import support.DragInfo as ItemDragCallback
import java.net.URLEncoder
import java.text.Normalizer
import alvirix.weather.forecast.storm.radar.utils.PlaceUtils
import alvirix.weather.forecast.storm.radar.shared.models.location.Geometry
import alvirix.weather.forecast.storm.radar.shared.models.location.Location
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import alvirix.module.common.utils.DebugLog as LogUtils
import org.json.JSONObject
import config.AppFlags
import config.PreferenceStore
import app.network.HttpRequestHelper as RequestExecutor
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.DelayedSearchTask as SearchTimeoutAction
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.LocationToggleCallback as LocationClickAction
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.SearchFocusChangeListener as SearchFocusListener
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.AddressSearchTask as SearchResultAction
import app.network.WeatherTaskListener

/**
 * Both names refer to the same type, so code can use either one.
 */
typealias ManageLocationFragmentPage = ManageLocationFragment

/**
 * The fragment is its own listener for network replies. It is also a coroutine scope on the main
 * dispatcher, so every launch block in this class runs on the UI thread.
 */
class ManageLocationFragment : BaseFragment(), WeatherTaskListener, CoroutineScope by MainScope() {

    companion object {
        /**
         * Set in onCreateView. onDestroy clears it only while it still refers to that fragment, so
         * destroying an older fragment never erases a newer one's registration.
         */
        @JvmField
        var instance: ManageLocationFragmentPage? = null

        /**
         * Raised by addAddress and lowered by the next onResume after it selects and scrolls to
         * the last location. Because it lives in the companion, it outlives a single fragment
         * instance.
         */
        @JvmField
        var needsRefresh = false

        @JvmField
        var placeholderBitmap: Bitmap? = null

        /**
         * Looks up query over the network and arms a timeout. With no network it only shows a
         * toast and changes no fragment state.
         */
        @JvmStatic
        fun populateSearchedAddresses(
            fragment: ManageLocationFragmentPage,
            query: String
        ) {
            if (DeviceUtils.isNetworkConnected()) {
                // Records the query being looked up, and isSearching marks a request as in flight.
                fragment.searchQuery = query
                (fragment.binding!!.loadingRow as LinearLayout).visibility = View.VISIBLE
                fragment.isSearching = true
                // The inner geocode URL is built first. The whole string is then passed through
                // WeatherUtils.encodeRequest and appended to the API_WEATHER base taken from
                // remote config.
                val request = StringBuilder(
                    "version=1&type=4&app_id=YOUR_APP_ID&request=" +
                            "https://maps.googleapis.com/maps/api/geocode/json?address="
                )
                // If encoding throws, the raw query is used instead. Normally UTF-8 form encoding
                // turns "São Paulo" into "S%C3%A3o+Paulo".
                val encodedQuery = try {
                    URLEncoder.encode(query, "utf-8")
                } catch (e: Exception) {
                    query
                }
                request.append(encodedQuery).append("&key=TOH_KEY")

                // A locally stored override of the remote config value wins when enabled
                val apiWeather: String
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    val overrideKey = "RconfAssist_" + "API_WEATHER"
                    val remoteValue = Firebase.remoteConfig.getString("API_WEATHER")
                    var preferences = PreferenceStore.preferences
                    // Preferences are opened lazily from the app context, under the package name
                    // with mode 0, when nothing has opened them yet.
                    if (preferences == null) {
                        val appContext = AdsInitializer.getAppContext()
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences =
                                appContext.getSharedPreferences(appContext.packageName, 0)
                        }
                        preferences = PreferenceStore.preferences
                    }
                    // The remote value is the default, so it is returned whenever no override is
                    // stored. The default provider is consulted only if getString yields null.
                    apiWeather = preferences!!.getString(overrideKey, remoteValue)
                        ?: PreferenceStore.defaultValueProvider.invoke(overrideKey) as String
                } else {
                    apiWeather = Firebase.remoteConfig.getString("API_WEATHER")
                }

                // The trim strips every character up to and including space from both ends of the
                // final URL, such as leading whitespace in the remote base.
                val url = (apiWeather + WeatherUtils.encodeRequest(request.toString())).trim { it <= ' ' }
                // This fragment is passed as the listener, so the reply arrives in onSuccess or
                // onFailure.
                RequestExecutor.enqueueGetTimed(
                    url,
                    "https://address-search.example/api.php?param=type4",
                    "SEARCH_ADDRESS",
                    fragment,
                    TaskType.LOCATION_REQUEST,
                    query
                )
                // Give up waiting for results after 10 seconds
                val timeout = fragment.searchTimeoutTask
                // The handler is created on first use on the main looper. The old callback is
                // removed before posting, so a new search restarts the 10-second window instead of
                // stacking timeouts.
                if (fragment.handler == null) {
                    fragment.handler = Handler(Looper.getMainLooper())
                }
                fragment.handler!!.removeCallbacks(timeout)
                fragment.handler!!.postDelayed(timeout, 10000L)
                return
            }
            DeviceUtils.showToast(fragment.context, fragment.getString(R.string.error_network))
        }

        /**
         * Returns the cached map of searched places stored under ADDRESS_SEARCHED. A null context,
         * a malformed stored string or any exception yields an empty JSONObject, so callers can
         * use optJSONObject directly.
         */
        @JvmStatic
        fun getAddressSavedSearchLocation(context: Context?): JSONObject {
            if (context != null) {
                try {
                    var preferences = PreferenceStore.preferences
                    if (preferences == null) {
                        val appContext = AdsInitializer.getAppContext()
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences =
                                appContext.getSharedPreferences(appContext.packageName, 0)
                        }
                        preferences = PreferenceStore.preferences
                    }
                    val saved = preferences!!.getString("ADDRESS_SEARCHED", "{}")
                        ?: PreferenceStore.defaultValueProvider.invoke("ADDRESS_SEARCHED") as String
                    return JSONObject(saved)
                } catch (_: java.lang.Exception) {
                }
            }
            return JSONObject()
        }
    }

    /**
     * Assigned in onViewCreated, which therefore must run before onResume touches it.
     */
    lateinit var adapter: LocationsListAdapter
    /**
     * Replaced whenever the suggestion list switches between search results and recent locations.
     */
    var suggestionAdapter: LocationSearchAdapter? = null
    var isSearching: Boolean = false
    var handler: Handler? = null
    /**
     * Mirrors the KEY_ENABLE_CURRENT_LOCATION preference. It is loaded in onViewCreated and pushed
     * to the switch on every resume.
     */
    @JvmField var currentLocationEnabled = false
    /**
     * Null before onCreateView binds the views and after onDestroyView. updateEmptyState,
     * searchLocal and showFamousCities return early on null, while the lifecycle methods use !!.
     */
    @JvmField var binding: ManageLocationBinding? = null
    @JvmField var pendingQuery = ""
    var searchQuery = ""
    /**
     * Rebuilt from AddressStorage, with nulls dropped, in onViewCreated and in addAddress. Each
     * rebuild assigns a new list object, which is why onResume compares it to the adapter's data
     * by reference.
     */
    @JvmField var locations = ArrayList<AddressEntity>()
    @JvmField val recentLocations = ArrayList<AddressEntity>()
    /**
     * Shared by searchLocal and showFamousCities, and each of them clears it before refilling it.
     * onAddressClick indexes into it by position, so it must match what the list shows.
     */
    val searchResults = ArrayList<AddressEntity>()
    /**
     * A single instance is kept so that removeCallbacks can cancel the timeout posted by the
     * previous search.
     */
    val searchTimeoutTask = SearchTimeoutAction(this, 0)

    /**
     * Binds every view by hand. missingId holds the ID currently being looked up; if any lookup
     * returns null, the labelled block exits and the exception names that ID's resource.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        instance = this
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(2131558581, container, false)
        var missingId = 2131361905
        run bind@{
            ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131362123
            val searchInput = ViewBindings.findChildViewById(view, missingId) as EditText? ?: return@bind
            missingId = 2131362325
            val searchIcon = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = 2131362364
            val clearIcon = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@bind
            missingId = 2131362526
            val searchBar = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            missingId = 2131362559
            val currentLocationRow = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            missingId = 2131362569
            val loadingRow = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            missingId = 2131362628
            val savedLocationsRow = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@bind
            // The root view is cast to LinearLayout and passed to the binding twice.
            val rootLayout = view as LinearLayout
            missingId = 2131362632
            val adFrame = ViewBindings.findChildViewById(view, missingId) as FrameLayout? ?: return@bind
            missingId = 2131362687
            val suggestionList = ViewBindings.findChildViewById(view, missingId) as ListView? ?: return@bind
            missingId = 2131362688
            val recentList = ViewBindings.findChildViewById(view, missingId) as ListView? ?: return@bind
            missingId = 2131362865
            // This view and the ones at the other bare lookups are only checked for presence and
            // are not stored in the binding.
            ViewBindings.findChildViewById(view, missingId) as ProgressBar? ?: return@bind
            missingId = 2131362905
            val locationsRecycler = ViewBindings.findChildViewById(view, missingId) as RecyclerView? ?: return@bind
            missingId = 2131363058
            ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@bind
            missingId = 2131363068
            val currentLocationSwitch = ViewBindings.findChildViewById(view, missingId) as SwitchButton? ?: return@bind
            missingId = 2131363406
            ViewBindings.findChildViewById(view, missingId) as NativeTemplateView? ?: return@bind
            missingId = 2131363407
            val nativeAdContainer = ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            missingId = 2131363408
            ViewBindings.findChildViewById(view, missingId) as NativeTemplateView? ?: return@bind
            missingId = 2131363409
            val nativeAdContainerAlt = ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@bind
            binding = ManageLocationBinding(
                rootLayout, searchInput, searchIcon, clearIcon,
                searchBar, currentLocationRow, loadingRow, savedLocationsRow,
                rootLayout, adFrame, suggestionList, recentList, locationsRecycler,
                currentLocationSwitch, nativeAdContainer, nativeAdContainerAlt
            )
            // This returns from onCreateView. Control reaches the code after the block only when a
            // lookup failed.
            return rootLayout
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        if (instance == this) instance = null
        super.onDestroy()
    }

    /**
     * Hides the keyboard for whichever view holds focus. The binding is then dropped, so any
     * callback that runs later must check it for null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity
        if (activity != null && !activity.isDestroyed) {
            val view = activity.currentFocus
            if (view != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        binding = null
    }

    /**
     * Hides the keyboard and clears focus from the search field when the screen is left.
     */
    override fun onPause() {
        super.onPause()
        val activity = activity
        if (activity != null && !activity.isDestroyed) {
            val view = activity.currentFocus
            if (view != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        (binding!!.searchInput as EditText).clearFocus()
    }

    override fun onResume() {
        super.onResume()
        (HomesMainFragment.instanceRef.get() as HomesMainFragment?)?.reloadData()
        adapter.notifyDataSetChanged()
        // For example, after addAddress grows locations to 4 entries, selectedIndex becomes 3 and
        // the list scrolls toward position 4. The adapter's data is swapped only when it is a
        // different list object.
        if (needsRefresh) {
            val listAdapter = adapter
            val list = locations
            listAdapter.selectedIndex = list.size - 1
            if (list !== listAdapter.data) {
                listAdapter.data = list
                listAdapter.notifyDataSetChanged()
            }
            listAdapter.addresses = list
            (binding!!.locationsRecycler as RecyclerView).smoothScrollToPosition(locations.size)
            needsRefresh = false
        }
        // Posts MainThreadAction with argument 1 to the main thread half a second later.
        Handler(Looper.getMainLooper()).postDelayed(MainThreadAction(1), 500L)
        (binding!!.currentLocationSwitch as SwitchButton).setCheckedImmediately(currentLocationEnabled)
    }

    /**
     * The binding already exists from onCreateView. The adapter is created here, before onResume
     * needs it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launched call is dispatched to the main thread and runs after this method returns.
        // The direct call below does the same work at once.
        launch { updateEmptyState() }
        // Sets currentLocationEnabled from the saved preference and registers LocationClickAction
        // 0 as the current-location row's click listener.
        currentLocationEnabled = PreferenceStore.getBoolean("KEY_ENABLE_CURRENT_LOCATION", null)
        ViewUtils.setTrackedClickListener(
            binding!!.currentLocationRow as LinearLayout,
            "HomesMainScreen",
            "EnableCurrentLocationSwitch",
            LocationClickAction(this, 0)
        )
        (binding!!.currentLocationSwitch as SwitchButton).setCheckedImmediately(currentLocationEnabled)
        // Rebuilds locations from AddressStorage with nulls dropped.
        locations = ArrayList(AddressStorage.getAddressList(requireContext()).filterNotNull())
        adapter = LocationsListAdapter(locations, this)
        // The adapter must supply a draggable module; without one, setup stops with
        // IllegalStateException.
        val dragModule = adapter.draggableModule
            ?: throw IllegalStateException("Please first implements DraggableModule")
        dragModule.a = true
        dragModule.c = ItemDragCallback(5, IntArray(1), this)
        (binding!!.locationsRecycler as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = this@ManageLocationFragment.adapter
        }
        updateEmptyState()
        adapter.notifyDataSetChanged()
        // LocationClickAction variants 1 and 2 serve the clear and search buttons. Each listener
        // is registered with a screen name and an event name.
        ViewUtils.setTrackedClickListener(
            binding!!.clearButton as ImageView,
            "HomesMainScreen",
            "ClearSearchLocation",
            LocationClickAction(this, 1)
        )
        ViewUtils.setTrackedClickListener(
            binding!!.searchButton as ImageView,
            "HomesMainScreen",
            "SearchLocation",
            LocationClickAction(this, 2)
        )
        (binding!!.searchInput as EditText).setOnFocusChangeListener(SearchFocusListener(this))
        (binding!!.searchInput as EditText).addTextChangedListener(SearchTextWatcher(this))
    }

    // Hides the native ad containers when ads are not to be shown
    fun updateEmptyState() {
        // Makes no change when the binding is gone or when canShowAds() is true. This method only
        // ever hides the containers and never shows them again.
        val b = binding ?: return
        if (canShowAds()) return
        (b.nativeAdContainerAlt as ConstraintLayout).visibility = View.GONE
        (b.nativeAdContainer as ConstraintLayout).visibility = View.GONE
    }

    val addressList get() = locations

    /**
     * Despite its name, this shows the recent locations, not searchResults.
     */
    fun showSearchResults() = showRecentLocations()

    fun onItemClick(position: Int, view: View) = onAddressClick(position, view)

    /** Shows the cached places whose name holds [query]; with none, and no answer yet, asks the geocoder (J3). */
    fun searchLocal(context: Context?, query: String, answered: Boolean) {
        val b = binding ?: return
        // Only the query is normalized; each cached name is just lowercased. For example, "Đà
        // Nẵng" becomes "da nang", with Đ mapped to D and the accents stripped.
        val wanted = normalize(query).lowercase()
        searchResults.clear()
        val saved = getAddressSavedSearchLocation(context)
        // Each name in ADDRESS_NAME_SEARCH points to a key in the ADDRESS_SEARCHED object. That
        // entry holds address_name, latitude and longitude.
        val names = JSONObject(PreferenceStore.getString("ADDRESS_NAME_SEARCH", "{}"))
        for (name in names.keys()) {
            // An empty query matches nothing, and names whose entry is missing from the cache are
            // skipped.
            if (wanted.isEmpty() || !name.lowercase().contains(wanted)) continue
            val place = saved.optJSONObject(names.getString(name)) ?: continue
            searchResults.add(AddressEntity().apply {
                formatted_address = place.getString("address_name")
                geometry = Geometry(Location(place.getDouble("latitude"), place.getDouble("longitude")))
            })
        }
        // The network is asked only when nothing matched, the query is not empty and answered is
        // false. With answered true, an empty match shows the empty list instead of sending
        // another request.
        if (searchResults.isEmpty() && !answered && wanted.isNotEmpty()) {
            populateSearchedAddresses(this, query)
            return
        }
        (b.loadingRow as LinearLayout).visibility = View.GONE
        showSearchResultList(b)
    }

    private fun showSearchResultList(b: ManageLocationBinding) {
        // Builds a new adapter over searchResults each time, and falls back to the app context
        // when the fragment has no context.
        suggestionAdapter = LocationSearchAdapter(context ?: AdsInitializer.getAppContext(), searchResults, this)
        (b.suggestionList as ListView).adapter = suggestionAdapter
        (b.suggestionList as ListView).visibility = View.VISIBLE
    }

    /** With an empty query, the famous cities are offered (seeded from the assets on first use). */
    fun showFamousCities() {
        launch {
            // The binding is checked inside the coroutine because the view may be gone by the time
            // the block runs.
            val b = binding ?: return@launch
            // If the stored list is empty, it is seeded and read once more. Missing coordinates
            // become 0.0.
            val cities = PlaceUtils.getFamousCities(context).ifEmpty {
                PlaceUtils.seedFamousCities(context)
                PlaceUtils.getFamousCities(context)
            }
            searchResults.clear()
            for (city in cities) {
                searchResults.add(AddressEntity().apply {
                    formatted_address = city.address_name
                    geometry = Geometry(Location(city.latitude ?: 0.0, city.longitude ?: 0.0))
                })
            }
            showSearchResultList(b)
        }
    }

    // The search cache's key form: no accents, ASCII only
    private fun normalize(text: String) = Normalizer.normalize(text, Normalizer.Form.NFD)
        .replace("\u0111", "d").replace("\u0110", "D").replace(Regex("\\p{M}|[^\\p{ASCII}]"), "")

    fun showRecentLocations() {
        // Points the suggestion list at recentLocations through a fresh adapter.
        val searchAdapter = LocationSearchAdapter(context, recentLocations, this)
        suggestionAdapter = searchAdapter
        (binding!!.suggestionList as ListView).adapter = searchAdapter
        suggestionAdapter!!.notifyDataSetChanged()
        (binding!!.suggestionList as ListView).visibility = View.VISIBLE
    }

    fun onAddressClick(position: Int, view: View) {
        // The clicked view's ID selects the source list: two IDs read searchResults and one reads
        // recentLocations. Any other ID makes the click do nothing.
        val item: AddressEntity? = when (view.id) {
            2131362464, 2131362465 -> searchResults[position]
            2131362466 -> recentLocations[position]
            else -> null
        }
        if (item == null) return

        // An address not yet saved opens a preview fragment, which needs network. An address
        // already saved only shows the location_exist toast.
        if (!AddressStorage.containsAddress(item, requireContext())) {
            val host = activity
            if (host != null && !host.isDestroyed) {
                val focusedView = host.currentFocus
                if (focusedView != null) {
                    val imm = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
                }
            }
            if (DeviceUtils.isNetworkConnected()) {
                val tx = com.bumptech.glide.d_2.t().beginTransaction()
                // If the main activity is still alive, it is marked as showing a sub screen and
                // its bottom navigation is hidden before the preview is added.
                val main: BasicActivity? = MainActivity.activityRef.get() as MainActivity?
                if (main != null) {
                    main.isSubScreenOpen = true
                    main.bottomNavigation?.visibility = View.GONE
                }
                val target: Fragment = ManageLocationDemoFragment()
                val arguments = Bundle()
                // The address travels as a Parcelable under "address". The transaction goes on the
                // back stack, so Back returns to this list.
                arguments.putParcelable("address", item)
                target.arguments = arguments
                tx.add(2131362161, target, "ManageLocationDemoFragment")
                tx.addToBackStack("ManageLocationDemoFragment")
                tx.commit()
                return
            }
            DeviceUtils.showToast(context, getString(R.string.error_network))
            return
        }
        var ctx = context
        val msg = getString(R.string.location_exist)
        if (msg.isNotEmpty()) {
            if (ctx == null) {
                ctx = AdsInitializer.getAppContext()
            }
            // Any failure to build or show the toast is logged instead of propagating.
            try {
                val toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT)
                toast.setGravity(17, 0, 230)
                toast.show()
            } catch (ex: Exception) {
                LogUtils.logException(" fatal ", ex)
            }
        }
    }

    /**
     * Does nothing for an address that is already saved. A null address skips storage but still
     * reloads the list and refreshes the widgets.
     */
    fun addAddress(address: AddressEntity?) {
        if (AddressStorage.containsAddress(address, requireContext())) return

        val ctx = context
        if (address != null) {
            // The address is appended to the end of the stored list. That is why onResume selects
            // size - 1 as the new entry.
            val list = AddressStorage.loadWeatherList(ctx)
            list.add(address)
            AddressStorage.saveWeatherList(ctx, list)
        }
        locations = ArrayList(AddressStorage.getAddressList(requireContext()).filterNotNull())
        // Widgets are always refreshed. The ongoing notification is sent at once only when
        // KEY_NOTIFICATION_ONGOING is set.
        WidgetUpdater.requestUpdateAll(context)
        if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
            WorkerScheduler.sendWidgetNow(context)
        }
        val host = activity
        if (host != null && !host.isDestroyed) {
            val focusedView = host.currentFocus
            if (focusedView != null) {
                val imm = host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
        (binding!!.searchInput as EditText).clearFocus()
        (binding!!.clearButton as ImageView).visibility = View.GONE
        // The actual scroll to the new entry happens on the next onResume.
        needsRefresh = true
        (HomesMainFragment.instanceRef.get() as HomesMainFragment?)?.reloadData()
        updateEmptyState()
    }

    /**
     * Ignored once destroyed. Otherwise parsing runs on a new single-thread executor, which keeps
     * the response off the UI thread.
     */
    override fun onSuccess(taskType: TaskType?, tag: String?, response: String?) {
        if (destroyed)
            return
        Executors.newSingleThreadExecutor().execute(SearchResultAction(response, tag, taskType, this, 0))
    }

    /**
     * Failures are ignored here. The timeout armed by populateSearchedAddresses stays posted and
     * still fires.
     */
    override fun onFailure(taskType: TaskType?, errorMessage: String?) {}
}
