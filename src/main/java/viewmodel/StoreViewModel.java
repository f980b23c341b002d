/*
 * View model holding a J_2 store in entries. Its b() override throws ClassCastException after
 * touching the first slot of store.b whenever store.c is above zero, and otherwise sets store.c
 * back to 0.
 */
package viewmodel;

import androidx.collection.J_2;
import androidx.lifecycle.X_2;

import app.glide.AppGlideHelper;

public class StoreViewModel extends X_2 {

    public static final AppGlideHelper SENTINEL = new AppGlideHelper(5);

    public final J_2 entries = new J_2(0);

    @Override
    public final void b() {
        J_2 store = this.entries;
        int size = store.c;
        if (size > 0) {
            // no stored entry can have the expected type
            store.b[0].getClass();
            throw new ClassCastException();
        } else {
            Object[] slots = store.b;
            for (int i = 0; i < size; i++) {
                slots[i] = null;
            }
            store.c = 0;
        }
    }

}
