/*
 * Connects to Google Play Billing, holds the product details that BillingUpdatesListener delivers,
 * and starts a subscription purchase for a chosen product id. The constructor builds the client
 * with a BillingUpdatesListener for this manager and starts the connection. productDetailsList is
 * filled later by that listener's onProductDetailsResponse, so launchPurchaseFlow finds nothing to
 * launch until details for the id have arrived. Each launch raises a per-product prompt counter in
 * PreferenceStore. The companion reads those counters and the per-product purchase counters to
 * build the analytics bundle logged with the prompt events.
 */
package app.billing

import alvirix.module.common.utils.AnalyticsTracker
import alvirix.module.common.utils.ViewUtils
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import config.AppFlags
import config.PreferenceStore
import app.init.AdsInitializer
import app.init.AppLifecycleApplication
import callbacks.BillingStartListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.google.common.collect.ImmutableList
import org.joda.time.LocalTime

class BillingManager(val host: FragmentActivity) {
    /**
     * Declared lateinit, but init assigns an empty string to this and selectedProductId, so
     * reading them before any launch does not throw.
     */
    lateinit var selectedSource: String
    lateinit var selectedProductId: String
    /**
     * Holds the request code of the most recent launchPurchaseFlow call and stays 0 until the
     * first call.
     */
    var pendingRequestCode = 0
    /**
     * BillingUpdatesListener clears and refills this list in place when product details arrive,
     * and launchPurchaseFlow searches it by productId.
     */
    val productDetailsList = ArrayList<ProductDetails>()
    /**
     * Assigned once in init. BillingUpdatesListener also uses it to acknowledge purchases.
     */
    val billingClient: BillingClient
    /**
     * Stores the selection and request code before the lookup, so an id with no loaded details
     * still overwrites them. For such an id the method then returns with no launch, no counter
     * change and no event.
     */
    fun launchPurchaseFlow(requestCode: Int, productId: String, source: String) {
        selectedProductId = productId
        selectedSource = source
        // Remember the request code of this prompt
        pendingRequestCode = requestCode
        // Find productDetails based on productId and launch purchase flow
        var productDetails: ProductDetails? = null
        // Linear search in which the first entry with a matching productId wins.
        for (details in productDetailsList) {
            if (details.productId == productId) {
                productDetails = details
                break
            }
        }
        productDetails?.let {
            it.productId;
            it.description
            it.title
            it.name
            it.subscriptionOfferDetails!!.size
            it.subscriptionOfferDetails!![0].basePlanId

            // Builds a one-product purchase request that carries the offer token of the product's
            // first subscription offer.
            val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(it)
                    .setOfferToken(it.subscriptionOfferDetails!![0].offerToken).build()
            )
            val billingFlowParams =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                    .build()
            // Launch the billing flow
            billingClient.launchBillingFlow(host, billingFlowParams)
            // Increment the prompt count of this product
            val key = productId + "_purchasePromptCount"
            // The key matches the one getPurchasePromptCount reads, with 0 as the default. For
            // example, a third launch of premium_sub reads 2 and stores 3.
            val previousPurchasePromptCount =
                PreferenceStore.read(key, 0)
            PreferenceStore.putInt(
                previousPurchasePromptCount + 1,
                key
            )
            // Log the prompt start
            ViewUtils.getAnalyticsTracker().logCustomEvent(Bundle().apply { putString("subs_name", productId) }, "subs_prompt_start")
            // other ad-hoc analytics for each product
            when (productId) {
                "premium_yearly_subscription" -> {
                    // The counter is written before buildAnalyticsBundle runs, so the click totals
                    // in this bundle already include the current launch. Product ids outside these
                    // four cases log only subs_prompt_start.
                    ViewUtils.getAnalyticsTracker().logCustomEvent(buildAnalyticsBundle(), "yearly_sub_no_trial_btn_click")
                }

                "premium_sub" -> {
                    ViewUtils.getAnalyticsTracker().logCustomEvent(buildAnalyticsBundle(), "monthly_sub_no_trial_btn_click")
                }

                "premium_monthly_subscription_with_trial" -> {
                    ViewUtils.getAnalyticsTracker().logCustomEvent(buildAnalyticsBundle(), "monthly_sub3_trial_btn_click")
                }
                "premium_monthly_subs_7_days_trial" -> {
                    ViewUtils.getAnalyticsTracker().logCustomEvent(buildAnalyticsBundle(), "monthly_sub7_trial_btn_click")
                }

            }
        }
    }

    /**
     * The client accepts pending purchases for one-time products and prepaid plans, and it reports
     * purchase updates to a BillingUpdatesListener bound to this manager.
     */
    init {
        AppLifecycleApplication.pendingCount
        billingClient = BillingClient.newBuilder(AdsInitializer.getAppContext())
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans()
                    .build()
            )
            .setListener(BillingUpdatesListener(this)).build()
        // startConnection returns at once, and the setup result goes to the BillingStartListener.
        billingClient.startConnection(BillingStartListener(this, 27))
        selectedProductId = ""
        selectedSource = ""
    }

    companion object {
        /**
         * Every value is stored as a String. The trial group is
         * premium_monthly_subscription_with_trial plus premium_monthly_subs_7_days_trial, and the
         * no-trial group is premium_yearly_subscription plus premium_sub.
         */
        fun buildAnalyticsBundle(): Bundle {
            // Prompt counts per product
            val monthlyWithTrialPromptCount =
                getPurchasePromptCount("premium_monthly_subscription_with_trial")
            val yearlyPromptCount =
                getPurchasePromptCount("premium_yearly_subscription")
            val monthlyPromptCount =
                getPurchasePromptCount("premium_sub")
            val monthlyWith7DayTrialPromptCount =
                getPurchasePromptCount("premium_monthly_subs_7_days_trial")
            // Purchase counts per product
            val totalMonthlyWithTrialPurchased =
                getPurchaseCount("premium_monthly_subscription_with_trial")
            val totalYearlyPurchased =
                getPurchaseCount("premium_yearly_subscription")
            val totalMonthlyPurchased =
                getPurchaseCount("premium_sub")
            val totalMonthlyWith7DayTrialPurchased =
                getPurchaseCount("premium_monthly_subs_7_days_trial")
            var bundle = Bundle()

            // Sums the prompt counts of both trial products. For example, 2 seven-day prompts and
            // 1 other trial prompt give "3".
            bundle .putString("total_sub_trial_btn_click",
                    (monthlyWith7DayTrialPromptCount +
                            monthlyWithTrialPromptCount).toString()
                )
            bundle .putString("total_sub_no_trial_btn_click",
                    (yearlyPromptCount + monthlyPromptCount).toString()
                )
            bundle .putString("total_sub_trial_verify_ok",
                    (totalMonthlyWith7DayTrialPurchased +
                            totalMonthlyWithTrialPurchased).toString()
                )
            bundle .putString("total_sub_no_trial_verify_ok",
                    (totalYearlyPurchased + totalMonthlyPurchased).toString()
                )
            // Counts how many of the two trial products have at least one purchase, so the result
            // is 0, 1 or 2. For example, counts of 3 and 0 give "1".
            bundle .putString("total_sub_trial_1st_purchased",
                    ((if ((totalMonthlyWithTrialPurchased > 0)) 1 else 0) +
                            (if ((totalMonthlyWith7DayTrialPurchased > 0)) 1 else 0)).toString()
                )
            // Takes the first trial product whose count is above 1 and subtracts one, rather than
            // adding the two. For example, counts of 3 and 4 give "2".
            bundle .putString("total_sub_trial_n_times_renew",
                    (if ((totalMonthlyWithTrialPurchased > 1)) (totalMonthlyWithTrialPurchased - 1)
                    else if ((totalMonthlyWith7DayTrialPurchased > 1)) (totalMonthlyWith7DayTrialPurchased - 1)
                    else 0).toString()
                )
            bundle .putString("total_sub_no_trial_1st_purchased",
                    ((if ((totalYearlyPurchased > 0)) 1 else 0) +
                            (if ((totalMonthlyPurchased > 0)) 1 else 0)).toString()
                )
            bundle .putString("total_sub_no_trial_n_times_renew",
                    (if ((totalYearlyPurchased > 1)) (totalYearlyPurchased - 1)
                    else if ((totalMonthlyPurchased > 1)) (totalMonthlyPurchased - 1)
                    else 0).toString()
                )
            // Capture time basis
            bundle .putString("hours_of_day", LocalTime.now().hourOfDay.toString()
                )
            // The value is read with a null default and then turned into a string, so a missing
            // entry is stored as "null".
            bundle .putString(
                    "session_start",
                    PreferenceStore.read(
                        "TIME_OPEN_APP",
                        null
                    ).toString()
                )
            // Create the analytics tracker singleton if missing
            if (AnalyticsTracker.instance == null) {
                val analyticsTracker = AnalyticsTracker()
                analyticsTracker.analyticsEnabled = true
                analyticsTracker.adsAnalyticsEnabled = true
                analyticsTracker.bannerAnalyticsEnabled = true
                analyticsTracker.interAnalyticsEnabled = true
                analyticsTracker.videoAnalyticsEnabled = true
                analyticsTracker.nativeAnalyticsEnabled = true
                analyticsTracker.openAppAdsAnalyticsEnabled = true
                analyticsTracker.iapAnalyticsEnabled = true
                analyticsTracker.openAppAnalyticsEnabled = true
                analyticsTracker.clickButtonAnalyticsEnabled = true
                analyticsTracker.paidAdImpressionAnalyticsEnabled = true
                analyticsTracker.screenViewAnalyticsEnabled = true
                analyticsTracker.rateMeAnalyticsEnabled = true
                analyticsTracker.userPropertiesEnabled = true
                analyticsTracker.openAppWhere = ""
                AnalyticsTracker.instance = analyticsTracker
            }
            bundle .putString(
                    "open_app_from_ev_where",
                    "OAF_ev_" + AnalyticsTracker.instance.openAppWhere
                )
            AppFlags.flag
            // Remainder of openTimeMillis after division by 5000. For example, 12345 gives "2345".
            bundle .putString("block_5sec_since_open",
                    (((AppFlags.openTimeMillis) % 5000L).toString())
                )
            AppLifecycleApplication.pendingCount
            // Milliseconds since first install are divided by 3,600,000 with Long division, which
            // drops the fraction. For example, 9,000,000 ms gives "2".
            bundle .putString("hours_since_installed",
                    (((System.currentTimeMillis() - AdsInitializer.getAppContext().packageManager.getPackageInfo(
                        AdsInitializer.getAppContext().packageName,
                        0
                    ).firstInstallTime) / (3600000)).toString())
                )
            return bundle
        }

        /**
         * Reads the int at subsId + "_purchaseCount", defaulting to 0. If PreferenceStore has no
         * preferences yet, it first creates them, named after the package with mode 0.
         */
        fun getPurchaseCount(subsId: String): Int {
            val key = subsId + "_purchaseCount"
            var preferences = PreferenceStore.sharedPreferences
            if (preferences == null) {
                AppLifecycleApplication.pendingCount
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                }
                preferences = PreferenceStore.sharedPreferences
            }
            return preferences!!.getInt(key, 0)
        }

        /**
         * Same lazy preference setup as getPurchaseCount, but it reads the "_purchasePromptCount"
         * key that launchPurchaseFlow increments.
         */
        fun getPurchasePromptCount(subsId: String): Int {
            val key = subsId + "_purchasePromptCount"
            var preferences = PreferenceStore.sharedPreferences
            if (preferences == null) {
                AppLifecycleApplication.pendingCount
                val context = AdsInitializer.getAppContext()
                if (PreferenceStore.sharedPreferences == null) {
                    PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
                }
                preferences = PreferenceStore.sharedPreferences
            }
            return preferences!!.getInt(key, 0)
        }
    }
}
