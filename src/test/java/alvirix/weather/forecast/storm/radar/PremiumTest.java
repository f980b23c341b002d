/*
 * Checks the premium and subscription logic without a Play Store by building Play's ProductDetails
 * and Purchase objects from JSON and handing them straight to the app's billing listeners. The
 * first test follows the premium screen from placeholder prices through a purchase prompt to a
 * purchase that only hides ads after it is acknowledged; the second shows that the subscription
 * query both grants and revokes Pro and ad-free; the third turns on in-app update through a system
 * property. Results are read from the "key_is_hide_ad" and "key_upgrade_pro_purchased" flags in
 * PreferenceStore.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import alvirix.module.gpdr.AcknowledgeCallback;
import com.bumptech.glide.c_2;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SubscriptionQueryListener;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.PremiumContentFragment;
import app.billing.BillingUpdatesListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import config.PreferenceStore;
import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void thePremiumScreenShowsThePlayPricesBuysAQueriedPlanAndOnlyAnAcknowledgedPurchaseHidesTheAds() throws Exception {
        MainActivity main = start();
        run.drawer(main, menu -> menu.getProButton);
        PremiumContentFragment premium = run.screen(main, "PremiumContentScreen");
        // Before any product details arrive, the footnote begins with "--".
        assertEquals("--", premium.binding.footnoteLabel.getText().toString().substring(0, 2));

        // what Play answers the app's product query with
        List<ProductDetails> plans = new ArrayList<>();
        // Prices are in micros, so 19_990_000 is 19.99; the screen shows the yearly plan in the
        // footnote ("19.99USD") and premium_sub in the status label ("1.99USD").
        plans.add(plan("premium_sub", 1_990_000L, "$1.99"));
        plans.add(plan("premium_monthly_subscription_with_trial", 2_990_000L, "$2.99"));
        plans.add(plan("premium_yearly_subscription", 19_990_000L, "$19.99"));
        BillingUpdatesListener play = new BillingUpdatesListener(premium.billingClient);
        // The second list, of products Play could not find, is passed empty.
        play.onProductDetailsResponse(ok(), QueryProductDetailsResult.create(plans, new ArrayList<>()));
        assertTrue(run.idleUntil(() -> premium.binding.footnoteLabel.getText().toString().equals("19.99USD")));
        assertEquals("1.99USD", premium.binding.statusLabel.getText().toString());

        Thread.sleep(400);
        // Tapping the footer records one purchase prompt for the yearly plan but changes no ad
        // flag.
        premium.binding.footerRow.performClick();
        assertEquals(1, PreferenceStore.getInt("premium_yearly_subscription_purchasePromptCount", 0));
        assertFalse(PreferenceStore.getBoolean("key_is_hide_ad", null));

        // The purchase JSON carries purchaseState 1 and the signature is empty; it is delivered
        // through the same listener as the product details.
        Purchase bought = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"premium_yearly_subscription\",\"purchaseToken\":\"token\",\"purchaseState\":1}", "");
        play.onPurchasesUpdated(ok(), List.of(bought));
        // The poll's result is ignored here; it only lets pending work run so the next line can
        // show the flag is still false.
        run.idleUntil(() -> PreferenceStore.getBoolean("key_is_hide_ad", null));
        assertFalse(PreferenceStore.getBoolean("key_is_hide_ad", null)); // no Play Store here acknowledged it
        // The acknowledge response is delivered by hand, with 10 as passed; only after it do the
        // ad-free and Pro flags turn true.
        new AcknowledgeCallback(10, premium.billingClient, bought).onAcknowledgePurchaseResponse(ok());
        assertTrue(PreferenceStore.getBoolean("key_is_hide_ad", null));
        assertTrue(PreferenceStore.getBoolean("key_upgrade_pro_purchased", null)); // the drawer offers Pro no more
        assertTrue(c_2.b_3);
    }

    @Test
    public void theStartsSubscriptionCheckMakesOnlyAStoreReportedSubscriberProAndAdFree() throws Exception {
        MainActivity main = start();
        assertFalse(PreferenceStore.getBoolean("key_upgrade_pro_purchased", null)); // no Play Store here to report one
        // This purchase carries purchaseState 0, and the check still grants Pro and ad-free.
        Purchase subscription = new Purchase("{\"orderId\":\"GPA.2\",\"productId\":\"premium_sub\",\"purchaseToken\":\"token\",\"purchaseState\":0}", "");
        new SubscriptionQueryListener(main).onQueryPurchasesResponse(ok(), List.of(subscription));
        assertTrue(run.idleUntil(() -> PreferenceStore.getBoolean("key_upgrade_pro_purchased", null) && PreferenceStore.getBoolean("key_is_hide_ad", null)));
        // An empty purchase list from the same query revokes both flags.
        new SubscriptionQueryListener(main).onQueryPurchasesResponse(ok(), List.of());
        assertTrue(run.idleUntil(() -> !PreferenceStore.getBoolean("key_upgrade_pro_purchased", null) && !PreferenceStore.getBoolean("key_is_hide_ad", null)));
    }

    @Test
    public void withInAppUpdateOnEveryScreenChecksPlayAndTheAppGoesOnWhenNoUpdateIsOffered() throws Exception {
        // Cleared in finally so the update switch cannot leak into tests that run later in the
        // same JVM.
        System.setProperty("remoteconfig.COMM_IN_APP_UPDATE_ENABLED", "true");
        try {
            MainActivity main = start();
            assertNotNull(main.getUpdater());
            assertFalse(main.isUpdateDownloaded());
        } finally {
            System.clearProperty("remoteconfig.COMM_IN_APP_UPDATE_ENABLED");
        }
    }

    /**
     * Every test here starts with Hanoi saved and waits until the home screen has weather, so
     * billing events arrive after the home screen has loaded.
     */
    private MainActivity start() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        HomesMainFragment home = run.screen(main, "HomesMainScreen");
        assertTrue(run.idleUntil(() -> home.getWeather() != null));
        return main;
    }

    private static BillingResult ok() {
        // Response code 0 is the billing library's OK code.
        return BillingResult.newBuilder().setResponseCode(0).build();
    }

    /** A subscription as Play describes it (its JSON form; Play's class has no public constructor). */
    private static ProductDetails plan(String id, long micros, String price) throws Exception {
        // Calls ProductDetails' private String constructor by reflection; for example
        // plan("premium_sub", 1_990_000L, "$1.99") yields one offer with one monthly USD pricing
        // phase of 1990000 micros.
        Constructor<ProductDetails> json = ProductDetails.class.getDeclaredConstructor(String.class);
        json.setAccessible(true);
        return json.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"Premium\",\"name\":\"Premium\",\"description\":\"\","
                + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"base\",\"offerIdToken\":\"offer-" + id + "\",\"offerTags\":[],"
                + "\"pricingPhases\":[{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + price + "\","
                + "\"billingPeriod\":\"P1M\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]}");
    }
}
