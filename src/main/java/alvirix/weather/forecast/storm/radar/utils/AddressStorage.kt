/*
 * Persists addresses as Gson JSON in SharedPreferences and assembles the address list the app
 * shows. A single saved address lives in its own preference file, while the weather list and other
 * keyed lists share the WEATHER_APP file. getAddressList merges the saved weather list with a
 * current-location entry into addressCache, and listState decides how much it rereads: 0 reuses a
 * non-empty cache, 1 and 2 take partial paths, and any other value reloads fully. The save methods
 * set listState to 2, so the next getAddressList rereads the stored weather list.
 */
package alvirix.weather.forecast.storm.radar.utils

import app.init.AdsInitializer
import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.content.Context
import com.google.gson.Gson
import config.PreferenceStore

object AddressStorage {
    /**
     * Names both the preference file for the saved address and the string that loadSavedAddress
     * and saveSavedAddress synchronize on.
     */
    val syncKey = "syncSaveObjectSPR"

    private var addressList: ArrayList<AddressEntity>? = null
    @JvmField var currentAddress: AddressEntity? = null

    /**
     * Merged list built by getAddressList; callers only receive copies, so it changes only inside
     * that method.
     */
    private val addressCache = ArrayList<AddressEntity?>()

    @JvmField var lastAddress: AddressEntity? = null
    @JvmField var listState: Int = 0

    @JvmStatic
    fun loadSavedAddress(): AddressEntity? {
        var address: AddressEntity?
        synchronized(syncKey) {
            val pref = AdsInitializer.getAppContext().getSharedPreferences(syncKey, Context.MODE_PRIVATE)
            val json = pref.getString("KEY_OBJECT_ADDRESS", null)
            val type = AddressEntityTypeToken().type
            // Gson returns null for a null string, so a missing entry yields null rather than an
            // exception.
            address = Gson().fromJson(json, type)
        }
        return address
    }

    @JvmStatic
    fun saveSavedAddress(address: AddressEntity?) {
        synchronized(syncKey) {
            val pref = AdsInitializer.getAppContext().getSharedPreferences(syncKey, Context.MODE_PRIVATE)
            val editor = pref.edit()
            // Gson writes a null address as the JSON text null, which loadSavedAddress reads back
            // as null.
            val json = Gson().toJson(address)
            if (json != null) {
                editor.putString("KEY_OBJECT_ADDRESS", json)
                editor.apply()
            }
        }
    }

