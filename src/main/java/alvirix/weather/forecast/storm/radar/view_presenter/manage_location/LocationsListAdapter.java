/*
 * Binds each AddressEntity to a row of the locations list through BaseQuickAdapter's convert. Each
 * row splits the address on ", " into two lines, or shows a fixed label for the current-location
 * entry. The delete button is wired to ActionHandler mode 0 and the row itself to a
 * MoonPhaseClickListener. A caller marks one row to flash by setting selectedIndex before that row
 * is bound.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import com.chad.library.adapter.base.BaseQuickAdapter;
import moonphase.MoonPhaseClickListener;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;

import android.animation.ValueAnimator;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public final class LocationsListAdapter extends BaseQuickAdapter {
    public final String screenName;
    public final ManageLocationFragment callback;
    public ArrayList addresses;

    /**
     * -1 means no row is marked. convert resets it to -1 after starting the flash, so the blink
     * plays once and a later rebind of that row leaves the highlight hidden.
     */
    public int selectedIndex = -1;

    public LocationsListAdapter(ArrayList addresses, ManageLocationFragment callback) {
        super(2131558583, addresses);

        this.addresses = addresses;
        this.callback = callback;
        this.screenName = "HomesMainScreen";
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        AddressEntity addressEntity = (AddressEntity) obj;

        String[] array;

        // The position comes from indexOf, which returns the first entry equal to this item, so
        // equal duplicates would all get the first one's index.
        int index = this.addresses.indexOf(addressEntity);
        View findViewById = baseViewHolder.getView(2131362462);
        // Blink the highlight once for the selected location
        if (index == selectedIndex) {
            selectedIndex = -1;
            findViewById.setVisibility(0);
            ValueAnimator alphaColorLoop = ValueAnimator.ofFloat(0.0f, 1.0f);
            // Progress runs from 0 to 1 over 3000 ms, and the listener's 0.2 period turns that
            // into five blinks of 600 ms each.
            alphaColorLoop.setDuration(3000L);
            alphaColorLoop.addUpdateListener(new AlphaColorListener(0, findViewById));
            alphaColorLoop.start();
        } else {
            findViewById.setVisibility(8);
        }

        baseViewHolder.getView(2131362461).setBackgroundColor(0);

        int adapterPos = this.addresses.indexOf(addressEntity);
        if (adapterPos == 0) {
            // The first row hides this view with INVISIBLE (4), which keeps its space; later rows
            // show it.
            baseViewHolder.getView(2131362567).setVisibility(4);
        } else {

            baseViewHolder.getView(2131362567).setVisibility(0);
        }

        // A null item still gets the flash and first-row handling above, but no text or listeners.
        if (addressEntity == null) {
            return;
        }

        boolean currentAddress = addressEntity.isCurrentAddress();

        if (currentAddress) {
            // The current-location row shows a fixed string instead of its address and hides the
            // second line and the delete button, so it cannot be deleted from this list.
            baseViewHolder.setText(2131363163, context.getString(2131886253));
            baseViewHolder.setGone(2131363162, true);
            baseViewHolder.setVisible(2131362359, false);
        } else {
            array = (String[]) java.util.Arrays.asList((addressEntity.getFormatted_address()).split(", ")).toArray(new String[0]);
            if (array.length <= 1) {
                baseViewHolder.setText(2131363163, addressEntity.getFormatted_address());
                baseViewHolder.setGone(2131363162, true);
            } else {
                baseViewHolder.setText(2131363163, (addressEntity.getFormatted_address()).replace(", " + array[array.length - 1], ""));
                baseViewHolder.setText(2131363162, array[array.length - 1]);
                baseViewHolder.setGone(2131363162, false);
            }

            baseViewHolder.setVisible(2131362359, true);

            View findViewById2 = baseViewHolder.getView(2131362359);

            // The delete handler receives adapterPos, the item's index in the list held here at
            // bind time.
            ViewUtils.setClickListenerWithDefaults(8, new ActionHandler(adapterPos, 0, this), findViewById2, this.screenName, "LocationsList", "DeleteButton");
        }




        baseViewHolder.getView(2131362468).setOnClickListener(new MoonPhaseClickListener(this, adapterPos, 1));
    }
}
