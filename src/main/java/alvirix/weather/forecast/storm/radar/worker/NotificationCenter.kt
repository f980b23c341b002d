/*
 * Schedules WorkManager jobs for daily weather notifications, a temperature change check and
 * widget refreshes, and mirrors notification settings to Firestore documents keyed by the cached
 * FCM token. The scheduling entry points read times and switches from PreferenceStore and compute
 * a delay to the next occurrence with Calendar and Joda-Time. They then build periodic and
 * one-time requests from that computed value. Many WorkManager calls are wrapped so that a first
 * exception triggers MyApplication's initWorkManager and one retry, while a second failure reaches
 * the caller. Timestamps gate rapid repeat calls; most are persisted in PreferenceStore and one is
 * held in memory. refreshFcmTokenIfNeeded decides when the two Firestore registrations run, and
 * each registration sets a failure flag that only its own success listener clears.
 */
package alvirix.weather.forecast.storm.radar.worker

import alvirix.module.common.CommApplication
import alvirix.module.common.utils.Logger
import alvirix.module.common.utils.NotificationUtils
import alvirix.module.common.utils.ToastUtils
import alvirix.weather.forecast.storm.radar.MyApplication
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.utils.BackgroundUtils
import config.FeatureFlags
import config.PreferenceStore

import android.content.Context
import android.os.Build

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import k6.j_2

import org.joda.time.DateTime
import org.joda.time.Duration

import x0.y0_2

import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.TimeUnit

object NotificationCenter {
    /**
     * Cached FCM token shared by the refresh and both registration methods. When it is missing, it
     * is reloaded from the "FCM_TOKEN" preference, so it stays empty until that preference holds a
     * value.
     */
    var fcmToken: String? = null
    /**
     * In-memory stamp for passIntervalElapsed. It starts at 0 and is not persisted, so the first
     * call after process start passes.
     */
    private var lastThrottleTime: Long = 0L

    /**
     * Schedule daily notifications based on time settings
     *
     * @param context Application context
     */
    fun scheduleDailyNotifications(context: Context?) {
        // The feature flag and the master daily switch must both be on; otherwise nothing is
        // scheduled and already enqueued work is left untouched.
        if (!FeatureFlags.isEnabled("is_enable_daily_worker")) {
            return
        }
        if (!PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION")) {
            return
        }
        // A null context falls back to the application context, so callers without one can still
        // schedule.
        var c = context ?: CommApplication.appContext()

        // All six times are read with their defaults (06:00, 12:00, 20:00) even for slots that are
        // switched off; only enabled slots use them.
        var morningHour = PreferenceStore.getInt("key_notiff_hour_morning", 6)
        var morningMinute = PreferenceStore.getInt("key_notiff_minutes", 0)

        var afternoonHour = PreferenceStore.getInt(
            "key_notiff_hour_afternoon", 12
        )
        var afternoonMinute = PreferenceStore.getInt("key_notiff_minutes_afternoon", 0)

        var nightHour = PreferenceStore.getInt("key_notiff_hour_night", 20)
        var nightMinute = PreferenceStore.getInt("key_notiff_minutes_night", 0)

        // Each slot has a fixed id (1011, 1012, 1013) that becomes part of its work names.
        // cancelDailyWorkers hard-codes the same names, so a change here must be mirrored there.
        // Every slot is scheduled at second 56 of the chosen minute.
        if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION_MORNING")) {
            scheduleDailyWorker(c, 1011, morningHour, morningMinute, 56)
        }

