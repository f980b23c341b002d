package alvirix.weather.forecast.storm.radar.utils

import android.content.Intent
import android.net.Uri
import app.init.AdsInitializer

object IntentUtils {
    /** Opens the page that explains how ads use tracking. */
    fun openTrackingDetails() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.google.com/technologies/ads"))
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required; without it
        // startActivity throws outside an activity.
        AdsInitializer.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
