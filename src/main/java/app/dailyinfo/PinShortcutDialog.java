/*
 * Dialog with a close button and an add button, plus a static helper that counts days between a
 * timestamp and a date. The activity constructor sets the layout and style and wires both buttons.
 * It then shows the dialog and attaches a dismiss listener that carries the given action. The add
 * button's handler receives an intent for SplashActivity tagged with the value "shortcut".
 */
package app.dailyinfo;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivityAction;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;

import app.actions.ActionHandler;
import app.actions2.OptionalCallbackDismissListener;
import alvirix.module.common.views.BaseDialog;
import app.customize.ViewActionHandler;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public final class PinShortcutDialog extends BaseDialog {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_OFFSET = 0;

    public PinShortcutDialog(MainActivity activity, String screenName, MainActivityAction action) {
        super(activity);
        setContentView(2131558526);
        BaseDialog.applyDialogStyle(this);
        ViewUtils.setClickListenerWithDefaults(8, new ViewActionHandler(this, 8), findViewById(2131362553), screenName, "SuggestPinShortcutDialog", "CloseButton");
        // Built once here and handed to the add button's handler.
        final Intent intent = new Intent(getContext(), SplashActivity.class);
        intent.putExtra("KEY_SPLASH_LOG", "shortcut");
        ViewUtils.setClickListenerWithDefaults(8, new ActionHandler(3, this, intent), findViewById(2131361942), screenName, "SuggestPinShortcutDialog", "AddButton");
        show();
        setOnDismissListener(new OptionalCallbackDismissListener(action, 0));
    }

    /**
     * Returns the absolute whole-day distance between a timestamp and midnight of the given date,
     * or -1 when parsing throws or yields null. The month goes straight into the text unpadded, so
     * it is 1-based. The quoted Z is literal text, so midnight is read in the formatter's default
     * time zone. toDays truncates, so 36 hours apart gives 1.
     */
    public static long daysBetween(long currentTimeMillis, int year, int month, int day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String dateText = year + "-" + month + "-" + day + "T00:00:00.000Z";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTimeMillis);
            Date time = calendar.getTime();
            Date date = simpleDateFormat.parse(dateText);
            if (date != null) {
                return Math.abs(TimeUnit.MILLISECONDS.toDays(date.getTime() - time.getTime()));
            }
        } catch (Exception unused) {
        }
        return -1L;
    }

    /**
     * Creates only the base dialog, with no content view, buttons or dismiss listener.
     */
    public PinShortcutDialog(Context context) {
        super(context);
    }
}
