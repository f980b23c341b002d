package weather.request

import app.init.AdsInitializer
import alvirix.module.common.utils.DebugLog
import alvirix.weather.forecast.storm.radar.network.TaskType
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils
import app.network.HttpRequestHelper
import app.network.WeatherTaskListener
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import astro.CelestialBody
import astro.Vector3
import callback.IndexedCallback
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import logging.Logger
import util.ModeHolder

class WeatherRequest {

    @JvmField
    val mode: Int

    @JvmField
    val first: Any?

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    val fourth: Any?

    @JvmField
    var fifth: Any? = null

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    // Sums the pull of the five bodies held in the fields on the given point
    fun acceleration(position: Vector3): Vector3 {
        return gravity(0.0002959122082855911, position, (first as CelestialBody).position)
            .add(gravity(2.825345909524226e-07, position, (second as CelestialBody).position))
            .add(gravity(8.459715185680659e-08, position, (third as CelestialBody).position))
            .add(gravity(1.292024916781969e-08, position, (fourth as CelestialBody).position))
            .add(gravity(1.524358900784276e-08, position, (fifth as CelestialBody).position))
    }

    fun fetchWeather(latitude: Double, longitude: Double) {

        val builder = StringBuilder()
        builder.append("version=1&type=8&app_id=").append("YOUR_APP_ID")
        builder.append("&request=")
            .append("https://api.forecast.io/forecast/TOH_KEY/").append(latitude).append(",").append(
            longitude
        )
            .append("?lang=en")

        val keyApi = "API_WEATHER"

        val urlBase: String
        if (AppFlags.debugEnabled) {
            // A locally stored value takes precedence over the remote config value
            val assistKey = "RconfAssist_" + keyApi
            val remoteValue = Firebase.remoteConfig.getString(keyApi)
            var preferences = PreferenceStore.preferences
            if (preferences == null) {
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = context.getSharedPreferences(context.packageName, 0)
                }
                preferences = PreferenceStore.preferences
            }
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

        HttpRequestHelper.enqueueGet(
            urlBuilder.toString().trim { it <= ' ' },
            "https://api.weather.example/api.php?param=type8",
            "GET_WEATHER_DATA" + (second as TaskType?),
            IndexedCallback(this, 25), true
        )
    }

    override fun toString(): String {
        when (mode) {
            1 -> {
                val certificates = this.fourth as List<*>
                val builder = StringBuilder()
                builder.append(
                    "FontRequest {mProviderAuthority: " + (first as String?) + ", mProviderPackage: " +
                        (second as String?) + ", mQuery: " + (third as String?) + ", mCertificates:"
                )
                for (i in 0 until certificates.size) {
                    builder.append(" [")
                    val list = certificates[i] as List<*>
                    for (j in 0 until list.size) {
                        builder.append(" \"")
                        builder.append(Base64.encodeToString(list[j] as ByteArray, 0))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                }
                return builder.append("}mCertificatesArray: 0").toString()
            }
            else -> return super.toString()
        }
    }

    constructor(callback: WeatherTaskListener?) {
        mode = 5
        second = TaskType.WEATHER_REQUEST
        third = TaskType.WEATHER_30DAY_REQUEST
        fourth = TaskType.WEATHER_REQUEST_HOURLY
        fifth = ""
        first = callback
    }

    constructor(requestType: TaskType?, listener: WeatherTaskListener?) {
        mode = 5
        second = TaskType.WEATHER_REQUEST
        third = TaskType.WEATHER_30DAY_REQUEST
        fourth = TaskType.WEATHER_REQUEST_HOURLY
        fifth = ""
        first = listener
        second = requestType
    }

    constructor(callback: Drawable.Callback?) {
        mode = 2
        first = ModeHolder(9)
        second = HashMap<Any?, Any?>()
        third = HashMap<Any?, Any?>()
        fifth = ".ttf"
        if (callback !is View) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.")
            fourth = null
        } else {
            fourth = callback.context.assets
        }
    }

    constructor(motionLayout: MotionLayout?) {
        mode = 0
        second = ArrayList<Any?>()
        fourth = ArrayList<Any?>()
        first = motionLayout
    }

    constructor(providerAuthority: String, providerPackage: String, query: String?, certificates: List<*>) {
        mode = 1
        first = providerAuthority
        second = providerPackage
        third = query
        fourth = certificates
        fifth = "$providerAuthority-$providerPackage-$query"
    }

    companion object {
        // Inverse-square attraction of a body at bodyPosition on position
        @JvmStatic
        fun gravity(strength: Double, position: Vector3, bodyPosition: Vector3): Vector3 {
            val dx = bodyPosition.x - position.x
            val dy = bodyPosition.y - position.y
            val dz = bodyPosition.z - position.z
            val distanceSquared = dz * dz + (dy * dy + dx * dx)
            val factor = strength / (Math.sqrt(distanceSquared) * distanceSquared)
            return Vector3(factor * dx, factor * dy, factor * dz)
        }
    }
}
