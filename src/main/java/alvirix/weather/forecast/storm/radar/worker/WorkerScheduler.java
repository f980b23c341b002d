/*
 * Schedules WorkManager jobs for widget refreshes, three daily notification slots, a morning
 * temperature-change check and an hourly precipitation alert, and uploads the FCM token with the
 * user's notification settings to two Firestore collections. Settings come from PreferenceStore. A
 * Remote Config flag, which a stored value can override, gates scheduling and cancelling of the
 * daily workers. Unique work names tie scheduling to cancellation: enqueueDailyWorkers builds the
 * send_daily_ names from a slot id, and cancelDailyWorkers removes those same names. Several
 * WorkManager calls retry once after MyApplication.ensureInitialized if they throw.
 * checkRegistrations uses stored failure flags and timestamps to decide when each token document
 * is rewritten.
 */
package alvirix.weather.forecast.storm.radar.worker;

import app.init.AdsInitializer;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.FailureLogger;
import alvirix.module.common.utils.SuccessDispatcher;
import alvirix.weather.forecast.storm.radar.MyApplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import handlers.ActionResultHandler;

import collections.ListUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Firebase;
import com.google.firebase.firestore.ktx.FirestoreKt;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import androidx.core.content.ContextCompat;

import app.init.AppLifecycleApplication;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.collections.EmptySet;

import androidx.core.app.NotificationManagerCompat;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import config.AppFlags;
import config.PreferenceStore;


/**
 * Every member is static except checkRegistrations, which is reached through INSTANCE. The two
 * mutable static fields are process-wide caches that reset when the process restarts.
 */
public final class WorkerScheduler {
    /**
     * Cached token shared by the two registration methods and checkRegistrations. It is loaded
     * lazily from the "FCM_TOKEN" preference when it is null or, in some callers, empty.
     */
    public static String fcmToken;
    /**
     * In-memory time in milliseconds of the last sendWidgetNow enqueue. It starts at 0, so the
     * first call in a process always passes the 300 ms check.
     */
    public static long lastWidgetSendTime;
    /**
     * Single instance, needed because checkRegistrations is the one instance method.
     */
    public static final WorkerScheduler INSTANCE = new WorkerScheduler();

