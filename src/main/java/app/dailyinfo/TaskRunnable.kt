/*
 * Runs one of several unrelated jobs chosen by kind, casting the three untyped constructor values
 * to whatever that job needs. Kind 0 fits a list of days to thirty entries and hands it to a
 * calendar adapter on the main thread. Kinds 1 and 2 retry loading a radar page through a shared
 * counter. Kind 3 shows and saves hourly data, and kind 4 forwards an intent to a widget. Kinds 5
 * and 6 parse one address's weather JSON, store it and post notifications once every address has
 * reported. Every cast runs before any try block, so a mismatched kind and argument pairing throws
 * ClassCastException out of run.
 */
package app.dailyinfo

import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils as WeatherCache
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoCalendarFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesMainTilesBinder
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.RadarFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UvDetailsFragment
import alvirix.weather.forecast.storm.radar.widgets.BaseWidget
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic
import alvirix.weather.forecast.storm.radar.worker.WorkerPrecipAlertPeriodic
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import app.ui.binding.ChartScreenBinding
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref

/**
 * The meaning of flag, holder and target depends on kind, and any kind outside 0 to 6 does
 * nothing.
 */
class TaskRunnable(
    val flag: Any?,
    val kind: Int,
    val holder: Any?,
    val target: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (flag as ArrayList<DataDay>).run {
                holder as ArrayList<DataDay>?
                target as DailyInfoCalendarFragment
                try {
                    // The clone is typed as a list of Any? so that a Boolean can be put in front
                    // of the days later, and padding or trimming it leaves the flag list
                    // unchanged.
                    val days = clone() as MutableList<Any?>
                    // Entries from holder replace the leading positions, so holder must not be
                    // longer than flag, or the index error is caught and nothing is posted.
                    if (holder != null) for (i in 0 until holder.size) days[i] = holder[i]
                    while (days.size < 30) {
                        // Padding always copies the last day of the source list, not the last day
                        // added, so an empty flag list fails here and is caught.
                        val elementAt = this[size - 1]
                        val dataDay = elementAt.copy()
                        // Each copy is shifted by whole days. With 20 source days, the first copy
                        // gets time plus 86400 times 1 and the next gets 86400 times 2, so the
                        // dates continue in order.
                        dataDay.time += 86400 * ((days.size) - size + 1)
                        days.add(dataDay)
                    }
                    while (days.size > 30) {
                        if (days.isEmpty()) continue
                        days.removeAt(days.size - 1)
                    }
                    // The adapter receives 31 items: a leading true followed by exactly thirty
                    // days.
                    days.add(0, true)
                    // setDays runs later on the main thread, outside this try, so adapter must be
                    // non-null by then.
                    android.os.Handler(android.os.Looper.getMainLooper()).post { target.adapter!!.setDays(days) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> {
                flag as Ref.IntRef
                holder as HomesMainTilesBinder
                target as String
                // The counter is shared across repeated posts of this runnable. Starting from 0,
                // only the first five runs reload the page, and only while it has not finished
                // loading.
                flag.element++
                if (flag.element < 6 && !holder.homeState.pageLoaded) holder.radarWebView?.loadUrl(target)
            }
            2 -> {
                flag as Ref.IntRef
                holder as RadarFragment
                target as String
                // This uses the same five-attempt limit as kind 1, checked against the fragment's
                // own loaded state.
                flag.element++
                if (flag.element < 6 && !holder.isPageLoaded()) holder.webView?.loadUrl(target)
            }
            3 -> {
                flag as WeatherEntity?
                holder as UvDetailsFragment
                target as String
                try {
                    // Without current conditions, nothing is shown or saved.
                    if (flag != null && flag.currently != null) {
                        // The view is updated only while a binding exists, but the save below runs
                        // either way.
                        if (holder.binding != null) {
                            ((holder.binding as ChartScreenBinding).contentProvider.container as LinearLayout).visibility =
                                View.GONE
                            holder.setHourlyData(flag)
                        }
                        WeatherUtils2.saveHourlyWeatherData(
                            holder.address,
                            holder.lastUpdateTime,
                            target,
                            holder.context
                        )
                    }
                } catch (localException: Exception) {
                    DebugLog.logValue("$localException")
                }
            }
            4 -> (flag as BaseWidget).run {
                holder as Context
                target as Intent
                handleAction(holder, target)
            }
            5 -> {
                flag as String
                holder as WorkerDailyPeriodic
                target as String
                // Entry holds the location key, then the formatted address.
                val strings = ";,;;".toRegex().split(flag as CharSequence, 0).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val locationKey = strings[0]
                val formattedAddress = strings.getOrNull(1) ?: ""
                try {
                    val gson = Gson()
                    // The JSON is parsed first into a JsonObject and then into WeatherEntity.
                    // Malformed input leaves the entity null.
                    holder.weatherEntity = gson.fromJson(
                        gson.fromJson(
                            target,
                            JsonObject::class.java
                        ), object : TypeToken<WeatherEntity>() {}.type
                    ) as WeatherEntity?
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder.weatherEntity = null
                }

                val entity = holder.weatherEntity
                if (entity != null) {
                    entity.updatedTime = System.currentTimeMillis()
                    entity.addressFormatted = formattedAddress
                    holder.weatherEntities.add(entity)
                    WeatherCache.saveWeatherEntity(holder.context, locationKey, entity)
                } else {
                    // null is still added so that each address adds exactly one entry and the
                    // count below can reach its total.
                    holder.weatherEntities.add(null)
                }

                // With three selected addresses, only the run that adds the third entry posts the
                // notifications.
                if (holder.weatherEntities.size == holder.selectedAddresses.size) holder.postNotifications()
            }
            6 -> (flag as String).run {

                holder as WorkerPrecipAlertPeriodic
                target as String
                // Entry holds the location key, then the formatted address.
                val strings = ";,;;".toRegex().split(this, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                val locationKey = strings[0]
                val formattedAddress = strings.getOrNull(1) ?: ""

                try {
                    val gson = Gson()
                    holder.currentWeather = gson.fromJson(
                        gson.fromJson(
                            target,
                            JsonObject::class.java
                        ), object : TypeToken<WeatherEntity>() {}.type
                    ) as WeatherEntity?
                } catch (e: Exception) {
                    e.printStackTrace()
                    holder.currentWeather = null
                }
                val entity = holder.currentWeather
                if (entity != null) {
                    entity.updatedTime = System.currentTimeMillis()
                    entity.addressFormatted = formattedAddress
                    // The entity is counted before it is saved, so a failing save, caught below,
                    // does not stop the notification count.
                    holder.notifiableWeather.add(entity)


                    try {
                        WeatherCache.saveWeatherEntity(
                            holder.context,
                            locationKey,
                            entity
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    holder.notifiableWeather.add(null)
                }
                // This matches kind 5: notifications are posted when the entries added equal the
                // number of addresses.
                if (holder.notifiableWeather.size == holder.addresses.size) {
                    holder.postNotifications()
                }

            }

            else -> {}
        }
    }
}
