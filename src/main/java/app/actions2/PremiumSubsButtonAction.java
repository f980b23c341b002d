/*
 * Click actions for the premium subscription dialog. Kind 0 reads the IS_SUGGEST_IAP_7_DAYS_TRIAL
 * flag, starts the purchase of one of two monthly products through the dialog's BillingManager and
 * closes the dialog. Any other kind only closes it.
 */
package app.actions2;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.PremiumSubsDialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.billing.BillingManager;
import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.AppFlags;
import config.PreferenceStore;

public final class PremiumSubsButtonAction implements kotlin.jvm.functions.Function1 {

    public final int kind;
    public final PremiumSubsDialog dialog;

    public PremiumSubsButtonAction(PremiumSubsDialog premiumSubsDialog, int kind) {
        this.kind = kind;
        this.dialog = premiumSubsDialog;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                View view = (View) obj;
                PremiumSubsDialog premiumSubsDialog = this.dialog;
                boolean debugMode = AppFlags.debugMode;
                boolean suggestTrial;
                // With remote config assist on, a locally stored value overrides the remote one
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    String prefKey = "RconfAssist_".concat("IS_SUGGEST_IAP_7_DAYS_TRIAL");
                    boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL");
                    SharedPreferences sharedPreferences = PreferenceStore.prefs;
                    // The shared preferences are made lazily from the app context, named after the
                    // package in private mode, and kept in PreferenceStore.prefs for later reads.
                    if (sharedPreferences == null) {
                        int pendingCount = AppLifecycleApplication.pendingCount;
                        Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        sharedPreferences = PreferenceStore.prefs;
                    }
                    // The remote value is only the fallback: a stored
                    // RconfAssist_IS_SUGGEST_IAP_7_DAYS_TRIAL entry decides, so a stored false
                    // beats a remote true.
                    suggestTrial = sharedPreferences.getBoolean(prefKey, remoteValue);
                } else {
                    suggestTrial = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL");
                }
                // A true flag launches premium_monthly_subs_7_days_trial and a false one launches
                // premium_monthly_subscription_with_trial; both pass the same first argument and
                // the dialog's parentTag.
                if (suggestTrial) {
                    BillingManager billingManager = premiumSubsDialog.billingClient;
                    // With no billing client, no purchase flow starts, but the dialog below still
                    // closes.
                    if (billingManager != null) {
                        billingManager.launchPurchaseFlow(2, "premium_monthly_subs_7_days_trial",
                                premiumSubsDialog.parentTag);
                    }
                } else {
                    BillingManager billingManager = premiumSubsDialog.billingClient;
                    if (billingManager != null) {
                        billingManager.launchPurchaseFlow(2, "premium_monthly_subscription_with_trial",
                                premiumSubsDialog.parentTag);
                    }
                }
                // Dismissal follows the launch call in both branches, so the dialog is gone
                // whichever product was chosen.
                premiumSubsDialog.dismissAllowingStateLoss();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                View view = (View) obj;
                // Any kind other than 0 is the close action, with no flag read and no purchase.
                this.dialog.dismissAllowingStateLoss();
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
