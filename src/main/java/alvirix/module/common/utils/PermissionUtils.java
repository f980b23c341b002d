/*
 * Permission checks that fall back to the application context when given null and pick the check
 * that fits the running API level.
 */
package alvirix.module.common.utils;

import app.init.AdsInitializer;
import androidx.core.app.NotificationManagerCompat;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;


import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    public static boolean hasPermission(Context context, String str) {
        if (context == null) {
            context = AdsInitializer.getAppContext();
        }
        // Checks the runtime grant state only; a result of 0 means granted.
        return ContextCompat.checkSelfPermission(context, str) == 0;
    }

    public static boolean canUseFullScreenIntent2(Context context) {
        // From API 34 the notification manager decides; 29 to 33 only need the permission granted;
        // older versions always return true.
        if (Build.VERSION.SDK_INT >= 34) {
            if (context == null) {
                context = AdsInitializer.getAppContext();
            }
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            return notificationManager.canUseFullScreenIntent();
        }
        if (Build.VERSION.SDK_INT >= 29) {
            return hasPermission(context, "android.permission.USE_FULL_SCREEN_INTENT");
        }
        return true;
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Below API 33 reads the app-level notification switch; from 33 only the runtime
        // POST_NOTIFICATIONS grant is checked.
        if (Build.VERSION.SDK_INT < 33) {
            if (context == null) {
                context = AdsInitializer.getAppContext();
            }
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        return hasPermission(context, "android.permission.POST_NOTIFICATIONS");
    }
}
