package constants

import config.AppFlags

/** How old a place's forecast and the last GPS fix may get before the home page asks again. */
object Timeouts {
    /** The age at which the workers, too, stop trusting a cached forecast. */
    const val weatherRefreshInterval = 2 * 60 * 60 * 1000L

    /**
     * Read from the flag on every access, not fixed when the object loads.
     */
    @JvmStatic
    val locationRefreshInterval: Long
        get() = AppFlags.gpsCallIntervalMillis
}
