/*
 * Reads Firebase Remote Config values by key. When AppFlags.isRemoteConfigAssistEnabled is on, a
 * local preference named "RconfAssist_" plus the key replaces the remote value, and the remote
 * value is the fallback when that preference is unset. Each typed getter has aliases that only
 * forward to it, and readOverride ignores its default. It also holds small converters: rounding,
 * the AQI seek-bar mapping and the UV icon and label bands.
 */
package config

import alvirix.weather.forecast.storm.radar.R
import android.content.Context
import aqi.resources.DrawableResources
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import kotlin.math.roundToInt

/** Remote Config values; with the test-option switch on, the pref "RconfAssist_<key>" wins. */
object FeatureFlags {
    private fun override(key: String) = "RconfAssist_$key"

    @JvmStatic fun isEnabled(key: String): Boolean {
        val remote = Firebase.remoteConfig.getBoolean(key)
        // The remote value is read first either way and passed as the preference's default, so an
        // unset override returns it unchanged.
        return if (AppFlags.isRemoteConfigAssistEnabled) PreferenceStore.getPrefs().getBoolean(override(key), remote) else remote
    }
    @JvmStatic fun getBoolean(key: String) = isEnabled(key)
    @JvmStatic fun getRemoteBoolean(key: String) = isEnabled(key)
    @JvmStatic fun readOverride(key: String, def: Boolean?) = isEnabled(key)

    @JvmStatic fun getLong(key: String): Long {
        val remote = Firebase.remoteConfig.getLong(key)
        return if (AppFlags.isRemoteConfigAssistEnabled) PreferenceStore.getPrefs().getLong(override(key), remote) else remote
    }
    @JvmStatic fun getLongFlag(key: String) = getLong(key)

    @JvmStatic fun getInt(key: String): Int {
        // Remote Config has no int getter, so the long is narrowed with toInt(), which wraps
        // values outside the Int range.
        val remote = Firebase.remoteConfig.getLong(key).toInt()
        return if (AppFlags.isRemoteConfigAssistEnabled) PreferenceStore.getPrefs().getInt(override(key), remote) else remote
    }
    @JvmStatic fun getIntFlag(key: String) = getInt(key)

    @JvmStatic fun getString(key: String): String {
        val remote = Firebase.remoteConfig.getString(key)
        // The elvis covers a null from getString, so the result is never null.
        return if (AppFlags.isRemoteConfigAssistEnabled) PreferenceStore.getPrefs().getString(override(key), remote) ?: remote else remote
    }
    @JvmStatic fun getRemoteString(key: String) = getString(key)
    /**
     * roundToInt rounds ties upward (2.5 gives 3, -2.5 gives -2) and throws
     * IllegalArgumentException on NaN.
     */
    @JvmStatic fun roundToInt(value: Double) = value.roundToInt()
    @JvmStatic fun roundValue(value: Double) = roundToInt(value)
    @JvmStatic fun toPixels(value: Float) = value.roundToInt()
    @JvmStatic fun toUvIndex(value: Double) = roundToInt(value)
    /** The AQI at a point of the AQI seek bar, whose scale is halved above 200 and quartered above 300. */
    @JvmStatic fun progressToLevel(progress: Float) = when {
        progress < 200f -> progress
        // Worked values: 150 stays 150; 220 gives 200 + 20·2 = 240; 270 gives 300 + 20·4 = 380, so
        // the 50-wide middle band covers 100 AQI points.
        progress < 250f -> 200 + (progress - 200) * 2
        else -> 300 + (progress - 250) * 4
    }.roundToInt()
    /** The sun icon of a UV index: low (0-2), moderate (3-5), high (6-7), very high (8-10), extreme. */
    @JvmStatic fun getUvColor(uvIndex: Int) = when {
        // Bands are checked top down with inclusive upper bounds, so 7 is high, 11 is extreme and
        // any negative index counts as low; getUvLabel uses the same bands.
        uvIndex <= 2 -> DrawableResources.svg_sun_uv_low
        uvIndex <= 5 -> DrawableResources.svg_sun_uv_medium
        uvIndex <= 7 -> DrawableResources.svg_sun_uv_high
        uvIndex <= 10 -> DrawableResources.svg_sun_uv_veryhigh
        else -> DrawableResources.svg_sun_uv_extreme
    }
    @JvmStatic fun getUvLabel(context: Context, uvIndex: Int): String = context.getString(when {
        uvIndex <= 2 -> R.string.uv_low
        uvIndex <= 5 -> R.string.uv_moderate
        uvIndex <= 7 -> R.string.uv_high
        uvIndex <= 10 -> R.string.uv_very_high
        else -> R.string.uv_extreme
    })
}
