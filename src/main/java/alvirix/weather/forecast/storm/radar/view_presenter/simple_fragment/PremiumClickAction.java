/*
 * Handles clicks on the premium screen's buttons; the branch set at construction picks the action.
 * Branch 0 navigates back and 1 buys premium_sub. Branch 2 buys a monthly subscription whose
 * product id depends on a remote-config flag, and any other value buys the yearly subscription.
 * Every purchase goes through the fragment's billingClient with first argument 1 and the screen
 * name PremiumContentScreen.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment;
import config.AppFlags;
import config.PreferenceStore;

public final class PremiumClickAction implements Function1 {
    public final int branch;
    public final PremiumContentFragment fragment;

    public PremiumClickAction(PremiumContentFragment fragment, int i2) {
        this.branch = i2;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.branch) {
            case 0:
                BaseSwipeFragment baseSwipeFragment = this.fragment;
                View view = (View) obj;
                baseSwipeFragment.navigateBack();
                break;
            case 1:
                PremiumContentFragment premiumContentFragment = this.fragment;
                View view2 = (View) obj;
                premiumContentFragment.billingClient.launchPurchaseFlow(1, "premium_sub", "PremiumContentScreen");
                break;
            case 2:
                PremiumContentFragment premiumContentFragment2 = this.fragment;
                View view3 = (View) obj;
                boolean flag = AppFlags.initialized;
                boolean remoteBoolean;
                // In assist mode the flag is read from shared preferences under
                // RconfAssist_IS_SUGGEST_IAP_7_DAYS_TRIAL, and the remote value is used only when
                // no such entry exists.
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    // a locally stored value takes precedence over the remote one
                    String prefKey = "RconfAssist_".concat("IS_SUGGEST_IAP_7_DAYS_TRIAL");
                    boolean remoteDefault = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL");
                    // PreferenceStore.prefs is created lazily from the application context, using
                    // the package name as the file name and private mode (0), and only while it is
                    // still null.
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    remoteBoolean = prefs.getBoolean(prefKey, remoteDefault);
                } else {
                    // Without assist the remote value is used directly; Remote Config yields false
                    // for a key it holds no value for.
                    remoteBoolean = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL");
                }
                // True picks the 7-day trial product; false picks the monthly product with trial.
                if (remoteBoolean) {
                    premiumContentFragment2.billingClient.launchPurchaseFlow(1, "premium_monthly_subs_7_days_trial", "PremiumContentScreen");
                } else {
                    premiumContentFragment2.billingClient.launchPurchaseFlow(1, "premium_monthly_subscription_with_trial", "PremiumContentScreen");
                }
                return Unit.INSTANCE;
            default:
                PremiumContentFragment premiumContentFragment3 = this.fragment;
                View view4 = (View) obj;
                premiumContentFragment3.billingClient.launchPurchaseFlow(1, "premium_yearly_subscription", "PremiumContentScreen");
                break;
        }
        return Unit.INSTANCE;
    }
}
