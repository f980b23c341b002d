/*
 * The application class. Its onCreate opens the preferences and Firebase and records memory-based
 * device flags in AppSettings. Its activity callbacks keep a weak reference to the activity last
 * started or resumed. It also starts WorkManager by hand at most once and handles the rate
 * dialog's result.
 */
package alvirix.weather.forecast.storm.radar;

import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.init.AppLifecycleApplication;
import config.PreferenceStore;
import kotlin.jvm.functions.Function0;
import settings.AppSettings;

/** The application: opens the preference store, Firebase and the ad settings, and tracks the current activity. */
public class MyApplication extends AppLifecycleApplication {
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Weak, so a stopped or destroyed activity can still be collected.
     */
    public WeakReference<Activity> currentActivityRef;
    public Object resumeAdBlocker;
    private final AtomicBoolean workManagerStarted = new AtomicBoolean(false);

    public static MyApplication getInstance() {
        return (MyApplication) INSTANCE;
    }

    public static MyApplication instance() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.getPreferences(this);
        FirebaseApp.initializeApp(this);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // Total memory is compared with two fixed byte limits. A 2 GiB device (2147483648 bytes)
        // is above the first, so it is not low-end, but below 3072 MiB, so limited ads are set.
        AppSettings.setLowEndDevice(memoryInfo.totalMem < 1821225472L);
        AppSettings.setLimitedAds(memoryInfo.totalMem < 3072L * 1024 * 1024);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
        super.onActivityResumed(activity);
    }

    /** Initialises WorkManager by hand, once, after WorkManager.getInstance found it uninitialised. */
    public void initWorkManager(Context context) {
        // getAndSet lets only the first caller, on any thread, attempt the initialisation.
        if (workManagerStarted.getAndSet(true)) return;
        try {
            // WorkManager.initialize throws IllegalStateException when WorkManager is already
            // initialised, and that case is ignored.
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
            // initialised meanwhile
        }
    }

    public void ensureInitialized(Context context) {
        initWorkManager(context);
    }

    public void recover(Context context) {
        initWorkManager(context);
    }

    /** The rate dialog's answer: a low rating sent with OK asks for feedback; then the start goes on. */
    public static void handleResult(boolean okClicked, int stars, Function0 next) {
        // Only 1 to 3 stars with OK opens feedback: 3 does, while 4 or a cancelled dialog does
        // not.
        if (okClicked && stars > 0 && stars < 4) {
            WeatherUtils2.INSTANCE.openFeedback();
        }
        if (next != null) next.invoke();
    }

    public void onRateMeResult(Boolean okClicked, Integer stars) {
        // Null answers count as not OK and zero stars, so feedback never opens for them, and no
        // follow-up is passed.
        handleResult(okClicked != null && okClicked, stars == null ? 0 : stars, null);
    }
}
