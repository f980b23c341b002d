/*
 * On its first resume, this activity starts MainActivity in a fresh task, copying the widget id,
 * address, target screen and log extras that are present, then finishes without animation.
 */
package alvirix.weather.forecast.storm.radar.view_presenter

import android.content.Intent

class SplashActivity: BasicActivity() {
    /**
     * This flag stops MainActivity from being started twice if onResume runs again before finish
     * takes effect.
     */
    private var launched = false

    override fun onResume() {
        super.onResume()
        if (!launched) {
            launched = true
            // Intent to open main Activity
            val mainIntent = Intent(this, MainActivity::class.java).also {
                // NEW_TASK with CLEAR_TASK clears the existing task, so MainActivity becomes its
                // root.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }

            // Only keys that are present get copied. KEY_APPWIDGET_ID is read as an Int and the
            // rest as Strings, and a null log value is passed on as an empty string.
            intent.extras?.let {
                when {
                    it.containsKey("KEY_APPWIDGET_ID") -> mainIntent.putExtra(
                        "KEY_APPWIDGET_ID",
                        it.getInt("KEY_APPWIDGET_ID")
                    )
                }
                when {
                    it.containsKey("KEY_ADDRESS_FORMATTED") -> mainIntent.putExtra(
                        "KEY_ADDRESS_FORMATTED",
                        it.getString("KEY_ADDRESS_FORMATTED")
                    )
                }
                when {
                    it.containsKey("KEY_MAIN_INTENT") -> mainIntent.putExtra("KEY_MAIN_INTENT", it.getString("KEY_MAIN_INTENT"))
                }
                when {
                    it.containsKey("KEY_SPLASH_LOG") -> mainIntent.putExtra("KEY_SPLASH_LOG", it.getString("KEY_SPLASH_LOG", ""))
                }
            }

            // If activity not destroyed
            if (!isDestroyed) {
                // Launch main Activity
                startActivity(mainIntent)
                // Together with FLAG_ACTIVITY_NO_ANIMATION, this suppresses the transition
                // animation in both directions.
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }
}
