/*
 * Polls a special permission in the background and runs a stored action once it is granted.
 * subscribe records the settings action and starts the service, keeping its intent in
 * watchedIntent; onCreate then checks every 50 ms on an IO coroutine. grantedAction should be set
 * through onPause before the grant happens, since it is read at that moment and defaults to doing
 * nothing. The companion onCreate(context) stops the service and clears watchedIntent, which also
 * ends the polling loop.
 */
package alvirix.weather.forecast.storm.radar.utils

import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.PermissionUtils
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AppPermissionWatcherServices : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        // not supported
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // No permission to watch -> stop service
        if (permissionToWatch == null) {
            DebugLog.logValue("$logTag - permissionToWatch == null -> no perm to watch -> stop service!")
            stopSelf()
            return
        }
        DebugLog.logValue("$logTag - permissionToWatch: $permissionToWatch -> watching it")

        CoroutineScope(Dispatchers.IO)
            .launch {
                // No subscription means nothing to poll; the loop also exits once watchedIntent is
                // cleared.
                if (watchedIntent == null) return@launch
                delay(50)
                while (true) {
                    // check which permission is being watched
                    when(permissionToWatch) {
                        // Only the full-screen-intent action is checked; any other action stops
                        // the service at once.
                        Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT -> {
                            DebugLog.logValue(" ${PermissionUtils.canUseFullScreenIntent2(this@AppPermissionWatcherServices)}")
                            if (PermissionUtils.canUseFullScreenIntent2(this@AppPermissionWatcherServices))
                            {
                                // Permission granted -> execute predefined action
                                withContext(Dispatchers.Main) {
                                    DebugLog.logValue("$logTag - permissionToWatch: $permissionToWatch -> permission granted -> executing predefined action -> stop service!")
                                    // Runs on the main thread and is followed by stopSelf and a
                                    // return, so the action fires once per polling run.
                                    grantedAction.invoke()
                                    stopSelf()
                                }
                                return@launch
                            }
                        }
                        else -> {
                            stopSelf()
                            return@launch
                        }
                    }

                    // stop once watchedIntent is cleared, otherwise wait before checking again
                    if (watchedIntent == null) return@launch
                    delay(50)
                }
            }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system may recreate the service after killing it; onCreate then stops it again if
        // permissionToWatch is null.
        return START_STICKY
    }

    companion object {
        private val logTag = WeatherUtils::class.java.simpleName

        @JvmField var watchedIntent: Intent? = null
        @JvmField var permissionToWatch: String? = null
        @JvmField var grantedAction: () -> Unit = {  }

        /** Sets what runs once the watched permission is granted. */
        @JvmStatic
        fun onPause(action: () -> Unit) {
            grantedAction = action
        }

        /** Stops watching. */
        @JvmStatic
        fun onCreate(context: Context) {
            // Stopping by the saved intent ends the service; nulling watchedIntent makes a running
            // poll loop return at its next check.
            watchedIntent?.let { context.stopService(it) }
            watchedIntent = null
            permissionToWatch = null
        }

        /** Starts watching the permission behind a settings action. */
        @JvmStatic
        fun subscribe(context: Context, action: String) {
            permissionToWatch = action
            // permissionToWatch is set before the start so the new service sees it in onCreate.
            watchedIntent = Intent(context, AppPermissionWatcherServices::class.java).also { context.startService(it) }
        }
    }
}
