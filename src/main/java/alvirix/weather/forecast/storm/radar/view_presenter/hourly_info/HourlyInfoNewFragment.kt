/*
 * Shows an hourly forecast list for a place passed in the fragment arguments. `onViewCreated`
 * reads the address, forecast, start time and selected row, then calls `refresh`. `refresh` either
 * renders the passed forecast at once, when the start time is below zero, or requests hourly data
 * for that time through `WeatherRequest`. The answer arrives in `onSuccess`, which hands the JSON
 * to a runnable on a background executor. `renderWeather` puts a marker item ahead of the hours,
 * so positions are shifted by one.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.hourly_info

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.customize.ViewActionHandler
import app.dailyinfo.MultiTaskRunnable
import app.network.WeatherTaskListener
import app.ui.binding.ListScreenBinding
import app.weather.charts.HourlyAdapter
import java.util.concurrent.Executors
import weather.request.WeatherRequest

/** The hours of a place: today's from its forecast, or another day's asked for by time. */
class HourlyInfoNewFragment : BaseSwipeFragment<ListScreenBinding>(ListScreenBinding::inflate), WeatherTaskListener {
    @JvmField var address: AddressEntity? = null
    @JvmField var startTime = -1L
    private var weather: WeatherEntity? = null
    private var selectedIndex = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        address = args.getParcelable("address")
        weather = args.getParcelable("weatherEntity")
        // -1 is the default when no time offset was passed, and it makes `refresh` show the passed
        // forecast instead of requesting one.
        startTime = args.getLong("timeOffset", -1L)
        selectedIndex = args.getInt("selectedIndex", -1)
        ViewUtils.setClickListener(binding.appBar.appbarButtonStart, "HourlyInfoNewScreen", "BackButton", ViewActionHandler(this, 13))
        refresh()
    }

    /** Shows today's hours, or asks for the day of [startTime]; with nothing to show, the empty layout stays. */
    fun refresh() {
        if (isInactive()) return
        // The empty layout is made visible first and hidden only when a forecast is about to be
        // rendered.
        binding.contentBinding.emptyLayout.visibility = View.VISIBLE
        // Without an address nothing is requested or rendered.
        val place = address ?: return
        if (startTime < 0) {
            weather?.let {
                binding.contentBinding.emptyLayout.visibility = View.GONE
                renderWeather(it)
            }
        } else {
            WeatherRequest(this).fetchHourly(place.lat, place.lng, startTime)
        }
    }

    fun renderWeather(entity: WeatherEntity) {
        val items = ArrayList<Any>()
        // A Boolean marker goes first, so hourly item i sits at list position i + 1; this is why
        // the selection and the scroll add one.
        items.add(true)
        items.addAll(entity.hourly.data)
        val adapter = HourlyAdapter(items, requireContext(), entity)
        // Example: `selectedIndex` 2 marks and scrolls to position 3, the third hour. A negative
        // index leaves the adapter's default selection and the top of the list.
        if (selectedIndex >= 0) adapter.selectedIndex = selectedIndex + 1
        binding.recyclerList.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerList.adapter = adapter
        if (selectedIndex >= 0) binding.recyclerList.scrollToPosition(selectedIndex + 1)
    }

    override fun onSuccess(taskType: TaskType, resultJson: String, key: String?) {
        // Only hourly answers are handled, and parsing runs on a new single-thread executor rather
        // than the calling thread.
        if (taskType == TaskType.WEATHER_REQUEST_HOURLY) Executors.newSingleThreadExecutor().execute(MultiTaskRunnable(3, resultJson, this))
    }

    /**
     * Failures are ignored, so the empty layout set by `refresh` stays visible.
     */
    override fun onFailure(taskType: TaskType, key: String?) {}
}
