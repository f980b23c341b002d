/*
 * Fills each row's left half from an even address index and its right half from the following odd
 * index, and hands clicks to ManageLocationFragment through LocationClickListener. getCount gives
 * the number of rows, and getView recycles rows through a LocationViewHolder stored as the view
 * tag. Each address is split on ", " so that its last part shows on a line of its own.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Shows the addresses two per row. */
public final class LocationsAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<AddressEntity> addresses;
    public final ManageLocationFragment callback;

    public LocationsAdapter(Context context, ArrayList<AddressEntity> addresses, ManageLocationFragment callback) {
        this.context = context;
        this.addresses = addresses;
        this.callback = callback;
    }

    public final int getCount() {
        // Rounds up so that a leftover address gets a final half-filled row: 5 addresses give
        // (5+1)/2 = 3 rows, 4 give 2, and 0 give 0.
        return (addresses.size() + 1) / 2;
    }

    public final Object getItem(int position) {
        return this.addresses.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewGroup) {
        LocationViewHolder viewHolder;
        View inflatedView;
        // A new row is inflated only when no view is offered for reuse; the holder is stored as
        // the tag so that a recycled view skips the id lookups.
        if (view == null) {
            viewHolder = new LocationViewHolder();

            Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            View newView = ((LayoutInflater) systemService).inflate(2131558582, null);
            viewHolder.primaryText = newView.findViewById(2131363182);
            viewHolder.secondaryText = newView.findViewById(2131363180);
            viewHolder.primaryRow = newView.findViewById(2131362464);
            viewHolder.tertiaryText = newView.findViewById(2131363183);
            viewHolder.quaternaryText = newView.findViewById(2131363181);
            viewHolder.secondaryRow = newView.findViewById(2131362465);
            newView.setTag(viewHolder);

            inflatedView = newView;
        } else {
            View recycledView = view;
            viewHolder = (LocationViewHolder) recycledView.getTag();
            inflatedView = recycledView;
        }

        AddressEntity address = this.addresses.get(position * 2);
        Object[] rawSplits = java.util.Arrays.asList((address.getFormatted_address()).split(", ")).toArray(new String[0]);
        String[] splits = (String[]) rawSplits;

        // For "Springfield, Illinois, USA" the split gives three parts, so the first line shows
        // "Springfield, Illinois" and the second shows "USA". A single-part address fills the
        // first line, and the second line becomes INVISIBLE, which keeps its space.
        if (splits.length <= 1) {
            viewHolder.primaryText.setText(address.getFormatted_address());
            viewHolder.secondaryText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.primaryText.setText((address.getFormatted_address()).replace(", " + splits[splits.length - 1], ""));
            viewHolder.secondaryText.setText(splits[splits.length - 1]);
            viewHolder.secondaryText.setVisibility(View.VISIBLE);
        }

        viewHolder.primaryRow.setOnClickListener(new LocationClickListener(this, position, 0));

        // With 5 addresses, row 2 reads index 4 and index 5 is out of range, so the right half is
        // hidden and gets no new click listener.
        if ((position * 2) + 1 >= this.addresses.size()) {
            viewHolder.secondaryRow.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.secondaryRow.setVisibility(View.VISIBLE);
            Object[] rawSplits2 = java.util.Arrays.asList((this.addresses.get((position * 2) + 1).getFormatted_address()).split(", ")).toArray(new String[0]);
            String[] splits2 = (String[]) rawSplits2;

            if (splits2.length <= 1) {
                viewHolder.tertiaryText.setText(this.addresses.get((position * 2) + 1).getFormatted_address());
                viewHolder.quaternaryText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tertiaryText.setText((this.addresses.get((position * 2) + 1).getFormatted_address()).replace(", " + splits2[splits2.length - 1], ""));
                viewHolder.quaternaryText.setText(splits2[splits2.length - 1]);
                viewHolder.quaternaryText.setVisibility(View.VISIBLE);
            }
            viewHolder.secondaryRow.setOnClickListener(new LocationClickListener(this, position, 1));
        }

        // This view is hidden (8 is GONE) only on the last row and shown (0 is VISIBLE) on every
        // other row, so recycled rows always get it reset.
        if (position == getCount() - 1) {
            inflatedView.findViewById(2131362567).setVisibility(8);
        } else {
            inflatedView.findViewById(2131362567).setVisibility(0);
        }
        return inflatedView;
    }

}
