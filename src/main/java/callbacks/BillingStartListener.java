/*
 * Runs when the Play Billing client finishes connecting. On an OK result it sends one
 * product-details query to the manager's billing client for four fixed subscription IDs, with a
 * new BillingUpdatesListener for the same manager receiving the details. Any other response code
 * and a disconnect both return without querying, so this listener makes no request in those cases.
 */
package callbacks;

import app.billing.BillingManager;
import app.billing.BillingUpdatesListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;

/** Once Play Billing connects, asks for the subscriptions' details; BillingUpdatesListener caches their prices. */
public final class BillingStartListener implements BillingClientStateListener {
    public final BillingManager manager;

    public BillingStartListener(BillingManager manager, int kind) {
        this.manager = manager;
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any non-OK code ends the callback here, so no product query is sent after a failed
        // setup.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Each ID gets its own Product entry of type SUBS, and the whole list goes out in a single
        // request.
        for (String productId : new String[]{"premium_sub", "premium_yearly_subscription",
                "premium_monthly_subscription_with_trial", "premium_monthly_subs_7_days_trial"}) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId).setProductType(BillingClient.ProductType.SUBS).build());
        }
        manager.getBillingClient().queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(products).build(), new BillingUpdatesListener(manager));
    }
}
