/*
 * Receives Play Billing callbacks on behalf of a BillingManager and works directly on that
 * manager's list and client. Product details replace the manager's productDetailsList and cache
 * display prices for three subscriptions in PreferenceStore. If a PremiumContentFragment instance
 * exists, a TaskRunner for it is then posted to the host activity's UI thread. A successful
 * purchase update sends an acknowledge request for each purchase in it.
 */
package app.billing

import alvirix.module.gpdr.AcknowledgeCallback
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.PremiumContentFragment
import config.PreferenceStore
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsResult
import app.notification.settings.TaskRunner

class BillingUpdatesListener(val billingManager: BillingManager) :
    PurchasesUpdatedListener, ProductDetailsResponseListener {

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsQueryResult: QueryProductDetailsResult
    ) {
        // Clearing and then adding replaces the whole list, so launchPurchaseFlow sees only the
        // products from the latest query.
        billingManager.productDetailsList.let { detailsList ->
            detailsList.clear()
            detailsList.addAll(productDetailsQueryResult.productDetailsList)
            for (detail in detailsList) {
                val offerList = detail.subscriptionOfferDetails
                // Products with no subscription offers stay in the list but store no prices.
                if (!offerList.isNullOrEmpty()) {
                    // premium_sub and the yearly product store the first offer's first pricing
                    // phase. Amounts are in micros, so a price of 4.99 is stored as 4990000. Other
                    // product ids store nothing.
                    when (detail.productId) {
                        "premium_sub" -> {
                            // Set monthly sub pricing without trial
                            PreferenceStore.putLong(
                                "IAP_MONTHLY_NO_TRIAL_PRICE_AMOUNT",
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                            )
                            PreferenceStore.putString(
                                "IAP_MONTHLY_NO_TRIAL_PRICE_FORMATTED",
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            )
                            PreferenceStore.putString(
                                "IAP_MONTHLY_NO_TRIAL_PRICE_CURRENCY_CODE",
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode
                            )
                        }
                        "premium_monthly_subscription_with_trial" -> {
                            // Set monthly sub pricing with trial
                            val lastOfferIndex = detail.subscriptionOfferDetails!!.size - 1
                            // Uses the last offer rather than the first. For example, with two
                            // offers the index is 1.
                            PreferenceStore.putLong(
                                "IAP_MONTHLY_PRICE_AMOUNT",
                                detail.subscriptionOfferDetails!![lastOfferIndex].pricingPhases!!.pricingPhaseList[0].priceAmountMicros
                            )
                            PreferenceStore.putString(
                                "IAP_MONTHLY_PRICE_FORMATTED",
                                detail.subscriptionOfferDetails!![lastOfferIndex].pricingPhases!!.pricingPhaseList[0].formattedPrice
                            )
                            PreferenceStore.putString(
                                "IAP_MONTHLY_PRICE_CURRENCY_CODE",
                                detail.subscriptionOfferDetails!![lastOfferIndex].pricingPhases!!.pricingPhaseList[0].priceCurrencyCode
                            )
                        }
                        "premium_yearly_subscription" -> {
                            // Set yearly sub pricing
                            PreferenceStore.putLong(
                                "IAP_YEARLY_PRICE_AMOUNT",
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceAmountMicros
                            )
                            PreferenceStore.putString(
                                "IAP_YEARLY_PRICE_FORMATTED",
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
                            )
                            PreferenceStore.putString(
                                "IAP_YEARLY_PRICE_CURRENCY_CODE",
                                detail.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].priceCurrencyCode
                            )
                        }
                    }
                }
            }
            // runOnUiThread makes the fragment task run on the main thread.
            PremiumContentFragment.instance?.let {
                billingManager.host.runOnUiThread(TaskRunner(it, 25))
            }
        }
    }

    /**
     * Only an OK result with a non-null list is handled. Any other response code, such as
     * USER_CANCELED, is ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
                        .build()
                // Sends one acknowledge request per purchase token. The result goes to an
                // AcknowledgeCallback that holds the manager and the purchase.
                billingManager.billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    AcknowledgeCallback(10, billingManager, purchase)
                )
                purchase.purchaseToken
                purchase.purchaseTime
                purchase.orderId
                for (productId in purchase.products) {
                }
            }
        }
    }
}
