/*
 * Checks, on each WorkManager run, whether the configured interval has passed since the stored
 * time of the last GPS call. When it has, the worker only writes a debug log entry and fetches no
 * location; in every case it reports success.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.module.common.utils.DebugLog
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import config.AppFlags
import kotlinx.coroutines.coroutineScope
import config.PreferenceStore

class WorkerBackgroundGPS(
    @JvmField val context: Context,
    workerParams: WorkerParameters
) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return coroutineScope {
            val isGpsBackgroundNecessary = AppFlags.isGpsBackgroundEnabled

            val currentTime = System.currentTimeMillis()
            // With no stored value the default of 0 makes the elapsed time equal the current epoch
            // millis, so the interval check passes.
            val lastTime = PreferenceStore.get("LAST_RECORDED_GPS_CALL", 0L)

            val dateWeather = AppFlags.gpsCallIntervalMillis

            val isGPSNecessary =
                currentTime - lastTime >= dateWeather

            if (isGPSNecessary) {
                // background location fetching is not needed, only logged
                DebugLog.logValue("startBackgroundLocationFetch = isGpsBackgroundNecessary = false")
            }

            Result.success()
        }
    }
}
