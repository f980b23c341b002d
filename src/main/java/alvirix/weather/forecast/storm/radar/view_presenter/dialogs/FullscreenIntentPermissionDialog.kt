/*
 * Shows a prompt that sends the user to the system setting for full-screen intents, and keeps two
 * persisted counters that decide when it may appear again. Callers add one to either counter
 * through the companion, ask shouldShowDialog whether the checks have reached the threshold set by
 * the dismissals, or reset both. Constructing an instance inflates, wires and shows the dialog at
 * once.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.utils.DebugLog
import alvirix.module.common.utils.setOnClickWithLog
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.utils.AppPermissionWatcherServices
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import config.PreferenceStore
import databinding.DialogFullscreenIntentPermissionBinding

class FullscreenIntentPermissionDialog(
    context: Context,
    screenName: String,
    onDismiss: (() -> Unit)?
) : BaseDialog(context) {

    companion object {
        private const val checkTimeKey: String = "FULLSCREEN_INTENT_PERMISSION_DIALOG_CHECK_TIME"
        private const val dismissedTimeKey: String = "FULLSCREEN_INTENT_PERMISSION_DIALOG_DISMISSED_TIME"

        /**
         * The threshold grows with dismissals. With 2 dismissals it is 6, so a check count of 4
         * returns false. From 10 dismissals on it rises by 8 each, so 12 gives 53 + 3*8 = 77. With
         * none it is 0.
         */
        fun shouldShowDialog(): Boolean {
            val checkTime = PreferenceStore.getInt(checkTimeKey)
            val dismissedTime = PreferenceStore.getInt(dismissedTimeKey)
            // Checks to wait before showing again, growing with each dismissal
            val count = when (dismissedTime) {
                0 -> 0
                1 -> 3
                2 -> 6
                3 -> 11
                4 -> 16
                5 -> 21
                6 -> 29
                7 -> 37
                8 -> 45
                9 -> 53
                else -> {
                    53 + ((dismissedTime - 9) * 8)
                }
            }
            // Capping the stored check count at the current threshold makes a later dismissal
            // restart the wait from that mark. With 1 dismissal (3), a count of 10 is stored as 3,
            // so after a second dismissal (6) three more checks are needed.
            if(checkTime > count){
                PreferenceStore.putInt(checkTimeKey, count)
            }
            return checkTime >= count
        }

        fun incrementCheckTime() {
            PreferenceStore.putInt(checkTimeKey, PreferenceStore.getInt(checkTimeKey) + 1)
        }

        fun incrementDismissedTime() {
            PreferenceStore.putInt(dismissedTimeKey, PreferenceStore.getInt(dismissedTimeKey) + 1)
        }

        fun resetTimes() {
            PreferenceStore.putInt(checkTimeKey, 0)
            PreferenceStore.putInt(dismissedTimeKey, 0)
        }
    }

    init {
        val binding = DialogFullscreenIntentPermissionBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        applySize(0.8f)
        binding.btnOk.run {
            setOnClickWithLog(screenName,"FullscreenIntentPermissionDialog", "OkButton") {
                // Tries the settings page scoped to this package first. If that throws, it falls
                // back to the general page, and a second failure is only logged.
                try {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
                            Uri.parse("package:${context.packageName}")
                        )
                    )
                } catch (e: Exception) {
                    try {
                        context.startActivity(Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT))
                    } catch (e: Exception) {
                        DebugLog.d("FullscreenIntentPermissionDialog: ${e.message}")
                    }
                }
                // The callback given to onPause starts MainActivity and calls onCreate. The dialog
                // then closes whether or not a launch succeeded.
                AppPermissionWatcherServices.onPause {
                    context.startActivity(
                        Intent(
                            context,
                            MainActivity::class.java
                        )
                    )
                    AppPermissionWatcherServices.onCreate(context)
                }
                AppPermissionWatcherServices.subscribe(context, Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
                this@FullscreenIntentPermissionDialog.dismiss()
            }
        }
        setOnDismissListener {
            onDismiss?.invoke()
        }
        binding.btnClose.run {
            setOnClickWithLog(screenName,"FullscreenIntentPermissionDialog", "CloseButton") {
                this@FullscreenIntentPermissionDialog.dismiss()
            }
        }
        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it, and each runs onDismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }
}
