/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served here): a RecyclerView adapter over a list, one layout per item, bound by convert(). */
package com.chad.library.adapter.base.module;

import com.chad.library.adapter.base.listener.OnItemDragListener;

/** Drag to reorder: whether it is on, and who hears about the drags. */
public class DraggableModule {
    /** Drag enabled. */
    public boolean a;
    /** The drag listener. */
    public OnItemDragListener c;

    public boolean isDragEnabled() {
        return a;
    }

    public void setDragEnabled(boolean enabled) {
        a = enabled;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        c = listener;
    }
}
