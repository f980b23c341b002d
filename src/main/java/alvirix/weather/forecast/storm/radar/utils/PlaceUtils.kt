/*
 * Builds lists of famous and local cities from bundled text assets, stores them as JSON strings in
 * shared preferences, and reads them back. readCityAsset supplies the raw text. seedFamousCities
 * or saveLocalCitiesFromText then split it into "[dev]"-separated records with ';'-separated
 * fields. Gson serializes the result under "FAMOUS_CITIES_DATA_NEW" or "LOCAL_CITIES_DATA". Both
 * seed methods first read the stored list, so parsing only happens while that list is empty.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.module.common.utils.DebugLog.logException
import alvirix.weather.forecast.storm.radar.shared.models.FamousCity
import alvirix.weather.forecast.storm.radar.shared.models.LocalCity
import app.context.AppContextHolder
import config.PreferenceStore
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.Normalizer

object PlaceUtils : CoroutineScope by MainScope() {

    @JvmStatic
    fun seedFamousCities(context: Context?) {
        // Returning when a list is already stored keeps seeding from overwriting it, so the asset
        // is parsed only on the first run or after the stored list is cleared.
        if (context == null || getFamousCities(context).isNotEmpty()) return
        val asciiData = readCityAsset(context, "Top_100_Cities")
        if (context != null && asciiData.isNotEmpty()) {
            // Records are separated by "[dev]", their fields by ';'
            val locationStrs = asciiData.split("\\[dev\\]".toRegex()).dropLastWhile { it.isEmpty() }
            val locations = mutableListOf<FamousCity>()
            for (locationStr in locationStrs) {
                // Each record needs at least five fields: index 1 is the country, 2 the city, 3
                // the latitude and 4 the longitude, while index 0 is ignored.
                val ct = locationStr.split("\\;".toRegex()).dropLastWhile { it.isEmpty() }
                val country = ct[1].replace("\"", "")
                val city = ct[2].replace("\"", "")
                // A city named like its country gives just the country, e.g. city "Singapore" with
                // country "Singapore" gives "Singapore", while "Paris" with "France" gives "Paris,
                // France".
                val address = if (city != country) "$city, $country" else country
                val lat = ct[3].replace("\"", "").toDouble()
                val lng = ct[4].replace("\"", "").toDouble()

                val cityModel = FamousCity().apply {
                    this.address_name = address
                    // The search key is an ASCII-only form of the address: NFD splits accented
                    // letters into a base letter plus combining marks, the marks are stripped, and
                    // "đ"/"Đ" are mapped by hand because they do not decompose, so "Hà Nội"
                    // becomes "Ha Noi".
                    this.search_name =
                        Normalizer.normalize(address, Normalizer.Form.NFD)
                            .replace("đ", "d")
                            .replace("Đ", "D")
                            .replace("\\p{M}".toRegex(), "")
                            .replace("[^\\p{ASCII}]".toRegex(), "")
                            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                    this.city_name = city
                    this.country_name = country
                    this.latitude = lat
                    this.longitude = lng
                }
                locations.add(cityModel)
            }

            val jsonString = Gson().toJson(locations)
            PreferenceStore.getPrefs().edit().putString("FAMOUS_CITIES_DATA_NEW", jsonString).apply()
        }
    }


    @JvmStatic
    fun seedLocalCities(context: Context?, countryCode: String?) {
        try {
            if (context == null || countryCode.isNullOrEmpty()) return
            // Only country codes listed in localCityNames, matched case-insensitively, are seeded,
            // and only while no local list is stored yet.
            if (AppContextHolder.localCityNames.any { it.equals(countryCode, ignoreCase = true) }) {
                if (getLocalCities(context).isEmpty()) {
                    val asciiData = readCityAsset(context, countryCode)
                    saveLocalCitiesFromText(context, asciiData)
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    @JvmStatic
    fun getFamousCities(context: Context?): List<FamousCity> {
        if (context == null) return mutableListOf<FamousCity>()
        return try {
            val jsonString = PreferenceStore.getPrefs().getString("FAMOUS_CITIES_DATA_NEW", "")
                ?: PreferenceStore.defaultString("FAMOUS_CITIES_DATA_NEW")
            if (jsonString.isNotEmpty()) {
                // The type token carries the generic List<FamousCity> type, which Gson cannot
                // recover from a plain class because of erasure.
                Gson().fromJson(jsonString, FamousCityListTypeToken().type)
            } else {
                mutableListOf<FamousCity>()
            }
        } catch (e: Exception) {
            logException(e)
            mutableListOf<FamousCity>()
        }
    }

    @JvmStatic
    fun getLocalCities(context: Context?): MutableList<LocalCity> {
        if (context == null) return mutableListOf<LocalCity>()
        return try {
            val jsonString = PreferenceStore.getPrefs().getString("LOCAL_CITIES_DATA", "")
                ?: PreferenceStore.defaultString("LOCAL_CITIES_DATA")
            if (jsonString.isNotEmpty()) {
                Gson().fromJson(jsonString, LocalCityListTypeToken().type)
            } else {
                mutableListOf<LocalCity>()
            }
        } catch (e: JsonSyntaxException) {
            mutableListOf<LocalCity>()
        }
    }


    @JvmStatic
    fun saveLocalCitiesFromText(context: Context?, asciiData: String?) {
        try {
            if (context == null || asciiData.isNullOrEmpty()) return
            val locationStrs = asciiData.split("\\[dev\\]".toRegex()).dropLastWhile { it.isEmpty() }
            val locations = mutableListOf<LocalCity>()
            for (locationStr in locationStrs) {
                // This per-record catch means a record with a non-numeric coordinate is logged and
                // skipped, while the remaining records are still saved.
                try {
                    val ct = locationStr.split("\\;".toRegex()).dropLastWhile { it.isEmpty() }
                    val country = ct[1].replace("\"", "")
                    val city = ct[2].replace("\"", "")
                    // Unlike famous cities, local addresses always take the "city, country" form,
                    // even when both parts are equal.
                    val address = "$city, $country"
                    val lat = ct[3].replace("\"", "").toDouble()
                    val lng = ct[4].replace("\"", "").toDouble()
                    val cityModel = LocalCity().apply {
                        this.address_name = address
                        this.search_name =
                            Normalizer.normalize(address, Normalizer.Form.NFD)
                                .replace("đ", "d")
                                .replace("Đ", "D")
                                .replace("\\p{M}".toRegex(), "")
                                .replace("[^\\p{ASCII}]".toRegex(), "")
                                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                        this.city_name = city
                        this.country_name = country
                        this.latitude = lat
                        this.longitude = lng
                    }
                    locations.add(cityModel)
                } catch (e: NumberFormatException) {
                    logException(e)
                }
            }
            // The list is copied into an ArrayList because saveLocalCities takes that type; the
            // saved list replaces any previous one.
            saveLocalCities(context, ArrayList(locations))
        } catch (e: Exception) {
            logException(e)
        }
    }


    @JvmStatic
    fun saveLocalCities(context: Context?, cities: ArrayList<LocalCity>) {
        if (context == null) return
        try {
            val jsonString = Gson().toJson(cities)
            // apply() commits the edit in memory at once and writes it to disk in the background.
            PreferenceStore.getPrefs().edit().putString("LOCAL_CITIES_DATA", jsonString).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    @JvmStatic
    fun readCityAsset(context: Context?, countryCode: String): String {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(
                InputStreamReader(
                    context!!.assets.open(String.format("cities/%s.txt", countryCode)),
                    StandardCharsets.UTF_8
                )
            )
            val stringBuilder = StringBuilder()
            var line: String?
            while (reader.readLine().also { line = it } != null) stringBuilder.append(line)
            // Trimming removes leading and trailing whitespace and control characters, i.e. every
            // char up to ' '.
            return stringBuilder.toString().trim { it <= ' ' }
        } catch (e: IOException) {
            logException(e)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
            }
        }
        // An empty string is returned when reading fails, for example when no asset exists for the
        // code; both seed paths treat that as nothing to store.
        return ""
    }


}
