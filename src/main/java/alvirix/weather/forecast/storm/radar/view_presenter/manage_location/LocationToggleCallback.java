/*
 * Kotlin function object whose kind, fixed at construction, chooses one of three actions on the
 * manage-location fragment. Kind 0 toggles the current-location setting. It refuses with a toast
 * when the setting is on and only one saved address remains. Otherwise it flips the flag, logs and
 * persists it, syncs the switch, refreshes widgets, reloads the address list into the fragment and
 * its adapter, and asks the home screen to reload. Kind 1 clears the search box, hides the
 * keyboard and removes focus; any other kind focuses the box and shows the keyboard.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.PreferenceStore;

import kotlin.jvm.functions.Function1;
import alvirix.module.common.utils.DebugLog;
import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

public final class LocationToggleCallback implements Function1 {
    /**
     * 0 toggles current location, 1 clears the search box, and any other value focuses it.
     */
    public final int kind;
    public final ManageLocationFragment fragment;

    public LocationToggleCallback(ManageLocationFragment manageLocationfragment, int i) {
        this.kind = i;
        this.fragment = manageLocationfragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = kind;
        Unit unit = Unit.INSTANCE;
        ManageLocationFragment manageLocationFragment = fragment;
        switch (i2) {
            case 0:
                View it = (View) obj;
                if (manageLocationFragment.currentLocationEnabled) {
                    // The last remaining location cannot lose the current location
                    if (AddressStorage.getAddressList(manageLocationFragment.getContext()).size() == 1) {
                        Context context2 = manageLocationFragment.getContext();
                        String string = manageLocationFragment.getString(R.string.cannotDisableCurrentLocation);
                        // With an empty message string, nothing is shown and the toggle is still
                        // refused, because the method returns before the flag changes.
                        if (string.length() == 0) {
                            return unit;
                        }
                        // getContext is null once the fragment is detached, so the application
                        // context is used so that the toast can still be created.
                        if (context2 == null) {
                            int pendingCount = AppLifecycleApplication.pendingCount;
                            context2 = AdsInitializer.getAppContext();
                        }
                        // Toast failures are logged and swallowed; either way the method returns
                        // without toggling.
                        try {
                            Toast toast = Toast.makeText(context2, string, 0);
                            // 17 is Gravity.CENTER, applied with a vertical offset of 230.
                            toast.setGravity(17, 0, 230);
                            toast.show();
                            return unit;
                        } catch (Exception e) {
                            DebugLog.logException(" fatal ", e);
                            return unit;
                        }
                    }
                }
                // The flag is flipped before logging, so the event name reflects the new state,
                // for example "SetCurrentLocationSwitchOn" when the feature is being turned on.
                boolean newState = !manageLocationFragment.currentLocationEnabled;
                manageLocationFragment.currentLocationEnabled = newState;
                AnalyticsTracker.getInstance().logClickButton("HomesMainScreen", null,
                        "SetCurrentLocationSwitch".concat(newState ? "On" : "Off"));
                boolean currentLocationEnabled = manageLocationFragment.currentLocationEnabled;
                // The shared PreferenceStore instance is created lazily from the application
                // context, using the package name as the file name, when nothing has initialised
                // it yet.
                SharedPreferences sharedPreferences = PreferenceStore.sharedPreferences;
                if (sharedPreferences == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    Context requireContext = AdsInitializer.getAppContext();
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences = requireContext.getSharedPreferences(requireContext.getPackageName(), 0);
                    }
                    sharedPreferences = PreferenceStore.sharedPreferences;
                }
                com.google.android.gms.measurement.internal.a_2.l(sharedPreferences, "KEY_ENABLE_CURRENT_LOCATION", currentLocationEnabled);
                ((SwitchButton) manageLocationFragment.binding.currentLocationSwitch).setChecked(manageLocationFragment.currentLocationEnabled);
                AddressStorage.listState = 3;
                WidgetUpdater.requestUpdateAll(manageLocationFragment.getContext());
                // The widget push is sent only when the ongoing-notification preference is on.
                if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                    WorkerScheduler.sendWidgetNow(manageLocationFragment.getContext());
                }
                // A new list is built from the stored addresses, so the fragment and the adapter
                // share this list rather than AddressStorage's own.
                ArrayList mawThislistChanges = new ArrayList(AddressStorage.getAddressList(manageLocationFragment.getContext()));
                manageLocationFragment.locations = mawThislistChanges;
                LocationsListAdapter mydataeadener = manageLocationFragment.adapter;
                // Selects the last entry: with 3 addresses the index becomes 2, and with an empty
                // list it becomes -1.
                mydataeadener.selectedIndex = mawThislistChanges.size() - 1;
                // Because the list was just created, this reference check always differs from the
                // adapter's current data, so notifyDataSetChanged runs on every toggle.
                if (mawThislistChanges != mydataeadener.data) {
                    mydataeadener.data = mawThislistChanges;
                    mydataeadener.notifyDataSetChanged();
                }
                mydataeadener.addresses = mawThislistChanges;
                // The home fragment is reached through a static weak reference; when it has been
                // cleared or never set, the reload is skipped.
                HomesMainFragment oldValue = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                if (oldValue != null) {
                    oldValue.reloadData();
                }
                manageLocationFragment.updateEmptyState();
                break;
            case 1:
                ((EditText) manageLocationFragment.binding.searchEditText).setText("");
                Activity activity = manageLocationFragment.getActivity();
                // The keyboard is hidden only while the activity is alive and some view holds
                // focus, because the focused view's window token is needed.
                if (activity != null && !activity.isDestroyed()) {
                    View it2 = activity.getCurrentFocus();
                    if (it2 != null) {
                        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(it2.getWindowToken(), 0);
                    }
                }
                ((EditText) manageLocationFragment.binding.searchEditText).clearFocus();
                break;
            default:
                View it3 = (View) obj;
                ((EditText) manageLocationFragment.binding.searchEditText).requestFocus();
                Activity activity2 = manageLocationFragment.getActivity();
                EditText searchEditText = (EditText) manageLocationFragment.binding.searchEditText;
                if (activity2 != null && !activity2.isDestroyed() && searchEditText != null) {
                    ((InputMethodManager) activity2.getSystemService("input_method")).showSoftInput(searchEditText, 1);
                }
                break;
        }
        return unit;
    }
}
