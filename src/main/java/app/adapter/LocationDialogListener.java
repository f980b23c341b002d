/*
 * Handles a button tap in a location dialog as a Function1 over the clicked View, with the action
 * fixed by the constructor's argument order. Built as (Dialog, fragment), it dismisses the dialog
 * and opens the system location-source settings for a result. Built as (fragment, Dialog), it
 * starts LocationService as a foreground service and then dismisses the dialog.
 */
package app.adapter;

import alvirix.weather.forecast.storm.radar.service.LocationService;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.core.content.ContextCompat;

public final class LocationDialogListener implements Function1 {
    public final int kind;
    public final Dialog dialog;
    public final HomesMainFragment fragment;

    public LocationDialogListener(Dialog dialog, HomesMainFragment homesMainFragment) {
        this.kind = 0;
        this.dialog = dialog;
        this.fragment = homesMainFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        Dialog dialog = this.dialog;
        HomesMainFragment homesMainFragment = this.fragment;
        View view = (View) obj;
        WeakReference weakReference = HomesMainFragment.instanceRef;
        switch (i) {
            case 0:
                dialog.dismiss();
                // The dialog is dismissed before leaving, and the settings result returns to this
                // fragment under the given request code.
                homesMainFragment.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1152);
                return unit;
            default:
                int i2 = LocationService.serviceState;
                // ContextCompat uses startForegroundService where the platform supports it and
                // startService otherwise; the fragment must still have a Context here.
                ContextCompat.startForegroundService(homesMainFragment.getContext(), new Intent(homesMainFragment.getContext(), LocationService.class));
                dialog.dismiss();
                return unit;
        }
    }

    public LocationDialogListener(HomesMainFragment homesMainFragment, Dialog dialog) {
        this.kind = 1;
        this.fragment = homesMainFragment;
        this.dialog = dialog;
    }
}
