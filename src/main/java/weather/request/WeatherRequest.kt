/*
 * Sends weather requests for a coordinate through a proxy URL. The forecast address and its
 * parameters are built as a query string, URL-encoded, appended to a base URL and queued as a GET
 * whose callback holds this request and the coordinates. For the standard request the base URL can
 * come from stored preferences or remote config, while the hourly request reads it from
 * FeatureFlags. The task type given at construction becomes part of the queue key.
 */
package weather.request

import app.init.AdsInitializer
import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import app.network.HttpRequestHelper
import app.network.WeatherTaskListener
import app.network.IndexedCallback
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore

class WeatherRequest {

    /** The listener that hears the answers. */
    @JvmField
    val primary: Any?

    /** The task type of the forecast request. */
    @JvmField
    var requestType: Any? = null

    @JvmField
    var requestType30Day: Any? = null

    @JvmField
    var requestTypeHourly: Any? = null

    @JvmField
    var fifth: Any? = null

    /**
     * second and taskType both return requestType, and fetchWeather reads second to build its
     * request key.
     */
    val first get() = primary
    val second get() = requestType
    val taskType get() = requestType

    constructor(callback: WeatherTaskListener?) {
        requestType = TaskType.WEATHER_REQUEST
        requestType30Day = TaskType.WEATHER_30DAY_REQUEST
        requestTypeHourly = TaskType.WEATHER_REQUEST_HOURLY
        fifth = ""
        primary = callback
    }

    /**
     * The argument overwrites the WEATHER_REQUEST default, even when it is null.
     */
    constructor(requestType: TaskType?, listener: WeatherTaskListener?) {
        this.requestType = TaskType.WEATHER_REQUEST
        requestType30Day = TaskType.WEATHER_30DAY_REQUEST
        requestTypeHourly = TaskType.WEATHER_REQUEST_HOURLY
        fifth = ""
        primary = listener
        this.requestType = requestType
    }

    fun fetchWeather(latitude: Double, longitude: Double) {

        val builder = StringBuilder()
        // For example, latitude 40.5 and longitude -3.2 give a request ending in
        // /40.5,-3.2?lang=en.
        builder.append("version=1&type=8&app_id=").append("YOUR_APP_ID")
        builder.append("&request=")
            .append("https://api.forecast.io/forecast/TOH_KEY/").append(latitude).append(",").append(
            longitude
        )
            .append("?lang=en")

        val keyApi = "API_WEATHER"

        val urlBase: String
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored value takes precedence over the remote config value
            val assistKey = "RconfAssist_" + keyApi
            val remoteValue = Firebase.remoteConfig.getString(keyApi)
            // The shared preferences are created on first use from the app context, named after
            // the package and opened with mode 0, then stored for later calls.
            var preferences = PreferenceStore.preferences
            if (preferences == null) {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = context.getSharedPreferences(context.packageName, 0)
                }
                preferences = PreferenceStore.preferences
            }
            // PreferenceStore.fallback is consulted only when getString returns null.
            urlBase = preferences!!.getString(assistKey, remoteValue)
                ?: PreferenceStore.fallback.invoke(assistKey) as String
        } else {
            urlBase = Firebase.remoteConfig.getString(keyApi)
        }
        val urlBuilder =
            StringBuilder(urlBase).append(WeatherUtils.encodeString(builder.toString()))
        val paramStr = builder.toString()
        val urlStr = urlBuilder.toString()

        DebugLog.logMessage("param: $paramStr")
        DebugLog.logMessage("URL: $urlStr")

        // The URL is trimmed of leading and trailing characters up to space. The key joins
        // GET_WEATHER_DATA, the task type's string form and latitude,longitude, so requests for
        // the same type and place share a key.
        HttpRequestHelper.enqueueGet(
            urlBuilder.toString().trim { it <= ' ' },
            "https://api.weather.example/api.php?param=type8",
            "GET_WEATHER_DATA" + (second as TaskType?) + latitude + "," + longitude,
            IndexedCallback(this, latitude, longitude), true
        )
    }

    fun request(latitude: Double, longitude: Double) = fetchWeather(latitude, longitude)

    /** The hours of the day that holds [time] (seconds), through the same proxy (type 9, time-machine request). */
    fun fetchHourly(latitude: Double, longitude: Double, time: Long) {
        // Unlike fetchWeather, the time goes in as a third path segment and the base URL always
        // comes from FeatureFlags. The key uses requestTypeHourly and leaves out the coordinates.
        val params = "version=1&type=9&app_id=YOUR_APP_ID&request=https://api.forecast.io/forecast/TOH_KEY/$latitude,$longitude,$time?lang=en"
        val url = config.FeatureFlags.getString("API_WEATHER") + WeatherUtils.encodeString(params)
        HttpRequestHelper.enqueueGet(url.trim { it <= ' ' }, "https://api.weather.example/api.php?param=type9",
            "GET_WEATHER_DATA" + requestTypeHourly, app.network.HourlyForecastCallback(this, latitude, longitude, time), true)
    }

    /** Asks where this device is from its network address; the answer comes back with this request's task type. */
    fun fetchIpLocation() = app.network.LocalCitiesTypeToken(primary as WeatherTaskListener?, requestType as TaskType).fetch()
}
