/*
 * Holds the NO_OWNER marker and creates a MutexImpl that starts unlocked, per its false argument.
 */
package app.semaphore;

import coroutineinternal.Symbol;

import kotlinx.coroutines.sync.MutexImpl;

public abstract class SemaphoreUtils {
    public static final Symbol NO_OWNER = new Symbol("NO_OWNER", 0);

    public static MutexImpl createMutex() {
        return new MutexImpl(false);
    }
}
