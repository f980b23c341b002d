/*
 * Logging helpers that act only while AppFlags.isLoggingEnabled is set and otherwise return at
 * once. Each primitive reads a calling frame from the current thread's stack and reduces its class
 * name to a simple name with no package or inner-class suffix, then reads that frame's method name
 * and line number. The two-argument logException sends the throwable to Crashlytics before
 * logging; logError and reportError delegate to it, while log and d go to logMessage.
 */
package alvirix.module.common.utils;

import config.AppFlags;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class DebugLog {

    public static void logException(Exception exception) {
        boolean isDebug = AppFlags.isRemoteConfigAssistEnabled;
        if (!AppFlags.isLoggingEnabled) {
            return;
        }

        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        stringWriter.toString();
        String className = Thread.currentThread().getStackTrace()[3].getClassName();
        // Example: com.example.Outer$Inner becomes Outer$Inner here and Outer after the next step;
        // a name with no dot is kept whole, because lastIndexOf returns -1 and the substring
        // starts at 0.
        String simpleName = className.substring(className.lastIndexOf(".") + 1);
        if (simpleName.contains("$")) {
            simpleName = simpleName.substring(0, simpleName.lastIndexOf("$"));
        }

        Thread.currentThread().getStackTrace()[3].getMethodName();
        Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    public static void logMessage(String message) {
        boolean isDebug = AppFlags.isRemoteConfigAssistEnabled;
        if (!AppFlags.isLoggingEnabled) {
            return;
        }

        String className = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleName = className.substring(className.lastIndexOf(".") + 1);
        if (simpleName.contains("$")) {
            simpleName = simpleName.substring(0, simpleName.lastIndexOf("$"));
        }


        Thread.currentThread().getStackTrace()[3].getMethodName();
        Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    public static void logValue(Object obj) {
        boolean isDebug = AppFlags.isRemoteConfigAssistEnabled;
        if (!AppFlags.isLoggingEnabled) {
            return;
        }

        String.valueOf(obj);
        String className = Thread.currentThread().getStackTrace()[4].getClassName();
        String simpleName = className.substring(className.lastIndexOf(".") + 1);
        if (simpleName.contains("$")) {
            // Unlike the other helpers, split keeps the text before the first $, so
            // Outer$Mid$Inner becomes Outer here but Outer$Mid in logMessage.
            simpleName = simpleName.split("\\$")[0];
        }


        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // The length check avoids an out-of-range index when the stack has five frames or fewer.
        StackTraceElement element = stack.length > 5 ? stack[5] : null;
        if (element != null) {
            element.getMethodName();
        }

        Thread.currentThread().getStackTrace()[4].getMethodName();
        Thread.currentThread().getStackTrace()[4].getLineNumber();
        System.out.getClass();
    }

    public static void logException(String message, Throwable throwable) {
        // Recording happens before the logging flag is checked, so Crashlytics receives the
        // throwable even while logging is off.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(throwable);
        logMessage(message + ": " + throwable);
    }

    public static void logError(String message, Throwable throwable) {
        logException(message, throwable);
    }

    public static void reportError(String message, Throwable throwable) {
        logException(message, throwable);
    }

    public static void log(String message) {
        logMessage(message);
    }

    public static void log(String message, String tag) {
        logMessage(tag + ": " + message);
    }

    public static void d(String message) {
        logMessage(message);
    }
}
