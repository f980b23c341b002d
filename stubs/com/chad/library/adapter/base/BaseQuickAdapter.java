/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served here): a RecyclerView adapter over a list, one layout per item, bound by convert(). */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    public List<T> data;
    public List<T> items;
    public Context context;
    public Context viewContext;
    private final DraggableModule draggableModule = new DraggableModule();

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
        this.items = this.data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public DraggableModule getDraggableModule() {
        return draggableModule;
    }

    /** Replaces the items. */
    public void setList(List<T> list) {
        if (list != data) {
            data = list == null ? new ArrayList<>() : new ArrayList<>(list);
            items = data;
        }
        notifyDataSetChanged();
    }

    public int getItemPosition(T item) {
        return item == null || data.isEmpty() ? -1 : data.indexOf(item);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        draggableModule.attachTo(recyclerView, this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        viewContext = context;
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // Always builds a plain BaseViewHolder, unlike the library, which builds the adapter's
        // declared holder type, so an adapter whose VH is a subclass gets a ClassCastException
        // where the holder is used as that subclass.
        return (VH) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
    }
}