    public static void cancelDailyWorkersIfEnabled(Context context) {
        boolean enabled;
        // With assist on, the stored boolean under "RconfAssist_is_enable_daily_worker" is read
        // with the remote value as its default. The remote value therefore applies only while no
        // local value has been stored.
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored value overrides the remote config flag
            String key = "RconfAssist_".concat("is_enable_daily_worker");
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("is_enable_daily_worker");
            SharedPreferences preferences = PreferenceStore.preferences;
            // Creates the package-named private preferences (mode 0) on first use and stores them
            // in the shared static field. Later reads reuse them instead of opening them again.
            if (preferences == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                preferences = PreferenceStore.preferences;
            }
            enabled = preferences.getBoolean(key, remoteValue);
        } else {
            enabled = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("is_enable_daily_worker");
        }
        // When the flag is off this returns without touching WorkManager, so any daily work
        // already queued stays queued.
        if (!enabled) {
            return;
        }
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // If WorkManager throws, for example because it is not yet initialized, the application is
        // initialized and the cancel is repeated once. A second failure propagates to the caller.
        try {
            cancelDailyWorkers(context);
        } catch (Exception e) {
            ((MyApplication) AppLifecycleApplication.INSTANCE).ensureInitialized(context);
            cancelDailyWorkers(context);
        }
    }

    public static void cancelNotification(Context context) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // NotificationManagerCompat.cancel(id) removes only the notification posted under this id
        // with a null tag.
        NotificationManagerCompat.from(context).cancel(6251688);
    }

    /**
     * Returns false only when no token is available. Otherwise it returns true as soon as the
     * write is started or has thrown, and z is only forwarded to the success and failure
     * callbacks.
     */
    public static boolean registerDailyFcmToken(boolean z) {
        Integer disabledHour = -1;
        boolean notificationsAllowed = false;
        Integer defaultMinutes = 0;
        // The failure flag is set before anything is attempted. checkRegistrations re-registers
        // while this flag reads true, so a missing token or a throw leaves a retry pending.
        PreferenceStore.putBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", true);
        if (fcmToken == null) {
            fcmToken = PreferenceStore.getString("FCM_TOKEN", "");
        }
        String str = fcmToken;
        // A null or empty token skips the upload and falls through to return false.
        if (str != null && str.length() != 0) {
            Context appContext = AdsInitializer.getAppContext();
            try {
                HashMap hashMap = new HashMap();
                if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
                    hashMap.put("is_daily", "true");
                } else {
                    hashMap.put("is_daily", "false");
                }
                if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_MORNING", null)) {
                    // Stored values are clamped, hour to 0..24 and minute to 0..59. For example, a
                    // stored hour of 30 is sent as 24 and a minute of -5 as 0. A disabled slot
                    // sends hour -1 and no minute key at all.
                    int hour = kotlin.ranges.RangesKt.coerceIn(PreferenceStore.getInt("key_notiff_hour_morning", 6), 0, 24);
                    int minute = kotlin.ranges.RangesKt.coerceIn(PreferenceStore.getInt("key_notiff_minutes", defaultMinutes), 0, 59);
                    hashMap.put("hour_morning", hour);
                    hashMap.put("minute_morning", minute);
                } else {
                    hashMap.put("hour_morning", disabledHour);
                }
                if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_AFTERNOON", null)) {
                    int hour = kotlin.ranges.RangesKt.coerceIn(PreferenceStore.getInt("key_notiff_hour_afternoon", 12), 0, 24);
                    int minute = kotlin.ranges.RangesKt.coerceIn(PreferenceStore.getInt("key_notiff_minutes_afternoon", defaultMinutes), 0, 59);
                    hashMap.put("hour_afternoon", hour);
                    hashMap.put("minute_afternoon", minute);
                } else {
                    hashMap.put("hour_afternoon", disabledHour);
                }
                if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_NIGHT", null)) {
                    int hour = kotlin.ranges.RangesKt.coerceIn(PreferenceStore.getInt("key_notiff_hour_night", 20), 0, 24);
                    int minute = kotlin.ranges.RangesKt.coerceIn(PreferenceStore.getInt("key_notiff_minutes_night", defaultMinutes), 0, 59);
                    hashMap.put("hour_night", hour);
                    hashMap.put("minute_night", minute);
                } else {
                    hashMap.put("hour_night", disabledHour);
                }
                hashMap.put("client_updated_time", System.currentTimeMillis());
                // This field carries the Android release string from Build.VERSION.RELEASE, not
                // the numeric SDK_INT.
                hashMap.put("os_api_level", Build.VERSION.RELEASE);
                hashMap.put("app_version", 155);
                Date time = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
                // SimpleDateFormat formats in the default time zone, so the stored value is the
                // device's offset, such as "+0100". The GMT calendar only supplies the current
                // instant.
                hashMap.put("timezone", new SimpleDateFormat("Z").format(time));
                // Below API 33 the app-level notification switch decides. From API 33 only the
                // POST_NOTIFICATIONS runtime permission counts, where 0 means granted.
                if (Build.VERSION.SDK_INT < 33) {
                    Context checkContext = appContext == null ? AdsInitializer.getAppContext() : appContext;
                    notificationsAllowed = NotificationManagerCompat.from(checkContext).areNotificationsEnabled();
                } else if (ContextCompat.checkSelfPermission(appContext == null ? AdsInitializer.getAppContext() : appContext,
                        "android.permission.POST_NOTIFICATIONS") == 0) {
                    notificationsAllowed = true;
                }
                hashMap.put("is_allow_notification", notificationsAllowed ? "true" : "false");
                // set without merge replaces the whole document keyed by the token. Keys left out
                // in this call, such as minute_morning for a disabled slot, disappear from the
                // stored document.
                Task task = FirestoreKt.getFirestore(com.google.firebase.ktx.Firebase.INSTANCE)
                        .collection("fcm_token_daily").document(fcmToken).set(hashMap);
                DailyTokenUpdateCallback registrationListener = new DailyTokenUpdateCallback(appContext, z);
                task.addOnSuccessListener(new SuccessDispatcher(registrationListener, 8))
                        .addOnFailureListener(new DailyTokenFailureListener(appContext, z));
                // true here means the write was started, not that it succeeded. The result arrives
                // later through the attached listeners.
                return true;
            } catch (Exception e) {
                DebugLog.log("" + e);
                return true;
            }
        }
        return false;
    }

    /**
     * Same flow as registerDailyFcmToken for the "fcm_token" collection, with no return value.
     * Unlike the daily path, it also reloads the token when the cache holds an empty string.
     */
    public static void registerOngoingFcmToken(WorkerScheduler workerScheduler) {
        // Starts true. Below API 33 it takes the notification-switch result, and from API 33 it
        // turns false only when POST_NOTIFICATIONS is not granted.
        boolean z = true;
        PreferenceStore.putBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", true);
        String str = fcmToken;
        if (str == null || str.length() == 0) {
            fcmToken = PreferenceStore.getString("FCM_TOKEN", "");
        }
        String str2 = fcmToken;
        if (str2 != null && str2.length() != 0) {
            Context appContext = AdsInitializer.getAppContext();
            try {
                HashMap hashMap = new HashMap();
                if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                    hashMap.put("is_ongoing", "true");
                } else {
                    hashMap.put("is_ongoing", "false");
                }
                hashMap.put("client_updated_time", System.currentTimeMillis());
                hashMap.put("os_api_level", Build.VERSION.RELEASE);
                hashMap.put("app_version", 155);
                if (Build.VERSION.SDK_INT < 33) {
                    Context checkContext = appContext == null ? AdsInitializer.getAppContext() : appContext;
                    z = NotificationManagerCompat.from(checkContext).areNotificationsEnabled();
                } else if (ContextCompat.checkSelfPermission(appContext == null ? AdsInitializer.getAppContext() : appContext,
                        "android.permission.POST_NOTIFICATIONS") != 0) {
                    z = false;
                }
                hashMap.put("is_allow_notification", z ? "true" : "false");
                Task task = FirestoreKt.getFirestore(com.google.firebase.ktx.Firebase.INSTANCE).collection("fcm_token")
                        .document(fcmToken).set(hashMap);
                ActionResultHandler callback = new ActionResultHandler(appContext, 17);
                task.addOnSuccessListener(new SuccessDispatcher(callback, 9)).addOnFailureListener(new FailureLogger(appContext));
            } catch (Exception e) {
                DebugLog.log("" + e);
            }
        }
    }

    public static void enqueueWidgetNetworkWorker(Context context) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // Debounce persisted in preferences, so it survives process restarts. If the last enqueue
        // was at t, a call at t + 4000 ms returns early, while a call at t + 12000 ms proceeds.
        long lastEnqueueTime = PreferenceStore.getLong("KEY_TIME_ENQUEUE_WIDGET_WORKER_NETWORK_CONNECTED", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastEnqueueTime < 10000L) {
            return;
        }
        PreferenceStore.putLong("KEY_TIME_ENQUEUE_WIDGET_WORKER_NETWORK_CONNECTED", currentTimeMillis);
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerWidgetPeriodic.class)
                .setConstraints(constraints).addTag("send_widget_network_connected_worker").build();
        // REPLACE cancels a pending request of this name, so repeated network events leave at most
        // one waiting run.
        WorkManager.getInstance(context).enqueueUniqueWork("send_widget_network_connected_worker", ExistingWorkPolicy.REPLACE, request);
    }

    public static void resetDailyNotificationTimes() {
        // Sets each slot's recorded call time to 0. This class only writes these three keys and
        // never reads them.
        PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0L);
        PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0L);
        PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0L);
    }

    public static void sendWidgetNow(Context context) {
        // Unlike most methods here, a null context is not replaced by the application context; the
        // call is simply ignored.
        if (context == null) {
            return;
        }
        // Calls within 300 ms of the previous enqueue are dropped. Because the time lives in a
        // static field, the window does not span process restarts.
        if (System.currentTimeMillis() - lastWidgetSendTime <= 300) {
            return;
        }
        lastWidgetSendTime = System.currentTimeMillis();
        try {
            // Plain enqueue without a unique name, so every call that passes the debounce adds
            // another independent run.
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerWidgetPeriodic.class)
                    .addTag("send_widget_one_time_without_delay_worker").build();
            WorkManager.getInstance(context).enqueue(request);
        } catch (Exception e) {
            ((MyApplication) AppLifecycleApplication.INSTANCE).ensureInitialized(context);
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerWidgetPeriodic.class)
                    .addTag("send_widget_one_time_without_delay_worker").build();
            WorkManager.getInstance(context).enqueue(request);
        }
    }

    /**
     * Requires both the daily-worker flag and the user's daily switch. Each enabled slot is then
     * scheduled under its own id: 1011 morning, 1012 afternoon, 1013 night.
     */
    public static void scheduleDailyNotifications(Context context) {
        Integer defaultMinutes = 0;
        boolean enabled;
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored value overrides the remote config flag
            String key = "RconfAssist_".concat("is_enable_daily_worker");
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("is_enable_daily_worker");
            SharedPreferences preferences = PreferenceStore.preferences;
            if (preferences == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                preferences = PreferenceStore.preferences;
            }
            enabled = preferences.getBoolean(key, remoteValue);
        } else {
            enabled = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("is_enable_daily_worker");
        }
        if (enabled && PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null)) {
            if (context == null) {
                context = AdsInitializer.getAppContext();
            }
            // Defaults are 6:00, 12:00 and 20:00 when nothing is stored. Unlike the upload path,
            // these values are not clamped here.
            int intValue = PreferenceStore.getInt("key_notiff_hour_morning", 6);
            int intValue2 = PreferenceStore.getInt("key_notiff_minutes", defaultMinutes);
            int intValue3 = PreferenceStore.getInt("key_notiff_hour_afternoon", 12);
            int intValue4 = PreferenceStore.getInt("key_notiff_minutes_afternoon", defaultMinutes);
            int intValue5 = PreferenceStore.getInt("key_notiff_hour_night", 20);
            int intValue6 = PreferenceStore.getInt("key_notiff_minutes_night", defaultMinutes);
            if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_MORNING", null)) {
                scheduleDailyNotificationAt(context, 1011, intValue, intValue2, 56);
            }
            if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_AFTERNOON", null)) {
                scheduleDailyNotificationAt(context, 1012, intValue3, intValue4, 56);
            }
            if (PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION_NIGHT", null)) {
                scheduleDailyNotificationAt(context, 1013, intValue5, intValue6, 56);
            }
        }
    }

    /**
     * Arguments after the context are the slot id, hour, minute and second. The flag is checked
     * again here, so a direct call is also gated.
     */
    public static void scheduleDailyNotificationAt(Context context, int i, int i2, int i3, int i4) {
        boolean enabled;
        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored value overrides the remote config flag
            String key = "RconfAssist_".concat("is_enable_daily_worker");
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("is_enable_daily_worker");
            SharedPreferences preferences = PreferenceStore.preferences;
            if (preferences == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                preferences = PreferenceStore.preferences;
            }
            enabled = preferences.getBoolean(key, remoteValue);
        } else {
            enabled = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("is_enable_daily_worker");
        }
        if (!enabled) {
            return;
        }
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. They only build
        // today's target time, used to decide whether it has already passed.
        instance.set(11, i2);
        instance.set(12, i3 <= 59 ? i3 : 59);
        instance.set(13, i4);
        // If today's target has passed, the delay runs to tomorrow's midnight plus the offsets;
        // otherwise it runs to today's. For example, at 21:30:00 with a 6:00:56 target, the time
        // has passed, so the delay is 9000 + 21600 + 56 = 30656 seconds. getStandardSeconds drops
        // any fraction of a second.
        long seconds = (System.currentTimeMillis() >= instance.getTimeInMillis() ? new Duration(DateTime.now(), DateTime.now().withTimeAtStartOfDay().plusDays(1).plusHours(i2).plusMinutes(i3).plusSeconds(i4)) : new Duration(DateTime.now(), DateTime.now().withTimeAtStartOfDay().plusHours(i2).plusMinutes(i3).plusSeconds(i4))).getStandardSeconds();
        try {
            enqueueDailyWorkers(context, i, seconds);
        } catch (Exception e) {
            ((MyApplication) AppLifecycleApplication.INSTANCE).ensureInitialized(context);
            enqueueDailyWorkers(context, i, seconds);
        }
    }

    public static void refreshWidgets(Context context) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // The immediate one-off refresh goes out first, then periodic scheduling, which has its
        // own 60-second debounce.
        sendWidgetNow(context);
        try {
            enqueueWidgetPeriodicWorkers(context);
        } catch (Exception e) {
            ((MyApplication) AppLifecycleApplication.INSTANCE).ensureInitialized(context);
            enqueueWidgetPeriodicWorkers(context);
        }
    }

    public static void scheduleMorningTempChange(Context context) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // Same next-occurrence calculation with a fixed 07:00:00 target. At 06:15:00 the delay is
        // 2700 seconds. At exactly 07:00:00 the >= comparison picks tomorrow, giving 86400 seconds
        // on a day without a clock change.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(11, 7);
        instance.set(12, 0);
        instance.set(13, 0);
        long seconds = (System.currentTimeMillis() >= instance.getTimeInMillis() ? new Duration(DateTime.now(), DateTime.now().withTimeAtStartOfDay().plusDays(1).plusHours(7).plusMinutes(0).plusSeconds(0)) : new Duration(DateTime.now(), DateTime.now().withTimeAtStartOfDay().plusHours(7).plusMinutes(0).plusSeconds(0))).getStandardSeconds();
        try {
            enqueueTempChangeWorkers(context, seconds);
        } catch (Exception e) {
            ((MyApplication) AppLifecycleApplication.INSTANCE).ensureInitialized(context);
            enqueueTempChangeWorkers(context, seconds);
        }
    }

    /** Queues the hourly rain check while the next-hour precipitation alert is on, and drops it when it is off. */
    public static void schedulePrecipAlert(Context context) {
        // The context is not null-checked here. When the alert is off, the unique periodic work is
        // cancelled, whether or not it was ever queued.
        if (!PreferenceStore.getBoolean("KEY_NOTIFICATION_PRECIP_ALERT", null)) {
            WorkManager.getInstance(context).cancelUniqueWork("send_precip_alert_periodic");
            return;
        }
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(WorkerPrecipAlertPeriodic.class, 60L, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .addTag("send_precip_alert_periodic").build();
        // KEEP leaves an already queued request and its timing untouched, so calling this
        // repeatedly does not restart the hourly period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("send_precip_alert_periodic", ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static void cancelDailyWorkers(Context context) {
        // Each of the three slot ids has a periodic and a one-time entry. These names must match
        // the ones enqueueDailyWorkers builds from its id argument.
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork("send_daily_periodic_1011");
        workManager.cancelUniqueWork("send_daily_one_time_1011");
        workManager.cancelUniqueWork("send_daily_periodic_1012");
        workManager.cancelUniqueWork("send_daily_one_time_1012");
        workManager.cancelUniqueWork("send_daily_periodic_1013");
        workManager.cancelUniqueWork("send_daily_one_time_1013");
    }

    public static void enqueueWidgetPeriodicWorkers(Context context) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        long lastEnqueueTime = PreferenceStore.getLong("KEY_TIME_ENQUEUE_WIDGET", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // Persisted 60-second debounce. The timestamp is written only at the end, after both
        // enqueues, so a throw leaves it unchanged and the retry in refreshWidgets is not blocked.
        if (currentTimeMillis - lastEnqueueTime < 60000L) {
            return;
        }
        int minute = Calendar.getInstance().get(12);
        TimeUnit timeUnit = TimeUnit.MINUTES;
        long minuteOfHour = minute;
        // Align the first runs with the start of the next hour
        BackoffPolicy policy = BackoffPolicy.LINEAR;
        // The delays count whole minutes from the current minute of the hour. At minute 20 the
        // periodic work waits 46 minutes and the one-time work 45, landing near 06 and 05 past the
        // next hour; at minute 59 they wait 7 and 6. Retries back off linearly from the library's
        // minimum backoff.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(WorkerWidgetPeriodic.class, 60L, timeUnit)
                .setInitialDelay(66L - minuteOfHour, timeUnit).setBackoffCriteria(policy, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .addTag("send_widget_periodic_worker").build();
        // UPDATE changes an existing periodic request in place rather than cancelling it and
        // queuing a new one.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("send_widget_periodic_worker", ExistingPeriodicWorkPolicy.UPDATE, periodicRequest);
        OneTimeWorkRequest oneTimeRequest = new OneTimeWorkRequest.Builder(WorkerWidgetPeriodic.class)
                .setInitialDelay(65L - minuteOfHour, timeUnit).setBackoffCriteria(policy, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .addTag("send_widget_one_time_worker").build();
        WorkManager.getInstance(context).enqueueUniqueWork("send_widget_one_time_worker", ExistingWorkPolicy.REPLACE, oneTimeRequest);
        PreferenceStore.putLong("KEY_TIME_ENQUEUE_WIDGET", currentTimeMillis);
    }

    /**
     * The slot id j is in seconds and comes from scheduleDailyNotificationAt. Both requests share
     * that initial delay, so each can start WorkerDailyPeriodic once it expires, and the periodic
     * one then repeats every 24 hours.
     */
    public static void enqueueDailyWorkers(Context context, int i, long j) {
        BackoffPolicy policy = BackoffPolicy.LINEAR;
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(WorkerDailyPeriodic.class, 24L, TimeUnit.HOURS)
                .setInitialDelay(j, TimeUnit.SECONDS).setBackoffCriteria(policy, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .addTag("send_daily_periodic_" + i).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("send_daily_periodic_" + i, ExistingPeriodicWorkPolicy.UPDATE, periodicRequest);
        OneTimeWorkRequest oneTimeRequest = new OneTimeWorkRequest.Builder(WorkerDailyPeriodic.class)
                .setInitialDelay(j, TimeUnit.SECONDS).setBackoffCriteria(policy, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .addTag("send_daily_one_time_" + i).build();
        // REPLACE drops any pending one-time run for this slot, so rescheduling a slot leaves only
        // the latest delay in effect.
        WorkManager.getInstance(context).enqueueUniqueWork("send_daily_one_time_" + i, ExistingWorkPolicy.REPLACE, oneTimeRequest);
    }

    public static void enqueueTempChangeWorkers(Context context, long j) {
        BackoffPolicy policy = BackoffPolicy.LINEAR;
        // Same pair of requests as enqueueDailyWorkers, but with fixed names. Only one
        // temperature-change schedule can exist, and each call moves it to the new delay.
        PeriodicWorkRequest periodicRequest = new PeriodicWorkRequest.Builder(WorkerTempChangePeriodic.class, 24L, TimeUnit.HOURS)
                .setInitialDelay(j, TimeUnit.SECONDS).setBackoffCriteria(policy, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .addTag("send_temp_change_periodic").build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("send_temp_change_periodic", ExistingPeriodicWorkPolicy.UPDATE, periodicRequest);
        OneTimeWorkRequest oneTimeRequest = new OneTimeWorkRequest.Builder(WorkerTempChangePeriodic.class)
                .setInitialDelay(j, TimeUnit.SECONDS).setBackoffCriteria(policy, WorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                .addTag("send_temp_change_one_time").build();
        WorkManager.getInstance(context).enqueueUniqueWork("send_temp_change_one_time", ExistingWorkPolicy.REPLACE, oneTimeRequest);
    }

    public final void checkRegistrations() {
        Long zero = 0L;
        String str = fcmToken;
        // This inline read falls back to PreferenceStore.defaultValues for "FCM_TOKEN" only when
        // the stored string is null.
        if (str == null || str.length() == 0) {
            SharedPreferences preferences = PreferenceStore.preferences;
            if (preferences == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                preferences = PreferenceStore.preferences;
            }
            String string = preferences.getString("FCM_TOKEN", "");
            fcmToken = string == null ? (String) PreferenceStore.defaultValues.invoke("FCM_TOKEN") : string;
        }
        String str2 = fcmToken;
        if (str2 != null && str2.length() != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            // When no push time has been recorded, the default 0 makes the difference the whole
            // epoch time. An enabled feature with no recorded push therefore always counts as
            // stale.
            long sinceOngoingPush = currentTimeMillis - PreferenceStore.getLong("LAST_FCM_ONGOING_PUSH_RECORDED", zero);
            boolean ongoingEnabled = PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null);
            Boolean defaultFalse = Boolean.FALSE;
            // Because && binds tighter than ||, the ongoing token is re-registered when any of
            // these holds: the last attempt left the failure flag set; the feature is on and no
            // push came in the last 259200000 ms (3 days); or the last token update is over
            // 1814400000 ms (21 days) old. For example, a push recorded 4 days ago with the
            // feature on triggers registration.
            if (PreferenceStore.getBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", defaultFalse) || ongoingEnabled && sinceOngoingPush > 259200000L
                    || currentTimeMillis - PreferenceStore.getLong("FCM_ONGOING_TOKEN_UPDATE_TIMESTAMP", null) > 1814400000L) {
                registerOngoingFcmToken(this);
            }
            // Same three-way test for the daily token, using its own failure flag, push time and
            // update timestamp. The daily registration is called with false.
            long sinceDailyPush = currentTimeMillis - PreferenceStore.getLong("LAST_FCM_DAILY_PUSH_RECORDED", zero);
            boolean dailyEnabled = PreferenceStore.getBoolean("KEY_DAILY_NOTIFICATION", null);
            if (PreferenceStore.getBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", defaultFalse) || dailyEnabled && sinceDailyPush > 259200000L
                    || currentTimeMillis - PreferenceStore.getLong("FCM_DAILY_TOKEN_UPDATE_TIMESTAMP", null) > 1814400000L) {
                registerDailyFcmToken(false);
            }
        }
    }

    /** Takes the permanent weather notification away (its callers call it on turning it off and on its close button). */
    public static void showNotification(Context context) {
        // Delegates entirely to cancelNotification, which substitutes the application context for
        // a null context.
        cancelNotification(context);
    }
}
