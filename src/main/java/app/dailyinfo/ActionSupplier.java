/*
 * Kotlin-callable zero-argument action whose behaviour is fixed by the index given at
 * construction. invoke() switches on that index and returns Unit.INSTANCE in every case except
 * two. Indexes 4 and 28 look up the MainActivity held in MainActivity.activityRef and call
 * updateBanner on it, returning null instead of Unit when the reference has been cleared. Any
 * index outside 0 to 28 bumps the shared static counter BaseDialogActivity.instanceCount, which
 * most of the other cases also read. Reading those static fields triggers class initialisation of
 * BaseDialogActivity, MainActivity or LocationPermissionFragment if that has not happened yet.
 */
package app.dailyinfo;

import com.chad.library.adapter.base.BaseQuickAdapter;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.actions2.BaseDialogActivity;

import alvirix.weather.forecast.storm.radar.utils.AppPermissionWatcherServices;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationPermissionFragment;

import java.lang.ref.WeakReference;

public final class ActionSupplier implements Function0 {
    private final int index;

    public ActionSupplier(int index) {
        this.index = index;
    }

    /**
     * Only the index is kept, because the activity and adapter arguments are not stored, so this
     * constructor behaves the same as the one-argument one with the same index.
     */
    public ActionSupplier(MainActivity activity, BaseQuickAdapter adapter, int index) {
        this.index = index;
    }
    @Override
    public final Object invoke() {
        // This stays null unless cases 4 and 28 find an activity, so a null result from those
        // cases tells the caller that no banner update ran.
        Unit result = null;
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 1: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 2: {
                return unit;
            }
            case 3: {
                WeakReference reference = MainActivity.activityRef;
                return unit;
            }
            case 4: {
                // get() returns null once the activity has been garbage-collected, and the null
                // check below keeps the call from throwing. The cast requires the referent to be a
                // MainActivity.
                BasicActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    activity.updateBanner();
                    result = unit;
                }
                return result;
            }
            case 5: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 6: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 7: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 8: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 9: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 10:
                // Cases 10 and 11 leave the switch and reach the final return of Unit.
                break;
            case 11: {
                int m = BaseDialogActivity.instanceCount;
                break;
            }
            case 12: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 13: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 14: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 15: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 16: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 17: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 18: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 19: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 20: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 21: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 22: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 23: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 24: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 25: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 26: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 27: {
                int m = BaseDialogActivity.instanceCount;
                return unit;
            }
            case 28: {
                // This is the same banner refresh as case 4, done after first reading
                // LocationPermissionFragment.action.
                WeakReference action = LocationPermissionFragment.action;
                BasicActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity != null) {
                    activity.updateBanner();
                    result = unit;
                }
                return result;
            }
            default: {
                // Negative indexes and any index above 28 land here.
                WeakReference action = LocationPermissionFragment.action;
                int m = BaseDialogActivity.instanceCount;
                // the counter goes back when it would reach 2
                if ((BaseDialogActivity.instanceCount = m + 1) == 2) {
                    BaseDialogActivity.instanceCount = m;
                }
                return unit;
            }
        }
        return unit;
    }
}
