/*
 * Parses a location-search response off the main thread and caches each returned address in three
 * JSON maps in PreferenceStore. One map goes from a coordinate key to the address, one from an
 * accent-stripped address name to the coordinate key, and one from the accent-stripped search text
 * to the coordinate key. After the cache writes, it posts a PostedSearchTask to the main looper.
 * That task re-runs the fragment's local search only if the user's text has not changed since.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.shared.models.location.ResultSearch
import alvirix.weather.forecast.storm.radar.shared.models.search.SearchAddress
import alvirix.weather.forecast.storm.radar.shared.models.search.SearchAddressEntity
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import config.PreferenceStore
import java.text.Normalizer
import org.json.JSONObject

class AddressSearchTask : Runnable {
    /**
     * Every constructor argument is stored untyped and cast inside run according to kind. Only
     * kind 0 has a branch, so any other kind makes run do nothing.
     */
    val taskType: Any?
    val fragment: Any?
    val resultJson: Any?
    val searchText: Any?
    val kind: Int
    constructor(searchText: Any?,resultJson:Any?,taskType: Any?,fragment: Any?,kind:Int) {
        this.resultJson = resultJson
        this.searchText = searchText
        this.taskType = taskType
        this.fragment = fragment
        this.kind = kind
    }
    override fun run() {
        when(kind){
            0->{
                // The fragment cast is non-nullable, so this branch needs a
                // ManageLocationFragmentPage instance. The other casts accept null.
                val searchText = searchText as String?
                val resultJson = resultJson as String?
                val taskType = taskType as TaskType?
                val fragment = fragment as ManageLocationFragmentPage
                DebugLog.logValue("searchText: $searchText $resultJson")
                if (taskType == TaskType.LOCATION_REQUEST) {
                    var result: ResultSearch? = null
                    // If the JSON is malformed or does not match ResultSearch, Gson throws and the
                    // exception is caught here. The result then stays null, so nothing is cached
                    // and no main-thread task is posted.
                    try {
                        val gson = Gson()
                        val resultBody =
                            gson.fromJson(resultJson, JsonObject::class.java)
                        result = gson.fromJson(resultBody, ResultSearchToken().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (result != null) {
                        DebugLog.logValue("" + result.results?.size)
                        // An empty or null search text, or a null results list, skips the caching.
                        // The main-thread task at the end is still posted because it sits outside
                        // this block.
                        if (searchText != null && searchText.isNotEmpty() && result.results != null) {
                            val addressNew = SearchAddress()
                            // Strip accents and non-ASCII characters so the key matches plain input
                            val searchDecomposed = Normalizer.normalize(searchText, Normalizer.Form.NFD)
                                .replace("\u0111", "d").replace("\u0110", "D")
                            addressNew.key = Regex("\\p{InCombiningDiacriticalMarks}").replace(
                                Regex("[^\\p{ASCII}]").replace(Regex("\\p{M}").replace(searchDecomposed, ""), ""), "")
                            val newResults =
                                ArrayList<SearchAddressEntity>()
                            for (i in result.results!!.indices) {
                                // Each entry is converted in its own try. An entry that throws is
                                // left out and the loop moves on to the next one. country_name is
                                // always empty here.
                                try {
                                    val addressEntity = result.results!![i]
                                    val addressItem =
                                        SearchAddressEntity()
                                    addressItem.address_name = addressEntity.formatted_address
                                    addressItem.country_name = ""
                                    try {
                                        addressItem.latitude = addressEntity.lat
                                        addressItem.longitude = addressEntity.lng
                                        newResults.add(addressItem)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            addressNew.results = newResults
                            if (addressNew.results != null) {
                                // Cache the found addresses keyed by coordinates, by name and by search key
                                try {
                                    // The "{}" defaults let the first search start from empty
                                    // maps.
                                    val searchedJson = PreferenceStore.getString("ADDRESS_SEARCHED", "{}")
                                    val nameJson = PreferenceStore.getString("ADDRESS_NAME_SEARCH", "{}")
                                    val keyJson = PreferenceStore.getString("ADDRESS_KEY_SEARCH", "{}")
                                    val addressSearched = JSONObject(searchedJson)
                                    val addressNames = JSONObject(nameJson)
                                    val addressKeys = JSONObject(keyJson)
                                    for (i in addressNew.results!!.indices) {
                                        val itemJson = Gson().toJson(addressNew.results!![i])
                                        // The coordinate key joins latitude and longitude with
                                        // "ll", so 10.5 and 20.25 give "10.5ll20.25". Results with
                                        // identical coordinates overwrite one another.
                                        val latLng = StringBuilder()
                                        latLng.append(addressNew.results!![i].latitude)
                                        latLng.append("ll")
                                        latLng.append(addressNew.results!![i].longitude)
                                        addressSearched.put(latLng.toString().trim { it <= ' ' }, JSONObject(itemJson))
                                        val nameDecomposed = Normalizer.normalize(
                                            addressNew.results!![i].address_name, Normalizer.Form.NFD
                                        ).replace("\u0111", "d").replace("\u0110", "D")
                                        val nameKey = Regex("\\p{InCombiningDiacriticalMarks}").replace(
                                            Regex("[^\\p{ASCII}]").replace(Regex("\\p{M}").replace(nameDecomposed, ""), ""), "")
                                        // Addresses whose names strip to the same ASCII text share
                                        // one entry, and the later result wins.
                                        addressNames.put(nameKey, latLng.toString().trim { it <= ' ' })
                                        val keyDecomposed = Normalizer.normalize(addressNew.key, Normalizer.Form.NFD)
                                            .replace("\u0111", "d").replace("\u0110", "D")
                                        val searchKey = Regex("\\p{InCombiningDiacriticalMarks}").replace(
                                            Regex("[^\\p{ASCII}]").replace(Regex("\\p{M}").replace(keyDecomposed, ""), ""), "")
                                        // Every result of this search is written under the same
                                        // search key, so the key ends up pointing at the last
                                        // result's coordinates.
                                        addressKeys.put(searchKey, latLng.toString().trim { it <= ' ' })
                                    }
                                    PreferenceStore.putString("ADDRESS_SEARCHED", addressSearched.toString())
                                    PreferenceStore.putString("ADDRESS_NAME_SEARCH", addressNames.toString())
                                    PreferenceStore.putString("ADDRESS_KEY_SEARCH", addressKeys.toString())
                                } catch (e: OutOfMemoryError) {
                                    DebugLog.logValue("saveAddressSearched")
                                } catch (e: Exception) {
                                    DebugLog.logException(e)
                                }
                            }
                        }
                        // The task is posted after the preference writes, so it runs with the
                        // cache already updated.
                        val mHandler = Handler(Looper.getMainLooper())
                        mHandler.post(PostedSearchTask(fragment, searchText))
                    }
                }
            }
        }

    }
}
