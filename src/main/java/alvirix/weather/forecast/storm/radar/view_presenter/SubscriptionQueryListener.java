/*
 * Handles the answer to the subscription query that BillingSetupListener starts. With response
 * code 0, the returned purchase list goes to applySubscriptions for the activity. Any other code
 * falls back to onBillingUnavailable, the same path taken when billing setup fails.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.lang.ref.WeakReference;
import java.util.List;

public final class SubscriptionQueryListener implements PurchasesResponseListener {
    public final MainActivity activity;

    public SubscriptionQueryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        boolean z = billingResult.getResponseCode() == 0;
        MainActivity mainActivity = this.activity;
        if (z) {
            MainActivitySubscriptionKt.applySubscriptions(mainActivity, list);
            return;
        }
        WeakReference reference = MainActivity.activityRef;
        mainActivity.onBillingUnavailable();
    }
}
