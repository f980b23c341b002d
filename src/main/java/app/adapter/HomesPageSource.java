/*
 * Supplies a ViewPager with pages that already exist in a layout: instantiateItem looks each page
 * up by view id instead of inflating or adding one. Kind 0, built from a HomesMainFragment, has
 * three pages found in that fragment's rootView. Kind 1, built from a WeakReference to a View, has
 * two pages found in the referenced view. isViewFromObject matches by identity, so a page counts
 * as present only when the lookup returned the view itself.
 */
package app.adapter;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;

public final class HomesPageSource extends PagerAdapter {
    public final int kind;
    /**
     * Holds a HomesMainFragment for kind 0 or a WeakReference to a View for kind 1; the
     * constructor used decides which.
     */
    public final Object target;

    public HomesPageSource(WeakReference weakReference) {
        this.kind = 1;
        this.target = weakReference;
    }

    @Override // PagerAdapter
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return 3;
            default:
                return 2;
        }
    }

    @Override // PagerAdapter
    public final Object instantiateItem(android.view.ViewGroup container, int i) {
        int i2;
        View view;
        switch (this.kind) {
            case 0:
                if (i == 0) {
                    i2 = R.id.permission_container;
                } else if (i == 1) {
                    i2 = R.id.page_background;
                } else if (i != 2) {
                    i2 = 0;
                } else {
                    i2 = R.id.homes_scrollContainer;
                }
                WeakReference weakReference = HomesMainFragment.instanceRef;
                // Precondition: the fragment's rootView must be set; a failed lookup returns null
                // here rather than a fallback.
                return ((HomesMainFragment) this.target).rootView.findViewById(i2);
            default:
                if (i == 0) {
                    i2 = 2131363149;
                } else if (i == 1) {
                    i2 = R.id.homes_refresh;
                } else {
                    i2 = 0;
                }
                WeakReference weakReference2 = (WeakReference) this.target;
                // The reference may already be cleared, so the view is read once and checked.
                view = (View) weakReference2.get();
                if (view != null) {
                    View findViewById = view.findViewById(i2);
                    if (findViewById != null) {
                        return findViewById;
                    }
                    // When the view is gone or the id is not found, the boxed position is
                    // returned. isViewFromObject never matches an Integer to a View, so that page
                    // shows nothing.
                    return Integer.valueOf(i);
                }
                return Integer.valueOf(i);
        }
    }

    @Override // PagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        switch (this.kind) {
            case 0:
                if (view == ((View) obj)) {
                    return true;
                }
                return false;
            default:
                if (view == obj) {
                    return true;
                }
                return false;
        }
    }

    public HomesPageSource(HomesMainFragment homesMainFragment) {
        this.kind = 0;
        this.target = homesMainFragment;
    }
}
