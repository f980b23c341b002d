/*
 * Handles clicks on the ongoing notification settings screen: action 0 navigates back, while 1 and
 * any other code pick one of two styles. Both style branches set the fragment's adOnEnablePending
 * and make sure PreferenceStore.sharedPreferences exists. They then pass
 * KEY_NOTIFICATION_ONGOING_STYLE with a boolean to a_2.l, set the two radio buttons, and call
 * WorkerScheduler.sendWidgetNow.
 */
package app.notification.settings;

import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsOngoingFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import config.PreferenceStore;
import app.ui.binding.SettingsScreenBinding;

public final class OngoingNotificationClickHandler implements Function1 {
    public final int action;
    public final NotificationSettingsOngoingFragment fragment;

    public OngoingNotificationClickHandler(NotificationSettingsOngoingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object p0) {
        View it = (View) p0;
        switch (this.action) {
            case 0:
                this.fragment.navigateBack();
                break;
            case 1: {
                this.fragment.adOnEnablePending = true;
                // The shared preferences may not exist yet. In that case they are built from the
                // application context with the package name as file name and mode 0 (private),
                // then stored back in the static field so later reads reuse them.
                SharedPreferences prefs = PreferenceStore.sharedPreferences;
                if (prefs == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    Context context = AdsInitializer.getAppContext();
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    prefs = PreferenceStore.sharedPreferences;
                }
                // Action 1 passes true and checks radioOff, while the default branch passes false
                // and checks radioOn, so true pairs with the Off radio.
                com.google.android.gms.measurement.internal.a_2.l(prefs, "KEY_NOTIFICATION_ONGOING_STYLE", true);
                ((SettingsScreenBinding) this.fragment.binding).radioOn.setChecked(false);
                ((SettingsScreenBinding) this.fragment.binding).radioOff.setChecked(true);
                // Runs last, after the preference and both radios are updated.
                WorkerScheduler.sendWidgetNow(this.fragment.getContext());
                break;
            }
            // Reached by every action other than 0 and 1.
            default: {
                this.fragment.adOnEnablePending = true;
                SharedPreferences prefs = PreferenceStore.sharedPreferences;
                if (prefs == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    Context context = AdsInitializer.getAppContext();
                    if (PreferenceStore.sharedPreferences == null) {
                        PreferenceStore.sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    prefs = PreferenceStore.sharedPreferences;
                }
                com.google.android.gms.measurement.internal.a_2.l(prefs, "KEY_NOTIFICATION_ONGOING_STYLE", false);
                ((SettingsScreenBinding) this.fragment.binding).radioOn.setChecked(true);
                ((SettingsScreenBinding) this.fragment.binding).radioOff.setChecked(false);
                WorkerScheduler.sendWidgetNow(this.fragment.getContext());
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
