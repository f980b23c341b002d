/*
 * Sets up app-wide services at process start: Firebase with Play Integrity App Check, an event
 * tracker, and ad-related flags chosen from the device's total RAM. It observes the process
 * lifecycle through ProcessLifecycleOwner, keeps a shared foreground flag and resume time, and
 * measures how long the app spent in the background. The companion object exposes the single
 * instance and context statically. Mobile Ads are initialized on demand through initializeAds, at
 * most once per process.
 */
package alvirix.module.common

import alvirix.module.common.utils.AppUtils
import alvirix.module.common.utils.EventTracker

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize

import ads.AdsRuntime
import settings.AppSettings
import config.PreferenceStore

import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
open class CommApplication : Application(),
    Application.ActivityLifecycleCallbacks,
    DefaultLifecycleObserver {

    private val testDevicesSet = AtomicBoolean(false)
    private var stopTime: Long = 0

    override fun onCreate() {
        // Assigned before anything else so that app and appContext already work for code reached
        // during the rest of onCreate.
        instance = this
        super.onCreate()

        Firebase.initialize(this)
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance()
        )

        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        val activityManager = baseContext.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        // Three RAM tiers: below the first threshold, both low-end and limited-ads flags are set;
        // below 3 GiB (3072 MiB), only limited ads are set; otherwise both are cleared. For
        // example, a 4 GiB device clears both.
        if (memoryInfo.totalMem < 1821225472L) {
            AppSettings.setLowEndDevice(true)
            AppSettings.setLimitedAds(true)
        } else if (memoryInfo.totalMem < 3072L * 1024 * 1024) {
            AppSettings.setLowEndDevice(false)
            AppSettings.setLimitedAds(true)
        } else {
            AppSettings.setLowEndDevice(false)
            AppSettings.setLimitedAds(false)
        }

        EventTracker.instance.start()
    }

    open fun configureTestDevices(): Boolean {
        // getAndSet lets only the first call do the work; later calls return false without
        // touching ad config or the stored version.
        if (testDevicesSet.getAndSet(true)) return false
        if (AppSettings.isTestMode()) {
            val testDevices = ArrayList<String>()
            testDevices.add(AdsRuntime.instance.testDeviceId(this))
            val configuration = RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build()
            MobileAds.setRequestConfiguration(configuration)
        }
        val versionCode = AppUtils.versionCode()
        // A non-positive version code is not stored, so the previous saved value is kept.
        if (versionCode > 0) {
            PreferenceStore.putInt("key_last_version_code", versionCode)
        }
        return true
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isForeground = true
        // resumeTime lives in the companion, so it is shared process-wide and updated on every
        // process resume.
        resumeTime = AppUtils.currentTimeMillis()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isForeground = false
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isForeground = true
        // A zero stopTime means no stop has been seen yet, so the first start does not fire the
        // hook. For example, stop at 10000 ms and start at 15000 ms report 5000 ms, then reset.
        if (stopTime > 0) {
            onReturnFromBackground(System.currentTimeMillis() - stopTime)
            stopTime = 0
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isForeground = false
        stopTime = System.currentTimeMillis()
    }

    /**
     * Called only from onStart with the time spent stopped; the default does nothing.
     */
    open fun onReturnFromBackground(duration: Long) {}

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
    }

    companion object {
        private var instance: CommApplication? = null
        var isForeground = false
            private set

        /**
         * Throws if read before onCreate has assigned instance.
         */
        val app: CommApplication get() = instance!!

        val appContext: Context get() = app.applicationContext

        /**
         * Evaluated once, when the companion object is first initialized.
         */
        val startTime: Long = AppUtils.currentTimeMillis()

        var resumeTime: Long = AppUtils.currentTimeMillis()

        private var adsInitialized = AtomicBoolean(false)

        fun initializeAds(listener: (() -> Unit)?) {
            // Repeat calls invoke the listener at once, even if the first initialization has not
            // finished yet.
            if (adsInitialized.getAndSet(true)) {
                listener?.invoke()
                return
            }

            MobileAds.initialize(appContext) { initStatus ->
                notifyInitialized(listener, initStatus)
            }
        }

        /**
         * The initialization status is ignored; only the listener is called.
         */
        private fun notifyInitialized(listener: (() -> Unit)?, initStatus: InitializationStatus) {
            listener?.invoke()
        }
    }

}
