/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served here): a RecyclerView adapter over a list, one layout per item, bound by convert(). */
package com.chad.library.adapter.base.module;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;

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

    /** A long press picks a row up; moving it over others moves its item in the adapter's list. */
    public void attachTo(RecyclerView recyclerView, BaseQuickAdapter<?, ?> adapter) {
        // Only up and down drags, with swipes off, unlike the library, which also offers
        // swipe-to-dismiss.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean isLongPressDragEnabled() {
                return a;
            }

            @Override
            public boolean onMove(RecyclerView view, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int from = source.getAdapterPosition(), to = target.getAdapterPosition();
                for (int i = from; i != to; i += from < to ? 1 : -1) Collections.swap(adapter.getData(), i, i + (from < to ? 1 : -1));
                adapter.notifyItemMoved(from, to);
                if (c != null) c.onItemDragMoving(source, from, target, to);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && c != null) c.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
            }

            @Override
            public void clearView(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
                super.clearView(view, viewHolder);
                if (c != null) c.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);
    }
}
