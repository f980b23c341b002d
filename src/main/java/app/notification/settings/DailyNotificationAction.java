/*
 * Handles clicks on the daily notification settings screen as a one-argument function bound to the
 * fragment and a kind code. Depending on kind, it opens the style preview dialog, opens a time
 * picker for the morning, afternoon or night slot, navigates back, or opens a multi-choice list of
 * location labels for one slot. Before it shows a picker or a list, it stores the slot index on
 * the fragment in timePeriod or choicePeriod. Every branch returns Unit.
 */
package app.notification.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import eltos.simpledialogfragment.SimpleTimeDialog;

import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsDailyFragment;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import alvirix.module.common.utils.DebugLog;
import eltos.simpledialogfragment.list.SimpleListDialog;
import config.PreferenceStore;

public final class DailyNotificationAction implements Function1 {
    public final int kind;
    public final NotificationSettingsDailyFragment fragment;

    public DailyNotificationAction(NotificationSettingsDailyFragment notificationSettingsDailyFragment, int i) {
        this.kind = i;
        this.fragment = notificationSettingsDailyFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit;
        int i = this.kind;
        Unit unit2 = Unit.INSTANCE;
        NotificationSettingsDailyFragment notificationSettingsDailyFragment = this.fragment;
        // kind picks which control of the daily settings screen was clicked
        switch (i) {
            case 0:
                View view = (View) obj;
                // The preview opens only while isActive() is false. The dialog is built on the
                // first click that finds an activity and is then reused from dialogHelper.
                if (!notificationSettingsDailyFragment.isActive()) {
                    if (notificationSettingsDailyFragment.dialogHelper == null) {
                        // If activityRef holds no MainActivity, no dialog is built and
                        // dialogHelper stays null, so a later click tries to build it again.
                        MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                        notificationSettingsDailyFragment.dialogHelper = mainActivity != null ? new NotificationDailyPreviewDialog(mainActivity, "NotificationSettingsDailyScreen") : null;
                    }
                    Dialog dialog = notificationSettingsDailyFragment.dialogHelper;
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                unit = unit2;
                break;
            case 1:
                // The slots default to hour 6, 12 and 20 with minute 0 when nothing is stored; for
                // example, an unset morning slot opens at 6:00.
                showTimePicker(notificationSettingsDailyFragment, 0, "key_notiff_hour_morning", 6, "key_notiff_minutes");
                unit = unit2;
                break;
            case 2:
                showTimePicker(notificationSettingsDailyFragment, 1, "key_notiff_hour_afternoon", 12, "key_notiff_minutes_afternoon");
                unit = unit2;
                break;
            case 3:
                showTimePicker(notificationSettingsDailyFragment, 2, "key_notiff_hour_night", 20, "key_notiff_minutes_night");
                unit = unit2;
                break;
            case 4:
                View view5 = (View) obj;
                // The argument is cast to View, but only navigateBack on the fragment is used.
                notificationSettingsDailyFragment.navigateBack();
                unit = unit2;
                break;
            case 5:
                View view6 = (View) obj;
                // All three list dialogs share choiceDialogTag, so choicePeriod (0 morning, 1
                // afternoon, 2 night) is the only value set here that tells them apart.
                notificationSettingsDailyFragment.choicePeriod = 0;
                SimpleListDialog listDialog = SimpleListDialog.build();
                listDialog.setArg("SimpleDialog.title", R.string.custom_alert_text);
                listDialog.choiceMode(2);
                // The list opens with the slot's current picks already checked.
                listDialog.choicePreset(notificationSettingsDailyFragment.morningSelection);
                // Every slot's list accepts between 1 and 8 picked items, passed as the dialog's
                // min and max args.
                listDialog.setArg("CustomListDialogchoiceMin", 1);
                listDialog.setArg("CustomListDialogchoiceMax", 8);
                String[] stringArray = notificationSettingsDailyFragment.locationLabels;
                if (stringArray == null) {
                    stringArray = null;
                }
                listDialog.items(stringArray);
                listDialog.setArg("SimpleDialog.theme", R.style.appDialog);
                listDialog.show(notificationSettingsDailyFragment, notificationSettingsDailyFragment.choiceDialogTag);
                unit = unit2;
                break;
            case 6:
                View view7 = (View) obj;
                // Same as the morning list but for slot 1, preset from afternoonSelection.
                notificationSettingsDailyFragment.choicePeriod = 1;
                SimpleListDialog listDialog2 = SimpleListDialog.build();
                listDialog2.setArg("SimpleDialog.title", R.string.custom_alert_text);
                listDialog2.choiceMode(2);
                listDialog2.choicePreset(notificationSettingsDailyFragment.afternoonSelection);
                listDialog2.setArg("CustomListDialogchoiceMin", 1);
                listDialog2.setArg("CustomListDialogchoiceMax", 8);
                String[] stringArray2 = notificationSettingsDailyFragment.locationLabels;
                if (stringArray2 == null) {
                    stringArray2 = null;
                }
                listDialog2.items(stringArray2);
                listDialog2.setArg("SimpleDialog.theme", R.style.appDialog);
                listDialog2.show(notificationSettingsDailyFragment, notificationSettingsDailyFragment.choiceDialogTag);
                unit = unit2;
                break;
            default:
                View view8 = (View) obj;
                // Kind 7 and any other unmatched kind land here and open the night slot's list.
                notificationSettingsDailyFragment.choicePeriod = 2;
                SimpleListDialog listDialog3 = SimpleListDialog.build();
                listDialog3.setArg("SimpleDialog.title", R.string.custom_alert_text);
                listDialog3.choiceMode(2);
                listDialog3.choicePreset(notificationSettingsDailyFragment.nightSelection);
                listDialog3.setArg("CustomListDialogchoiceMin", 1);
                listDialog3.setArg("CustomListDialogchoiceMax", 8);
                String[] stringArray3 = notificationSettingsDailyFragment.locationLabels;
                if (stringArray3 == null) {
                    stringArray3 = null;
                }
                listDialog3.items(stringArray3);
                listDialog3.setArg("SimpleDialog.theme", R.style.appDialog);
                listDialog3.show(notificationSettingsDailyFragment, notificationSettingsDailyFragment.choiceDialogTag);
                unit = unit2;
                break;
        }
        return unit;
    }

    /** The time picker of one slot (0 morning, 1 afternoon, 2 night), preset to its stored time; its answer goes to the fragment's onResult. */
    private static void showTimePicker(NotificationSettingsDailyFragment fragment, int period, String hourKey, int defaultHour, String minuteKey) {
        // timePeriod holds the slot of the picker opened most recently; a click on another slot
        // before answering overwrites it.
        fragment.timePeriod = period;
        SimpleTimeDialog timeDialog = SimpleTimeDialog.build();
        // The neutral button is labelled with the platform cancel string.
        timeDialog.setArg("SimpleDialog.neutralButtonText", android.R.string.cancel);
        // Hour and minute come from PreferenceStore under the slot's own keys, using the given
        // default hour and minute 0; for example, an unset night slot opens at 20:00.
        timeDialog.setArg("SimpleTimeDialog.HOUR", PreferenceStore.getInt(hourKey, defaultHour));
        timeDialog.setArg("SimpleTimeDialog.MINUTE", PreferenceStore.getInt(minuteKey, 0));
        timeDialog.setArg("SimpleDialog.theme", R.style.full_screen_SimpleDialogLight);
        timeDialog.show(fragment, fragment.timeDialogTag);
    }
}
