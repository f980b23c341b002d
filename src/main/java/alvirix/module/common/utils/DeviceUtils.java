/*
 * Static device helpers built on the application context from AdsInitializer: connectivity, click
 * throttling, RTL detection, toasts, vibration, version code, day count, dp conversion and
 * share-intent availability. The throttle methods and DebouncedClickListener all read and write
 * the one static lastClickTime, so a click accepted through any of them restarts the wait for all
 * the others. Helpers taking a Context substitute the application context when given null.
 */
package alvirix.module.common.utils;

import app.init.AdsInitializer;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.widget.Toast;



public final class DeviceUtils {
    public static Boolean cachedFlag = null;
    public static long lastClickTime = 0;

    /**
     * True when the active network reports any of four transport types; a null active network or
     * null capabilities yields false. Only the transport is checked, not whether the network has
     * validated internet access.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AdsInitializer.getAppContext().getSystemService("connectivity");
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null && (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(3) || networkCapabilities.hasTransport(2))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fixed 300 ms gate: returns false and records the time when enough time has passed, otherwise
     * returns true without touching the clock.
     */
    public static boolean isThrottled() {
        if (System.currentTimeMillis() - lastClickTime > 300) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Returns 1 for a right-to-left language tag, else 0, judged by the part before the first
     * hyphen, e.g. "he-IL" gives "he" and 1. The hash-code branches only pre-filter and equals
     * confirms each match. Matching is case-sensitive, so "AR" gives 0.
     */
    public static int isRtlLanguage(String str) {
        String mLanguage = (String) java.util.Arrays.asList((str).split("-")).get(0);
        int hashCode = mLanguage.hashCode();
        if (hashCode != 3121) {
            if (hashCode != 3259) {
                if (hashCode != 3325) {
                    if (hashCode != 3374) {
                        if (hashCode != 3741) {
                            if (hashCode == 3856 && mLanguage.equals("yi")) {
                                return 1;
                            }
                        } else if (mLanguage.equals("ur")) {
                            return 1;
                        }
                    } else if (mLanguage.equals("iw")) {
                        return 1;
                    }
                } else if (mLanguage.equals("he")) {
                    return 1;
                }
            } else if (mLanguage.equals("fa")) {
                return 1;
            }
        } else if (mLanguage.equals("ar")) {
            return 1;
        }
        return 0;
    }

    public static void showToast(Context context, String str) {
        // Empty text shows nothing; null text throws here on length().
        if (str.length() == 0) {
            return;
        }
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // Toast failures are caught and logged instead of propagating to the caller.
        try {
            Toast makeText = Toast.makeText(context, str, 0);
            makeText.setGravity(17, 0, (int) 230.0f);
            makeText.show();
        } catch (Exception e) {
            DebugLog.logException(" fatal ", e);
        }
    }

    public static void showToastIfNotEmpty(Context context, String str) {
        if (str.length() == 0) {
            return;
        }
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        showToast(context, str);
    }

    public static void vibrate(Context context) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        Vibrator defaultVibrator;
        // API 31 and up asks VibratorManager for the default vibrator and falls back to the legacy
        // service if that lookup throws.
        if (Build.VERSION.SDK_INT >= 31) {
            try {
                defaultVibrator = ((VibratorManager) context.getSystemService("vibrator_manager")).getDefaultVibrator();
            } catch (Exception e) {
                defaultVibrator = (Vibrator) context.getSystemService("vibrator");
            }
        } else {
            defaultVibrator = (Vibrator) context.getSystemService("vibrator");
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // The newest available API wins: a predefined effect from 29, a 10 ms one-shot from 26,
        // the plain 10 ms call before that.
        if (sdkInt >= 29) {
            defaultVibrator.vibrate(VibrationEffect.createPredefined(2));
        } else if (sdkInt >= 26) {
            defaultVibrator.vibrate(VibrationEffect.createOneShot(10L, -1));
        } else {
            defaultVibrator.vibrate(10L);
        }
    }

    /**
     * Same gate as isThrottled with a caller-chosen interval, e.g. 1000 blocks anything within one
     * second of the last accepted click.
     */
    public static boolean isClickBlocked(int intervalMillis) {
        if (System.currentTimeMillis() - lastClickTime > intervalMillis) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    public static boolean isFastClick() {
        return isThrottled();
    }

    public static void show(Context context, String str) {
        showToast(context, str);
    }

    public static int appVersionCode() {
        Context context = AdsInitializer.getAppContext();
        try {
            // Returns -1 when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static long todayInDays() {
        // Shifts UTC millis by the default zone's offset before dividing by one day, so the count
        // rolls over at local midnight; with a +2 h offset, 23:00 UTC already counts as the next
        // day.
        return (System.currentTimeMillis() + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 86400000L;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isRtl() {
        // Reads the application configuration, not the resolved direction of any particular view.
        return AdsInitializer.getAppContext().getResources().getConfiguration().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isShareAvailable() {
        android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain");
        return share.resolveActivity(AdsInitializer.getAppContext().getPackageManager()) != null;
    }
}
