/*
 * Binds a list of AddressEntity search results to rows of a list view, reusing inflated rows
 * through a view holder kept in each row's tag. For each row it splits the formatted address so
 * that its final segment becomes a subtitle, attaches a delayed click handler that carries the row
 * position, and hides the divider below the last row.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class LocationSearchAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Raw list whose elements getView casts to AddressEntity, so it must hold only AddressEntity
     * instances.
     */
    public final ArrayList locations;
    public final ManageLocationFragment listener;
    public final String screenName;

    public LocationSearchAdapter(Context context, ArrayList arrayList, ManageLocationFragment manageLocationFragment) {
        this.context = context;
        this.locations = arrayList;
        this.listener = manageLocationFragment;
        // Fixed screen label passed to the click helper with every row bind.
        this.screenName = "HomesMainScreen";
    }

    @Override
    public final int getCount() {
        return locations.size();
    }

    @Override
    public final Object getItem(int i) {
        return locations.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The id is just the position, so ids change whenever entries are inserted or removed.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        CurrentLocationViewHolder currentviewholder;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // holder is stored as the tag; recycled rows reuse the holder and skip the findViewById
        // lookups.
        if (view == null) {
            currentviewholder = new CurrentLocationViewHolder();
            Object obj = context.getSystemService("layout_inflater");
            view2 = ((LayoutInflater) obj).inflate(R.layout.location_item, null);
            currentviewholder.titleText = (TextView) view2.findViewById(R.id.titleText);
            currentviewholder.subtitleText = (TextView) view2.findViewById(R.id.subtitleText);
            currentviewholder.container = (LinearLayout) view2.findViewById(R.id.container);
            view2.setTag(currentviewholder);
        } else {
            view2 = view;
            currentviewholder = (CurrentLocationViewHolder) view.getTag();
        }
        AddressEntity addressEntity = (AddressEntity) locations.get(i);
        // The last ", "-separated part of the address is shown as the subtitle
        String[] strarr = (String[]) java.util.Arrays.asList((addressEntity.getFormatted_address()).split(", ")).toArray(new String[0]);
        // Example: "Paris, Ile-de-France, France" splits into three parts, giving title "Paris,
        // Ile-de-France" and subtitle "France". A one-part address such as "France" keeps the full
        // text as the title and makes the subtitle INVISIBLE, which still keeps its space in the
        // layout.
        if (strarr.length <= 1) {
            currentviewholder.titleText.setText(addressEntity.getFormatted_address());
            currentviewholder.subtitleText.setVisibility(View.INVISIBLE);
        } else {
            currentviewholder.titleText.setText((addressEntity.getFormatted_address()).replace(", " + strarr[strarr.length - 1], ""));
            currentviewholder.subtitleText.setText(strarr[strarr.length - 1]);
            currentviewholder.subtitleText.setVisibility(View.VISIBLE);
        }
        // The listener is rebound on every call, so a recycled row always reports its current
        // position rather than the position it was first inflated for.
        ViewUtils.setClickListenerWithDelay(currentviewholder.container, screenName, "AdapterSearchLocation", 950, new ActionHandler(i, 1, this));
        // The divider is set back to VISIBLE in the else branch because a recycled row may have
        // been the last row earlier and still have it hidden.
        if (i == locations.size() - 1) {
            view2.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            view2.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        return view2;
    }
}
