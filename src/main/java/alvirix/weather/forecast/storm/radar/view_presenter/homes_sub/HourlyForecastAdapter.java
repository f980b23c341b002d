/*
 * Binds DataHour items to rows of an hourly list. The constructor turns the weather entity's hour
 * offset into a fixed time zone and records the current time once. A row whose hour started less
 * than an hour before that moment shows a fixed string resource with an empty suffix. Other rows
 * show their time in the location's zone in 12- or 24-hour form, chosen by a cached preference
 * that defaults to the device setting. Every row also gets its weather icon and a click handler on
 * the icon area.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import app.init.AdsInitializer;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;

import app.notification.settings.ViewActionHandler;
import app.units.WeatherUnits;

import app.init.AppLifecycleApplication;
import config.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public final class HourlyForecastAdapter extends BaseQuickAdapter {
    /**
     * The instant captured at construction. Wrapping it in a DateTime does not change the
     * milliseconds, and the value is not refreshed while the adapter lives.
     */
    public final long nowMillis;
    public final String tag;
    public final DateTimeZone zone;

    public HourlyForecastAdapter(ArrayList arrayList, WeatherEntity weatherEntity) {
        super(2131558568, arrayList);
        this.tag = "AdapterHourlyInfo";
        // Hour offset to milliseconds, e.g. -3.5 gives -12600000; a non-numeric offset makes
        // parseFloat throw.
        int offsetMs = (int) (Float.parseFloat(weatherEntity.getOffset()) * 3600000L);
        this.zone = DateTimeZone.forOffsetMillis(offsetMs);
        DateTimeZone dateTimeZoneForOffsetMillis = DateTimeZone.forOffsetMillis(offsetMs);
        this.nowMillis = new DateTime(System.currentTimeMillis(), dateTimeZoneForOffsetMillis).getMillis();
    }

    @Override // adapters.QuickAdapterBase
    public final void convert(BaseViewHolder holder, Object obj) {
        DataHour dataHour = (DataHour) obj;
        long time = dataHour.getTime();
        long millisPerSecond = 1000;
        long nowMillis = this.nowMillis;
        // Item times are epoch seconds. An hour at 14:00 with now at 14:40 is 40 minutes past,
        // under 3600000 ms, so it takes the fixed label; at exactly 15:00, or for an hour still to
        // come, the time is shown.
        if (nowMillis > time * millisPerSecond && nowMillis - dataHour.getTime() * millisPerSecond < 3600000L) {
            holder.setText(2131363158, this.context.getString(2131886926));
            // The suffix is cleared so a recycled row does not keep an earlier AM/PM marker.
            holder.setText(2131363159, "");
        } else {
            DateTime dateTime = new DateTime(dataHour.getTime() * millisPerSecond, this.zone);
            Context context = this.context;
            if (context == null) {
                context = AdsInitializer.getAppContext();
            }
            // On first use the choice is cached in a static field: the stored KEY_FORMAT_TIME_12H
            // value wins, and otherwise the opposite of the device's 24-hour setting is used;
            // after that the preference is not read again here.
            if (WeatherUnits.use12HourFormat == null) {
                boolean default12Hour = !DateFormat.is24HourFormat(context);
                SharedPreferences prefs = PreferenceStore.prefs;
                if (prefs == null) {
                    Context appContext = AdsInitializer.getAppContext();
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                    }
                    prefs = PreferenceStore.prefs;
                }
                WeatherUnits.use12HourFormat = prefs.getBoolean("KEY_FORMAT_TIME_12H", default12Hour);
            }
            String pattern;
            if (WeatherUnits.use12HourFormat) {
                // In 12-hour mode the AM/PM marker goes in the suffix view and the main text uses
                // h:mm, e.g. 3:05. 24-hour mode uses HH:mm, e.g. 15:05, and does not set the
                // suffix.
                holder.setText(2131363159, DateTimeFormat.forPattern("a").print(dateTime));
                pattern = "h:mm";
            } else {
                pattern = "HH:mm";
            }
            holder.setText(2131363158, DateTimeFormat.forPattern(pattern).print(dateTime));
        }
        ImageView iconView = (ImageView) holder.getView(2131362361);
        iconView.setImageResource(UIUtils.getIconForSummary(dataHour.getIcon()));
        View iconLayout = holder.getView(2131362463);
        // A new handler bound to this hour is created on every bind, tagged with this adapter's
        // tag and the hourly icon names.
        ViewUtils.setClickListenerWithDefaults(8, new ViewActionHandler(this, dataHour), iconLayout, this.tag, "AdapterHomesSubHourly", "HourlyIcon");
    }
}
