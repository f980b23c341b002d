/*
 * Runs one of several deferred actions on a HomesMainFragment, chosen by the kind code given at
 * construction, so callers can post different work to a Handler with a single Runnable type. Kinds
 * 0 and 2 reload the fragment's data: kind 0 also pushes an immediate widget update, and kind 2
 * first sets AddressStorage.listState to 1. Kind 1 refreshes widgets and schedules daily
 * notifications. Kind 3 and any other value move the pager to page 1 without animation.
 */
package app.adapter;

import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import app.ui.binding.HomesMainBinding;
import androidx.viewbinding.ViewBinding;

public final class DelayedHomesTask implements Runnable {
    /**
     * Selects the branch taken in run(); every value above 3 falls to the default branch, which
     * does the same as 3.
     */
    public final int kind;
    public final HomesMainFragment fragment;

    public DelayedHomesTask(HomesMainFragment homesMainFragment, int i) {
        this.kind = i;
        this.fragment = homesMainFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewPager viewPager;
        ViewPager viewPager2;
        int i = this.kind;
        HomesMainFragment homesMainFragment = this.fragment;
        switch (i) {
            case 0:
                WeakReference weakReference = HomesMainFragment.instanceRef;
                homesMainFragment.reloadData();
                WorkerScheduler.sendWidgetNow(homesMainFragment.getContext());
                return;
            case 1:
                WeakReference weakReference2 = HomesMainFragment.instanceRef;
                // Skipped once the fragment has no Context or is flagged destroyed, because both
                // widget calls need a live Context.
                if (homesMainFragment.getContext() != null && !homesMainFragment.destroyed) {
                    WorkerScheduler.refreshWidgets(homesMainFragment.getContext());
                    WorkerScheduler.scheduleDailyNotifications(homesMainFragment.getContext());
                    return;
                }
                return;
            case 2:
                WeakReference weakReference3 = HomesMainFragment.instanceRef;
                AddressStorage.listState = 1;
                homesMainFragment.reloadData();
                if (homesMainFragment.binding != null) {
                    homesMainFragment.addressList.size();
                    return;
                }
                return;
            case 3:
                WeakReference weakReference4 = HomesMainFragment.instanceRef;
                ViewBinding viewBinding = homesMainFragment.binding;
                // A delayed post may run after the binding has been cleared, so both the binding
                // and its pager are checked before moving.
                if (viewBinding != null && (viewPager = ((HomesMainBinding) viewBinding).viewPager) != null) {
                    // Passing false makes the switch immediate, with no scroll animation between
                    // pages.
                    viewPager.setCurrentItem(1, false);
                    return;
                }
                return;
            default:
                WeakReference weakReference5 = HomesMainFragment.instanceRef;
                ViewBinding viewBinding2 = homesMainFragment.binding;
                if (viewBinding2 != null && (viewPager2 = ((HomesMainBinding) viewBinding2).viewPager) != null) {
                    viewPager2.setCurrentItem(1, false);
                    return;
                }
                return;
        }
    }
}
