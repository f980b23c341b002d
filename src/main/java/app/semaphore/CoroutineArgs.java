/*
 * Wraps a CancellableContinuationImpl as a waiter on a MutexImpl, forwarding context, cancellation
 * hooks, completion and resumption to the wrapped continuation. Only tryResume adds behavior: it
 * resumes with Unit, attaches an UnlockOnCancel handler built from the mutex and this wrapper, and
 * updates the mutex's state when the resume succeeds.
 */
package app.semaphore;

import kotlincore.Unit;

import coroutinecontext.CoroutineContext;

import coroutinecore.CancellableContinuation;
import coroutinecore.UnlockOnCancel;
import coroutinecore.Waiter;

import coroutineinternal.AstroTime;
import coroutineinternal.Symbol;

import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.sync.MutexImpl;

public final class CoroutineArgs implements CancellableContinuation, Waiter {
    public final MutexImpl mutex;
    public final CancellableContinuationImpl continuation;

    public CoroutineArgs(MutexImpl mutex, CancellableContinuationImpl continuation) {
        this.mutex = mutex;
        this.continuation = continuation;
    }

    @Override
    public final void invokeOnCancellation(AstroTime cause, int i) {
        this.continuation.invokeOnCancellation(cause, i);
    }

    @Override
    public final Symbol tryResume(Object value, Function3 onCancellation) {
        // The value must be Unit; anything else fails the cast with ClassCastException.
        Unit unit = (Unit) value;
        MutexImpl mutex = this.mutex;
        UnlockOnCancel handler = new UnlockOnCancel(mutex, this);
        Symbol token = this.continuation.tryResume(unit, handler);
        // A null token means the continuation could not be resumed and the mutex is left as it
        // was; a non-null token must then be passed to completeResume to finish the resume.
        if (token != null) {
            // A successful resume clears the mutex owner
            MutexImpl.g.set(mutex, null);
        }
        return token;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.continuation.context;
    }

    @Override
    public final void completeResume(Object token) {
        this.continuation.completeResume(token);
    }

    @Override
    public final void resumeWith(Object result) {
        this.continuation.resumeWith(result);
    }
}
