/*
 * Lists the daily forecast for one place. It builds an item list from weatherEntity.daily.data,
 * preceded by a true entry, and feeds it with a one-element flag list to DailyForecastAdapter in a
 * vertical RecyclerView. For a selected index other than 0, it posts a delayed MultiTaskRunnable
 * on the main thread. Nothing runs unless both the address and weatherEntity arguments are
 * present.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.daily_info

import app.init.AdsInitializer
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import app.dailyinfo.DailyForecastAdapter
import app.dailyinfo.MultiTaskRunnable

import databinding.DailyInfoWeeklyFrmtBinding

import base.BaseBindingFragment

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class DailyInfoWeeklyFragmentTab : BaseBindingFragment<DailyInfoWeeklyFrmtBinding>(
    DailyInfoWeeklyFrmtBinding::inflate
) {
    /**
     * Passed to the adapter as the screen name.
     */
    val screenName = "DailyInfoWeeklyScreen"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val address = arguments?.getParcelable<AddressEntity>("address")
        val weatherEntity = arguments?.getParcelable<WeatherEntity>("weatherEntity")
        // selectedIndex is null when there are no arguments, and 0 when the key is absent.
        val selectedIndex = arguments?.getInt("selectedIndex", 0)
        super.onViewCreated(view, savedInstanceState)
        if (address != null && weatherEntity != null) {
            // A null or empty day list skips adapter setup, but the delayed post and the container
            // hiding below still run.
            weatherEntity.daily.data?.takeIf { it.isNotEmpty() }?.let { weatherDaysList ->
                val objectList = ArrayList<Any>()
                val flagList = ArrayList<Any>()
                // The leading true entry makes the list one longer than the days: 7 days give 8
                // items.
                objectList.add(true)
                for (i in 0 until weatherDaysList.size) {
                    objectList.add(weatherDaysList[i])
                    // Day times are in seconds; multiplying by 1000 gives milliseconds.
                    val updateMillis = weatherDaysList[i].time * 1000
                    Calendar.getInstance().time = Date(updateMillis)
                }

                flagList.add(true)
                // Falls back to the application context when the fragment has no context.
                val context = context ?:
                AdsInitializer.getAppContext()


                val adapter = DailyForecastAdapter(
                    objectList,
                    flagList,
                    context,
                    weatherEntity,
                    address,
                    screenName
                )
                with(binding.recycler) {
                    layoutManager = LinearLayoutManager(
                        this@DailyInfoWeeklyFragmentTab.context,
                        RecyclerView.VERTICAL,
                        false
                    )
                    itemAnimator = DefaultItemAnimator()
                    this.adapter = adapter
                }
            }

            // Any index other than 0 posts the runnable. The delay is anim_time_medium times 1.4,
            // truncated: a value of 300 gives 420 ms.
            if (selectedIndex == null || selectedIndex != 0) {
                Handler(Looper.getMainLooper()).postDelayed(
                    MultiTaskRunnable(2, this, selectedIndex),
                    (resources.getInteger(R.integer.anim_time_medium) * 1.4).toLong()
                )
            }

            // The container is hidden whenever both arguments are present, whether or not the list
            // was filled.
            binding.container.visibility = View.GONE
        }
    }
}
