/*
 * Prepares the Google Mobile Ads SDK at most once per process and gives static access to the
 * application context through the AppLifecycleApplication instance. initializeAds claims the
 * shared initStarted flag first. It then builds a RequestConfiguration, listing this device as a
 * test device when AppFlags.useTestDevices is set, installs it, and finally calls
 * MobileAds.initialize with an InitCompleteListener.
 */
package app.init;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import config.AppFlags;
import kotlin.text.Charsets;
import settings.AppSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Ads initializer
 */
public final class AdsInitializer {

    /**
     * Get application context
     */
    public static Context getAppContext() {
        // Returns null until AppLifecycleApplication.onCreate has stored INSTANCE, or when it has
        // no application context, so callers must handle a null result.
        Context context = AppLifecycleApplication.INSTANCE;
        if (context != null) {
            Context applicationContext = context.getApplicationContext();

            if (applicationContext != null) {
                return applicationContext;
            }
        }

        return null;
    }

    /**
     * Initialize Ads
     */
    public static void initializeAds(Context context) {
        // IMPORTANT: initStarted makes sure Ads only inits ONCE!
        if (AppLifecycleApplication.initStarted.getAndSet(true)) {
            // Every call after the first returns here. Because the flag is set before the work
            // below, an exception there also prevents any retry.
            return;
        }

        if (AppFlags.useTestDevices) {
            // Set your test devices
            List<String> testDeviceIds = new ArrayList<>();
            // add current device ids
            AppSettings.init();

            @SuppressLint("HardwareIds") String androidId;
            ContentResolver cr = context.getContentResolver();
            // The raw id is not added to the list; its MD5 digest, in upper-case hex, is added
            // instead.
            String deviceId = Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            String md5 = "";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(deviceId.getBytes(Charsets.UTF_8));
                byte[] messageDigest = digest.digest();
                StringBuilder hexString = new StringBuilder();

                // Each byte becomes two hex digits. 0xFF & b turns a negative byte into 0..255, so
                // byte -1 gives 255, "ff", and byte 10 gives "a", which is padded to "0a". The 16
                // MD5 bytes yield 32 characters.
                for (byte aMessageDigest : messageDigest) {
                    String h = Integer.toHexString(0xFF & aMessageDigest);
                    while (h.length() < 2) {
                        h = "0" + h;
                    }
                    hexString.append(h);
                }
                md5 = hexString.toString().toUpperCase(Locale.getDefault());
            } catch (NoSuchAlgorithmException e) {
                // If MD5 is unavailable, the stack trace is printed and md5 keeps its initial
                // value, which is still added to the list below.
                e.printStackTrace();
            }
            androidId = md5;

            testDeviceIds.add(androidId);

            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        } else {
            // Without test devices, a configuration built with no settings replaces any earlier
            // one.
            RequestConfiguration configuration = new RequestConfiguration.Builder().build();
            MobileAds.setRequestConfiguration(configuration);
        }

        // Runs on both branches, only after the request configuration has been installed.
        MobileAds.initialize(context, new InitCompleteListener());
    }
}
