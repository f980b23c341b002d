package ads

import alvirix.module.common.utils.getLogConfig
import android.os.Bundle
import androidx.compose.runtime.snapshots.j_2
import java.util.Date

/** What happens around the full-screen ad on screen: clicks, and the time the user spends away in it (paused, resumed). */
object AdTracker {
    @JvmField
    var pausedAt: Date? = null
    var elapsedTime = 0L
    var actionCount = 0
    var lastShowDate: Date? = null
    var lastTag: String? = null
    var lastLabel: String? = null
    var lastExtra: String? = null

    // The names the app-open ad's code reads them under
    var elapsedMillis by ::elapsedTime
    var clickCount by ::actionCount
    var pendingSource by ::lastTag
    var pendingPlacement by ::lastLabel
    var pendingExtra by ::lastExtra

    @JvmStatic
    fun getInstance() = this

    val state get() = this

    /** Back from the ad's activity: the time away is added. */
    fun onResume() {
        // Nothing is added when no pause was recorded, so a resume without a pause leaves
        // elapsedTime as it was.
        pausedAt?.let { elapsedTime += System.currentTimeMillis() - it.time }
        pausedAt = null
    }

    /** The ad was clicked. */
    fun recordClick() {
        actionCount++
    }

    fun reset() = recordClick()

    /** The state at the ad's dismissal, kept until its revenue is known. */
    fun snapshot(): j_2 {
        val shown = lastShowDate
        // Whole seconds since the ad was shown, e.g. 12 500 ms gives 12; null when no show date
        // was recorded.
        val seconds = shown?.let { ((System.currentTimeMillis() - it.time) / 1000).toInt() }
        return j_2(this, shown, elapsedTime, actionCount, seconds)
    }

    /** Reports a shown ad's revenue with what the user did around it. */
    fun reportRevenue(record: j_2, valueMicros: Long, mediationAdapter: String, adSourceName: String, placement: String?) {
        val bundle = Bundle()
        bundle.putLong("value_micros", valueMicros)
        bundle.putString("adapter", mediationAdapter)
        bundle.putString("ad_source", adSourceName)
        // A null placement is sent as an empty string.
        bundle.putString("placement", placement ?: "")
        bundle.putLong("time_away_ms", record.b)
        record.c?.let { bundle.putInt("clicks", it) }
        record.d?.let { bundle.putInt("seconds_shown", it) }
        getLogConfig().logCustomEvent(bundle, "ad_revenue")
    }
}
