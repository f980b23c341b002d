/*
 * Function object that maps a click to an action on its target, chosen by the kind fixed at
 * construction. Kind 0 navigates the demo fragment back, kinds 1 and 2 both call its addLocation,
 * and any other kind dismisses the target as a Dialog. The target is cast per branch, so its
 * runtime class must match the kind or a ClassCastException follows.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.app.Dialog;
import android.view.View;

public final class ManageLocationActionCallback implements Function1 {
    public final int kind;
    public final View.OnCreateContextMenuListener target;

    public ManageLocationActionCallback(View.OnCreateContextMenuListener onCreateContextMenuListener, int i) {
        this.kind = i;
        this.target = onCreateContextMenuListener;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                ManageLocationDemoFragment manageLocationdemofragment = (ManageLocationDemoFragment) target;
                View view = (View) obj;
                manageLocationdemofragment.navigateBack();
                break;
            case 1:
                ManageLocationDemoFragment manageLocationdemofragment2 = (ManageLocationDemoFragment) target;
                View view2 = (View) obj;
                manageLocationdemofragment2.addLocation();
                break;
            case 2:
                ManageLocationDemoFragment manageLocationdemofragment3 = (ManageLocationDemoFragment) target;
                View view3 = (View) obj;
                manageLocationdemofragment3.addLocation();
                break;
            default:
                Dialog dialog = (Dialog) target;
                View view5 = (View) obj;
                dialog.dismiss();
                break;
        }
        // Every branch returns Unit, as the Function1 contract requires for Kotlin callers.
        return Unit.INSTANCE;
    }
}