    @JvmStatic
    fun loadAddressListByKey(context: Context?, key: String?): ArrayList<AddressEntity> {
        // A null context, a missing key or unreadable JSON all end in an empty list rather than an
        // exception.
        return try {
            val pref = context!!.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP", Context.MODE_PRIVATE)
            if (pref.contains(key)) {
                val json = pref.getString(key, null)
                ArrayList(Gson().fromJson(json, Array<AddressEntity>::class.java).toList())
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    @JvmStatic
    fun formatCoordinates(lat: Double?, lon: Double?) : String {
        // Null parts print as null, e.g. (12.5, null) gives "12.5,null"; trim strips leading and
        // trailing characters at or below space.
        return try {
            "$lat,$lon".trim { it <= ' ' }
        }catch (e: Exception) {
            DebugLog.logException(e)
            return ""
        }
    }

    @JvmStatic
    fun loadWeatherList(context: Context?): ArrayList<AddressEntity> {
        // Same as loadAddressListByKey with the fixed WEATHER_LIST key.
        return try {
            val pref = context!!.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP", Context.MODE_PRIVATE)
            if (pref.contains("WEATHER_LIST")) {
                val json = pref.getString("WEATHER_LIST", null)
                ArrayList(Gson().fromJson(json, Array<AddressEntity>::class.java).toList())
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    @JvmStatic
    fun loadOngoingLocation(context: Context?): AddressEntity? {
        return try {
            val pref = context!!.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP", Context.MODE_PRIVATE)
            if (pref.contains("KEY_NOTIFICATION_ONGOING_LOCATION")) {
                val json = pref.getString("KEY_NOTIFICATION_ONGOING_LOCATION", null)
                Gson().fromJson(json, AddressEntity::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun loadCurrentLocation(): AddressEntity? {
        return try {
            // Sets the loaded entity's own currentAddress flag to true, marking it as the
            // device-location entry.
            loadSavedAddress()?.apply {
                currentAddress = true
            }
        } catch (e: Exception) {
            DebugLog.logException(e)
            null
        }
    }

    @JvmStatic
    fun getAddressList(context: Context) : ArrayList<AddressEntity?> {
        synchronized(AddressStorage) {
            // State 0 with a filled cache skips all reading and returns a copy.
            if (listState == 0 && addressCache.isNotEmpty()) return ArrayList(addressCache)

            if (listState != 1 && listState != 2) {
                // Full reload, used for any state other than 0, 1 or 2 and for state 0 with an
                // empty cache; this branch always returns.
                return try {
                    /*** 1> Reload address list */
                    addressList?.clear() ?: run { addressList = ArrayList() }
                    addressList!!.addAll(loadWeatherList(context))

                    /*** 2> check add current location */
                    addressCache.apply {
                        clear()
                        addAll(addressList!!)

                        if (isEmpty() || PreferenceStore.getBoolean("KEY_ENABLE_CURRENT_LOCATION", null)) {
                            currentAddress = loadCurrentLocation()
                            if (currentAddress == null || currentAddress!!.geometry == null) {
                                currentAddress = AddressEntity().apply { currentAddress = true }
                            }
                            var index = PreferenceStore.getInt("KEY_CURRENT_LOCATION", 0)
                            // Positions 0 to size are valid for add; e.g. three saved addresses
                            // accept 0 to 3, so a stored 5 falls back to 0 and the entry goes
                            // first.
                            if (index < 0 || index >= size + 1) {
                                PreferenceStore.putInt(0, "KEY_CURRENT_LOCATION")
                                index = 0
                            }
                            // contains uses AddressEntity equality, so an equal entry already in
                            // the cache is not inserted twice.
                            if (!contains(currentAddress)) add(index, currentAddress)
                        }
                    }
                    listState = 0
                    ArrayList(addressCache)
                }
                catch (e: Exception) {
                    DebugLog.logException(e)
                    arrayListOf()
                }
            }

            /*** 1> Load address list */
            if (listState == 1) {
                // State 1 always rereads the current location but loads the weather list only if
                // none is held yet.
                currentAddress = loadCurrentLocation()
                if (currentAddress == null || currentAddress!!.geometry == null) {
                    currentAddress = AddressEntity().apply { currentAddress = true }
                }
                if (addressList == null) {
                    addressList = ArrayList<AddressEntity>().apply {
                        addAll(loadWeatherList(context))
                    }
                }
            }
            else {
                // State 2, set after a save: the weather list is reread, and the current location
                // is loaded only if none is held.
                addressList?.clear() ?: run { addressList = ArrayList() }
                addressList!!.addAll(loadWeatherList(context))
                if (currentAddress == null) currentAddress = loadCurrentLocation() ?: AddressEntity().apply { currentAddress = true }
            }

            /*** 2> check add current location */
            addressCache.apply {
                clear()
                addAll(addressList!!)

                // Same insertion rule as the full reload: the current location is added when the
                // list is empty or the preference enables it.
                if (isEmpty() || PreferenceStore.getBoolean("KEY_ENABLE_CURRENT_LOCATION", null)) {
                    var index = PreferenceStore.getInt("KEY_CURRENT_LOCATION", 0)
                    if (index < 0 || index >= size + 1) {
                        PreferenceStore.putInt(0, "KEY_CURRENT_LOCATION")
                        index = 0
                    }
                    if (!contains(currentAddress)) add(index, currentAddress)
                }
            }
            // Resetting to 0 lets the next call return the cache directly.
            listState = 0
            return ArrayList(addressCache)
        }
    }

    /*** Checks if [newAddress] exists currently in address list.*/
    @JvmStatic
    fun containsAddress(newAddress: AddressEntity?, context: Context): Boolean {
        if(newAddress != null) {
            // Reads the stored list each time instead of addressCache and compares
            // formatted_address ignoring case; entries without one never match.
            val addressList = loadWeatherList(context)

            for (i in addressList.indices) {
                val address = addressList[i]

                if (address?.formatted_address != null && newAddress.formatted_address.equals(address.formatted_address, true))
                    return true
            }
        }

        return false
    }
    @JvmStatic
    fun saveAddressListByKey(context: Context?, key: String?, addressList: ArrayList<AddressEntity>?) {
        try {
            val pref = context!!.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP", Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString(key, Gson().toJson(addressList))
            editor.apply()
            // Marks the cache stale so the next getAddressList rereads the weather list.
            listState = 2
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun saveWeatherList(context: Context?, weatherList: ArrayList<AddressEntity>?) {
        try {
            val pref = context!!.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP", Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString("WEATHER_LIST", Gson().toJson(weatherList))
            editor.apply()
            listState = 2
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
