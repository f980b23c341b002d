/*
 * Serves as the base Application that records whether the app is in the foreground and relays
 * activity pause and resume events to AdTracker while a full-screen or app-open ad is current. On
 * return from the background it decides whether to reload ads or show an app-open ad. onCreate
 * stores the static INSTANCE used by AdsInitializer.getAppContext and sets the low-RAM flags in
 * AppFlags from total device memory. onStop stamps backgroundTime in milliseconds; the next
 * onStart measures the time away against it, acts on it, and resets it to 0. State is shared
 * through static fields such as currentCallback, which this class only reads.
 */
package app.init;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ads.AdBase;
import ads.AdTracker;
import appopen.AppOpenAd;
import appopen.AppOpenAdHolder;
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative;
import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigKt;
import config.AppFlags;
import config.PreferenceStore;
import ads.AdActivityCallback;
import ads.InterstitialAdHelper;
import alvirix.module.common.views.CommActivity;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base application that tracks the foreground state and shows the app-open ad on resume
 */
public abstract class AppLifecycleApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Wall-clock milliseconds of the last onStop. A value of 0, also the value at launch, means no
     * background period is waiting to be handled by onStart.
     */
    public long backgroundTime;

    /**
     * Both times are in seconds, unlike backgroundTime; appStartTime is fixed when the class is
     * loaded.
     */
    public static final long appStartTime = System.currentTimeMillis() / 1000;
    /**
     * Refreshed to the current second on every process-level onResume.
     */
    public static long lastForegroundTime = System.currentTimeMillis() / 1000;

    public static boolean isInForeground;
    /**
     * The activity callbacks only react when this is an AdActivityCallback or an AppOpenAd, and
     * onStart shows no app-open ad unless it is null.
     */
    public static AdBase currentCallback;
    public static int pendingCount;
    public static AppLifecycleApplication INSTANCE;

    /**
     * Shared with AdsInitializer.initializeAds so the ads SDK set-up runs at most once.
     */
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    public AtomicBoolean adLoaded;

    /**
     * On create
     */
    @Override
    public void onCreate() {
        // Set before super.onCreate so AdsInitializer.getAppContext can reach this object from the
        // earliest point of startup.
        INSTANCE = this;
        super.onCreate();

        ActivityManager actManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // gigabyte
        double totalRAM = memInfo.totalMem / (1.0 * 1024 * 1024 * 1024);
        // totalMem is in bytes and is divided by 2^30 to get GiB. For example, 1.5 sets both flags
        // true, 3.0 sets only isLowRamDevice, and 3.6 or more leaves both false.
        if (totalRAM < 2.0) {
            AppFlags.isLowRamDevice = true;
            AppFlags.isVeryLowRamDevice = true;
        } else if (totalRAM < 3.6) {
            AppFlags.isLowRamDevice = true;
            AppFlags.isVeryLowRamDevice = false;
        } else if (totalRAM < 5.6) {
            AppFlags.isLowRamDevice = false;
            AppFlags.isVeryLowRamDevice = false;
        } else {
            AppFlags.isLowRamDevice = false;
            AppFlags.isVeryLowRamDevice = false;
        }
    }

    /**
     * Application - lifecycle callback
     */
    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Left empty and final, like the other unused activity callbacks, so subclasses cannot
     * override them.
     */
    @Override
    public final void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Activity lifecycle callback
     */
    public void onActivityResumed(@NonNull Activity activity) {
        // Any activity resume is forwarded to AdTracker only while a tracked ad is current. With
        // no ad current, or another AdBase type, nothing happens.
        if (currentCallback != null) {
            // Only full screen and app-open ads are tracked
            if (currentCallback instanceof AdActivityCallback) {
                DebugLog.logValue(" " + ((AdActivityCallback) currentCallback).getLogTag() + " ON RESUMED");
                AdTracker.INSTANCE.onResume();
            } else if (currentCallback instanceof AppOpenAd) {
                DebugLog.logValue(" " + ((AppOpenAd) currentCallback).getLogTag() + " ON RESUMED");
                AdTracker.INSTANCE.onResume();
            }
        }
    }

    /**
     * Activity lifecycle callback
     */
    @Override
    public final void onActivityPaused(Activity activity) {
        if (currentCallback != null) {
            // Only full screen and app-open ads are tracked
            if (currentCallback instanceof AdActivityCallback) {
                // Remember when the ad activity was paused
                DebugLog.logValue(" " + ((AdActivityCallback) currentCallback).getLogTag() + " ON PAUSED");
                // Stamped at every activity pause while such an ad is current, replacing any
                // earlier value.
                AdTracker.INSTANCE.pausedAt = new Date();
            } else if (currentCallback instanceof AppOpenAd) {
                DebugLog.logValue(" " + ((AppOpenAd) currentCallback).getLogTag() + " ON PAUSED");
                AdTracker.INSTANCE.pausedAt = new Date();
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    /**
     * Lifecycle observer callback
     */
    @Override
    public final void onResume(@NonNull LifecycleOwner owner) {
        // Process-level lifecycle callback, unlike the per-activity ones above.
        isInForeground = true;
        lastForegroundTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Lifecycle observer callback
     */
    @Override
    public final void onStop(@NonNull LifecycleOwner owner) {
        isInForeground = false;
        // Milliseconds, the reference point for both elapsed-time checks in onStart.
        backgroundTime = System.currentTimeMillis();
    }

    /**
     * Lifecycle observer callback
     */
    @Override
    public final void onStart(@NonNull LifecycleOwner owner) {
        isInForeground = true;
        // Skipped on the first start after launch and on any start without a preceding onStop,
        // because backgroundTime is then 0.
        if (backgroundTime > 0) {
            long currentTime = System.currentTimeMillis();
            // The concrete application must be MyApplication, otherwise this cast throws
            // ClassCastException.
            MyApplication application = (MyApplication) this;
            // 7200000 = 2 hours in the background
            if (currentTime - backgroundTime > 7200000) {
                CommActivity activity = application.currentActivityRef != null ? (CommActivity) application.currentActivityRef.get() : null;
                // Only a current MainActivity whose isInitialized flag is true triggers the
                // native-ad reset and the interstitial load.
                if (activity instanceof MainActivity) {
                    boolean authorized = ((MainActivity) activity).isInitialized.get();
                    if (authorized) {
                        final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
                        AdvertsManagerNative.reset();
                        InterstitialAdHelper.loadAds(new String[]{AD_UNIT_ID}, null, false, null, null, 26);
                    }
                }
            }
            // When a resumeAdBlocker is present, the whole app-open check is skipped, while the
            // two-hour reload above still runs.
            if (application.resumeAdBlocker == null) {
                boolean setCfgFromAppSettings = AppFlags.isRemoteConfigAssistEnabled;
                boolean IS_OPEN_APP_AD_RESUME;
                if (setCfgFromAppSettings) {
                    // A locally stored value overrides the remote config value
                    String key = "RconfAssist_".concat("IS_OPEN_APP_AD_RESUME");
                    // The remote value is read first and is used only when no local value is
                    // stored under the key RconfAssist_IS_OPEN_APP_AD_RESUME.
                    boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_OPEN_APP_AD_RESUME");
                    SharedPreferences prefs = PreferenceStore.prefs;
                    // PreferenceStore.prefs is created on demand from the application context,
                    // named after the package, with mode 0 (private).
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    IS_OPEN_APP_AD_RESUME = prefs.getBoolean(key, remoteValue);
                } else {
                    FirebaseRemoteConfig mFirebaseRemoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
                    IS_OPEN_APP_AD_RESUME = mFirebaseRemoteConfig.getBoolean("IS_OPEN_APP_AD_RESUME");
                }
                // 60000 = 1 mins
                if (IS_OPEN_APP_AD_RESUME && currentTime - backgroundTime > 60000L / 2 && currentCallback == null) {
                    CommActivity activity = application.currentActivityRef != null ? (CommActivity) application.currentActivityRef.get() : null;
                    if (activity instanceof MainActivity) {
                        boolean authorized = ((MainActivity) activity).isInitialized.get();
                        if (authorized) {
                            // The ad is shown only if the holder has one and the activity does not
                            // report itself busy; the holder is read into a local before the call.
                            if (AppOpenAdHolder.appOpenAd != null && !activity.isBusy()) {
                                AppOpenAd appOpenAd = AppOpenAdHolder.appOpenAd;
                                if (appOpenAd != null) {
                                    appOpenAd.show(activity, "AO_RESUME", null);
                                }
                            }
                        }
                    }
                }
            }
            // Clearing the stamp means each background period is handled by at most one onStart.
            backgroundTime = 0;
        }
    }
}
