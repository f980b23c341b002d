/*
 * Runs the consent check when the main screen starts, reports one result to the callback, and then
 * pushes consent flags to Firebase Analytics. If the app settings already record acceptance, it
 * reports false at once and never contacts the UMP SDK. Otherwise it builds request parameters,
 * with debug settings when the flag is on, and may reset the stored UMP state. It then starts a
 * timeout and requests a consent update, giving this instance to the timeout and to both
 * listeners. complete() checks the dispatched flag, so only its first call reaches the callback.
 */
package alvirix.module.gpdr;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.GdprCheckCallback;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import app.init.AdsInitializer;


import config.AppFlags;


import settings.AppSettings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;


import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConsentManager {
    public final GdprCheckCallback callback;
    public final AtomicBoolean requested = new AtomicBoolean(false);
    /**
     * Flipped to true by the first complete() call; because getAndSet is atomic, later calls from
     * any thread return without invoking the callback again.
     */
    public final AtomicBoolean dispatched = new AtomicBoolean(false);

    public ConsentManager(MainActivity activity, GdprCheckCallback callback) {
        this.callback = callback;

        // This early path calls the callback directly rather than through complete(), so
        // dispatched stays false.
        if (AppSettings.getInstance().accepted) {
            callback.invoke(false);
            updateAnalyticsConsent();
            return;
        }

        ConsentInformation consentInformation =
                UserMessagingPlatform.getConsentInformation(activity);

        ConsentRequestParameters paramsTag;
        if (AppFlags.debugConsent) {
            paramsTag = new ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(new ConsentDebugSettings.Builder(activity).build())
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        } else {
            paramsTag = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        // A missing IABTCF_gdprApplies key defaults to 0, so GDPR counts as not applying until a
        // TCF value is stored.
        boolean gdprEnabled = PreferenceManager.getDefaultSharedPreferences(AdsInitializer.getAppContext()).getInt("IABTCF_gdprApplies", 0) == 1;
        boolean showAdsTmp = com.bumptech.glide.c_2.d();
        // reset() clears the consent state the UMP SDK has stored, and it runs only in one case.
        // For example, gdprEnabled true with c_2.d() false resets, while gdprEnabled false never
        // does.
        if (gdprEnabled && !showAdsTmp) {

            ViewUtils.logCallerInfo("GDPRConsent: reset " + gdprEnabled + " " + showAdsTmp);

            consentInformation.reset();

        } else {

            ViewUtils.logCallerInfo("GDPRConsent: not reset " + gdprEnabled + " " + showAdsTmp);

        }

        // Started before the update request, so the timeout runs alongside it.
        ConsentTimeoutKt.startConsentTimeout(activity, this);

        // By UMP's signature, the third argument is the success listener and the fourth is the
        // failure listener.
        consentInformation.requestConsentInfoUpdate(activity,
                paramsTag,
                new ConsentUpdateSuccessListener(0, this, activity),
                new CallbackDispatcher(this, 0)
        );

        // canRequestAds() is read right after the request is issued, so it reflects consent
        // already stored. When it is true, this completes with false, and any later complete()
        // call is ignored.
        if (consentInformation.canRequestAds()) {
            complete(false);
        }
    }

    public final void complete(boolean accepted) {
        if (this.dispatched.getAndSet(true)) return;
        this.callback.invoke(accepted);
        updateAnalyticsConsent();
    }

    public static void updateAnalyticsConsent() {
        boolean gdprEnabled = PreferenceManager.getDefaultSharedPreferences(AdsInitializer.getAppContext()).getInt("IABTCF_gdprApplies", 0) == 1;
        // With gdprApplies at 0, showAds is true whatever c_2.d() returns.
        boolean showAds = !gdprEnabled || com.bumptech.glide.c_2.d();
        // Stays true unless GDPR applies, because only that branch recomputes it.
        boolean showPersAds = true;

        if (gdprEnabled) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AdsInitializer.getAppContext());
            String strPurposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
            // Turns null into an empty string, so every c_2 call below gets a non-null string; the
            // same guard follows each read.
            if (strPurposeConsents == null) strPurposeConsents = "";

            String strVendorConsents = prefs.getString("IABTCF_VendorConsents", "");
            if (strVendorConsents == null) strVendorConsents = "";

            String strVendorLegitimateInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
            if (strVendorLegitimateInterests == null) strVendorLegitimateInterests = "";

            String strPurposeLegitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
            if (strPurposeLegitimateInterests == null) strPurposeLegitimateInterests = "";

            // The same vendor number, 755, is paired first with the vendor consent string and then
            // with the vendor legitimate-interest string.
            boolean googleVendorConsent = com.bumptech.glide.c_2.n(755, strVendorConsents);
            boolean googleVendorLI = com.bumptech.glide.c_2.n(755, strVendorLegitimateInterests);
            // Both c_2 results must be true. Purposes 1, 3 and 4 are passed with the consent
            // string only, and purposes 2, 7, 9 and 10 with both purpose strings and both vendor
            // results.
            showPersAds = com.bumptech.glide.c_2.o(java.util.Arrays.asList(1, 3, 4), strPurposeConsents, googleVendorConsent)
                    && com.bumptech.glide.c_2.p(java.util.Arrays.asList(2, 7, 9, 10), strPurposeConsents, strPurposeLegitimateInterests, googleVendorConsent, googleVendorLI);
        }

        ViewUtils.logCallerInfo("GDPRConsent enabled:  " + gdprEnabled);
        ViewUtils.logCallerInfo("GDPRConsent showAds:  " + showAds);
        ViewUtils.logCallerInfo("GDPRConsent showPersonalizedAds:  " + showPersAds);

        FirebaseAnalytics firebase = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> map = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        // Analytics storage is granted in every case. Ad storage and ad user data follow showAds,
        // and personalization follows showPersAds, so GDPR applying with c_2.d() false denies the
        // first two.
        map.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        map.put(FirebaseAnalytics.ConsentType.AD_STORAGE, showAds ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, showAds ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
        map.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, showPersAds ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);

        firebase.setConsent(map);
    }
}
