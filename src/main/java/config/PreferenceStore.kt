/*
 * Opens the package-named SharedPreferences file once, caches it in prefs, and routes every typed
 * read and write through it. A read with a null default uses the key's registered default when its
 * type matches, and otherwise false, 0, 0L or the empty string. The generic get and put dispatch
 * on the runtime type of the default or value, and every write goes through edit.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import app.init.AdsInitializer

/** The app's one preference file, named after the package. A null default reads the key's registered default. */
object PreferenceStore {

    @JvmField var prefs: SharedPreferences? = null
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var sharedPreferences: SharedPreferences? = null

    private val registeredDefaults: Map<String, Any> = mapOf(
        "PREF_WEATHER_ICONS_SET" to 1,
        "BG_HOME_THEME_TYPE" to 3,
        "KEY_RADAR_TYPE" to "TEMPERATURE",
        "ADDRESS_SEARCHED" to "{}",
        "ADDRESS_NAME_SEARCH" to "{}",
        "ADDRESS_KEY_SEARCH" to "{}",
    )

    /**
     * Only defaultString reads this function; the typed getters look at registeredDefaults
     * directly and check its type.
     */
    @JvmField val defaultValueProvider: (String) -> Any = { registeredDefaults[it] ?: "" }
    @JvmField val defaultValues = defaultValueProvider
    @JvmField val fallback = defaultValueProvider

    @JvmStatic fun defaultString(key: String): String = defaultValueProvider(key) as? String ?: ""

    @JvmStatic fun getPreferences(context: Context): SharedPreferences {
        // Once prefs is set, later calls return it whatever context they pass.
        val opened = prefs ?: context.getSharedPreferences(context.packageName, 0)
        prefs = opened
        return opened
    }

    @JvmStatic fun getPrefs(): SharedPreferences = getPreferences(AdsInitializer.getAppContext())
    @JvmStatic fun getPreferences(): SharedPreferences = getPrefs()
    @JvmStatic fun getSharedPreferences(): SharedPreferences = getPrefs()

    @JvmStatic fun getBoolean(key: String, def: Boolean?): Boolean =
        getPrefs().getBoolean(key, def ?: (registeredDefaults[key] as? Boolean ?: false))
    @JvmStatic fun getBoolean(key: String): Boolean = getBoolean(key, null)
    @JvmStatic fun isEnabled(key: String): Boolean = getBoolean(key, null)

    @JvmStatic fun getInt(key: String, def: Int?): Int =
        getPrefs().getInt(key, def ?: (registeredDefaults[key] as? Int ?: 0))
    @JvmStatic fun getInt(key: String): Int = getInt(key, null)
    @JvmStatic fun getInteger(key: String, def: Int?): Int = getInt(key, def)

    /**
     * No registered default is a Long, so a null default here always resolves to 0L.
     */
    @JvmStatic fun getLong(key: String, def: Long?): Long =
        getPrefs().getLong(key, def ?: (registeredDefaults[key] as? Long ?: 0L))
    @JvmStatic fun getLong(key: String): Long = getLong(key, null)
    @JvmStatic fun getTimestamp(key: String): Long = getLong(key, null)

    @JvmStatic fun getString(key: String, def: String?): String =
        getPrefs().getString(key, def ?: defaultString(key)) ?: ""
    @JvmStatic fun getString(key: String): String = getString(key, null)

    /**
     * A Float default skips the registered defaults, since there is no null Float path; a null
     * default reaches the else branch and reads the key as a String.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic operator fun <T> get(key: String, def: T): T = when (def) {
        is Boolean -> getBoolean(key, def)
        is Int -> getInt(key, def)
        is Long -> getLong(key, def)
        is Float -> getPrefs().getFloat(key, def)
        else -> getString(key, def as String?)
    } as T
    @JvmStatic fun <T> read(key: String, def: T): T = get(key, def)
    @JvmStatic operator fun get(key: String): String = getString(key, null)

    @JvmStatic fun put(key: String, value: Any?) = edit {
        // Values of any other type are stored as their toString() text, so a Double 1.5 becomes
        // "1.5" and reads back only through getString.
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            // Removing the key makes later reads return their defaults again.
            null -> remove(key)
            else -> putString(key, value.toString())
        }
    }
    @JvmStatic operator fun set(key: String, value: Any?) = put(key, value)
    /**
     * Writes only PREF_WEATHER_ICONS_SET; the value-first putInt overloads below take the key
     * second.
     */
    @JvmStatic fun set(prefWeatherIconsSet: Int) = putInt("PREF_WEATHER_ICONS_SET", prefWeatherIconsSet)

    @JvmStatic fun putBoolean(key: String, value: Boolean) = put(key, value)
    @JvmStatic fun setBoolean(key: String, value: Boolean) = put(key, value)
    @JvmStatic fun saveBoolean(key: String, value: Boolean) = put(key, value)
    @JvmStatic fun putLong(key: String, value: Long) = put(key, value)
    @JvmStatic fun setLong(key: String, value: Long) = put(key, value)
    @JvmStatic fun putString(key: String, value: String?) = put(key, value)
    @JvmStatic fun putInt(key: String, value: Int) = put(key, value)
    @JvmStatic fun putInt(value: Int, key: String) = put(key, value)
    @JvmStatic fun setInt(value: Int, key: String) = put(key, value)
    @JvmStatic fun saveInt(value: Int, key: String) = put(key, value)

    @JvmStatic fun edit(block: SharedPreferences.Editor.() -> Unit) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPrefs().edit().apply(block).apply()
    }
}
