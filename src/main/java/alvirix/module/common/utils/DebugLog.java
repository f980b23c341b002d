package alvirix.module.common.utils;

import arrays.ArrayExtensions;

import config.AppFlags;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class DebugLog {

    public static void logException(Exception exception) {
        boolean isDebug = AppFlags.isDebug;
        if (!AppFlags.isLoggingEnabled) {
            return;
        }

        StringWriter stringWriter = new StringWriter();
        exception.printStackTrace(new PrintWriter(stringWriter));
        stringWriter.toString();
        String className = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleName = className.substring(kotlin.text.l_2.b0(6, className, ".") + 1);
        if (kotlin.text.l_2.S(simpleName, "$")) {
            simpleName = simpleName.substring(0, kotlin.text.l_2.b0(6, simpleName, "$"));
        }
        if (simpleName.endsWith("Kt")) {
            kotlin.text.l_2.T(simpleName);
        }

        Thread.currentThread().getStackTrace()[3].getMethodName();
        Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    public static void logMessage(String message) {
        boolean isDebug = AppFlags.isDebug;
        if (!AppFlags.isLoggingEnabled) {
            return;
        }

        String className = Thread.currentThread().getStackTrace()[3].getClassName();
        String simpleName = className.substring(kotlin.text.l_2.b0(6, className, ".") + 1);
        if (kotlin.text.l_2.S(simpleName, "$")) {
            simpleName = simpleName.substring(0, kotlin.text.l_2.b0(6, simpleName, "$"));
        }

        if (simpleName.endsWith("Kt")) {
            kotlin.text.l_2.T(simpleName);
        }

        Thread.currentThread().getStackTrace()[3].getMethodName();
        Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    public static void logValue(Object obj) {
        boolean isDebug = AppFlags.isDebug;
        if (!AppFlags.isLoggingEnabled) {
            return;
        }

        String.valueOf(obj);
        String className = Thread.currentThread().getStackTrace()[4].getClassName();
        String simpleName = className.substring(kotlin.text.l_2.b0(6, className, ".") + 1);
        if (kotlin.text.l_2.S(simpleName, "$")) {
            simpleName = (String) kotlin.text.l_2.i0(simpleName, new String[]{"$"}).get(0);
        }

        if (simpleName.endsWith("Kt")) {
            kotlin.text.l_2.T(simpleName);
        }

        StackTraceElement element = (StackTraceElement) ArrayExtensions.getOrNull(Thread.currentThread().getStackTrace(), 5);
        if (element != null) {
            element.getMethodName();
        }

        Thread.currentThread().getStackTrace()[4].getMethodName();
        Thread.currentThread().getStackTrace()[4].getLineNumber();
        System.out.getClass();
    }
}
