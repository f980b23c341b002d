/*
 * Binds a list of DataDay items to rows of a daily forecast list. The constructor reads once
 * whether precipitation intensity is shown. It also records the lowest and highest temperatures
 * across all days and fixes the location's time zone, and today's day and month in it, from the
 * weather entity's hour offset. convert labels each row as today or with a short weekday, adding a
 * date line when more than nine days are listed. It makes the first eight rows clickable and shows
 * a precipitation block only when the rounded amount is above zero.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import app.init.AdsInitializer;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;

import app.actions.ActionHandler;
import app.units.WeatherUnits;

import app.init.AppLifecycleApplication;
import config.AppFlags;
import config.PreferenceStore;
import alvirix.weather.forecast.storm.radar.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;

public final class DailyForecastAdapter extends BaseQuickAdapter {
    public final AddressEntity address;
    /**
     * Today's day and month in the location's zone, computed once at construction; they are not
     * updated while the adapter lives.
     */
    public final int currentDay;
    public final int currentMonth;
    /**
     * Running max and min over all items, seeded with -99999 and 99999 so the first day replaces
     * both; an empty list leaves the seeds in place.
     */
    public double maxTemp;
    public double minTemp;
    public final DateTimeZone zone;
    /**
     * The location's UTC offset in milliseconds, e.g. an offset string of 5.5 gives 5.5 * 3600000
     * = 19800000.
     */
    public final int offsetMs;
    public final String source;
    public final WeatherEntity weather;
    /**
     * Read once per adapter, so a later change to the remote or stored value only affects a newly
     * built adapter.
     */
    public final boolean showPrecipIntensity;

    public DailyForecastAdapter(ArrayList arrayList, AddressEntity addressEntity, WeatherEntity weatherEntity, String source) {
        super(2131558496, arrayList);
        this.address = addressEntity;
        this.weather = weatherEntity;
        this.source = source;
        boolean initialized = AppFlags.initialized;
        boolean useOverride = AppFlags.isRemoteConfigAssistEnabled;
        int i = 0;
        boolean show;
        if (useOverride) {
            // A locally stored value takes precedence over the remote config value
            String key = "RconfAssist_".concat("IS_SHOW_PRECIP_INTENSITY");
            // The remote value serves as the default for the stored key, so it applies only when
            // no value is stored under that key.
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_PRECIP_INTENSITY");
            SharedPreferences prefs = PreferenceStore.prefs;
            // The shared preferences are created lazily under the package name when
            // PreferenceStore has none yet.
            if (prefs == null) {
                Context context = AdsInitializer.getAppContext();
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                }
                prefs = PreferenceStore.prefs;
            }
            show = prefs.getBoolean(key, remoteValue);
        } else {
            show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_PRECIP_INTENSITY");
        }
        this.showPrecipIntensity = show;
        this.maxTemp = -99999.0d;
        this.minTemp = 99999.0d;
        // Float.parseFloat throws for a null or non-numeric offset, which fails construction; the
        // product is truncated to int.
        this.offsetMs = (int) (Float.parseFloat(weatherEntity.getOffset()) * 3600000L);
        this.zone = DateTimeZone.forOffsetMillis(this.offsetMs);
        int size = arrayList.size();
        // A single pass over every day compares each minimum and maximum against the running
        // values.
        for (; i < size; i++) {
            if (((DataDay) arrayList.get(i)).getTemperatureMin() < this.minTemp) {
                this.minTemp = ((DataDay) arrayList.get(i)).getTemperatureMin();
            }
            if (((DataDay) arrayList.get(i)).getTemperatureMax() > this.maxTemp) {
                this.maxTemp = ((DataDay) arrayList.get(i)).getTemperatureMax();
            }
        }
        this.weather.getCurrently().getTemperature();
        boolean z = AppFlags.initialized;
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        // Today is taken in the location's zone, not the device zone, so the today label follows
        // the forecast location's calendar.
        AbstractDateTime dateTime = new DateTime(System.currentTimeMillis(), this.zone);
        this.currentDay = dateTime.getDayOfMonth();
        this.currentMonth = dateTime.getMonthOfYear();
    }

    @Override // adapters.QuickAdapterBase
    public final void convert(BaseViewHolder holder, Object obj) {
        DataDay dataDay = (DataDay) obj;
        int offsetMs = this.offsetMs;
        long millisPerSecond = 1000;
        // Item times are epoch seconds and are multiplied by 1000 to get the milliseconds
        // Joda-Time expects.
        AbstractDateTime dateTime = new DateTime(dataDay.getTime() * millisPerSecond, this.zone);
        int i2 = this.currentDay;
        int dayOfMonth = dateTime.getDayOfMonth();
        String strA2 = "";
        String dayName;
        if (i2 == dayOfMonth && this.currentMonth == dateTime.getMonthOfYear()) {
            dayName = this.context.getString(2131886934);
            if (dayName.length() > 0) {
                // The first character is upper-cased with Locale.ROOT, so the label starts with a
                // capital however the resource is written.
                dayName = String.valueOf(dayName.charAt(0)).toUpperCase(Locale.ROOT) + dayName.substring(1);
            }
        } else {
            long dt = dataDay.getTime() * millisPerSecond;
            try {
                DateTimeZone dayZone = DateTimeZone.forOffsetMillis(offsetMs);
                try {
                    // EEE prints the abbreviated weekday in the default locale; any formatting
                    // failure is logged and leaves an empty name.
                    dayName = DateTimeFormat.forPattern("EEE").print(new DateTime(dt, dayZone));
                } catch (Exception e) {
                    DebugLog.logException(e);
                    dayName = "";
                }
            } catch (Exception e) {
                DebugLog.logException(e);
                dayName = "";
            }
            // With more than nine items a second line shows the date: the first of a month in MMM
            // d form, any other day as two digits such as 07. The today row keeps an empty date
            // line.
            if (this.items.size() > 9) {
                DateTimeZone dayZone = DateTimeZone.forOffsetMillis(offsetMs);
                AbstractDateTime dayTime = new DateTime(dataDay.getTime() * millisPerSecond, dayZone);
                strA2 = dayTime.getDayOfMonth() == 1 ? DateTimeFormat.forPattern("MMM d").print(dayTime)
                        : DateTimeFormat.forPattern("dd").print(dayTime);
            }
        }
        ImageView iconView = (ImageView) holder.getView(2131362360);
        iconView.setImageResource(UIUtils.getIconForSummary(dataDay.getIcon()));
        // The position comes from indexOf, which finds the first equal item. Rows at index 0 to 7
        // get an underlined, clickable day name, and later rows get plain text with clicks turned
        // off.
        if ((!this.items.isEmpty() ? this.items.indexOf(dataDay) : -1) < 8) {
            SpannableString spannableString = new SpannableString(dayName);
            spannableString.setSpan(new UnderlineSpan(), 0, dayName.length(), 0);
            holder.setText(2131363155, spannableString);
            if (this.items.size() > 9) {
                holder.setText(2131363156, strA2);
                holder.setVisible(2131363156, true);
            } else {
                holder.setGone(2131363156, true);
            }
            View view = holder.getView(2131362460);
            ViewUtils.setClickListenerWithDefaults(8, new ActionHandler(9, this, dataDay), view, this.source, "HomesPageDailyList", "DailyIcon");
            // The click state is set in both branches because a recycled row view keeps whatever
            // state the previous item gave it.
            holder.getView(2131362460).setClickable(true);
        } else {
            holder.setText(2131363155, dayName);
            if (this.items.size() > 9) {
                holder.setText(2131363156, strA2);
                holder.setVisible(2131363156, true);
            } else {
                holder.setGone(2131363156, true);
            }
            holder.getView(2131362460).setOnClickListener(null);
            holder.getView(2131362460).setClickable(false);
        }
        double d;
        // For unit 0 the value is rounded to one decimal. For any other unit it is multiplied by
        // 0.03937 and rounded to two decimals, e.g. 3.46 gives 3.5 for unit 0 and 0.14 otherwise.
        if (this.showPrecipIntensity) {
            double precipIntensity = dataDay.getPrecipIntensity();
            if (WeatherUnits.getPrecipitationUnit() != 0) {
                precipIntensity *= 0.03937d;
            }
            if (WeatherUnits.getPrecipitationUnit() == 0) {
                d = Math.round(precipIntensity * 10) / 10.0d;
            } else {
                d = Math.round(precipIntensity * 100) / 100.0d;
            }
        } else {
            d = 0.0d;
        }
        // The block is hidden when the flag is off or the amount rounds to zero, e.g. 0.04 with
        // unit 0 rounds to 0.0.
        if (d > 0.0d) {
            double precipIntensity2 = dataDay.getPrecipIntensity();
            // The icon band uses the raw, unrounded intensity with inclusive bounds, so a value of
            // exactly 10 takes the lower band and values above 70 get the last icon.
            if (0.0d <= precipIntensity2 && precipIntensity2 <= 10.0d) {
                ((ImageView) holder.getView(2131362363)).setImageResource(2131231284);
            } else if (10.0d <= precipIntensity2 && precipIntensity2 <= 30.0d) {
                ((ImageView) holder.getView(2131362363)).setImageResource(2131231285);
            } else if (30.0d <= precipIntensity2 && precipIntensity2 <= 70.0d) {
                ((ImageView) holder.getView(2131362363)).setImageResource(2131231286);
            } else {
                ((ImageView) holder.getView(2131362363)).setImageResource(2131231283);
            }
            // Amounts above 10 show as whole numbers, e.g. 12.4 shows 12; smaller ones keep their
            // decimal, e.g. 3.5.
            String strValueOf = d > 10.0d ? String.valueOf(Math.round(d)) : String.valueOf(d);
            ((TextView) holder.getView(2131363160)).setText(strValueOf);
            TextView unitView = (TextView) holder.getView(2131363161);
            // The unit setting is loaded lazily from preferences into a static cache on first use
            // and is read from the cache afterwards.
            if (WeatherUnits.precipitationUnit == null) {
                WeatherUnits.precipitationUnit = PreferenceStore.getInteger("KEY_PRECIPITATION_UNIT", null);
            }
            String unitText;
            if (WeatherUnits.precipitationUnit.intValue() == 0) {
                unitText = AdsInitializer.getAppContext().getString(R.string.mm_str);
            } else {
                unitText = AdsInitializer.getAppContext().getString(R.string.inch_str);
            }
            unitView.setText(unitText);
            ((ConstraintLayout) holder.getView(2131361996)).setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ConstraintLayout) holder.getView(2131361996)).getLayoutParams();
            float precipProbability = (float) dataDay.getPrecipProbability();
            // Margin in dp from the probability p: up to 0.5 it is 24 + 40p, e.g. 0.25 gives 34;
            // above 0.5 it is 40(p - 0.5), e.g. 0.75 gives 10, so the margin drops from 44 to near
            // 0 just past 0.5.
            float f = precipProbability <= 0.5f ? (precipProbability * 40) + 24 : (precipProbability - 0.5f) * 40;
            // Converts dp to pixels with the system density and rounds by adding 0.5 before
            // truncating, e.g. 34 dp at density 2 gives 68; a value of 0 stays 0.
            layoutParams.bottomMargin = (int) (f != 0.0f ? (f * Resources.getSystem().getDisplayMetrics().density) + 0.5f : 0.0f);
            return;
        }
        ((ConstraintLayout) holder.getView(2131361996)).setVisibility(8);
    }
}
