/*
 * Reacts to a broadcast in one of two ways chosen by id. With id 1 it sends a TutorialFragment
 * back after a matching ad-click broadcast. With any other id it resyncs a LocationService with
 * the GPS provider's state, reconnecting its client when GPS is on and stopping location updates
 * when GPS is off.
 */
package app.ui

import app.init.AdsInitializer
import alvirix.weather.forecast.storm.radar.service.LocationService
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TutorialFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

class TargetBroadcastReceiver(@JvmField val target: Any, @JvmField val id: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (this.id) {
            1 -> {
                // The action and the ad id extra must both match; any other broadcast is ignored.
                if (intent.action == "action_ad_clicked" &&
                    intent.getStringExtra("action_ad_clicked_ad_id") == "YOUR_AD_UNIT_ID"
                ) {

                    (target as TutorialFragment).navigateBack()
                }
            }
            else -> {
                val service = target as LocationService
                var enabled = false
                // Any failure, including a missing LocationManager hitting the !!, leaves enabled
                // false, so the service takes the stop branch.
                try {
                    val lm =
                        AdsInitializer.getAppContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
                    enabled = lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
                } catch (ex: java.lang.Exception) {
                    // GPS is treated as disabled
                }
                if (enabled) {
                    // A connected client is disconnected first, so the connect call below starts
                    // it afresh.
                    val mGoogleApiClient = service.apiClient
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected) {
                        mGoogleApiClient.disconnect()
                    }

                    if (service.apiClient == null) {
                        service.startApiClient()
                    }
                    service.apiClient?.connect()
                } else {
                    if (service.locationRequest != null) {
                        service.stopLocationUpdates()
                    }
                }
            }
        }

    }


}
