/*
 * Handles the result of connecting the billing client. On success it queries the user's
 * subscription purchases and passes the answer to SubscriptionQueryListener. Any other result
 * calls the activity's onBillingUnavailable, and a lost connection is ignored.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.lang.ref.WeakReference;

public final class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingServiceDisconnected() {
    }

    @Override // com.android.billingclient.api.BillingClientStateListener
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is the billing library's OK code; every other code goes to the unavailable path.
        boolean z = billingResult.getResponseCode() == 0;
        MainActivity mainActivity = this.activity;
        if (z) {
            // Only the subs product type is queried, so one-time purchases are not seen here.
            QueryPurchasesParams build = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            mainActivity.billingClient.queryPurchasesAsync(build, new SubscriptionQueryListener(mainActivity));
            return;
        }
        WeakReference reference = MainActivity.activityRef;
        mainActivity.onBillingUnavailable();
    }
}
