/*
 * Adapts a Kotlin Function1 to the c_2 interface: g passes the CorruptionException to the stored
 * function and returns its result unchanged.
 */
package datastore.corruption;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.c_2;

import kotlin.jvm.functions.Function1;

public final class CorruptionHandlerAdapter implements c_2 {
    public final Function1 handler;

    public CorruptionHandlerAdapter(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public final Object g(CorruptionException corruptionException) {
        return handler.invoke(corruptionException);
    }
}
