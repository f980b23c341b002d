/*
 * Hosts a subclass's view binding inside a two-page swipe layout, where page 0 shows the view of
 * the nearest other swipe fragment in the activity and page 1 holds this fragment's own content.
 * onCreateView inflates the shared layout, gives the pager an adapter holding only a weak
 * reference to the root, then scans the activity's fragments to pick that previous view and decide
 * whether paging is allowed. navigateBack and popBackStack act on the same viewPager field, which
 * onDestroyView clears along with previousView.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.R;

import app.adapter.HomesPageSource;
import base.BaseBindingFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.jvm.functions.Function3;

public abstract class BaseSwipeFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> {
    /**
     * Set in onCreateView and nulled in onDestroyView, so any later use must null-check it.
     */
    public BaseSwipeViewPager viewPager;
    /**
     * View of the most recently added other BaseSwipeFragment, or null when there is none.
     */
    public View previousView;
    /**
     * While false, navigateBack does nothing.
     */
    public boolean swipeActive;
    public BaseSwipeFragment(Function3<LayoutInflater, ViewGroup, Boolean, VB> viewBindingInflater) {
        super(viewBindingInflater);
    }

    public final void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    /**
     * From any page other than 0 it animates back to page 0; already on page 0 it leaves the
     * screen by popping the back stack.
     */
    public void navigateBack() {
        if (this.swipeActive) {
            BaseSwipeViewPager baseSwipeViewPager = this.viewPager;
            if (baseSwipeViewPager == null) {
                return;
            }
            if (baseSwipeViewPager.getCurrentItem() == 0) {
                popBackStack();
                return;
            }
            baseSwipeViewPager.setCurrentItem(0, true);
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onBackHandled() {
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because a fragment must return a view its container has not yet
        // attached.
        this.rootView = getLayoutInflater().inflate(R.layout.fragment_swipe_navigation, viewGroup, false);
        // A WeakReference does not keep the root view reachable, so the adapter cannot hold the
        // view hierarchy alive after the view is destroyed.
        HomesPageSource homesPageSource = new HomesPageSource(new WeakReference(this.rootView));
        BaseSwipeViewPager baseSwipeViewPager = (BaseSwipeViewPager) this.rootView.findViewById(R.id.view_pager);
        this.viewPager = baseSwipeViewPager;
        baseSwipeViewPager.setDurationScroll(300);
        this.viewPager.setPagingEnabled(true);
        this.viewPager.setAdapter(homesPageSource);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            // Returning here skips adding the subclass binding, so only the bare swipe layout is
            // shown.
            return this.rootView;
        }
        List fragments = activity.getSupportFragmentManager().getFragments();
        this.viewPager.setCurrentItem(0);
        // Count the other swipe fragments below this one; the nearest one's view is shown behind
        int swipeFragmentCount = 0;
        // Walks from the end of the list, so the first match is the newest; e.g. [A swipe, B
        // plain, this] gives count 1 and previousView = A's view.
        for (int size = fragments.size() - 1; size >= 0; size--) {
            Fragment fragment = (Fragment) fragments.get(size);
            if (this != fragment && fragment instanceof BaseSwipeFragment) {
                if (swipeFragmentCount == 0) {
                    this.previousView = ((BaseSwipeFragment) fragment).getView();
                }
                swipeFragmentCount++;
            }
        }
        // With no other swipe fragment below, there is nothing to reveal on page 0, so swiping is
        // switched off.
        if (swipeFragmentCount <= 0) {
            this.viewPager.setPagingEnabled(false);
        }
        // Without a previous view the pager jumps to page 1 at once without animation; either way
        // a closure is scheduled to run once when the fragment reaches the resumed or started
        // state.
        if (this.previousView == null) {
            BaseSwipeViewPager baseSwipeViewPager2 = this.viewPager;
            if (baseSwipeViewPager2 != null) {
                baseSwipeViewPager2.setCurrentItem(1, false);
            }
            ViewUtils.repeatOnceWhenResumed(this, new BaseSwipeFragmentOnCreateViewClosure(this));
        } else {
            ViewUtils.repeatOnceWhenStarted(this, new BaseSwipeFragmentOnCreateViewClosure2(this));
        }
        VB binding = this.bindingInflater.invoke(layoutInflater, viewGroup, Boolean.FALSE);
        this.binding = binding;
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.full);
        // -1 is MATCH_PARENT for both width and height, so the content fills the full container.
        binding.getRoot().setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linearLayout.addView(binding.getRoot());
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        this.isViewDestroyed = true;
        BaseSwipeViewPager baseSwipeViewPager = this.viewPager;
        if (baseSwipeViewPager != null) {
            // Removing listeners and dropping both references keeps the old view hierarchy from
            // being reached through this fragment, which lives longer than its view.
            baseSwipeViewPager.clearOnPageChangeListeners();
        }
        this.viewPager = null;
        this.previousView = null;
    }
}
