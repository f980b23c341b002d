/*
 * Renders hourly forecast rows through BaseQuickAdapter. Each DataHour gets a time label, or a now
 * label for the current hour, plus a summary icon and a click handler. When enabled, it also gets
 * a precipitation-intensity badge whose height is set by rain probability. The constructor fixes
 * the location's time zone, the reference time and the badge switch once, and every later bind
 * uses those values. The unit and clock-format choices are cached in WeatherUnits static fields on
 * first use.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;

import app.actions.ActionHandler;
import config.AppFlags;
import config.PreferenceStore;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import app.units.WeatherUnits;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

public final class HourlyAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {
    public final AddressEntity address;
    public final kotlin.jvm.functions.Function1 clickCallback;
    public final boolean showPrecipIntensity;
    public final DateTimeZone timeZone;
    public final WeatherEntity weather;
    public final String screenTag;
    public final long nowMillis;

    /**
     * weatherEntity must be non-null, and its offset must parse as a float, or construction
     * throws. The list must hold DataHour objects.
     */
    public HourlyAdapter(ArrayList hourList, AddressEntity addressEntity, WeatherEntity weatherEntity, kotlin.jvm.functions.Function1 viewCallback, String str) {
        super(R.layout.item_age_hour, hourList);
        this.address = addressEntity;
        this.weather = weatherEntity;
        this.clickCallback = viewCallback;
        this.screenTag = str;

        // Rconf: when assist mode is on, a locally stored value overrides the remote one
        boolean debugMode = AppFlags.debugMode;
        boolean show;
        if (AppFlags.isRemoteConfigAssistEnabled) {
            String assistKey = "RconfAssist_".concat("IS_SHOW_PRECIP_INTENSITY");
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_PRECIP_INTENSITY");
            SharedPreferences prefs = PreferenceStore.prefs;
            if (prefs == null) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                Context context = AdsInitializer.getAppContext();
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = context.getSharedPreferences(context.getPackageName(), 0);
                }
                prefs = PreferenceStore.prefs;
            }
            // The saved assist key overrides the remote IS_SHOW_PRECIP_INTENSITY value only when
            // present.
            show = prefs.getBoolean(assistKey, remoteValue);
        } else {
            show = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_PRECIP_INTENSITY");
        }
        this.showPrecipIntensity = show;

        // Time
        this.timeZone = DateTimeZone.forOffsetMillis((int) (Float.parseFloat(weatherEntity.getOffset()) * 3600000));
        // The offset is in hours and may be fractional: "5.5" gives 5.5 × 3600000 = 19800000 ms. A
        // DateTime's millis are the epoch instant whatever its zone, so nowMillis is the
        // construction time and does not advance on later binds.
        this.nowMillis = new DateTime(System.currentTimeMillis(), DateTimeZone.forOffsetMillis((int) (Float.parseFloat(weatherEntity.getOffset()) * 3600000))).getMillis();
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        DataHour dataHour = (DataHour) obj;
        // getTime() is in epoch seconds. Multiplying by a long keeps the millisecond product out
        // of int range.
        long j = dataHour.getTime() * 1000L;
        long j2 = this.nowMillis;
        // A row shows now only if its hour began before nowMillis and less than an hour earlier.
        // With now at 10:20, the 10:00 row is 20 minutes back and shows now. The 11:00 row (later)
        // and the 09:00 row (80 minutes back) show clock times.
        if (j2 <= j || j2 - j >= 3600000L) {
            DateTime dateTime = new DateTime(j, this.timeZone);

            Context context = this.context;
            if (context == null) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                context = AdsInitializer.getAppContext();
            }

            // The 12-hour choice is read once from KEY_FORMAT_TIME_12H. It defaults to the
            // opposite of the system 24-hour setting, and later binds reuse the cached value.
            if (WeatherUnits.use12HourFormat == null) {
                boolean defaultTo12Hour = !DateFormat.is24HourFormat(context);
                SharedPreferences prefs = PreferenceStore.prefs;
                if (prefs == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    Context appContext = AdsInitializer.getAppContext();
                    if (PreferenceStore.prefs == null) {
                        PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                    }
                    prefs = PreferenceStore.prefs;
                }
                WeatherUnits.use12HourFormat = prefs.getBoolean("KEY_FORMAT_TIME_12H", defaultTo12Hour);
            }

            String pattern;
            if (WeatherUnits.use12HourFormat) {
                // In 12-hour mode the AM/PM marker goes in its own view and the hour uses h:mm, so
                // 14:05 prints as 2:05 with PM.
                holder.setText(R.id.hourly_item_meridiem, DateTimeFormat.forPattern("a").print(dateTime));
                pattern = "h:mm";
            } else {
                pattern = "HH:mm";
            }
            holder.setText(R.id.hourly_item_hour, DateTimeFormat.forPattern(pattern).print(dateTime));
        } else {
            // Now
            holder.setText(R.id.hourly_item_hour, this.context.getString(R.string.content_description_text_prefix_now));
            // The marker is blanked so a recycled row keeps no AM/PM text beside the now label.
            holder.setText(R.id.hourly_item_meridiem, "");
        }

        ImageView imgArrow = (ImageView) holder.getView(R.id.hourly_item_image);
        int boxAlphaLevel = UIUtils.boxAlphaLevel;
        imgArrow.setImageResource(UIUtils.getIconForSummary(dataHour.getIcon()));

        View view = holder.getView(2131362463);
        // Registers an ActionHandler holding this adapter and the row's DataHour, tagged with
        // screenTag and fixed source labels.
        ViewUtils.setClickListenerWithDefaults(8, new ActionHandler(10, this, dataHour), view, this.screenTag, "AdapterHomesSubHourly", "HourlyIcon");

        double d;
        // In mm, the value is rounded to one decimal: 3.46 gives 3.5. For any other unit, it is
        // converted to inches and rounded to two decimals: 0.1362 gives 0.14. A value that rounds
        // to zero, such as 0.04 mm, hides the badge.
        if (this.showPrecipIntensity) {
            double intensity = dataHour.getPrecipIntensity();
            if (WeatherUnits.getPrecipitationUnit() != 0) {
                intensity = 0.03937 * intensity;
            }
            d = (WeatherUnits.getPrecipitationUnit() == 0) ? ((double) Math.round(intensity * 10)) / 10.0d : ((double) Math.round(intensity * 100)) / 100.0d;
        } else {
            d = 0.0;
        }

        if (d > 0) {
            ((ConstraintLayout) holder.getView(R.id.tglIntensity)).setVisibility(0);
            double precipitationIntensity = dataHour.getPrecipIntensity();
            // The icon band comes from the unconverted intensity, so it does not change with the
            // unit. Checks run in order, so exactly 2.5 counts as light and 7.5 as moderate. A
            // negative value or one above 50 gets the plain rain icon.
            if (0 <= precipitationIntensity && precipitationIntensity <= 2.5) {
                ((ImageView) holder.getView(R.id.precipitation_type)).setImageResource(R.drawable.ic_precipitation_light_rain);
            } else if (2.5 <= precipitationIntensity && precipitationIntensity <= 7.5) {
                ((ImageView) holder.getView(R.id.precipitation_type)).setImageResource(R.drawable.ic_precipitation_moderate_rain);
            } else if (7.5 <= precipitationIntensity && precipitationIntensity <= 50) {
                ((ImageView) holder.getView(R.id.precipitation_type)).setImageResource(R.drawable.ic_precipitation_heavy_rain);
            } else {
                ((ImageView) holder.getView(R.id.precipitation_type)).setImageResource(R.drawable.ic_precipitation_rain);
            }

            String str2;
            // Above 10 the whole number is shown, so 12.3 becomes 12. Otherwise the rounded double
            // prints as is, such as 3.5.
            if (d > 10) {
                str2 = String.valueOf(Math.round(d));
            } else {
                str2 = String.valueOf((double) d);
            }
            ((TextView) holder.getView(R.id.precipitation_intensity)).setText(str2);

            TextView unitView = (TextView) holder.getView(R.id.precipitation_unit);
            // The label uses its own cached unit, loaded from KEY_PRECIPITATION_UNIT. 0 selects
            // the mm string, and any other value selects the inch string.
            if (WeatherUnits.precipitationUnit == null) {
                WeatherUnits.precipitationUnit = PreferenceStore.getInteger("KEY_PRECIPITATION_UNIT", null);
            }
            String unitText;
            if (WeatherUnits.precipitationUnit.intValue() == 0) {
                int pendingCount = AppLifecycleApplication.pendingCount;
                unitText = AdsInitializer.getAppContext().getString(R.string.mm_str);
            } else {
                int pendingCount = AppLifecycleApplication.pendingCount;
                unitText = AdsInitializer.getAppContext().getString(R.string.inch_str);
            }
            unitView.setText(unitText);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((ConstraintLayout) holder.getView(R.id.tglIntensity)).getLayoutParams();
            float precipitationProbability = (float) dataHour.getPrecipProbability();
            float margin;
            // A probability up to 0.5 maps to 24 to 44 dp, so 0.25 gives 34. Above 0.5 the margin
            // restarts near zero, so 0.75 gives 10 dp. At density 2.0, 34 dp becomes 68 px.
            if (precipitationProbability <= 0.5) {
                margin = precipitationProbability * 40 + 24;
            } else {
                margin = (precipitationProbability - 0.5f) * 40;
            }
            // dp to px
            layoutParams.bottomMargin = (int) (margin != 0.0f
                    ? margin * Resources.getSystem().getDisplayMetrics().density + 0.5f : 0.0f);
        } else {
            ((ConstraintLayout) holder.getView(R.id.tglIntensity)).setVisibility(8);
        }
    }
}
