/*
 * Feeds a RecyclerView from a list of UvIndexItem objects. Each row is inflated from
 * item_uv_daily_custom into a ForecastViewHolder and filled with the item's hour text, AM/PM text,
 * moon day text and icon. Each bind also gives the row's container a click listener built from
 * this adapter.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.weather.forecast.storm.radar.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class HomesSubAdapter extends RecyclerView.Adapter {
    /**
     * The list is the caller's own instance, assigned without copying, so later changes to it show
     * up only after the adapter is notified.
     */
    public final ArrayList items;
    public final UvTileClickAction listener;

    public HomesSubAdapter(ArrayList items, UvTileClickAction uvTileClickAction) {
        this.items = items;
        this.listener = uvTileClickAction;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_uv_daily_custom, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForecastViewHolder forecastViewHolder = (ForecastViewHolder) holder;
        // The list is raw, so each element must be a UvIndexItem or this cast throws
        // ClassCastException.
        UvIndexItem uvIndexItem = (UvIndexItem) this.items.get(position);
        forecastViewHolder.temp.setText(uvIndexItem.hour);
        forecastViewHolder.lowTemp.setText(uvIndexItem.hourAmpm);
        forecastViewHolder.precipitation.setText(uvIndexItem.moonDay);
        forecastViewHolder.icon.setImageResource(uvIndexItem.imageResId);
        // setOnClickListener replaces whatever listener a recycled view still held, so every bind
        // installs a fresh one.
        forecastViewHolder.container.setOnClickListener(new DailyItemClickListener(this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }
}
