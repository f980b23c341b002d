package helpers

import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.content.Context
import app.init.AdsInitializer
import app.network.AqiResponseCallback
import app.network.HttpRequestHelper
import com.google.gson.Gson
import config.FeatureFlags

/** A page's air quality: the stored reading of its place, and a request for a fresh one (RC API_AQI) answered to [callback]. */
class AqiHelper(@JvmField val callback: Any, @JvmField val kind: Int) {

    /** The stored reading of [address], or null where none is stored (no reading, not a good one). */
    fun loadAqi(address: AddressEntity, context: Context?): AqiData? {
        // Stored readings are keyed "lat,lng" as the address prints them, e.g. "21.03,105.85".
        val key = "${address.getLat()},${address.getLng()}"
        // A null context falls back to the application context.
        val json = (context ?: AdsInitializer.getAppContext()).getSharedPreferences("syncAqiData", 0).getString(key, null)
        // The parsed reading gets the key it was stored under.
        return json?.let { Gson().fromJson(it, AqiData::class.java) }?.apply { this.key = key }
    }

    fun requestAqi(context: Context?, key: String) {
        HttpRequestHelper.enqueueGet(FeatureFlags.getString("API_AQI") + "?latlng=" + key, "GET_AQI_DATA", "GET_AQI_DATA$key",
            AqiResponseCallback(context, key, this, 0), false)
    }
}
