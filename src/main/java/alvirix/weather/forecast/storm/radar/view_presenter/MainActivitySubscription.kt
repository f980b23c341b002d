package alvirix.weather.forecast.storm.radar.view_presenter

import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The subscriptions the store reports: a live one makes the user pro and ad-free, none makes them neither. */
fun applySubscriptions(activity: MainActivity, purchases: List<*>?) {
    activity.lifecycleScope.launch(Dispatchers.IO) {
        // A null list counts as empty, and so does one with no Purchase in it; only PURCHASED
        // counts, so a pending purchase does not subscribe.
        val subscribed = purchases.orEmpty().any { (it as? Purchase)?.purchaseState == Purchase.PurchaseState.PURCHASED }
        com.bumptech.glide.c_2.u(subscribed)
        com.bumptech.glide.c_2.v(subscribed)
        withContext(Dispatchers.Main) {
            // The screen is updated on the main thread and skipped once the activity is finishing.
            if (!activity.isFinishingOrDestroyed()) activity.updateScreen(subscribed)
        }
    }
}
