/*
 * Saves the location chosen in the ongoing notification list. It marks the chosen row through
 * selectRadioButton and writes the matching AddressEntity as JSON under
 * KEY_NOTIFICATION_ONGOING_LOCATION. It then calls WorkerScheduler.sendWidgetNow. The same index
 * is applied to both items and addresses, so the two lists must line up.
 */
package app.notification.settings;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsOngoingFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SaveOngoingLocationHandler implements Function1 {
    public final NotificationSettingsOngoingFragment fragment;
    public final ArrayList items;
    /**
     * Position of the chosen entry. It must be valid for addresses, because that lookup happens
     * before the try block and an out-of-range index throws from invoke.
     */
    public final int index;
    public final ArrayList addresses;

    public SaveOngoingLocationHandler(NotificationSettingsOngoingFragment fragment, ArrayList items, int index, ArrayList addresses) {
        this.fragment = fragment;
        this.items = items;
        this.index = index;
        this.addresses = addresses;
    }

    @Override
    public final Object invoke(Object p0) {
        View it = (View) p0;
        this.fragment.adOnEnablePending = true;
        NotificationSettingsOngoingFragment.selectRadioButton(this.index, this.items);
        Context context = this.fragment.getContext();
        AddressEntity entity = (AddressEntity) this.addresses.get(this.index);
        try {
            // Writes to a fixed preference file name with apply(), which saves asynchronously.
            // listState is set to 2 only if none of the write steps threw.
            SharedPreferences.Editor editor = context.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP",
                    0).edit();
            editor.putString("KEY_NOTIFICATION_ONGOING_LOCATION", new Gson().toJson(entity));
            editor.apply();
            AddressStorage.listState = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        WorkerScheduler.sendWidgetNow(this.fragment.getContext());
        return Unit.INSTANCE;
    }
}
