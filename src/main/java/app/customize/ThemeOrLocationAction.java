/*
 * Runs one of two click actions, chosen by the constructor and kept in kind. Kind 0 marks a
 * background color card as selected. It stores the position in the static
 * CustomizeBackgroundFragment.selectedColorIndex, shows only that card's marker among twelve views
 * and tints the badgeTwo preview with the color resource at that position in
 * UIUtils.bgColorThemes. Kind 1 deletes a saved location from a LocationsListAdapter and keeps the
 * stored current-location index and the saved weather list in step. It then refreshes the list,
 * the home screen and the widgets, and closes its dialog.
 */
package app.customize;

import kotlin.Unit;

import alvirix.module.common.views_custom.TopCropImageView;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeBackgroundFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.LocationsListAdapter;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import app.ui.binding.MainScreenBinding;

import kotlin.jvm.functions.Function1;

import config.PreferenceStore;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public final class ThemeOrLocationAction implements Function1
{
    public final int kind;
    /**
     * Index of the tapped color card in kind 0, or of the address to delete in kind 1.
     */
    public final int position;
    public final Object payload;
    /**
     * Typed as View.OnCreateContextMenuListener, a type that both the fragment and the Dialog are
     * assigned to, so one field serves both kinds.
     */
    public final View.OnCreateContextMenuListener owner;

    public ThemeOrLocationAction(int position, java.util.ArrayList colorCards, CustomizeBackgroundFragment fragment) {
        kind = 0;
        this.position = position;
        this.payload = colorCards;
        this.owner = fragment;
    }

    public ThemeOrLocationAction(LocationsListAdapter adapter, int position, Dialog dialog) {
        kind = 1;
        this.payload = adapter;
        this.position = position;
        this.owner = dialog;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        CustomizeBackgroundFragment fragment;
        switch (this.kind) {
            case 0:
                java.util.ArrayList colorCards = (java.util.ArrayList) this.payload;
                fragment = (CustomizeBackgroundFragment) this.owner;
                View view = (View) object;
                CustomizeBackgroundFragment.selectedColorIndex = this.position;
                // Assumes colorCards has at least twelve entries, since fewer makes get throw
                // IndexOutOfBoundsException; the selected card's view becomes visible and the
                // others gone.
                for (int index = 0; index < 12; index++) {
                    if (CustomizeBackgroundFragment.selectedColorIndex == index) {
                        ((ImageView) colorCards.get(index)).setVisibility(0);
                    } else {
                        ((ImageView) colorCards.get(index)).setVisibility(8);
                    }
                }
                ((TopCropImageView) ((MainScreenBinding) fragment.binding).badgeTwo.image).setColorFilter(fragment.requireContext().getColor(((Number) UIUtils.bgColorThemes.get(this.position)).intValue()));
                break;
            default:
                LocationsListAdapter adapter = (LocationsListAdapter) this.payload;
                Dialog dialog = (Dialog) this.owner;
                View clickedView = (View) object;
                // Positions past the end of the list skip the deletion entirely, but the dialog is
                // still dismissed.
                if (this.position < adapter.addresses.size()) {
                    // The copy is taken before removal, so the old order is still there for
                    // finding the current address and the removed item's place.
                    ArrayList check = (ArrayList) adapter.addresses.clone();
                    AddressEntity item = (AddressEntity) adapter.addresses.remove(this.position);
                    int size = check.size();
                    int index = 0;
                    while (index < size) {
                        Object element = check.get(index);
                        index++;
                        AddressEntity address = (AddressEntity) element;
                        if (!address.isCurrentAddress()) {
                            continue;
                        }
                        // Index of the current address after removal; if the removed item was
                        // itself current it is no longer in the list, so -1 is saved.
                        int currentIndex = adapter.addresses.indexOf(address);
                        SharedPreferences preferences = PreferenceStore.preferences;
                        if (preferences == null) {
                            // open the app's default preferences on first use
                            Context ctx = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = ctx.getSharedPreferences(ctx.getPackageName(), 0);
                            }
                            preferences = PreferenceStore.preferences;
                        }
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putInt("KEY_CURRENT_LOCATION", currentIndex);
                        edit.apply();
                        // Dropping the current address from the copy makes removedIndex below
                        // count only the other addresses.
                        check.remove(address);
                        break;
                    }
                    Context context = adapter.context;
                    // Example: with [A, B current, C] and position 2, the copy becomes [A, C],
                    // removedIndex is 1, and that weather entry is removed. If the removed item
                    // was current it is gone from the copy, removedIndex is -1 and the weather
                    // list is left unchanged.
                    int removedIndex = check.indexOf(item);
                    ArrayList savedWeather = AddressStorage.loadWeatherList(context);
                    if (removedIndex >= 0 && savedWeather.size() > removedIndex) {
                        savedWeather.remove(removedIndex);
                        AddressStorage.saveWeatherList(context, savedWeather);
                    }
                    // Reports the removal at position, then marks the range from position as
                    // changed so the shifted rows rebind.
                    adapter.notifyItemRemoved(this.position);
                    adapter.notifyItemRangeChanged(this.position, adapter.addresses.size());
                    // Reloads the home screen only when HomesMainFragment has an instance.
                    HomesMainFragment instance = HomesMainFragment.instanceRef.get();
                    if (instance != null) {
                        instance.reloadData();
                    }
                    String str = WidgetUpdater.actionExtraKey;
                    WidgetUpdater.requestUpdateAll(adapter.context);
                    // The immediate widget send runs only when KEY_NOTIFICATION_ONGOING is true;
                    // the general widget refresh above always runs.
                    if (PreferenceStore.getBoolean("KEY_NOTIFICATION_ONGOING", null)) {
                        WorkerScheduler.sendWidgetNow(adapter.context);
                    }
                }
                dialog.dismiss();
                break;
        }
        return unit;
    }
}
