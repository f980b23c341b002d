/*
 * Handles clicks on the buttons of a location dialog shown by LocationPermissionFragment; the
 * constructor used fixes the behaviour (fragment-first gives branch 0, dialog-first gives branch
 * 1). Branch 0 opens the system location settings screen when location is off. Branch 1 dismisses
 * the dialog and asks the fragment to request the location permission.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LocationDialogAction implements Function1 {
    public final int branch;
    public final LocationPermissionFragment fragment;
    public final Dialog dialog;

    public LocationDialogAction(LocationPermissionFragment fragment, Dialog dialog) {
        this.branch = 0;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public LocationDialogAction(Dialog dialog, LocationPermissionFragment fragment) {
        this.branch = 1;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = this.branch;
        Unit unit = Unit.INSTANCE;
        LocationPermissionFragment locationPermissionFragment = this.fragment;
        Dialog dialog = this.dialog;
        View view = (View) obj;
        WeakReference instanceRef = LocationPermissionFragment.instanceRef;
        switch (i2) {
            case 0:
                // If location is already on, branch 0 does nothing and the dialog stays open.
                if (!locationPermissionFragment.isLocationEnabled()) {
                    // The dialog is dismissed before the settings screen opens, so it is no longer
                    // showing on return.
                    dialog.dismiss();
                    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                    // The settings result comes back to the fragment's activity-result handling
                    // under this same request code.
                    locationPermissionFragment.startActivityForResult(intent, 11542);
                    break;
                }
                break;
            default:
                dialog.dismiss();
                locationPermissionFragment.requestLocationPermission();
                break;
        }
        return unit;
    }
}
