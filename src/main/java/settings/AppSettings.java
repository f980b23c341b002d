/*
 * Keeps the app's ad and purchase state in one shared instance, with static ad switches beside it.
 * init and update read the ad-free pref into hideAds. isAdFree, isPurchased and isAdsRemoved all
 * return that field, so the three always agree and change only after update or refresh. isPremium
 * reads the pro pref once and keeps it in a static field, and later calls return that value
 * without reading the pref again. The low-end and limited-ads flags are static and are held only
 * in memory.
 */
package settings;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Locale;

import config.AppFlags;
import config.PreferenceStore;

/** Ad-free and pro state, and whether ads may be shown at all. Ad-free and pro are two prefs. */
public final class AppSettings {
    /**
     * Created eagerly, so getInstance, current and config all return this one object. It exists
     * before init, with hideAds false until init runs.
     */
    public static final AppSettings instance = new AppSettings();

    /** Ads switch and test mode. */
    public static final class AdConfig {
        public boolean enabled = true;
        /** Ads switched off for this install. */
        public boolean disabled;
        public boolean testMode;
    }

    /**
     * Starts with ads enabled and test mode off. isAdsEnabled and isAdsAllowed both read its
     * enabled field.
     */
    private static final AdConfig adConfig = new AdConfig();
    private static boolean lowEndDevice;
    private static boolean limitedAds;

    /** Ad-free (pref key_is_hide_ad). */
    public boolean hideAds;
    /** The consent question is settled. */
    public boolean accepted;

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings current() {
        return instance;
    }

    public static AppSettings config() {
        return instance;
    }

    public static AdConfig getAdConfig() {
        return adConfig;
    }

    /** Reads the stored state. */
    public static void init() {
        instance.update();
    }

    public void update() {
        // Each call replaces hideAds with the stored value, so refresh and init differ from update
        // only in how they are reached.
        hideAds = PreferenceStore.getBoolean("key_is_hide_ad", null);
    }

    public void refresh() {
        update();
    }

    public boolean isAdFree() {
        return hideAds;
    }

    public boolean isPurchased() {
        return hideAds;
    }

    public boolean isAdsRemoved() {
        return hideAds;
    }

    /** Pro (pref key_upgrade_pro_purchased, cached). */
    public boolean isPremium() {
        // Null means the pref has not been read yet. Once it has been read, the stored field is
        // returned and the pref is not touched.
        Boolean cached = com.bumptech.glide.c_2.b_3;
        if (cached == null) {
            cached = PreferenceStore.getBoolean("key_upgrade_pro_purchased", null);
            com.bumptech.glide.c_2.b_3 = cached;
        }
        return cached;
    }

    public boolean isAdsEnabled() {
        return adConfig.enabled;
    }

    public boolean isAdsAllowed() {
        return adConfig.enabled;
    }

    public static boolean isTestMode() {
        return adConfig.testMode;
    }

    /**
     * Plain static setters: the value lasts until set again and is not written to prefs.
     */
    public static void setLowEndDevice(boolean lowEnd) {
        lowEndDevice = lowEnd;
    }

    public static void setLimitedAds(boolean limited) {
        limitedAds = limited;
    }

    public static boolean isLowEndDevice() {
        return lowEndDevice;
    }

    public static boolean isLimitedAds() {
        return limitedAds;
    }

    public static boolean isFailureLoggingEnabled() {
        return AppFlags.isLoggingEnabled;
    }

    /** This device's id for test ads: MD5 of ANDROID_ID, upper case. */
    public String testDeviceId(Context context) {
        try {
            // ANDROID_ID may come back null. String.valueOf turns that into the text "null", so
            // the digest still runs.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes())) {
                // Each byte becomes two lower-case hex digits, so 16 bytes give 32 characters,
                // which are upper-cased at the end.
                hex.append(String.format("%02x", b));
            }
            return hex.toString().toUpperCase(Locale.getDefault());
        } catch (Exception e) {
            return "";
        }
    }
}
