/*
 * Feeds a fragment pager with one page per address. The last entry in addresses gets a
 * ManageLocationFragment, and every other entry gets a HomesSubFragment that carries that address.
 * Fragments are created lazily in getItem and cached by position in fragmentsByPosition;
 * destroyItem drops a cache entry, and resetItems rebuilds the cache with empty slots. resetItems
 * must run after addresses is assigned and before the first getItem, because getItem reads the
 * SparseArray without a null check.
 */
package app.adapter;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class HomesPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList addresses;
    /**
     * Cache from position to fragment; a null slot means the fragment is built on the next
     * getItem.
     */
    public SparseArray fragmentsByPosition;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        // Removing the slot after the superclass destroys the page means a fresh fragment is built
        // if that position is shown again.
        super.destroyItem(container, position, item);
        SparseArray sparseArray = this.fragmentsByPosition;
        if (sparseArray != null) {
            sparseArray.remove(position);
        }
    }

    @Override
    public final int getCount() {
        return this.addresses.size();
    }

    // -2 marks every page as changed, so pages are rebuilt on each data update.
    @Override
    public final int getItemPosition(Object item) {
        return -2;
    }

    @Override
    public final Parcelable saveState() {
        // Returning null saves no pager state, so there is nothing for the pager to restore.
        return null;
    }

    @Override
    public final Fragment getItem(int position) {
        boolean isFirst = true;
        if (this.fragmentsByPosition.get(position) == null) {
            // For example, with 3 addresses, positions 0 and 1 get a HomesSubFragment and position
            // 2 gets the location-management page.
            if (position == this.addresses.size() - 1) {
                SparseArray fragments = this.fragmentsByPosition;
                Fragment addEditLocationFragment = new ManageLocationFragment();
                addEditLocationFragment.setArguments(new Bundle());
                fragments.put(position, addEditLocationFragment);
            } else {
                SparseArray fragments2 = this.fragmentsByPosition;
                AddressEntity addressEntity = (AddressEntity) this.addresses.get(position);
                if (position != 0) {
                    isFirst = false;
                }
                HomesSubFragment build = new HomesSubFragment();
                if (isFirst) {
                    // The fragment at position 0 is also published as the static
                    // HomesSubFragment.instance each time it is built.
                    HomesSubFragment.instance = build;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("address", addressEntity);
                bundle.putBoolean("isFromPager", true);
                build.setArguments(bundle);
                fragments2.put(position, build);
            }
        }
        return (Fragment) this.fragmentsByPosition.get(position);
    }

    public final void resetItems() {
        SparseArray sparseArray = this.fragmentsByPosition;
        if (sparseArray != null) {
            sparseArray.clear();
        }
        // Creates a fresh SparseArray with one null slot per address; for example, 4 addresses
        // give keys 0 to 3, all null.
        this.fragmentsByPosition = new SparseArray();
        int size = this.addresses.size();
        for (int i = 0; i < size; i++) {
            this.fragmentsByPosition.put(i, null);
        }
    }

    public HomesPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
