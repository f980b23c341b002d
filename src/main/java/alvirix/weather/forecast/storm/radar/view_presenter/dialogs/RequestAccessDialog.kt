/*
 * Shows a dialog that explains why a permission is needed and then either asks the system for it
 * or opens this app's settings page. Constructing the dialog builds the whole thing and displays
 * it. It picks the text from the permission type, checks whether Android still allows a direct
 * request, and wires the buttons. The Allow path goes through the fragment when it is available
 * and through the activity otherwise. Cancel, close and cancelling the dialog dismiss it and
 * report an empty result to the fragment.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.utils.DeviceUtils as ToastUtils
import alvirix.module.common.utils.setTrackedClickListener
import alvirix.module.common.views.BaseDialog
import base.BaseFragment
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import databinding.DialogRequestAccessBinding

// Permission types: 1 camera, 2 read storage, 3 read/write storage, 4 and 5 contacts,
// 6 location, 7 notifications, 8 background location
class RequestAccessDialog(activity: Activity, baseFragment: BaseFragment?, permissionType: Int, requestCode: Int, val parentTag: String) : BaseDialog(activity) {

    companion object {
        /**
         * Callers must handle null. Nothing is built or shown for an activity that is not a
         * BasicActivity or is already finishing.
         */
        fun create(activity: Activity, baseFragment: BaseFragment?, permissionType: Int, requestCode: Int, parentTag: String): RequestAccessDialog? {
            return if (activity is BasicActivity && !activity.isDestroyedOrFinishing()) {
                RequestAccessDialog(activity, baseFragment, permissionType, requestCode, parentTag)
            } else {
                null
            }
        }

        /**
         * A direct request happens only when the type is 8 and the system would still show a
         * background-location rationale. Every other case, such as type 6 reaching here, opens the
         * app details screen with startActivityForResult, so the outcome comes back under
         * requestCode.
         */
        fun requestBackgroundOrOpenSettings(activity: Activity, baseFragment: BaseFragment?, permissionType: Int, requestCode: Int) {
            if (permissionType == 8 && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // ACCESS_BACKGROUND_LOCATION exists only from Android Q on. On older versions this
                // branch does nothing at all.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (baseFragment != null && !baseFragment.isNotAvailable()) {
                        baseFragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), requestCode)
                    } else {
                        activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), requestCode)
                    }
                }
            } else {
                // The package URI points the settings screen at this app. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents
                // list.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", activity.packageName, null)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                }
                // Starting the screen through an available fragment delivers the result to that
                // fragment rather than to the activity.
                if (baseFragment != null && !baseFragment.isNotAvailable()) {
                    baseFragment.startActivityForResult(intent, requestCode)
                } else {
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    init {
        val b = DialogRequestAccessBinding.inflate(layoutInflater)
        setContentView(b.root)
        setWidthRatio(0.8f)

        // Only type 8 sets a title. Every other type keeps the title from the layout.
        var title: String? = null
        // Each type except 2, 3, 7 and 8 falls to the else branch and shows the location body
        // text. The same line about changing it anytime is appended in every case.
        val body: String = when (permissionType) {
            8 -> {
                title = activity.getString(R.string.allow_background_access_location_prompt)
                "${activity.getString(R.string.allow_background_access_location_info)}\n${activity.getString(R.string.new_txtid_you_can_change_anytime)}"
            }
            3,
            2 -> {
                "${activity.getString(R.string.new_txtid_request_access_storage_body)}\n${activity.getString(R.string.new_txtid_you_can_change_anytime)}"
            }
            7 -> {
                "${activity.getString(R.string.new_txtid_request_post_notification)}\n${activity.getString(R.string.new_txtid_you_can_change_anytime)}"
            }
            else -> {
                "${activity.getString(R.string.new_txtid_request_access_location_body)}\n${activity.getString(R.string.new_txtid_you_can_change_anytime)}"
            }
        }
        if (title != null) {
            findViewById<TextView>(R.id.titleTextView).text = title
        }

        b.bodyTextView.text = body

        // shouldShowRequestPermissionRationale is true only after an earlier denial that was not
        // permanent. A false value here sends Allow to the settings or background path instead of
        // a direct system request.
        val canShowRequestPermissionRationale = when (permissionType) {
            6 -> {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            }
            8 -> {
                // Type 8 is always false here, so Allow calls requestBackgroundOrOpenSettings,
                // which checks the background rationale itself. This dialog can also be cancelled
                // by an outside touch, and Close replaces Cancel.
                setCanceledOnTouchOutside(true)
                b.cancelButton.visibility = View.GONE
                b.closeButton.visibility = View.VISIBLE
                false
            }
            2 -> {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            3 -> {
                // Both permissions must still allow a rationale. If either one was permanently
                // denied, the result is false.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            7 -> {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)
            }
            4, 5 -> {
                // As with storage, a permanent denial of either contacts permission makes this
                // false.
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_CONTACTS) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)
            }
            1 -> {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
            }
            else -> {
                false
            }
        }

        // The never-ask-again note stays visible whenever a direct request is not possible.
        if (canShowRequestPermissionRationale) {
            findViewById<View>(R.id.messageNeverAskAgain).visibility = View.GONE
        }

        setTrackedClickListener(b.allowButton, parentTag, "RequestAccessDialog", "AllowButton") {
                // The dialog is dismissed first so it does not stay on screen behind the system
                // prompt or the settings screen.
                this.dismiss()
                if (!canShowRequestPermissionRationale) {
                    requestBackgroundOrOpenSettings(activity, baseFragment, permissionType, requestCode)
                } else {
                    val permissions: Array<String> = when (permissionType) {
                        6 -> {
                            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        }
                        2 -> {
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                        3 -> {
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        }
                        7 -> {
                            arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        4, 5 -> {
                            arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                        }
                        1 -> {
                            arrayOf(Manifest.permission.CAMERA)
                        }
                        else -> {
                            arrayOf()
                        }
                    }

                    // The local val lets the nullable property be smart-cast for the availability
                    // check.
                    val fragment = baseFragment
                    if (fragment != null && !fragment.isNotAvailable()) {
                        fragment.requestPermissions(permissions, requestCode)
                    } else {
                        activity.requestPermissions(permissions, requestCode)
                    }
                }
        }

        setTrackedClickListener(b.cancelButton, parentTag, "RequestAccessDialog", "CancelButton") {
                onButtonClick(it, activity, baseFragment, requestCode)
        }

        setTrackedClickListener(b.closeButton, parentTag, "RequestAccessDialog", "CloseButton") {
                onButtonClick(it, activity, baseFragment, requestCode)
        }

        // This fires when the dialog is cancelled rather than dismissed, for example by back, or
        // by an outside touch for type 8.
        setOnCancelListener { onDialogCancel(activity, baseFragment, requestCode) }

        show()
    }

    private fun onDialogCancel(activity: Activity, baseFragment: BaseFragment?, requestCode: Int) {
        // When isFastClick reports true, the cancel is dropped. No empty result is sent for it.
        if (ToastUtils.isFastClick()) return
        dismissAndRequest(null, activity, baseFragment, requestCode)
    }

    private fun onButtonClick(v: View, activity: Activity, baseFragment: BaseFragment?, requestCode: Int) {
        dismissAndRequest(v, activity, baseFragment, requestCode)
    }

    private fun dismissAndRequest(v: View?, activity: Activity, baseFragment: BaseFragment?, requestCode: Int) {
        dismiss()
        // Report the request as finished without granted permissions
        if (baseFragment != null && !baseFragment.isNotAvailable()) {
            // An empty grant array tells the fragment nothing was granted. When no fragment is
            // available, no callback is made.
            baseFragment.onPermissionsResult(requestCode, intArrayOf())
        }
    }
}
