/*
 * A foreground service that looks up one position. It reuses a last-known fix younger than ten
 * minutes, or it listens to the GPS or network provider until a fix arrives or ten minutes pass.
 * The fix becomes the current AddressEntity, named by the geocoder. Each way out ends in finish,
 * which resets the static flags and stops the service.
 */
package alvirix.weather.forecast.storm.radar.service

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.location.Geometry
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.notification.settings.TaskRunner
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import config.PreferenceStore
import alvirix.weather.forecast.storm.radar.shared.models.location.Location as GeoLocation

/** Finds the device's position once, saves it as the current place, and has the home page load its forecast (TaskRunner 27). */
class LocationService : Service(), LocationListener {
    var apiClient: GoogleApiClient? = null
    var locationRequest: LocationRequest? = null
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Runs when no fix came within the timeout: it stops listening and ends the service without
     * saving a place.
     */
    private val giveUp = Runnable {
        stopLocationUpdates()
        finish()
    }

    companion object {
        /** 1 while a fix is being looked for. */
        @JvmField var isRunningClosely = 0
        @JvmField var serviceState = 0
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val channel = "LocationServiceChannel"
        // On Android O and later the channel must exist before the foreground notification is
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(channel, getString(R.string.detecting_your_location_please_wait), NotificationManager.IMPORTANCE_LOW))
        }
        // Entering the foreground right away keeps the service allowed to run while it waits for a
        // fix.
        startForeground(4217, NotificationCompat.Builder(this, channel).setSmallIcon(R.mipmap.ic_launcher)
            .setContentText(getString(R.string.detecting_your_location_please_wait)).build())
        isRunningClosely = 1
        serviceState = 1
        startLocationUpdates()
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    fun startApiClient() {
        apiClient = GoogleApiClient.Builder(this).addApi(LocationServices.API).build()
        startLocationUpdates()
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            finish()
            return
        }
        val manager = getSystemService(LOCATION_SERVICE) as LocationManager
        // GPS is preferred when it is enabled; otherwise the network provider is tried.
        val provider = if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        val last = manager.getLastKnownLocation(provider)
        // A cached fix 4 minutes old is used at once without any request, while one 11 minutes old
        // leads to live updates.
        if (last != null && System.currentTimeMillis() - last.time < 10 * 60 * 1000L) {
            onLocationChanged(last)
            return
        }
        // Finishing here means both GPS and network are off.
        if (!manager.isProviderEnabled(provider)) {
            finish()
            return
        }
        locationRequest = LocationRequest.Builder(10_000L).build()
        // A zero interval and distance deliver the first fix as soon as it comes, on the main
        // looper. onLocationChanged then removes the listener.
        manager.requestLocationUpdates(provider, 0L, 0f, this, mainLooper)
        timeoutHandler.postDelayed(giveUp, 10 * 60 * 1000L)
    }

    fun stopLocationUpdates() {
        // The timeout is cancelled first so giveUp cannot run after a fix has been handled.
        timeoutHandler.removeCallbacks(giveUp)
        (getSystemService(LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        locationRequest = null
    }

    override fun onLocationChanged(location: Location) {
        // Listening stops before saving, so a further fix cannot save the place and start the home
        // page task again.
        stopLocationUpdates()
        PreferenceStore.putLong("LAST_RECORDED_GPS_CALL", System.currentTimeMillis())
        val address = AddressEntity()
        address.geometry = Geometry(GeoLocation(location.latitude, location.longitude))
        address.formatted_address = placeName(location)
        address.currentAddress = true
        address.isDetectByGps = true
        address.updatedTime = System.currentTimeMillis()
        AddressStorage.saveSavedAddress(address)
        AddressStorage.currentAddress = address
        AddressStorage.listState = 1 // the place list is rebuilt with the new current place
        Handler(mainLooper).post(TaskRunner(this, 27))
        finish()
    }

    /** "City, Country" when the geocoder knows the place, else the coordinates. */
    @Suppress("DEPRECATION")
    private fun placeName(location: Location): String {
        // Geocoder errors, such as having no network, fall back to the coordinates.
        val found = try {
            Geocoder(this).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
        val city = found?.locality ?: found?.subAdminArea ?: found?.adminArea
        // A city without a country name gives just the city. With no city, 48.85661, 2.35222
        // becomes "48.8566, 2.3522" in the default locale's number format.
        return if (city != null) listOfNotNull(city, found?.countryName).joinToString(", ")
        else String.format("%.4f, %.4f", location.latitude, location.longitude)
    }

    private fun finish() {
        isRunningClosely = 0
        serviceState = 0
        // Removes the notification along with the foreground state before stopping.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }
}
