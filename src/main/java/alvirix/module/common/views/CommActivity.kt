/*
 * Base activity that, when a feature flag is on, starts an in-app update check during creation. It
 * routes the update flow's result to a shared handler, which forces an immediate update if the
 * user declines once an update is downloaded. It also writes connectivity changes to a global flag
 * holder and passes them to a subclass hook. Subclasses must call initConnectivityListener
 * themselves, because onCreate does not.
 */
package alvirix.module.common.views

import alvirix.module.common.utils.ConnectionState
import alvirix.module.common.utils.InAppUpdater
import alvirix.module.common.utils.DebugLog as Logger
import alvirix.module.common.utils.DeviceUtils as ToastUtils
import alvirix.module.common.utils.observeConnectivity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import config.AppFlags
import config.FeatureFlags
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult as IntentSenderResultContract
import alvirix.weather.forecast.storm.radar.R.string as AppStrings

abstract class CommActivity : AppCompatActivity() {

    var updater: InAppUpdater? = null

    companion object {

        /**
         * Acts only when the flow returned something other than RESULT_OK and the update mode is
         * 1. It then shows a message and starts an immediate update again, so cancelling leads
         * back into the prompt.
         */
        fun handleUpdateResult(activity: CommActivity, result: ActivityResult) {
            if (result.resultCode != RESULT_OK && activity.isUpdateDownloaded()) {
                ToastUtils.show(activity, activity.getString(AppStrings.in_app_please_update_to_continue_using_app))
                activity.updater?.startImmediateUpdate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (FeatureFlags.isEnabled("COMM_IN_APP_UPDATE_ENABLED")) {
            // AndroidX requires registerForActivityResult to be called before the activity is
            // started, which is why it runs here in onCreate.
            updater = InAppUpdater.obtain(this, registerForActivityResult(IntentSenderResultContract()) { result ->
                handleUpdateResult(this, result)
            })
            updater?.checkUpdatePrompt()
        }
    }

    fun initConnectivityListener() {
        // Assumes a connection until the first callback arrives.
        AppFlags.connectionState = ConnectionState.CONNECTED
        observeConnectivity {
            AppFlags.connectionState = it
            onConnectionStateChanged(it)
            // The global state and the hook are updated before this check, so turning logging off
            // skips only the log lines.
            if(!AppFlags.isLoggingEnabled) return@observeConnectivity
            when(it){
                ConnectionState.CONNECTED -> Logger.log("INTERNET CONNECTED")
                ConnectionState.SLOW -> Logger.log("INTERNET SLOW")
                else -> Logger.log("INTERNET DISCONNECTED")
            }
        }
    }

    open fun onConnectionStateChanged(state: ConnectionState){

    }

    /**
     * Returns false when updater is null, which is the case when the feature flag was off.
     */
    fun isUpdateDownloaded() = updater?.getUpdateMode() == 1

    open fun isFinishedOrDestroyed() = isFinishing || isDestroyed

    open fun isAlive() = !isFinishedOrDestroyed()

    /**
     * These aliases all delegate to isFinishedOrDestroyed or isAlive, so overriding those two
     * changes every alias.
     */
    fun isFinishingOrDestroyed() = isFinishedOrDestroyed()
    fun isClosing() = isFinishedOrDestroyed()
    fun isDestroyedOrFinishing() = isFinishedOrDestroyed()
    fun isActivityVisible() = isAlive()
    fun isUsable() = isAlive()
    val isRunning get() = isAlive()
    /** Named the other way round by its callers: true once the activity is finishing or gone. */
    fun isActive() = isFinishedOrDestroyed()
    val isClosed get() = isFinishedOrDestroyed()
    /**
     * Returns false unless a subclass overrides it.
     */
    open fun isBusy() = false

}
