/*
 * Creates one object lazily from a factory and returns that same object on later calls, using
 * double-checked locking on the volatile instance field. The factory runs only while instance
 * holds the UNINITIALIZED marker. After the result is stored, the factory field is cleared, which
 * drops the reference.
 */
package app.injection;

import com.google.firebase.perf.FirebasePerformance_Factory;

import inject.Provider2;

public final class DoubleCheckProvider implements Provider2 {
    // Marks that the instance has not been created yet
    public static final Object UNINITIALIZED = new Object();
    public volatile FirebasePerformance_Factory factory;
    public volatile Object instance;

    @Override
    public final Object get() {
        // This first read takes no lock, so calls made after creation return at once.
        Object res = this.instance;
        Object obj = UNINITIALIZED;
        if (res == obj) {
            synchronized (this) {
                // Re-read under the lock, because another thread may have stored the value between
                // the first check and getting the lock.
                res = this.instance;
                if (res == obj) {
                    // The lock is reentrant, so the factory may call back into get on this thread.
                    // If that inner call already stored a value, it must be the same object as
                    // res. Otherwise two different instances would exist, and the method throws
                    // below.
                    res = this.factory.get();
                    Object currentInstance = this.instance;
                    if (currentInstance == obj || currentInstance == res) {
                        this.instance = res;
                        this.factory = null;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Scoped provider was invoked recursively returning different results: ");
                        sb.append(currentInstance);
                        sb.append(" & ");
                        sb.append(res);
                        sb.append(". This is likely due to a circular dependency.");
                        throw new IllegalStateException(sb.toString());
                    }
                }
            }
        }
        return res;
    }
}
