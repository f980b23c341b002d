/*
 * Listens to drags in the saved-locations list of ManageLocationFragment. A drag start writes its
 * position into slot 0 of the int array held as fromPosition. A drag end compares the end position
 * with that slot. If the row moved and the page is not busy, the new order is saved and the home
 * page is asked to reload. The current location is taken out of the saved list, and only its index
 * is stored, under its own key.
 */
package support;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import config.PreferenceStore;

import java.util.ArrayList;

/** Hears the saved-locations list's drags: remembers where a drag began and, when the row lands elsewhere, saves the new order. */
public final class DragInfo implements OnItemDragListener {
    public final int kind;
    /**
     * Must be an int array with at least one slot. It is typed Object and cast on each use.
     */
    public final Object fromPosition;
    /**
     * Cast to ManageLocationFragment when a drag ends.
     */
    public final Object fragment;

    public DragInfo(int kind, Object fromPosition, Object fragment) {
        this.kind = kind;
        this.fromPosition = fromPosition;
        this.fragment = fragment;
    }

    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        ((int[]) fromPosition)[0] = pos;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
    }

    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        ManageLocationFragment page = (ManageLocationFragment) fragment;
        // A drop at the start position changes nothing, so nothing is saved.
        if (page.isBusy || ((int[]) fromPosition)[0] == pos) return;
        // The saved list holds no current location: only its index is kept
        ArrayList<AddressEntity> list = new ArrayList<>(page.getAdapter().getData());
        for (AddressEntity entity : list) {
            if (entity.isCurrentAddress()) {
                // The index is taken before removal, so a current location dragged to the third
                // row stores 2.
                PreferenceStore.putInt("KEY_CURRENT_LOCATION", list.indexOf(entity));
                list.remove(entity);
                // Stops at the first current location, because the loop must not go on after
                // removing from the list it is walking.
                break;
            }
        }
        AddressStorage.saveWeatherList(page.getContext(), list);
        // The home page is reached through a static reference that may be empty, in which case
        // only the saved list changes.
        HomesMainFragment homesFragment = HomesMainFragment.instanceRef.get();
        if (homesFragment != null) {
            homesFragment.reloadData();
        }
    }
}
