/*
 * Handles the location permission step. The Allow and Skip buttons run callback actions 0 and 1,
 * and the permission answer arrives in `onRequestPermissionsResult`. A denial runs the Skip
 * action. A grant with location services off shows a dialog with settings and retry buttons. A
 * grant with location on, or a return from request 11542, goes to `navigateToNext`.
 * `navigateToNext` pops this fragment, opens the home screen and tells the main activity the unit
 * settings step is done. The companion keeps weak references to the latest instance so other code
 * can reach it without keeping it alive.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.core.location.LocationManagerCompat
import app.ui.binding.LocationPermissionBinding
import java.lang.ref.WeakReference

/** Asks for the location: Allow requests it, Skip remembers the refusal; either way the home screen follows. */
class LocationPermissionFragment : BaseSwipeFragment<LocationPermissionBinding>(LocationPermissionBinding::inflate) {
    @JvmField var isAllowed = false
    @JvmField var adsEnabled = false

    companion object {
        /**
         * Both references point at the same instance after `onViewCreated`. Because they are weak,
         * `get` may return null once the fragment is collected.
         */
        @JvmField var instanceRef = WeakReference<LocationPermissionFragment>(null)
        @JvmField var action = WeakReference<LocationPermissionFragment>(null)
        private const val REQUEST_LOCATION = 1004
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        instanceRef = WeakReference(this)
        action = instanceRef
        val b = binding ?: return
        ViewUtils.setClickListener(b.allowButton, "LocationPermissionScreen", "AllowButton", LocationPermissionCallback(this, 0))
        ViewUtils.setClickListener(b.skipButton, "LocationPermissionScreen", "SkipButton", LocationPermissionCallback(this, 1))
    }

    fun requestLocationPermission() {
        // Fine and coarse access are requested together under one request code, so one callback
        // carries both results.
        requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), REQUEST_LOCATION)
    }

    fun isLocationEnabled(): Boolean {
        // With no context, or no location service, this reports false.
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_LOCATION) return
        // Granting either fine or coarse access counts as allowed.
        isAllowed = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
        if (!isAllowed) {
            // A denial runs the same action as the Skip button.
            LocationPermissionCallback(this, 1).invoke(view)
        } else if (!isLocationEnabled()) {
            showLocationDisabled()
        } else {
            navigateToNext()
        }
    }

    /** Location is off: open its settings, or ask again. */
    private fun showLocationDisabled() {
        val ctx = context ?: return
        val dialog = Dialog(ctx)
        dialog.setContentView(R.layout.dialog_location_disabled)
        ViewUtils.setClickListener(dialog.findViewById(R.id.location_disabled_settings), "LocationPermissionScreen", "LocationSettingsButton", LocationDialogAction(this, dialog))
        ViewUtils.setClickListener(dialog.findViewById(R.id.location_disabled_retry), "LocationPermissionScreen", "LocationRetryButton", LocationDialogAction(dialog, this))
        dialog.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code from request 11542 moves on, whether or not location was switched on.
        if (requestCode == 11542) navigateToNext()
    }

    fun continueOpen() = navigateToNext()

    fun navigateAfterAd() = navigateToNext()

    /** On to the home screen. */
    fun navigateToNext() {
        // Returns before touching the back stack when `isUnavailable` reports true.
        if (isUnavailable()) return
        // This screen is popped before the home screen opens. The main activity is reached through
        // a weak reference, and the call is skipped if it is gone.
        parentFragmentManager.popBackStack()
        WeatherUtils2.openHomesMain()
        MainActivity.activityRef.get()?.onUnitSettingsDone()
    }
}
