package datastore.corruption;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.c_2;

import function.ViewCallback;

public final class CorruptionHandlerAdapter implements c_2 {
    public final ViewCallback handler;

    public CorruptionHandlerAdapter(ViewCallback handler) {
        this.handler = handler;
    }

    @Override
    public final Object g(CorruptionException corruptionException) {
        return handler.invoke(corruptionException);
    }
}
