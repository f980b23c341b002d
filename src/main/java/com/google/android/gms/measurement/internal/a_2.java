package com.google.android.gms.measurement.internal;

import android.content.SharedPreferences;

import alvirix.module.common.utils.DebugLog;

/** The app's own helpers that R8 placed under this name: a boolean pref write, a debug log, string joins. */
public final class a_2 {
    public static void l(SharedPreferences prefs, String key, boolean value) {
        // apply writes to disk asynchronously; the new value is readable at once.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void o(String tag, String message) {
        // DebugLog takes the message first and the tag second, the reverse of this method's order.
        DebugLog.log(message, tag);
    }

    public static String h(Object first, Object second) {
        // String.valueOf makes the first operand a string, so a null prints "null" and two numbers
        // join rather than add: h(1, 2) is "12".
        return String.valueOf(first) + second;
    }

    public static String i(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }

    /** The prefix followed by the value. */
    public static String f(Object value, String prefix) {
        return prefix + value;
    }
}
