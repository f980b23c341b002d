/*
 * Drives Play in-app updates for one activity: it decides between a flexible and an immediate flow
 * and starts it through the activity's result launcher. checkUpdatePrompt passes the available
 * version and staleness to UpdatePromptListener. That listener picks the mode from remote flags
 * and a stored last-prompt day, then calls setUpdateMode before startUpdateCheck, since the
 * install listener is registered only in flexible mode. As a lifecycle observer, the object checks
 * on resume for a downloaded flexible update or an immediate one in progress, and unregisters the
 * install listener on destroy. obtain keeps one shared instance, and the resume and snackbar paths
 * act through it.
 */
package alvirix.module.common.utils

import alvirix.module.common.utils.DeviceUtils as ToastUtils

import alvirix.weather.forecast.storm.radar.R
import alvirix.module.common.views.CommActivity
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import settings.AppSettings
import config.FeatureFlags
import config.PreferenceStore
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max

class InAppUpdater private constructor(
    activity: CommActivity,
    private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
) : LifecycleObserver {
    /**
     * The activity is held weakly; the snackbar path returns when it has been cleared.
     */
    private val activityRef: WeakReference<CommActivity>
    private val appUpdateManager: AppUpdateManager
    /**
     * Requested once at construction, so addUpdateInfoListener and checkForUpdate both see this
     * one result; the resume paths and startImmediateUpdate ask the manager for fresh info.
     */
    private val appUpdateInfoTask: Task<AppUpdateInfo>
    /**
     * Starts as FLEXIBLE; UpdatePromptListener sets it before each startUpdateCheck.
     */
    private var updateMode: Int = AppUpdateType.FLEXIBLE

    /**
     * Registered only by startUpdateCheck in flexible mode; a finished download leads to the
     * restart snackbar.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        when {
            state.installStatus() == InstallStatus.DOWNLOADING -> {
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytesToDownload = state.totalBytesToDownload()
            }
            state.installStatus() == InstallStatus.DOWNLOADED -> {
                // Update downloaded, ask the user to restart the app.
                showUpdateDownloadedSnackbar()
            }
        }
    }

    init {
        activityRef = WeakReference(activity)
        appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // This registration ties onResume and onDestroy below to the activity's lifecycle.
        activity.lifecycle.addObserver(this)
    }

    /**
     * Get additional update info from Play Services.
     */
    fun addUpdateInfoListener(updateInfoListener: UpdateInfoListener) {
        // The listener is called only when an update is available. A missing staleness becomes -1,
        // which fails the staleness check in UpdatePromptListener for any threshold of -1 or more.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // The available version code of the app.
                val availableVersionCode = appUpdateInfo.availableVersionCode()

                // Optional days since the client was notified to update in the Play Store.
                val updatePriorityStaleness: Int = appUpdateInfo.clientVersionStalenessDays() ?: -1
                updateInfoListener.onUpdateInfo(availableVersionCode, updatePriorityStaleness)
            }
        }

        if (AppSettings.isFailureLoggingEnabled()) {
            appUpdateInfoTask.addOnFailureListener { e ->
                // Failure is ignored.
            }
        }
    }

    /**
     * The branch is picked from the shared instance's mode.
     */
    fun resumeUpdateCheck() {
        // Check if we're resuming during a flexible update.
        if ( instance?.updateMode == AppUpdateType.FLEXIBLE) {
            continueFlexibleUpdate()
        } else { // Resume an immediate update.
            continueImmediateUpdate()
        }
    }

    /**
     * The prompt decision runs later, in UpdatePromptListener, once the cached info task succeeds
     * with an available update.
     */
    fun checkUpdatePrompt() {
        val currentAppVersion = ToastUtils.appVersionCode()
        addUpdateInfoListener(UpdatePromptListener(currentAppVersion, this))
    }

    /**
     * In flexible mode the listener is registered before the flow starts so the DOWNLOADED status
     * reaches the snackbar; immediate mode skips it.
     */
    fun startUpdateCheck() {
        if (updateMode == AppUpdateType.FLEXIBLE) {
            registerInstallListener()
        }

        checkForUpdate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // Runs on every destroy of the observed activity, also when no listener was registered.
        unregisterInstallListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        resumeUpdateCheck()
    }

    private fun registerInstallListener() {
        appUpdateManager?.registerListener(installStateListener)
    }

    private fun unregisterInstallListener() {
        appUpdateManager?.unregisterListener(installStateListener)
    }

    /**
     * Covers a download that finished while the activity was away, so the restart offer appears
     * again when it resumes.
     */
    private fun continueFlexibleUpdate() {
        // If the update is downloaded but not installed, notify the user to complete the update.
        instance?.appUpdateManager?.let {
            it.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    instance?.showUpdateDownloadedSnackbar()
                }
            }
        }
    }

    /**
     * Only a flow already started by the app and still in progress is resumed; no new immediate
     * update starts here.
     */
    private fun continueImmediateUpdate() {
        instance?.appUpdateManager?.let {
            it.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        it.startUpdateFlowForResult(
                            appUpdateInfo,
                            activityResultLauncher,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                        )
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }

    private fun checkForUpdate() {
        // The flow starts only if an update is available and the current mode is allowed for it.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(updateMode)
            ) {
                startUpdateFlow(appUpdateInfo)
            }
        }
    }

    private fun startUpdateFlow(appUpdateInfo: AppUpdateInfo) {
        try {
            // updateMode is read when the info arrives, so a setUpdateMode made before then still
            // applies.
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                activityResultLauncher,
                AppUpdateOptions.newBuilder(updateMode).build()
            )
        } catch (e: IntentSender.SendIntentException) {
        }
    }

    /**
     * Starts an [AppUpdateType.IMMEDIATE] update request for the user to accept or decline.
     */
    fun startImmediateUpdate() {
        try {
            // Fresh info is fetched instead of the cached task, and the immediate type is
            // requested.
            appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    activityResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )
            }
        } catch (e: IntentSender.SendIntentException) {
        }
    }

    /**
     * Shows a snackbar that lets the user restart the app to complete a downloaded update.
     */
    private fun showUpdateDownloadedSnackbar() {
        instance?.let {
            // Returns when the manager or activity is gone, or the activity is finishing, so the
            // snackbar is only attached to a live window.
            val appUpdateManager = it.appUpdateManager ?: return
            val activity = activityRef.get() ?: return
            if (activity.isDestroyedOrFinishing()) return
            val snackbar = Snackbar.make(
                activity.window.decorView.findViewById(R.id.content),
                R.string.in_app_update_downloaded_noti,
                Snackbar.LENGTH_INDEFINITE
            )
            // The action finishes the install with completeUpdate; being indefinite, the snackbar
            // stays until acted on or dismissed.
            snackbar.setAction(activity.getString(R.string.in_app_update_restart).uppercase()) { appUpdateManager.completeUpdate() }
            snackbar.show()
        }
    }

    /**
     * Sets update mode, see [AppUpdateType].
     */
    fun setUpdateMode(updateMode: Int): InAppUpdater {
        this.updateMode = updateMode

        // Returns this so a call can be chained, as in setUpdateMode(mode).startUpdateCheck().
        return this
    }

    fun getUpdateMode(): Int {
        return updateMode
    }

    interface UpdateInfoListener {
        /**
         * Callback that provides additional update info from Play Services.
         */
        fun onUpdateInfo(availableVersionCode: Int, stalenessDays: Int)
    }

    private class UpdatePromptListener(
        private val appVersionCode: Int,
        private val updater: InAppUpdater
    ) : UpdateInfoListener {

        override fun onUpdateInfo(availableVersionCode: Int, stalenessDays: Int) {
            val forceImmediateUpdateVersion = FeatureFlags.getInt("COMM_IN_APP_UPDATE_MINIMUM_APP_VERSION")
            // A remote minimum above the running version forces an immediate update and skips the
            // prompt limits. Example: minimum 120 and app 118 give immediate.
            if (forceImmediateUpdateVersion > appVersionCode) {
                updater.setUpdateMode(AppUpdateType.IMMEDIATE)
                updater.startUpdateCheck()
                return
            }

            // Make sure the app don't spam user too much.
            val todayInDays = ToastUtils.todayInDays()
            val lastDaysShowUpdatePrompt = PreferenceStore.getInt("LAST_DAYS_SHOW_UPDATE_PROMPT")
            val minPromptRegularInDays = FeatureFlags.getInt("COMM_IN_APP_UPDATE_NEW_VERSION_STALENESS_DAYS_RE_PROMPT")
            // Example: last prompt day 19000, today 19003 and flag 5 give a distance of 3, at most
            // 5, so no prompt. A flag of zero or less acts as 1, and abs also holds off a stored
            // day in the future.
            if (abs(lastDaysShowUpdatePrompt - todayInDays) <= max(minPromptRegularInDays, 1)) {
                return
            }

            // Make sure the new version has been available for enough days.
            val minNvStalenessDays = FeatureFlags.getInt("COMM_IN_APP_UPDATE_NEW_VERSION_STALENESS_DAYS_THRESHOLD")
            // Example: with a threshold of 3, staleness 3 gives no prompt and 4 gives one.
            if (stalenessDays <= minNvStalenessDays) {
                return
            }

            // Remember the day of this prompt.
            PreferenceStore.putInt("LAST_DAYS_SHOW_UPDATE_PROMPT", todayInDays.toInt())
            // The day is stored before the flow starts, so the prompt counts as shown even if the
            // user declines.
            updater.setUpdateMode(AppUpdateType.FLEXIBLE)
            updater.startUpdateCheck()
        }
    }

    companion object {
        /**
         * Holds the latest instance made by obtain.
         */
        private var instance: InAppUpdater? = null

        fun obtain(
            activity: CommActivity,
            activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>
        ): InAppUpdater {
            val current = instance
            // Reused only when both activity and launcher are the same objects; otherwise a new
            // instance replaces it, and the old one stays an observer of its own activity.
            if (current != null && current.activityRef.get() === activity &&
                current.activityResultLauncher === activityResultLauncher
            ) {
                return current
            }
            return InAppUpdater(activity, activityResultLauncher).also { instance = it }
        }
    }
}
