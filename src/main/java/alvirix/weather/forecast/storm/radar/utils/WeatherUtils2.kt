/*
 * Provides static helpers for the main activity of a weather app: screen navigation, cached
 * weather storage, date formatting and text cleanup. Every open method first asks
 * isNavigationBlocked and then isDuplicateNavigation, whose lastScreenName and lastNavigationTime
 * are shared across all screens. Most open methods then build a transaction that adds a fragment
 * with Bundle arguments to containerMainActivity, commit it through commitFragment and log the
 * screen name. The storage helpers read and write named SharedPreferences files inside
 * synchronized blocks on string literals; because literals are interned, every block naming the
 * same literal shares one monitor. A key map of names to times is kept as one JSON string, is
 * pruned by updateKeyMap, and on its first read is copied over from the package-wide preferences.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.DeviceUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import alvirix.weather.forecast.storm.radar.location.TsstFragment
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment
import alvirix.weather.forecast.storm.radar.view_presenter.hourly_info.HourlyInfoNewFragment
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseCalendarFragment
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsDailyFragment
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsOngoingFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.AqiFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FeedbackFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationPermissionFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.NetworkUnavailableFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.PremiumContentFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.RadarFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UnitSettingsFragment
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UvDetailsFragment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.webkit.CookieManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.init.AppLifecycleApplication
import app.init.AdsInitializer

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import config.PreferenceStore

import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

object WeatherUtils2 {
    /**
     * Wall-clock millis of the last navigation that isDuplicateNavigation accepted; it starts at
     * 0, so the first call always passes the time test.
     */
    var lastNavigationTime = 0L
    /**
     * Key of the last accepted navigation, written together with lastNavigationTime. It is one
     * value for the whole app, so a different screen key always resets the throttle window.
     */
    var lastScreenName = ""


    /**
     * Adds CustomizeFragment above the current screen, and the screen below stays in the container
     * because add is used rather than replace. The three values travel in the Bundle under the
     * keys address, weatherEntity and pageIndex.
     */
    @JvmStatic
    fun openCustomize(currentAddress: AddressEntity?, weatherEntity: WeatherEntity?, pageIndex: Int) {
        // The || short-circuits, so a blocked call returns before isDuplicateNavigation can record
        // this screen key and time.
        if (isNavigationBlocked() || isDuplicateNavigation("openCustomizeFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = CustomizeFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", currentAddress)
            putParcelable("weatherEntity", weatherEntity)
            putInt("pageIndex", pageIndex)
        }
        // The tag, the back-stack name and the analytics screen name are the same string, so
        // popping the back stack by name and finding the fragment by tag both use it.
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "CustomizeScreen")
        fragmentTransaction.addToBackStack("CustomizeScreen")
        // Passing false selects commit(), which throws once the activity state is saved;
        // commitFragment catches and logs that, so the screen simply does not open while the
        // analytics line below still runs.
        commitFragment(fragmentTransaction, false)
        AnalyticsTracker.instance.logScreenView("CustomizeScreen")
    }

    /**
     * from is read as bit flags. For example, from = 12 (4|8) gives index -1 and allowStateLoss
     * false, from = 4 gives index -1 with a state-loss commit, and from = 0 keeps selectedIndex
     * and commits allowing state loss. The flags are worked out before the guards, so they have no
     * effect when the call is refused.
     */
    @JvmStatic
    fun openHourlyInfo(currentAddress: AddressEntity?, selectedDay: WeatherEntity?, selectedIndex: Int, from: Int) {
        // bit 4 resets the index to -1, bit 8 commits without allowing state loss
        var index = selectedIndex
        if ((from and 4) != 0) {
            index = -1
        }
        val allowStateLoss = (from and 8) == 0
        if (isNavigationBlocked() || isDuplicateNavigation("openHourlyInfoFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = HourlyInfoNewFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", currentAddress)
            putParcelable("weatherEntity", selectedDay)
            // This call and openHourlyInfoAtTime build the same fragment and differ in the
            // timeOffset and selectedIndex values and in the commit mode; here timeOffset is
            // always -1.
            putLong("timeOffset", -1L)
            // Any negative index, whether -5 or one already reset by bit 4, is stored as -1.
            putInt("selectedIndex", if (index >= 0) index else -1)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "HourlyInfoNewScreen")
        fragmentTransaction.addToBackStack("HourlyInfoNewScreen")
        commitFragment(fragmentTransaction, allowStateLoss)
        AnalyticsTracker.instance.logScreenView("HourlyInfoNewScreen")
    }


    /**
     * Uses its own throttle key, openHourlyInfoByTimeFragment, so it is not treated as a duplicate
     * of an openHourlyInfo call made just before, even though both open HourlyInfoNewFragment.
     */
    @JvmStatic
    fun openHourlyInfoAtTime(currentAddress: AddressEntity?, selectedDay: WeatherEntity?, timeOffset: Long) {
        if (isNavigationBlocked() || isDuplicateNavigation("openHourlyInfoByTimeFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = HourlyInfoNewFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", currentAddress)
            putParcelable("weatherEntity", selectedDay)
            putLong("timeOffset", timeOffset)
            putInt("selectedIndex", -1)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "HourlyInfoNewScreen")
        fragmentTransaction.addToBackStack("HourlyInfoNewScreen")
        commitFragment(fragmentTransaction, false)
        AnalyticsTracker.instance.logScreenView("HourlyInfoNewScreen")
    }

    /**
     * The foreground check comes after isDuplicateNavigation, so a call made while the app is in
     * the background still records this key and time before returning.
     */
    @JvmStatic
    fun openPremiumContent() {
        if (isNavigationBlocked() || isDuplicateNavigation("openPremiumContentFragment") || !AppLifecycleApplication.isInForeground) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.containerMainActivity, PremiumContentFragment(), "PremiumContentScreen")
        fragmentTransaction.addToBackStack("PremiumContentScreen")
        commitFragment(fragmentTransaction, false)
        AnalyticsTracker.instance.logScreenView("PremiumContentScreen")
    }

    /**
     * Only bit 8 of from is used here, and it selects commit() over commitAllowingStateLoss(); the
     * selected index is always 0.
     */
    @JvmStatic
    fun openDailyInfo(currentAddress: AddressEntity?, selectedDay: WeatherEntity?, from: Int) {
        // bit 8 commits without allowing state loss
        val allowStateLoss = (from and 8) == 0
        if (isNavigationBlocked() || isDuplicateNavigation("openDailyInfoFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = DailyInfoFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", currentAddress)
            putParcelable("weatherEntity", selectedDay)
            putInt("selectedIndex", 0)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "DailyInfoScreen")
        fragmentTransaction.addToBackStack("DailyInfoScreen")
        commitFragment(fragmentTransaction, allowStateLoss)
        AnalyticsTracker.instance.logScreenView("DailyInfoScreen")
    }

    /**
     * Fixes showAds to false, which commitFragment turns into a plain commit().
     */
    @JvmStatic
    fun openUnitSettingsQuick(isFromSetting: Boolean) {
        openUnitSettings(isFromSetting, false)
    }

    /**
     * Same as openUvDetails with showAds false, which gives a plain commit().
     */
    @JvmStatic
    fun openUvDetailsQuick(currentAddress: AddressEntity?, selectedDay: WeatherEntity?) {
        openUvDetails(currentAddress, selectedDay, false)
    }

    /**
     * Removes diacritics from the input string.
     * i.e. converts: HÀ NỘI -> HA NOI
     */
    @JvmStatic
    fun removeDiacritics(input: String): String {
        // đ and Đ have no NFD decomposition, so they are mapped by hand before the non-ASCII
        // filter can drop them: "Đà Nẵng" becomes "Da Nang".
        val cleanedInput = Normalizer.normalize(input, Normalizer.Form.NFD)
            .replace("đ", "d")
            .replace("Đ", "D")
        return cleanedInput
            .replace("\\p{M}".toRegex(), "")
            .replace("[^\\p{ASCII}]".toRegex(), "")
            .replace("\\p{InCombiningDiacriticalMarks}".toRegex(), "")
    }

    /**
     * Removes colons from the string if they exist, both ASCII and fullwidth.
     */
    @JvmStatic
    fun stripColons(inputStr : String): String {
        var input = inputStr
        if (input.contains(":")) {
            input = input.replace(":", "")
        }
        if (input.contains("：")) {
            input = input.replace("：", "")
        }
        return input
    }

    /**
     * Stores one hourly JSON string per place and date in the syncHourlyWeatherData file. The key
     * is "lat,lng_date", for example lat 21.0, lng 105.8 and date 42 give "21.0,105.8_42". The
     * current address always uses keyWeatherCurrentAddress, so its entries keep the same key when
     * the coordinates change. A null address or a date of 0 stores nothing, and a null data value
     * removes the key, as Editor.putString defines.
     */
    @JvmStatic
    fun saveHourlyWeatherData(address: AddressEntity?, date: Long, data: String?, context: Context?) {
        if (address == null || date == 0L) return
        val longitude = address.lng
        val latitude = address.lat
        val key = if (address.isCurrentAddress) "keyWeatherCurrentAddress" else "${latitude},${longitude}"
        val keyName = "${key}_${date}"
        // apply() writes to disk asynchronously, so the lock covers only the in-memory edit, not
        // the file write.
        synchronized("syncHourlyWeatherData") {
            val ctx = context ?: AdsInitializer.getAppContext()
            ctx.getSharedPreferences("syncHourlyWeatherData", Context.MODE_PRIVATE).edit().putString(keyName, data).apply()
        }
    }

    @JvmStatic
    fun saveKeyMapLastUpdate(context: Context, data: Long) {
        // The same literal lock is held by getKeyMapLastUpdate, which calls this method from
        // inside its own block; JVM monitors are reentrant, so that nested call does not deadlock.
        synchronized("syncKeyMapLastUpdateWeatherData") {
            val sharedPreferences = context.getSharedPreferences("syncKeyMapLastUpdateWeatherData", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putLong("WEATHER_DATA_KEY_MAP_LAST_UPDATE", data)
            editor.apply()
        }
    }

    @JvmStatic
    fun saveKeyMap(context: Context, data: String) {
        // Shares its lock literal with getKeyMap, which calls this while already holding the lock;
        // reentrancy makes that allowed.
        synchronized("syncKeyMapWeatherData") {
            val sharedPreferences = context.getSharedPreferences("syncKeyMapWeatherData", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString("WEATHER_DATA_KEY_MAP", data)
            editor.apply()
        }
    }

    /*
       Stores keyName with the time findKey in the key map.
       With clearOldData, entries older than the retention window are removed
       from the default preferences and dropped from the map.
    */
    @JvmStatic
    fun updateKeyMap(context: Context, keyName: String, findKey: Long, clearOldData: Boolean) {
        // The map is read through getKeyMap, which may migrate it from the legacy file first, then
        // rebuilt into this HashMap and saved back whole as one JSON string.
        val data = HashMap<String, Long>()
        try {
            val oldDataString = getKeyMap(context)
            val oldDataJson = JSONObject(oldDataString)
            val keys = oldDataJson.keys()
            while (keys.hasNext()) {
                val k = keys.next()
                // Every stored value must come back as a Long. Any exception here or in JSON
                // parsing jumps to the catch, so nothing is saved, but preference removals already
                // issued earlier in the loop stay done.
                val time = oldDataJson.get(k) as Long
                // Worked case: with findKey 1,000,000,000 and a stored time of 200,000,000, the
                // difference of 800,000,000 exceeds 706,400,000, so with clearOldData the entry is
                // pruned; a time of 400,000,000 gives 600,000,000 and is kept.
                if (clearOldData && ((findKey - time) > 706400000L)) {
                    //clear data
                    PreferenceManager.getDefaultSharedPreferences(context).edit().remove(k).apply()
                    continue
                }
                data.put(k, time)
            }
            if (clearOldData) {
                // The last-update stamp moves only on pruning runs, so it records when old entries
                // were last cleared rather than when the map last changed.
                saveKeyMapLastUpdate(context, findKey)
            }
            // The new entry is put after the loop, so it is never pruned in this call, and it
            // overwrites any existing entry with the same name.
            data.put(keyName, findKey)
            // The cast selects the JSONObject(Map) constructor, which produces {"name":time,...}.
            val jsonString = JSONObject(data as Map<*, *>).toString()
            saveKeyMap(context, jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes into the same file, under the same lock literal, that getWeatherData reads, with
     * keyName used there as queryPlace.
     */
    @JvmStatic
    fun saveWeatherForecast(context: Context, keyName: String, data: String) {
        synchronized("syncWeatherForecastData") {
            val sharedPreferences = context.getSharedPreferences("syncWeatherForecastData", Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString(keyName, data)
            editor.apply()
        }
    }

    /**
     * Adds ":" unless the text already has an ASCII or fullwidth colon anywhere, and then always
     * adds a space: "Humidity" gives "Humidity: " and "湿度：" gives "湿度： ". A null context falls
     * back to the application context.
     */
    @JvmStatic
    fun getTitleWithColon(context: Context?, resId: Int) : String{
        val ctx = context ?: AdsInitializer.getAppContext()
        var title = ctx.getString(resId)
        if (!title.contains(":") && !title.contains("：")) {
            title = "$title:"
        }
        return "$title "
    }

    @JvmStatic
    fun findCurrentHourIndex( weatherEntity: WeatherEntity ) : Int {
        // If reading offsetInt throws, the device's raw zone offset is used instead.
        val timeZoneOffset = try {
            weatherEntity.offsetInt
        } catch (e: Exception) {
            val timeZone: TimeZone = TimeZone.getDefault()
            timeZone.rawOffset
        }
        val forOffsetMillis = DateTimeZone.forOffsetMillis(timeZoneOffset)
        val instant = DateTime(System.currentTimeMillis(), forOffsetMillis).millis
        val hourlyList : MutableList<DataHour> = weatherEntity.hourly.data
        val hourlyListSize = hourlyList.size
        var hourlySelectedIndex = -1
        // Hour times are epoch seconds, scaled to millis. The first entry that started strictly
        // before now and less than an hour ago wins. For example, with entries at 3600 s and 7200
        // s and now at 7,500,000 ms, the first difference is 3,900,000 (too old) and the second is
        // 300,000, so the result is 1. An empty list, or no entry in range, gives -1.
        for (i in 0 until hourlyListSize) {
            val itemTime = hourlyList.get(i).time * 1000L
            val diff = instant - itemTime
            if (instant > itemTime && diff < 3600000L) {
                hourlySelectedIndex = i
                break
            }
        }
        return hourlySelectedIndex
    }
        /**
         * Retrieves the most recent 30-day weather data from SharedPreferences if it is considered up-to-date.
         *
         * The method builds a unique key based on the address information (or a predefined key for current addresses).
         * It then attempts to retrieve a JSON string corresponding to this key from a stored preferences file.
         * If the JSON string is found and is converted to a `WeatherEntity` object, the method checks whether the
         * data was updated within the last 24 hours. If so, the WeatherEntity is returned; otherwise, null is returned.
         *
         * @param context The context used to access SharedPreferences and other resources.
         * @param address The AddressEntity containing geographic information (latitude and longitude) used to
         * construct a unique key for caching purposes.
         * @return A WeatherEntity instance if valid data exists and meets the freshness criteria; otherwise, null.
         */
        fun getCached30DaysWeather(address: AddressEntity?, context: Context?): WeatherEntity? {
            // If context is null, we cannot retrieve the preferences, so return null early.
            if (context == null) return null

            // If address is null, we lack the necessary information for the key, so return null.
            if (address == null) return null

            // Extract longitude and latitude from the provided address.
            val longitude = address.lng
            val latitude = address.lat

            // Determine the key used to store the weather data. For current address, use a predefined key.
            // Otherwise, construct a key by combining latitude and longitude.
            val key = if (address.isCurrentAddress) {
                "keyWeatherCurrentAddress"
            } else {
                "${latitude},${longitude}"
            }

            // Open the 30-day weather preferences.
            // Use synchronized to avoid potential concurrent access issues.
            val pref = synchronized("sync30DaysWeatherData") {
                // Retrieve the stored JSON string for the constructed key. Return an empty string if not found.
                context.getSharedPreferences("sync30DaysWeatherData", Context.MODE_PRIVATE).getString(key, "")
            }

            // Malformed JSON makes Gson throw, and the catch logs it and returns null, so callers
            // see corrupt data the same way as absent or stale data.
            return try {
                // Deserialize the JSON string into a WeatherEntity object using Gson.
                val weatherEntity: WeatherEntity? = Gson().fromJson(pref, object : TypeToken<WeatherEntity>() {}.type)

                // If the weather entity is valid and was updated within the last 24 hours, return it.
                // Otherwise, return null to indicate that the data is stale.
                if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.checkUpdatedTime <= 86400000L)) {
                    return weatherEntity
                }
                null
            } catch (ex: Exception) {
                // Log any exceptions for debugging purposes.
                DebugLog.logValue("$ex")
                ex.printStackTrace()
                null
            }
        }

    /**
     * Reads API_KEY from its own file under a lock named after that file; when the key is absent
     * or stored as null, the default is returned.
     */
    @JvmStatic
    fun getApiKey(context: Context): String {
        var data = ""
        synchronized("syncSaveApiKeyFindLocation") {
            val sharedPreferences = context.getSharedPreferences("syncSaveApiKeyFindLocation", Context.MODE_PRIVATE)
            data = sharedPreferences.getString("API_KEY", "") ?: ""
        }
        return data
    }

    /**
     * forOffsetMillis builds a fixed-offset zone, so daylight-saving rules are never applied. Joda
     * rejects offsets outside ±23:59:59.999, and that exception, like any other here, is logged
     * and turned into an empty result.
     */
    @JvmStatic
    fun formatFullDate(timezoneOffset: Int, number : Long) : String {
        return try {
            val zoneOffset = DateTimeZone.forOffsetMillis(timezoneOffset)
            val dateTime = DateTime(number, zoneOffset)
            DateTimeFormat.fullDate().withLocale(Locale.getDefault()).print(dateTime)
        } catch(ex : Exception) {
            DebugLog.logException(ex)
            ""
        }
    }

    /**
     * Produces the pattern text, then ", ", then the long date style in the default locale; for
     * example pattern "HH:mm" gives the time followed by the date. An empty pattern gives only the
     * long date, and an invalid pattern makes the whole result empty.
     */
    @JvmStatic
    fun formatDateTimeLong(timezoneOffset : Int, millis : Long, pattern : String) : String{
        return try {
            val zoneOffset = DateTimeZone.forOffsetMillis(timezoneOffset)
            val dateTime = DateTime(millis, zoneOffset)
            val timeDate = if (pattern.length > 0) {
                DateTimeFormat.forPattern(pattern).withLocale(Locale.getDefault())
            } else {
                null
            }
            val dateTimeFormatter = DateTimeFormat.longDate().withLocale(Locale.getDefault())
            ((if (timeDate != null) {
                timeDate.print(dateTime) + ", "
            } else {
                ""
            }) + dateTimeFormatter.print(dateTime))
        } catch(ex : Exception) {
            DebugLog.logException(ex)
            ""
        }
    }

    /**
     * Only the offset conversion can fail here, because formatWithPattern catches its own errors.
     */
    @JvmStatic
    fun formatDateWithPattern(timezoneOffset: Int, millis : Long, pattern : String) : String {
        try {
            val zoneOffset = DateTimeZone.forOffsetMillis(timezoneOffset)
            return formatWithPattern(millis, zoneOffset, pattern)
        } catch(ex : Exception) {
            DebugLog.logException(ex)
            return ""
        }

    }

    /**
     * An invalid pattern throws in forPattern, and the exception is logged and returned as an
     * empty string.
     */
    @JvmStatic
    fun formatWithPattern(millis : Long, dateTimeZone: DateTimeZone, pattern : String) : String {
        try {
            val timeDate = DateTimeFormat.forPattern(pattern)
            val datetime = DateTime(millis, dateTimeZone)
            return timeDate.print(datetime)
        } catch(ex : Exception) {
            DebugLog.logException(ex)
            return ""
        }
    }

    /**
     * Here 99123L is only the default that marks the key as absent from the dedicated file. In
     * that case the value is read from the package-named preferences with default 0 and copied
     * over, so later calls find it directly. On a first run with neither file set, 0 is stored and
     * returned.
     */
    @JvmStatic
    fun getKeyMapLastUpdate(context: Context): Long {
        synchronized("syncKeyMapLastUpdateWeatherData") {
            val sharedPreferences = context.getSharedPreferences("syncKeyMapLastUpdateWeatherData", Context.MODE_PRIVATE)
            var data = sharedPreferences.getLong("WEATHER_DATA_KEY_MAP_LAST_UPDATE", 99123L)
            if (data == 99123L) {
                // fall back to the package-wide preferences and copy the value over
                var prefs = PreferenceStore.prefs
                if (prefs == null) {
                    val appContext = AdsInitializer.getAppContext()
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
                    }
                    prefs = PreferenceStore.prefs
                }
                data = prefs!!.getLong("WEATHER_DATA_KEY_MAP_LAST_UPDATE", 0L)
                // Called while this lock is held; saveKeyMapLastUpdate takes the same literal
                // again, which reentrancy allows.
                saveKeyMapLastUpdate(context, data)
            }
            return data
        }
    }

    @JvmStatic
    fun getKeyMap(context: Context): String {
        synchronized("syncKeyMapWeatherData") {
            var sharedPreferences = context.getSharedPreferences("syncKeyMapWeatherData", Context.MODE_PRIVATE)
            // A null result means the dedicated file has no map yet, which triggers the one-time
            // copy from the package-wide preferences.
            var data = sharedPreferences.getString("WEATHER_DATA_KEY_MAP", null)
            if (data == null) {
                // fall back to the package-wide preferences and copy the value over
                var prefs = PreferenceStore.prefs
                if (prefs == null) {
                    val appContext = AdsInitializer.getAppContext()
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = appContext.getSharedPreferences(appContext.packageName, Context.MODE_PRIVATE)
                    }
                    prefs = PreferenceStore.prefs
                }
                // The legacy default "{}" gives a fresh install an empty JSON object that
                // updateKeyMap can parse.
                data = prefs!!.getString("WEATHER_DATA_KEY_MAP", "{}")
                if (data == null) {
                    // defaultValueProvider is consulted only if the legacy read still yields null,
                    // and its result is cast to String.
                    data = PreferenceStore.defaultValueProvider.invoke("WEATHER_DATA_KEY_MAP") as String
                }
                // Copying into the dedicated file means the fallback path runs only once, as long
                // as this value sticks.
                saveKeyMap(context, data ?: "")
            }
            return data ?: ""
        }
    }

    /**
     * Splits the tag on "-" and keeps at most two parts: "pt-BR" becomes Locale("pt","BR") and
     * "fr" becomes Locale("fr"), while for "zh-Hant-TW" only "zh" and "Hant" are used. The text
     * comes from a copied configuration, so the app's own locale is left unchanged.
     */
    @JvmStatic
    fun getLocalizedText(context: Context?, resId: Int, languageTag : String): CharSequence {
        val langArray = languageTag.split("-")
        val appContext = context ?: AdsInitializer.getAppContext()
        val configuration = appContext.resources.configuration
        val newConfiguration = Configuration(configuration)
        if (langArray.size > 1)
            newConfiguration.setLocale(Locale(langArray.get(0), langArray.get(1)))
        else
            newConfiguration.setLocale(Locale(languageTag))
        val localizedContext = appContext.createConfigurationContext(newConfiguration)
        return localizedContext.resources.getText(resId)
    }

    @JvmStatic
    fun getShortWeekdayNames(): Array<String> {
        val c = Calendar.getInstance()
        val sdf = SimpleDateFormat("EE", Locale.getDefault())
        val shortWeekdays : ArrayList<String> = ArrayList<String>()
        // Calendar numbers DAY_OF_WEEK from SUNDAY = 1 to SATURDAY = 7, so the seven names always
        // run Sunday to Saturday, whatever the locale's first day of the week; in English they are
        // "Sun" through "Sat".
        for (i in 1..7) {
            c.set(Calendar.DAY_OF_WEEK, i)
            shortWeekdays.add(sdf.format(c.time))
        }
        return shortWeekdays.toTypedArray()
    }

    /**
     * The read and the parse run on the IO dispatcher. A null context or a missing key gives null,
     * but no catch is present, so a Gson parse exception propagates to the caller.
     */
    @JvmStatic
    suspend fun getWeatherData(context : Context?, queryPlace : String) : WeatherEntity? {
        if (context == null) return null
        return withContext(Dispatchers.IO) {
            synchronized("syncWeatherForecastData") {
                context.getSharedPreferences("syncWeatherForecastData", Context.MODE_PRIVATE).getString(queryPlace, null)
            }?.let { Gson().fromJson(it, WeatherEntity::class.java) }
        }
    }
    /**
     * test true selects commitAllowingStateLoss(), and several callers pass their showAds flag
     * here. Any exception, such as commit() after the state is saved, is logged and swallowed, so
     * the caller carries on.
     */
    @JvmStatic
    fun commitFragment(fragmentTransaction: FragmentTransaction, test: Boolean) {
        try {
            if (test == true) fragmentTransaction.commitAllowingStateLoss() else fragmentTransaction.commit()
        } catch (ex : Exception) {
            DebugLog.logValue(ex)
        }
    }
    /**
     * Reports blocked when the weak activity reference is cleared, when the lookup stored in
     * fragmentManager yields null, or when the activity is finishing or destroyed.
     */
    @JvmStatic
    fun isNavigationBlocked(): Boolean {
        val activity = MainActivity.activityRef.get() ?: return true
        val fragmentManager = com.bumptech.glide.d_2.t() ?: return true
        return activity.isFinishingOrDestroyed()
    }
    /**
     * Returns true only when the key equals the last accepted one and no more than 2000 ms have
     * passed; accepted calls record the key and time. Example: "openAqiFragment" is accepted at
     * 1000, refused at 2500 (difference 1500, state kept), and accepted at 3001 (difference 2001).
     * A difference of exactly 2000 is still refused, and a different key is always accepted.
     */
    @JvmStatic
    fun isDuplicateNavigation(screenName: String): Boolean {
        val currentTime = System.currentTimeMillis()
        val result =
            (screenName != lastScreenName || (currentTime - lastNavigationTime > 2000) || screenName != lastScreenName)

        if (result) {
            lastScreenName = screenName
            lastNavigationTime = currentTime
        }

        return !result
    }

    /**
     * The name is lowercased in the default locale, while the key goes through Kotlin lowercase(),
     * which uses the invariant locale, and is trimmed of characters at or below a space. A null
     * key becomes an empty string, which every name contains.
     */
    @JvmStatic
    fun containsIgnoringCase(currentAddressName: String, searchKey: String?): Boolean {
        return currentAddressName.lowercase(Locale.getDefault()).contains(searchKey?.lowercase()?.trim { it <= ' ' } ?: "")
    }

    /**
     * The null checks come before the guards, so missing data returns without touching the
     * throttle state; showAds true selects the state-loss commit.
     */
    @JvmStatic
    fun openAqi(address: AddressEntity?, aqiData: AqiData?, showAds: Boolean) {
        if (address == null || aqiData == null) return
        if (isNavigationBlocked() || isDuplicateNavigation("openAqiFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = AqiFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", address)
            putParcelable("aqiData", aqiData)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "AqiScreen")
        fragmentTransaction.addToBackStack("AqiScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("AqiScreen")
    }
    @JvmStatic
    fun openAqiQuick(address: AddressEntity?, aqiData: AqiData?) {
        openAqi(address, aqiData, false)
    }
    @JvmStatic
    fun openDailyNotificationSettings(showAds: Boolean) {
        if (isNavigationBlocked() || isDuplicateNavigation("openDailyNotificationFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.containerMainActivity, NotificationSettingsDailyFragment(), "NotificationSettingsDailyScreen")
        fragmentTransaction.addToBackStack("NotificationSettingsDailyScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("NotificationSettingsDailyScreen")
    }
    /**
     * Unlike the other open methods, this one replaces the container contents instead of adding
     * over them, and commits directly rather than through commitFragment. When the state is
     * already saved it skips the transaction entirely, but still logs the screen view. The
     * back-stack entry has no name.
     */
    @JvmStatic
    fun openHomesMain() {
        if (isNavigationBlocked() || isDuplicateNavigation("openHomesMainFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        if (fragmentManager != null && !fragmentManager.isStateSaved) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.setReorderingAllowed(true)
            fragmentTransaction.replace(R.id.containerMainActivity, HomesMainFragment(), "HomesMainScreen")
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commitAllowingStateLoss()
        }
        AnalyticsTracker.instance.logScreenView("HomesMainScreen")
    }
    @JvmStatic
    fun openFeedback() {
        if (isNavigationBlocked() || isDuplicateNavigation("openFeedbackFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.containerMainActivity, FeedbackFragment(), "FeedbackScreen")
        fragmentTransaction.addToBackStack("FeedbackScreen")
        commitFragment(fragmentTransaction, false)
        AnalyticsTracker.instance.logScreenView("FeedbackScreen")
    }

    @JvmStatic
    fun openLocationPermission(showAds: Boolean) {
        if (isNavigationBlocked() || isDuplicateNavigation("openLocationPermissionFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.containerMainActivity, LocationPermissionFragment(), "LocationPermissionScreen")
        fragmentTransaction.addToBackStack("LocationPermissionScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("LocationPermissionScreen")
    }
    @JvmStatic
    fun openMoonPhaseCalendar(address: AddressEntity?, weatherEntity: WeatherEntity?, showAds: Boolean) {
        if (isNavigationBlocked() || isDuplicateNavigation("openMoonPhaseCalendarFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = MoonPhaseCalendarFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", address)
            putParcelable("weatherEntity", weatherEntity)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "MoonPhaseCalendarScreen")
        fragmentTransaction.addToBackStack("MoonPhaseCalendarScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("MoonPhaseCalendarScreen")
    }
    @JvmStatic
    fun openNetworkUnavailable() {
        if (isNavigationBlocked() || isDuplicateNavigation("openNetworkUnavailableFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.containerMainActivity, NetworkUnavailableFragment(), "NetworkUnavailableScreen")
        fragmentTransaction.addToBackStack("NetworkUnavailableScreen")
        commitFragment(fragmentTransaction, true)
        AnalyticsTracker.instance.logScreenView("NetworkUnavailableScreen")
    }
    @JvmStatic
    fun openOngoingNotificationSettings(showAds: Boolean) {
        if (isNavigationBlocked() || isDuplicateNavigation("openOngoingNotificationFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.containerMainActivity, NotificationSettingsOngoingFragment(), "NotificationSettingsOngoingScreen")
        fragmentTransaction.addToBackStack("NotificationSettingsOngoingScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("NotificationSettingsOngoingScreen")
    }
    @JvmStatic
    fun openRadar(address: AddressEntity?) {
        if (isNavigationBlocked() || isDuplicateNavigation("openRadarFragment")) return
        // the radar needs a working WebView; the check result is cached
        if (DeviceUtils.cachedFlag == null) {
            DeviceUtils.cachedFlag = try {
                CookieManager.getInstance()
                true
            } catch (ex : Exception) {
                false
            }
        }
        if (DeviceUtils.cachedFlag == false) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = RadarFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", address)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "RadarScreen")
        fragmentTransaction.addToBackStack("RadarScreen")
        commitFragment(fragmentTransaction, false)
        AnalyticsTracker.instance.logScreenView("RadarScreen")
    }
    @JvmStatic
    fun openTsst(address: AddressEntity?, weatherEntity: WeatherEntity?) {
        if (isNavigationBlocked() || isDuplicateNavigation("openTsstFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = TsstFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", address)
            putParcelable("weatherEntity", weatherEntity)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "TsstFragment")
        fragmentTransaction.addToBackStack("TsstFragment")
        commitFragment(fragmentTransaction, false)
    }
    @JvmStatic
    fun openUnitSettings(isFromSetting: Boolean, showAds: Boolean) {
        if (isNavigationBlocked() || isDuplicateNavigation("openUnitSettingsMainFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = UnitSettingsFragment()
        fragment.arguments = Bundle().apply {
            putBoolean("isFromSetting", isFromSetting)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "UnitSettingsScreen")
        fragmentTransaction.addToBackStack("UnitSettingsScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("UnitSettingsScreen")
    }
    @JvmStatic
    fun openUvDetails(address: AddressEntity?, selectedDay: WeatherEntity?, showAds: Boolean) {
        if (isNavigationBlocked() || isDuplicateNavigation("openUvDetailsFragment")) return
        val fragmentManager = com.bumptech.glide.d_2.t()
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment: Fragment = UvDetailsFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("address", address)
            putParcelable("weatherEntity", selectedDay)
        }
        fragmentTransaction.add(R.id.containerMainActivity, fragment, "UvDetailsScreen")
        fragmentTransaction.addToBackStack("UvDetailsScreen")
        commitFragment(fragmentTransaction, showAds)
        AnalyticsTracker.instance.logScreenView("UvDetailsScreen")
    }

    // The names other screens call these by (argument orders as they pass them)
    @JvmStatic
    fun format(millis: Long, dateTimeZone: DateTimeZone, pattern: String) = formatWithPattern(millis, dateTimeZone, pattern)
    /**
     * The alias takes millis first and the offset second and swaps them for formatDateTimeLong;
     * since one is Long and the other Int, the compiler rejects a call that passes them in the
     * wrong order.
     */
    @JvmStatic
    fun formatTime(millis: Long, timezoneOffset: Int, pattern: String) = formatDateTimeLong(timezoneOffset, millis, pattern)
    /**
     * Same swap as above, delegating to formatFullDate.
     */
    @JvmStatic
    fun formatDate(millis: Long, timezoneOffset: Int) = formatFullDate(timezoneOffset, millis)
    /**
     * Returns the colon-suffixed title, not the plain resource string: a resource reading "Wind"
     * comes back as "Wind: ".
     */
    @JvmStatic
    fun getString(context: Context?, resId: Int) = getTitleWithColon(context, resId)
    /**
     * Also returns the colon-suffixed title, exactly like getString.
     */
    @JvmStatic
    fun getLocalizedString(context: Context?, resId: Int) = getTitleWithColon(context, resId)
    /**
     * A third name for getTitleWithColon, so it adds the colon and space as well.
     */
    @JvmStatic
    fun getText(context: Context?, resId: Int) = getTitleWithColon(context, resId)
    /**
     * These four names all reach openHourlyInfo with the same bit meanings for from and share its
     * throttle key openHourlyInfoFragment.
     */
    @JvmStatic
    fun openHourlyDetails(address: AddressEntity?, weather: WeatherEntity?, index: Int, from: Int) = openHourlyInfo(address, weather, index, from)
    @JvmStatic
    fun openHourlyDetail(address: AddressEntity?, weather: WeatherEntity?, index: Int, from: Int) = openHourlyInfo(address, weather, index, from)
    @JvmStatic
    fun openHourlyToday(address: AddressEntity?, weather: WeatherEntity?, index: Int, from: Int) = openHourlyInfo(address, weather, index, from)
    @JvmStatic
    fun showHourlyToday(address: AddressEntity?, weather: WeatherEntity?, index: Int, from: Int) = openHourlyInfo(address, weather, index, from)
    /**
     * Both names here open the hourly screen at the given time through openHourlyInfoAtTime.
     */
    @JvmStatic
    fun openHourlyForDay(address: AddressEntity?, weather: WeatherEntity?, time: Long) = openHourlyInfoAtTime(address, weather, time)
    @JvmStatic
    fun showHourlyForDay(address: AddressEntity?, weather: WeatherEntity?, time: Long) = openHourlyInfoAtTime(address, weather, time)
    /**
     * Despite its name, this opens HourlyInfoNewFragment at the given time, not DailyInfoFragment.
     */
    @JvmStatic
    fun openDailyDetails(address: AddressEntity?, weather: WeatherEntity?, time: Long) = openHourlyInfoAtTime(address, weather, time)
    /**
     * Has the same foreground and throttle checks as openPremiumContent, because it only
     * delegates.
     */
    @JvmStatic
    fun openPremium() = openPremiumContent()
}
