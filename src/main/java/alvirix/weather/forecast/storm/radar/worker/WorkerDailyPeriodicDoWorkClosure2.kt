/*
 * Runs as the body of a daily notification worker and decides from its work tag whether to call
 * periodic.request(). Tags containing 1011, 1012 or 1013 pick the morning, afternoon or night
 * slot. Periodic and one-time tags wait until that slot's configured hour, and each slot is
 * skipped while its stored timestamp is within 22 hours. Preview tags get a zero timestamp, so the
 * 22-hour check lets them through.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.module.common.utils.DebugLog
import kotlinx.coroutines.CoroutineScope
import org.joda.time.LocalTime
import config.AppFlags
import config.PreferenceStore

internal class WorkerDailyPeriodicDoWorkClosure2(
    private val periodic: WorkerDailyPeriodic
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val workTag = periodic.workTag

        val isGpsBackgroundNecessary = AppFlags.isGpsBackgroundEnabled
        // Zeroing the timestamps makes the 22-hour check below let every slot through on this run.
        if (AppFlags.RESET_DAILY_PUSH_STATE) {
            // reset the last time each daily notification was sent
            PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0L)
            PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0L)
            PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0L)
        }

        if (workTag.contains("send_daily_periodic_")
            || workTag.contains("send_daily_one_time_")
        ) {
            // Tags are matched by substring in this order, so a tag containing both 1011 and 1012
            // counts as morning. Example: with the morning hour left at 6, a run at 05:40 has
            // hourOfDay 5 and returns early.
            if (workTag.contains("1011")) {
                val time = PreferenceStore.get("key_notiff_hour_morning", 6)
                if (LocalTime.now().hourOfDay < time) {
                    DebugLog.logValue("no action because not time morning yet")
                    return
                }
            } else if (workTag.contains("1012")) {
                val time = PreferenceStore.get("key_notiff_hour_afternoon", 12)
                if (LocalTime.now().hourOfDay < time) {
                    DebugLog.logValue("no action because not time afternoon yet")
                    return
                }
            } else if (workTag.contains("1013")) {
                val time = PreferenceStore.get("key_notiff_hour_night", 20)
                if (LocalTime.now().hourOfDay < time) {
                    DebugLog.logValue("no action because not time night yet")
                    return
                }
            }
        }

        // Tags with none of the slot codes also get 0, so only slot tags can be held back by the
        // 22-hour rule.
        val hourLoading =
            if (workTag.contains("send_daily_preview_worker_")) {
                0L
            } else {
                if (workTag.contains("1011")) {
                    PreferenceStore.getLong(
                        "KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING",
                        null
                    )
                } else if (workTag.contains("1012")) {
                    PreferenceStore.getLong(
                        "KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON",
                        null
                    )
                } else if (workTag.contains("1013")) {
                    PreferenceStore.getLong(
                        "KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT",
                        null
                    )
                } else {
                    0L
                }
            }

        // 22 hours
        val deltaDaily = 22 * 60 * 60 * 1000L
        // Example: a timestamp from 21 hours ago gives 75,600,000 ms, which is not above
        // 79,200,000, so the run stops. At 23 hours it goes on.
        val dailyResponse = System.currentTimeMillis() - hourLoading <= deltaDaily

        if (dailyResponse) {
            DebugLog.logValue("no action because already ran 22 hour ago")
            return
        }

        // Reached only after both the hour gate and the 22-hour gate let the run through.
        periodic.request()
    }
}