        if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION_AFTERNOON")) {
            scheduleDailyWorker(c, 1012, afternoonHour, afternoonMinute, 56)
        }

        if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION_NIGHT")) {
            scheduleDailyWorker(c, 1013, nightHour, nightMinute, 56)
        }
    }

    /**
     * Schedule a daily worker at a specific time
     *
     * @param context Application context
     * @param workerId Unique ID for the worker
     * @param hour Hour of the day (0-23)
     * @param minute Minute of the hour (0-59)
     * @param second Second of the minute (0-59)
     */
    fun scheduleDailyWorker(context: Context?, workerId: Int, hour: Int, minute: Int, second: Int) {
        // The flag is checked again because this method is public and can be called directly,
        // bypassing scheduleDailyNotifications.
        if (!FeatureFlags.isEnabled("is_enable_daily_worker")) {
            return
        }

        val c = context ?: CommApplication.appContext()

        // Minutes above 59 are capped at 59 for the Calendar comparison. Hours and negative values
        // pass through unchanged.
        val clampedMinute = if (minute <= 59) {
            minute
        } else {
            59
        }

        // Builds today's target time only to decide whether it has already passed. The MILLISECOND
        // field is never set, so it keeps the current value.
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, clampedMinute)
        calendar.set(Calendar.SECOND, second)

        // Delay in seconds to the next occurrence. Example: at 07:30:00 with hour 6, minute 0 and
        // second 56, today's 06:00:56 has passed, so the target is tomorrow 06:00:56 and the delay
        // is 81,056 seconds. At 05:00:00 the delay would be 3,656 seconds.
        val diffInSecond: Long = if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
            Duration(
                DateTime.now(),
                DateTime.now().withTimeAtStartOfDay().plusHours(hour).plusMinutes(minute)
                    .plusSeconds(second)
            ).standardSeconds
        } else {
            Duration(
                DateTime.now(),
                DateTime.now().withTimeAtStartOfDay().plusDays(1).plusHours(hour).plusMinutes(minute)
                    .plusSeconds(second)
            ).standardSeconds
        }

        // WorkManager.getInstance throws IllegalStateException when WorkManager is not
        // initialized. This catch handles that and any other exception by calling initWorkManager
        // and retrying once; a second exception propagates to the caller.
        try {
            enqueueDailyWorker(c, workerId, diffInSecond)
        } catch (e: Exception) {
            MyApplication.instance().initWorkManager(c)
            enqueueDailyWorker(c, workerId, diffInSecond)
        }
    }

    /**
     * Enqueue the widget workers: one immediate run and the periodic schedule
     *
     * @param context Application context
     */
    fun rescheduleAllWorkers(context: Context?) {
        // Runs the immediate widget refresh first, then the throttled periodic schedule. The first
        // step is subject to the shared 300 ms gate in passIntervalElapsed.
        var c = context ?: CommApplication.appContext()

        enqueueWidgetOneTimeWithoutDelayWorker(c)
        enqueueWidgetWorkerSafely(c)
    }

    /**
     * Schedule temperature change notification worker
     *
     * @param context Application context
     */
    fun scheduleTempChangeWorker(context: Context?) {
        // Create calendar for 7:00 AM
        val calendar = Calendar.getInstance()
        // Fixed target of 07:00:00 today. Unlike the daily path, this method checks no feature
        // flag or preference before scheduling.
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar.set(Calendar.HOUR_OF_DAY, 7)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        var c = context ?: CommApplication.appContext()

        // Calculate initial delay
        val initialDelaySeconds: Long = if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
            // Example: at 06:00 the delay is 3,600 seconds. At 09:00 today's 07:00 has passed, so
            // the delay to tomorrow's 07:00 is 79,200 seconds.
            Duration(
                DateTime.now(),
                DateTime.now().withTimeAtStartOfDay()
                    .plusHours(7)
                    .plusMinutes(0)
                    .plusSeconds(0)
            ).standardSeconds
        } else {
            Duration(
                DateTime.now(),
                DateTime.now().withTimeAtStartOfDay()
                    .plusDays(1)
                    .plusHours(7)
                    .plusMinutes(0)
                    .plusSeconds(0)
            ).standardSeconds
        }

        // Same recovery as scheduleDailyWorker: one initWorkManager call and a single retry, with
        // a second failure propagating.
        try {
            enqueueTempChangeWorker(c, initialDelaySeconds)
        } catch (e: Exception) {
            MyApplication.instance().initWorkManager(c)
            enqueueTempChangeWorker(c, initialDelaySeconds)
        }
    }

    /**
     * Cancel all daily notification workers
     *
     * @param context Application context
     */
    fun cancelDailyWorkers(context: Context) {
        val workManager = WorkManager.getInstance(context)

        // These six strings are exactly the names enqueueDailyWorker builds for ids 1011, 1012 and
        // 1013, periodic and one-time. Nothing here catches exceptions;
        // cancelDailyWorkersIfEnabled adds the retry.
        workManager.a("send_daily_periodic_1011")
        workManager.a("send_daily_one_time_1011")
        workManager.a("send_daily_periodic_1012")
        workManager.a("send_daily_one_time_1012")
        workManager.a("send_daily_periodic_1013")
        workManager.a("send_daily_one_time_1013")
    }

    /**
     * Cancel temperature change notification workers
     *
     * @param context Application context
     */
    fun cancelTempChangeWorkers(context: Context) {
        val workManager = WorkManager.getInstance(context)

        // Names match those used in enqueueTempChangeWorker; cancelTempChangeWorkersSafely wraps
        // this call with the retry logic.
        workManager.a("send_temp_change_periodic")
        workManager.a("send_temp_change_one_time")
    }

    /**
     * Enqueue widget worker to run periodically
     *
     * @param context Application context
     */
    fun enqueueWidgetWorker(context: Context?) {
        val c = context ?: CommApplication.appContext()

        // Persisted throttle: a call within 60,000 ms of the last recorded enqueue returns without
        // doing anything, and this survives process restarts.
        val lastEnqueueTime: Long = PreferenceStore.getLong("KEY_TIME_ENQUEUE_WIDGET", 0L)
        val currentTime = System.currentTimeMillis()

        // Throttle rapid calls (within 1 minute)
        if (currentTime - lastEnqueueTime < 60 * 1000) {
            return
        }

        // Calculate required delay based on current time
        val currentMinute: Int = Calendar.getInstance().get(Calendar.MINUTE)

        // Value handed to the periodic builder, derived from the current minute: at minute 20 it
        // is 46, and at minute 59 it is 7.
        val sixtySixthMinute = (66L - currentMinute).toLong()
        // One-hour period with a 300,000 ms (5 minute) flex interval. Failed runs back off
        // linearly starting from 10 seconds.
        val periodicWorker: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            WorkerWidgetPeriodic::class.java,
            60,
            TimeUnit.MINUTES,
            300000,
            TimeUnit.MILLISECONDS
        )
            .l(sixtySixthMinute, TimeUnit.MINUTES)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000,
                TimeUnit.MILLISECONDS)
            .a("send_widget_periodic_worker")
            .b()

        // ExistingPeriodicWorkPolicy.UPDATE keeps an already enqueued periodic job under this name
        // and updates its specification instead of starting a new chain.
        WorkManager.getInstance(c).enqueueUniquePeriodicWork(
            "send_widget_periodic_worker",
            ExistingPeriodicWorkPolicy.UPDATE,
            periodicWorker
        )

        // One-time worker to run once after the initial delay
        val sixtyFifthMinute = (65L - currentMinute).toLong()
        // The value given to this one-time request is 65 minus the current minute, always one less
        // than the periodic value. At minute 20 it is 45.
        val oneTimeWorker: OneTimeWorkRequest = OneTimeWorkRequest.Builder(WorkerWidgetPeriodic::class.java)
            .l(sixtyFifthMinute, TimeUnit.MINUTES)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000,
                TimeUnit.MILLISECONDS)
            .a("send_widget_one_time_worker")
            .b()

        // The throttle timestamp below is written only after both submissions return. If an
        // exception escapes, the retry in enqueueWidgetWorkerSafely is therefore not blocked by
        // the throttle.
        WorkManager.getInstance(c).e(
            "send_widget_one_time_worker",
            ExistingWorkPolicy.REPLACE,
            oneTimeWorker
        )

        // Update last enqueue time
        PreferenceStore.putLong("KEY_TIME_ENQUEUE_WIDGET", currentTime)
    }

    /**
     * Enqueue daily weather notification worker
     *
     * @param context Application context
     * @param id Worker ID
     * @param initialDelay Initial delay in seconds before first run
     */
    fun enqueueDailyWorker(context: Context, id: Int, initialDelay: Long) {
        // Create periodic worker to run daily
        val workRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            WorkerDailyPeriodic::class.java,
            24,
            TimeUnit.HOURS,
            300000,
            TimeUnit.MILLISECONDS
        )
            .l(initialDelay, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000,
                TimeUnit.MILLISECONDS)
            .a("send_daily_periodic_$id")
            .b()

        // Both daily requests use the same worker class and the same initialDelay in seconds. The
        // periodic one repeats every 24 hours with a 5 minute flex window, and UPDATE keeps any
        // existing chain for this id.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "send_daily_periodic_$id",
            ExistingPeriodicWorkPolicy.UPDATE,
            workRequest
        )

        // One-time worker to run once after the initial delay
        val oneTimeWorker: OneTimeWorkRequest = OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java)
            .l(initialDelay, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000,
                TimeUnit.MILLISECONDS)
            .a("send_daily_one_time_$id")
            .b()

        // The name follows the same id-based pattern that cancelDailyWorkers relies on, and it is
        // submitted with ExistingWorkPolicy.REPLACE.
        WorkManager.getInstance(context).e(
            "send_daily_one_time_$id",
            ExistingWorkPolicy.REPLACE,
            oneTimeWorker
        )
    }

    /**
     * Enqueue temperature change notification worker
     *
     * @param context Application context
     * @param initialDelay Initial delay in seconds before first run
     */
    fun enqueueTempChangeWorker(context: Context, initialDelay: Long) {
        // Create periodic worker to run daily
        val workRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
            WorkerTempChangePeriodic::class.java,
            24,
            TimeUnit.HOURS,
            300000,
            TimeUnit.MILLISECONDS
        )
            .l(initialDelay, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000,
                TimeUnit.MILLISECONDS)
            .a("send_temp_change_periodic")
            .b()

        // Fixed names mean there is only one temperature change chain. UPDATE applies new timing
        // to an existing periodic job under this name.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("send_temp_change_periodic", ExistingPeriodicWorkPolicy.UPDATE, workRequest)

        // One-time worker to run once after the initial delay
        val oneTimeWorker: OneTimeWorkRequest = OneTimeWorkRequest.Builder(
            WorkerTempChangePeriodic::class.java
        )
            .l(initialDelay, TimeUnit.SECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000,
                TimeUnit.MILLISECONDS)
            .a("send_temp_change_one_time")
            .b()

        // Pairs with the periodic request above, using the same initialDelay in seconds.
        WorkManager.getInstance(context).e("send_temp_change_one_time", ExistingWorkPolicy.REPLACE, oneTimeWorker)
    }

    /**
     * Cancel all daily workers if the feature is enabled
     */
    fun cancelDailyWorkersIfEnabled(context: Context?) {
        // Cancellation only happens while the feature flag is on; when it is off, the daily
        // workers are left as they are.
        if (FeatureFlags.isEnabled("is_enable_daily_worker")) {
            val c = context ?: CommApplication.appContext()
            // Same recover-and-retry-once pattern as the scheduling methods.
            try {
                cancelDailyWorkers(c)
            } catch (e: Exception) {
                MyApplication.instance().initWorkManager(c)
                cancelDailyWorkers(c)
            }
        }
    }

    fun cancelNotification(context: Context?) {
        var c = context ?: CommApplication.appContext()
        y0_2.e(c).b(6251688)
    }

    /**
     * Cancel temperature change notification workers
     */
    fun cancelTempChangeWorkersSafely(context: Context?) {
        val c = context ?: CommApplication.appContext()
        // Unlike cancelDailyWorkersIfEnabled, no feature flag gates this call.
        try {
            cancelTempChangeWorkers(c)
        } catch (e: Exception) {
            MyApplication.instance().initWorkManager(c)
            cancelTempChangeWorkers(c)
        }
    }

    /**
     * Checks if enough time has passed since the last call to avoid spamming.
     *
     * @param customTime The minimum elapsed time in milliseconds (default is 300ms).
     * @return true if the given intervals have passed, otherwise false.
     */
    fun passIntervalElapsed(customTime: Int = 300): Boolean {
        val currentTime = System.currentTimeMillis()
        // The comparison is strictly greater than. With customTime 300, a stored stamp of 1,000
        // and a current time of 1,300, it returns false; at 1,301 it returns true and moves the
        // stamp. A false result leaves the stamp unchanged, so rejected calls do not extend the
        // wait.
        return if (currentTime - lastThrottleTime > customTime) {
            lastThrottleTime = currentTime
            true
        } else {
            false
        }
    }

    fun refreshFcmTokenIfNeeded() {
        // Refresh FCM Token
        if (fcmToken.isNullOrEmpty()) {
            // Fills the cache from preferences when it is empty. If it is still empty afterwards,
            // neither registration is attempted.
            fcmToken = PreferenceStore.getString("FCM_TOKEN", "")
        }

        if (fcmToken.isNullOrEmpty()) return

        run {
            // The ongoing registration runs in three cases: the last attempt left the failure flag
            // set; ongoing notifications are on and the last recorded push is older than 72 hours
            // (259,200,000 ms); or the token update timestamp is older than 21 days (1,814,400,000
            // ms). Example: with ongoing on and the last push 4 days ago, it registers.
            val currentTime = System.currentTimeMillis()
            val elapsedTime =
                currentTime - PreferenceStore.getLong(
                    "LAST_FCM_ONGOING_PUSH_RECORDED",
                    0L
                )

            val isEnabledOngoingNotification =
                PreferenceStore.isEnabled(
                    "KEY_NOTIFICATION_ONGOING"
                )

            val day3 = 72 * 60 * 60 * 1000L // 72 hours = 3 days
            val day21 = 21 * 24 * 60 * 60 * 1000L // 21 days in milliseconds

            if (PreferenceStore.getBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", false) ||
                (isEnabledOngoingNotification && elapsedTime > day3) ||
                currentTime -
                PreferenceStore.getTimestamp("FCM_ONGOING_TOKEN_UPDATE_TIMESTAMP") > day21
            ) {
                registerFcmForOngoing()
            }
        }

        run {
            // Uses the same three conditions as the ongoing block, with the daily flag, daily
            // preference and daily timestamps. The two blocks are independent, so both
            // registrations can run in one call.
            val currentTime = System.currentTimeMillis()
            val elapsedTime =
                currentTime -
                PreferenceStore.getLong(
                    "LAST_FCM_DAILY_PUSH_RECORDED",
                    0L
                )

            val isEnabledDailyNotification =
                PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION")

            val day3 = 72 * 60 * 60 * 1000L // 72 hours = 3 days
            val day21 = 21 * 24 * 60 * 60 * 1000L // 21 days in milliseconds

            if (PreferenceStore.getBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", false) ||
                (isEnabledDailyNotification && elapsedTime > day3) ||
                currentTime -
                PreferenceStore.getTimestamp("FCM_DAILY_TOKEN_UPDATE_TIMESTAMP") > day21
            ) {
                registerFcmForDaily()
            }
        }
    }

    fun enqueueWidgetWorkerSafely(context: Context) {
        // Retries enqueueWidgetWorker once after initWorkManager. Because the throttle timestamp
        // is only written after the submissions, the retry is not cut short by it.
        try {
            enqueueWidgetWorker(context)
        } catch (e: Exception) {
            MyApplication.instance().initWorkManager(context)
            enqueueWidgetWorker(context)
        }
    }

    fun enqueueNetworkConnectedDailyWorker(context: Context?, routine: String) {
        val c = context ?: CommApplication.appContext()

        // Separate persisted 10 second throttle for this method. It is shared by every routine
        // value, so a second routine arriving within 10 seconds is dropped.
        val lastEnqueueTime: Long = PreferenceStore.getLong("KEY_TIME_ENQUEUE_DAILY_WORKER_NETWORK_CONNECTED", 0L)
        val currentTime = System.currentTimeMillis()

        // Throttle rapid calls (within 10 seconds)
        if (currentTime - lastEnqueueTime < 10 * 1000) {
            return
        }

        // The CONNECTED network constraint makes the worker wait for connectivity. The name
        // includes routine, giving one name per routine.
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val oneTimeWorker: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java)
                .setConstraints(constraints)
                .a("send_daily_network_connected_worker_$routine")
                .b()

        WorkManager.getInstance(c).e(
            "send_daily_network_connected_worker_$routine",
            ExistingWorkPolicy.REPLACE,
            oneTimeWorker
        )
        // The timestamp is written after submission, so a call that throws does not start the
        // throttle window.
        PreferenceStore.putLong("KEY_TIME_ENQUEUE_DAILY_WORKER_NETWORK_CONNECTED", currentTime)
    }

    fun registerFcmForDaily(isShowToast: Boolean = false): Boolean {
        // Marks the registration as failed before anything else. Only the success listener clears
        // the flag, so an early return, an exception or a Firestore failure leaves it set and
        // refreshFcmTokenIfNeeded will try again.
        PreferenceStore.putBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", true)

        // Refresh Fcm Token
        if (fcmToken == null) {
            // Reloads only when the cache is null. An empty cached string is not reloaded, and the
            // method then returns false.
            fcmToken = PreferenceStore.getString("FCM_TOKEN", "")
        }

        if (fcmToken.isNullOrEmpty()) return false

        val context = CommApplication.appContext()

        var collection: DocumentReference?
        val data: MutableMap<String?, Any?>

        try {
            // The document id is the token itself, so each device token maps to one document in
            // "fcm_token_daily".
            collection = Firebase.firestore.collection("fcm_token_daily").document(
                fcmToken!!
            )

            data = HashMap<String?, Any?>()

            // Flags are stored as the strings "true" and "false", not as booleans.
            if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION")) {
                data.put("is_daily", "true")
            } else {
                data.put("is_daily", "false")
            }

            if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION_MORNING")) {
                val hourMorning =
                    PreferenceStore.getInt(
                        "key_notiff_hour_morning", 6
                    )
                // Before upload, the hour passes through j_2.i with bounds 0 and 24, and the
                // minute with bounds 0 and 59.
                val hourMorningNormalise = j_2.i(hourMorning, 0, 24)

                val minuteMorning = PreferenceStore.getInt("key_notiff_minutes", 0)
                val minuteMorningNormalised = j_2.i(minuteMorning, 0, 59)

                data.put("hour_morning", hourMorningNormalise)
                data.put("minute_morning", minuteMorningNormalised)
            } else {
                // A disabled slot is written as hour -1 with no minute field. The afternoon and
                // night slots follow the same rule.
                data.put("hour_morning", -1)
            }

            if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION_AFTERNOON")) {
                val hourAfternoon =
                    PreferenceStore.getInt(
                        "key_notiff_hour_afternoon", 12
                    )
                val hourAfternoonNormalise = j_2.i(hourAfternoon, 0, 24)

                val minuteAfternoon = PreferenceStore.getInt("key_notiff_minutes_afternoon", 0)
                val minuteAfternoonNormalised = j_2.i(minuteAfternoon, 0, 59)

                data.put("hour_afternoon", hourAfternoonNormalise)
                data.put("minute_afternoon", minuteAfternoonNormalised)
            } else {
                data.put("hour_afternoon", -1)
            }

            if (PreferenceStore.isEnabled("KEY_DAILY_NOTIFICATION_NIGHT")) {
                val hourNight =
                    PreferenceStore.getInt("key_notiff_hour_night", 20)
                val hourNightNormalise = j_2.i(hourNight, 0, 24)

                val minuteNight = PreferenceStore.getInt("key_notiff_minutes_night", 0)
                val minuteNightNormalised = j_2.i(minuteNight, 0, 59)

                data.put("hour_night", hourNightNormalise)
                data.put("minute_night", minuteNightNormalised)
            } else {
                data.put("hour_night", -1)
            }

            // Client metadata: upload time in milliseconds, the release string from
            // Build.VERSION.RELEASE, a fixed app_version number, the timezone from
            // BackgroundUtils, and whether notifications are allowed, stored as a string.
            data.put("client_updated_time", System.currentTimeMillis())
            data.put("os_api_level", Build.VERSION.RELEASE)
            data.put("app_version", 118)
            data.put("timezone", BackgroundUtils.getTimezone())
            data.put(
                "is_allow_notification",
                if (NotificationUtils.isNotificationEnabled(context)) "true" else "false"
            )

            // Firestore set without merge options writes the map as the whole document, replacing
            // fields from earlier writes. The listeners run asynchronously, after this method has
            // already returned.
            collection
                .set(data)
                .addOnSuccessListener {
                    Logger.log(fcmToken)
                    Logger.log("Firestore_updated_daily_successfully")
                    if (isShowToast) {
                        ToastUtils.show(context, context.getString(R.string.updated_successfully))
                    }
                    // Success clears the failure flag and stamps both the last push time and the
                    // token update time. This resets both the 72 hour and the 21 day conditions in
                    // refreshFcmTokenIfNeeded.
                    PreferenceStore.putBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", false)
                    PreferenceStore.putLong(
                        "LAST_FCM_DAILY_PUSH_RECORDED",
                        System.currentTimeMillis()
                    )
                    PreferenceStore.putLong(
                        "FCM_DAILY_TOKEN_UPDATE_TIMESTAMP",
                        System.currentTimeMillis()
                    )
                }
                .addOnFailureListener { e: Exception ->
                    if (isShowToast) {
                        // On failure, a toast is shown only when requested, and the failure flag
                        // stays set.
                        ToastUtils.show(context, context.getString(R.string.update_failed))
                    }
                }
        } catch (e: Exception) {
            // Exceptions thrown while building or submitting the write are only logged. The
            // failure flag stays set and the method still returns true.
            Logger.log("" + e)
        }
        // true means a write was attempted, not that it succeeded; false is returned only when no
        // token is available.
        return true
    }

    fun registerFcmForOngoing(isShowToast: Boolean = false): Boolean {
        // Same failure-flag pattern as registerFcmForDaily, using the ongoing keys.
        PreferenceStore.putBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", true)

        // Refresh Fcm Token
        if (fcmToken.isNullOrEmpty()) {
            // Unlike the daily version, an empty cached token also triggers a reload.
            fcmToken = PreferenceStore.getString("FCM_TOKEN", "")
        }

        if (fcmToken.isNullOrEmpty()) return false

        val context = CommApplication.appContext()

        var collection: DocumentReference?
        val data: MutableMap<String?, Any?>

        try {
            // Writes to "fcm_token" with the token as the document id. This payload has no time
            // slots or timezone.
            collection = Firebase.firestore.collection("fcm_token").document(fcmToken!!)

            data = HashMap<String?, Any?>()

            if (PreferenceStore.isEnabled("KEY_NOTIFICATION_ONGOING")) {
                data.put("is_ongoing", "true")
            } else {
                data.put("is_ongoing", "false")
            }

            data.put("client_updated_time", System.currentTimeMillis())
            data.put("os_api_level", Build.VERSION.RELEASE)
            data.put("app_version", 118)
            data.put(
                "is_allow_notification",
                if (NotificationUtils.isNotificationEnabled(context)) "true" else "false"
            )

            collection
                .set(data)
                .addOnSuccessListener {
                    Logger.log(fcmToken)
                    Logger.log("Firestore_updated_ongoing_successfully")
                    if (isShowToast) {
                        ToastUtils.show(context, context.getString(R.string.updated_successfully))
                    }
                    // Clears the ongoing failure flag and resets both timestamps checked by the
                    // ongoing block of refreshFcmTokenIfNeeded.
                    PreferenceStore.putBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", false)
                    PreferenceStore.putLong(
                        "LAST_FCM_ONGOING_PUSH_RECORDED",
                        System.currentTimeMillis()
                    )
                    PreferenceStore.putLong(
                        "FCM_ONGOING_TOKEN_UPDATE_TIMESTAMP",
                        System.currentTimeMillis()
                    )
                }
                .addOnFailureListener { e: Exception ->
                    if (isShowToast) {
                        ToastUtils.show(context, context.getString(R.string.update_failed))
                    }
                }
        } catch (e: Exception) {
            Logger.log("" + e)
        }
        // Same meaning as in registerFcmForDaily: true once the write was started.
        return true
    }

    fun enqueueWidgetNetworkConnectedWorker(ctx: Context?) {
        val c = ctx ?: CommApplication.appContext()

        // Its own persisted 10 second throttle, separate from the daily network-connected key.
        val lastEnqueueTime =
            PreferenceStore.getLong("KEY_TIME_ENQUEUE_WIDGET_WORKER_NETWORK_CONNECTED", 0L)
        val currentTime = System.currentTimeMillis()

        // Throttle rapid calls (within 10 seconds)
        if (currentTime - lastEnqueueTime < 10 * 1000) {
            return
        }
        // The timestamp is saved before the request is built, so even a call that throws starts
        // the 10 second window.
        PreferenceStore.putLong("KEY_TIME_ENQUEUE_WIDGET_WORKER_NETWORK_CONNECTED", currentTime)

        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Waits for a connected network, and uses a single fixed name for all callers.
        val oneTimeWorker: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(WorkerWidgetPeriodic::class.java)
                .setConstraints(constraints)
                .a("send_widget_network_connected_worker")
                .b()

        WorkManager.getInstance(c).e(
            "send_widget_network_connected_worker",
            ExistingWorkPolicy.REPLACE,
            oneTimeWorker
        )
    }

    fun resetDailyNotificationCallTimes() {
        // Writes 0 to the three per-slot call-time keys.
        PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0L)
        PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0L)
        PreferenceStore.putLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0L)
    }

    fun enqueueWidgetOneTimeFcmWorker(context: Context?) {
        var c = context ?: CommApplication.appContext()
        // There is no throttle here: every call builds a fresh request with the same string. On an
        // exception, initWorkManager runs and the request is rebuilt and submitted once more; a
        // second failure propagates.
        try {
            val updateWidgetWorker = OneTimeWorkRequestBuilder<WorkerWidgetPeriodic>()
                .a("send_widget_one_time_fcm")
                .b()

            WorkManager.getInstance(c).b(updateWidgetWorker)
        } catch (e: Exception) {
            MyApplication.instance().initWorkManager(c)
            val updateWidgetWorker = OneTimeWorkRequestBuilder<WorkerWidgetPeriodic>()
                .a("send_widget_one_time_fcm")
                .b()

            WorkManager.getInstance(c).b(updateWidgetWorker)
        }
    }

    fun enqueueWidgetOneTimeWithoutDelayWorker(context: Context?) {
        // A null context returns silently instead of falling back to the application context.
        // Calls within 300 ms of the last passing passIntervalElapsed call are dropped, and that
        // gate is shared with every other caller of passIntervalElapsed.
        val c = context ?: return
        if (!passIntervalElapsed()) return
        try {
            val updateWidgetWorker = OneTimeWorkRequestBuilder<WorkerWidgetPeriodic>()
                .a("send_widget_one_time_without_delay_worker")
                .b()

            WorkManager.getInstance(c).b(updateWidgetWorker)
        } catch (e: Exception) {
            MyApplication.instance().initWorkManager(c)
            val updateWidgetWorker = OneTimeWorkRequestBuilder<WorkerWidgetPeriodic>()
                .a("send_widget_one_time_without_delay_worker")
                .b()

            WorkManager.getInstance(c).b(updateWidgetWorker)
        }
    }
}
