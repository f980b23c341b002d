package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;

import java.util.List;

import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.RequestAccessDialog;
import app.init.AdsInitializer;
import base.BaseFragment;
import config.PreferenceStore;
import settings.AppSettings;

/** The app's own helpers that R8 placed under this name: request queue, pro state, widget places, IAB TCF consent. */
public final class c_2 {
    /** The app's Volley queue. */
    public static RequestQueue a;
    /** The cached "pro purchased" flag. */
    public static Boolean b_3;

    /** Asks for a permission through the explanation dialog. */
    public static void r(Activity activity, BaseFragment fragment, int permissionType, int requestCode, String parentTag) {
        // create may return null, in which case no dialog is shown.
        RequestAccessDialog dialog = RequestAccessDialog.Companion.create(activity, fragment, permissionType, requestCode, parentTag);
        if (dialog != null) dialog.show();
    }

    /** Sets pro. */
    public static void u(boolean pro) {
        // The cached flag and the stored pref change together, so readers of either agree.
        b_3 = pro;
        PreferenceStore.putBoolean("key_upgrade_pro_purchased", pro);
    }

    /** Sets ad-free. */
    public static void v(boolean adFree) {
        AppSettings.getInstance().hideAds = adFree;
        PreferenceStore.putBoolean("key_is_hide_ad", adFree);
    }

    private static SharedPreferences widgetPrefs(Context context) {
        return context.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP", 0);
    }

    /** Reads the widget-to-place JSON. */
    public static String m(Context context) {
        return widgetPrefs(context).getString("KEY_WIDGET_ADDRESS", "");
    }

    /** Writes the widget-to-place JSON. */
    public static void t(Context context, String json) {
        widgetPrefs(context).edit().putString("KEY_WIDGET_ADDRESS", json).apply();
    }

    private static SharedPreferences tcf() {
        Context context = AdsInitializer.getAppContext();
        // The TCF strings are kept in the default shared preferences file, named
        // "<package>_preferences".
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    /** IAB TCF v2: may ads be shown at all (purpose 1 and the Google vendor). */
    public static boolean d() {
        SharedPreferences prefs = tcf();
        // A missing string reads as "", for which n reports every position unset, so missing TCF
        // data yields false.
        String purposeConsent = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsent = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLI = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLI = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        // 755 is Google's id in the IAB Global Vendor List.
        int googleId = 755;
        boolean hasGoogleVendorConsent = n(googleId, vendorConsent);
        boolean hasGoogleVendorLI = n(googleId, vendorLI);
        // Purpose 1 must have consent. Purposes 2, 7, 9 and 10 may each rest on either consent or
        // legitimate interest.
        return o(java.util.Collections.singletonList(1), purposeConsent, hasGoogleVendorConsent)
                && p(java.util.Arrays.asList(2, 7, 9, 10), purposeConsent, purposeLI, hasGoogleVendorConsent, hasGoogleVendorLI);
    }

    /** Is the 1-based position set in the binary string. */
    public static boolean n(int index, String input) {
        // Positions are 1-based as in the TCF bit strings, so index 1 reads charAt(0). For
        // example, n(2, "0110") is true, and n(5, "0110") is false because the string is too
        // short. index must be at least 1.
        return input != null && input.length() >= index && input.charAt(index - 1) == '1';
    }

    /** Consent for every purpose, and the vendor's. */
    public static boolean o(List<Integer> purposes, String purposeConsent, boolean hasVendor) {
        for (Integer p : purposes) {
            if (!n(p, purposeConsent)) return false;
        }
        // The vendor is checked after the purposes, so an empty purpose list depends on the vendor
        // alone.
        return hasVendor;
    }

    /** Consent or legitimate interest for every purpose, with the vendor's matching one. */
    public static boolean p(List<Integer> purposes, String purposeConsent, String purposeLI, boolean hasVendorConsent, boolean hasVendorLI) {
        for (Integer p : purposes) {
            // Each basis counts only with the vendor's matching one: purpose LI with vendor LI,
            // and purpose consent with vendor consent.
            if (n(p, purposeLI) && hasVendorLI) continue;
            if (n(p, purposeConsent) && hasVendorConsent) continue;
            return false;
        }
        // An empty purpose list passes.
        return true;
    }
}
