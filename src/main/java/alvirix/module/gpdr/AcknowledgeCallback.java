/*
 * Play Billing acknowledgement listener for one purchase. On success it raises the stored purchase
 * count of each of the purchase's products, then calls c_2.u and c_2.v with true.
 */
package alvirix.module.gpdr;

import app.billing.BillingManager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.c_2;

import config.PreferenceStore;

/** Once Play acknowledges a subscription: counts the purchase per product and turns the ads off. */
public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeCallback(int kind, BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Any non-OK result returns early, so no count is changed and c_2 is not called.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        for (String productId : purchase.getProducts()) {
            // The count is read through BillingManager and written under productId +
            // "_purchaseCount": a stored 2 becomes 3.
            PreferenceStore.putInt(productId + "_purchaseCount", BillingManager.Companion.getPurchaseCount(productId) + 1);
        }
        c_2.u(true);
        c_2.v(true);
    }
}
