package app.notification.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.pickers.ArgsDialog;
import app.pickers.TimePickDialog;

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
import zenvavik.simpledialogfragment.list.h_2;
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
                if (!notificationSettingsDailyFragment.isActive()) {
                    if (notificationSettingsDailyFragment.dialogHelper == null) {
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
                View view2 = (View) obj;
                int i2 = PreferenceStore.getInt("key_notiff_hour_morning", 6);
                int i3 = PreferenceStore.getInt("key_notiff_minutes", 0);
                notificationSettingsDailyFragment.timePeriod = 0;
                ArgsDialog<TimePickDialog> timeDialog = new TimePickDialog();
                timeDialog.putArg(android.R.string.cancel, "SimpleDialog.neutralButtonText");
                timeDialog.putArg(i2, "SimpleTimeDialog.HOUR");
                timeDialog.putArg(i3, "SimpleTimeDialog.MINUTE");
                timeDialog.putArg(R.style.full_screen_SimpleDialogLight, "SimpleDialog.theme");
                timeDialog.showFor(notificationSettingsDailyFragment, notificationSettingsDailyFragment.timeDialogTag);
                unit = unit2;
                break;
            case 2:
                View view3 = (View) obj;
                int i4 = PreferenceStore.getInt("key_notiff_hour_afternoon", 12);
                int i5 = PreferenceStore.getInt("key_notiff_minutes_afternoon", 0);
                notificationSettingsDailyFragment.timePeriod = 1;
                ArgsDialog<TimePickDialog> timeDialog2 = new TimePickDialog();
                timeDialog2.putArg(android.R.string.cancel, "SimpleDialog.neutralButtonText");
                timeDialog2.putArg(i4, "SimpleTimeDialog.HOUR");
                timeDialog2.putArg(i5, "SimpleTimeDialog.MINUTE");
                timeDialog2.putArg(R.style.full_screen_SimpleDialogLight, "SimpleDialog.theme");
                timeDialog2.showFor(notificationSettingsDailyFragment, notificationSettingsDailyFragment.timeDialogTag);
                unit = unit2;
                break;
            case 3:
                View view4 = (View) obj;
                Context context = notificationSettingsDailyFragment.getContext();
                if (context != null) {
                    Context context2 = notificationSettingsDailyFragment.getContext();
                    String string = context.getString(R.string.noti_signal_prio_tooltip);
                    if (string.length() != 0) {
                        if (context2 == null) {
                            int i6 = AppLifecycleApplication.pendingCount;
                            context2 = AdsInitializer.getAppContext();
                        }
                        try {
                            Toast makeText = Toast.makeText(context2, string, 0);
                            makeText.setGravity(17, 0, 230);
                            makeText.show();
                        } catch (Exception e) {
                            DebugLog.logException(" fatal ", e);
                        }
                    }
                }
                unit = unit2;
                break;
            case 4:
                View view5 = (View) obj;
                notificationSettingsDailyFragment.navigateBack();
                unit = unit2;
                break;
            case 5:
                View view6 = (View) obj;
                notificationSettingsDailyFragment.choicePeriod = 0;
                h_2 listDialog = new h_2();
                listDialog.o(R.string.custom_alert_text, "SimpleDialog.title");
                listDialog.x(2);
                listDialog.y(notificationSettingsDailyFragment.morningSelection);
                listDialog.o(1, "CustomListDialogchoiceMin");
                listDialog.o(8, "CustomListDialogchoiceMax");
                String[] stringArray = notificationSettingsDailyFragment.locationLabels;
                if (stringArray == null) {
                    stringArray = null;
                }
                listDialog.B(stringArray);
                listDialog.o(R.style.appDialog, "SimpleDialog.theme");
                listDialog.q(notificationSettingsDailyFragment, notificationSettingsDailyFragment.choiceDialogTag);
                unit = unit2;
                break;
            case 6:
                View view7 = (View) obj;
                notificationSettingsDailyFragment.choicePeriod = 1;
                h_2 listDialog2 = new h_2();
                listDialog2.o(R.string.custom_alert_text, "SimpleDialog.title");
                listDialog2.x(2);
                listDialog2.y(notificationSettingsDailyFragment.afternoonSelection);
                listDialog2.o(1, "CustomListDialogchoiceMin");
                listDialog2.o(8, "CustomListDialogchoiceMax");
                String[] stringArray2 = notificationSettingsDailyFragment.locationLabels;
                if (stringArray2 == null) {
                    stringArray2 = null;
                }
                listDialog2.B(stringArray2);
                listDialog2.o(R.style.appDialog, "SimpleDialog.theme");
                listDialog2.q(notificationSettingsDailyFragment, notificationSettingsDailyFragment.choiceDialogTag);
                unit = unit2;
                break;
            default:
                View view8 = (View) obj;
                notificationSettingsDailyFragment.choicePeriod = 2;
                h_2 listDialog3 = new h_2();
                listDialog3.o(R.string.custom_alert_text, "SimpleDialog.title");
                listDialog3.x(2);
                listDialog3.y(notificationSettingsDailyFragment.nightSelection);
                listDialog3.o(1, "CustomListDialogchoiceMin");
                listDialog3.o(8, "CustomListDialogchoiceMax");
                String[] stringArray3 = notificationSettingsDailyFragment.locationLabels;
                if (stringArray3 == null) {
                    stringArray3 = null;
                }
                listDialog3.B(stringArray3);
                listDialog3.o(R.style.appDialog, "SimpleDialog.theme");
                listDialog3.q(notificationSettingsDailyFragment, notificationSettingsDailyFragment.choiceDialogTag);
                unit = unit2;
                break;
        }
        return unit;
    }
}
