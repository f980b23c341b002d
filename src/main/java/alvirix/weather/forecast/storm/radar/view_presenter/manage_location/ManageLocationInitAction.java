/*
 * No-argument function object whose kind, set at construction, selects its behaviour. Kind 0 hands
 * the demo fragment's address to the live manage-location fragment. Any other kind only casts its
 * target to an activity type and returns Unit.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function0;
import alvirix.module.common.views.CommActivity;
import kotlin.Unit;

public final class ManageLocationInitAction implements Function0 {
    public final int kind;
    public final Object target;

    public ManageLocationInitAction(Object manageLocationdemofragment, int i) {
        this.kind = i;
        this.target = manageLocationdemofragment;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        Object obj = target;
        switch (i) {
            case 0:
                ManageLocationFragment manageLocationfragment = ManageLocationFragment.instance;
                // The manage-location fragment is read from a static field; when it is null the
                // address is not added and null is returned instead of Unit.
                if (manageLocationfragment != null) {
                    manageLocationfragment.addAddress(((ManageLocationDemoFragment) obj).address);
                    return unit;
                }
                return null;
            default:
                FragmentActivity fragmentActivity = (FragmentActivity) obj;
                // This cast throws ClassCastException unless the target activity is a
                // CommActivity.
                CommActivity host = (CommActivity) fragmentActivity;
                return unit;
        }
    }
}
