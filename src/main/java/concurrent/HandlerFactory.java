/*
 * Builds asynchronous Handlers, whose messages are not held back by synchronization barriers, and
 * on class load tries to wrap one for the main looper in an HourlyLoader. On API 28 and later it
 * calls Handler.createAsync; on earlier versions it uses the hidden three-argument constructor
 * with async set to true, and falls back to a plain Handler when that constructor is absent.
 */
package concurrent;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

import kotlin.Result;

public abstract class HandlerFactory {

    public static final int DEFAULT_VALUE = 0;
    private static volatile Choreographer choreographer;

    // Creates an asynchronous Handler for the looper through reflection.
    public static final Handler createMainHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                return (Handler) Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
            }
            Constructor<Handler> declaredConstructor;
            try {
                declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
            return declaredConstructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable unchanged, checked exceptions included,
            // because the generic cast is erased at runtime.
            throw rethrow(thrown);
        }
    }

    static {
        Object result;
        try {
            result = Result.constructor_impl(new HourlyLoader(createMainHandler(Looper.getMainLooper())));
        } catch (Throwable th) {
            result = Result.constructor_impl(new Result.Failure(th));
        }
        // A failed creation is kept as a Result.Failure and becomes null here, so it does not stop
        // class initialization.
        HourlyLoader mainContext = (HourlyLoader) (Result.isFailure_impl(result) ? null : result);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
