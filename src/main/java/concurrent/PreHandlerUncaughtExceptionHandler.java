/*
 * Exception handler element that, only on API 26 and 27, forwards an exception to the platform's
 * uncaught-exception pre-handler, found by reflection on Thread; on other versions it does
 * nothing. The Method lookup runs once, and its outcome is cached in _preHandler, including null
 * when the method is missing or not public and static.
 */
package concurrent;

import android.os.Build;

import contextbase.BaseContextElement;

import exceptions.ExceptionHandler;
import exceptions.ExceptionHandlerKey;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerUncaughtExceptionHandler extends BaseContextElement implements ExceptionHandler {
    // Caches the looked-up pre-handler getter; "this" means it was not looked up yet.
    private volatile Object _preHandler = this;

    public PreHandlerUncaughtExceptionHandler() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    // On API 26-27, passes the exception to the handler from Thread.getUncaughtExceptionPreHandler().
    @Override
    public final void handleException(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Method method;
        if (26 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 28) {
            Object obj = this._preHandler;
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                    // A non-public or instance method is treated as absent, because it is invoked
                    // with a null receiver and no access override.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable ignored) {
                    method = null;
                }
                this._preHandler = method;
            }
            // The pre-handler may be unset, so a null or non-handler result is skipped rather than
            // called.
            Object invoke = method != null ? method.invoke(null, null) : null;
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
