package androidx.compose.runtime.snapshots

import ads.AdTracker
import java.util.Date

/**
 * The app's record of a full-screen ad that was shown and not yet reported with its revenue (R8 put it under this name):
 * the tracker, when the ad was shown [a], the time spent away in the ad [b] (ms), clicks [c] and seconds on screen [d].
 */
class j_2(@JvmField val e: AdTracker, @JvmField val a: Date?, @JvmField val b: Long, @JvmField val c: Int?, @JvmField val d: Int?)
