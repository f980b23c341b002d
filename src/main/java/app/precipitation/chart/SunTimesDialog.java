/*
 * Builds a bottom-sheet dialog that shows sunrise and sunset times, day length, and the sun's
 * altitude and azimuth for a location. The constructor inflates the layout and looks up each
 * required child view in a fixed order, throwing a NullPointerException if any is absent. Only
 * when every view is found does it install the content, expand and show the sheet, and fill the
 * views. Times come from the first day of the weather entity's daily forecast, and angles come
 * from sunPosition, which uses the astronomy library. The stored weather entity's millisecond
 * offset is used both for the constructor's fixed time zone and for sunPosition's conversion to
 * UTC.
 */
package app.precipitation.chart;

import io.github.cosinekitty.astronomy.Astronomy;
import androidx.viewbinding.ViewBindings;
import collections.ListUtils;

import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.Daily;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.SunRiseProgression;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import app.actions2.DismissHandler;
import app.units.WeatherUnits;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.github.cosinekitty.astronomy.Aberration;
import io.github.cosinekitty.astronomy.Body;
import io.github.cosinekitty.astronomy.EquatorEpoch;
import io.github.cosinekitty.astronomy.Refraction;


import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Triple;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

import io.github.cosinekitty.astronomy.Time;
import io.github.cosinekitty.astronomy.Equatorial;
import io.github.cosinekitty.astronomy.Observer;

/**
 * Dialog whose whole setup happens in its constructor; the shown code fills views only there, so
 * each location and forecast is shown by constructing a new instance.
 */
public final class SunTimesDialog extends ActivitySheetDialog {

    /**
     * Held in a field, not only as a constructor argument, because sunPosition reads its
     * millisecond offset on every call, including the three calls made during construction.
     */
    public final WeatherEntity weatherEntity;

    /**
     * Runs a nested chain of view lookups, then fills the views, then returns; any missing view
     * ends construction with an exception that names the missing id. addressEntity may be null:
     * coordinates then fall back to 0,0 and the address text is cleared.
     */
    public SunTimesDialog(Context context, AddressEntity addressEntity, WeatherEntity weatherEntity) {
        super(context);
        this.weatherEntity = weatherEntity;
        LayoutInflater layoutInflaterFrom = getLayoutInflater();
        // Inflated with a null parent and no attach, so the root is not yet in any window;
        // setContentView below attaches it only after every child has been checked.
        View viewInflate = layoutInflaterFrom.inflate(R.layout.dialog_sun_times, (ViewGroup) null, false);
        // missingId is set to each id just before that id's lookup, so a null result falls through
        // to the throw with the right id recorded. Lookups with no else branch still report
        // correctly for this reason, and the else branches only reassign the value already held.
        int missingId = R.id.chartFrame;
        FrameLayout chartFrame = (FrameLayout) ViewBindings.findChildViewById(viewInflate, R.id.chartFrame);
        if (chartFrame != null) {
            missingId = R.id.compassIconNow;
            ImageView compassIconNow = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.compassIconNow);
            if (compassIconNow != null) {
                missingId = R.id.compassSunriseIcon;
                ImageView compassSunriseIcon = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.compassSunriseIcon);
                if (compassSunriseIcon != null) {
                    missingId = R.id.compassSunsetIcon;
                    ImageView compassSunsetIcon = (ImageView) ViewBindings.findChildViewById(viewInflate, R.id.compassSunsetIcon);
                    if (compassSunsetIcon != null) {
                        missingId = R.id.nativeTemplate;
                        // The native template is only checked for presence and is not kept, so a
                        // layout without it still fails construction.
                        if (((NativeTemplateView) ViewBindings.findChildViewById(viewInflate, R.id.nativeTemplate)) != null) {
                            missingId = R.id.nowStatsLayout;
                            LinearLayout nowStatsLayout = (LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.nowStatsLayout);
                            if (nowStatsLayout != null) {
                                missingId = R.id.sunContentLayout;
                                // Checked for presence only, like the native template above; the
                                // reference is not used afterwards.
                                if (((LinearLayout) ViewBindings.findChildViewById(viewInflate, R.id.sunContentLayout)) != null) {
                                    missingId = R.id.sunNowCurrent;
                                    TextView sunNowCurrent = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunNowCurrent);
                                    if (sunNowCurrent != null) {
                                        missingId = R.id.sunNowStatus;
                                        TextView sunNowStatus = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunNowStatus);
                                        if (sunNowStatus != null) {
                                            missingId = R.id.sunRiseProgression;
                                            SunRiseProgression sunRiseProgression = (SunRiseProgression) ViewBindings.findChildViewById(viewInflate, R.id.sunRiseProgression);
                                            if (sunRiseProgression != null) {
                                                missingId = R.id.sunTimesAddressText;
                                                TextView addressText = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunTimesAddressText);
                                                if (addressText != null) {
                                                    missingId = R.id.sunTimesTimezoneText;
                                                    TextView timezoneText = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunTimesTimezoneText);
                                                    if (timezoneText != null) {
                                                        missingId = R.id.sunriseTimeHour;
                                                        TextView sunriseTimeHour = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunriseTimeHour);
                                                        if (sunriseTimeHour != null) {
                                                            missingId = R.id.sunriseTimePeriod;
                                                            TextView sunriseTimePeriod = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunriseTimePeriod);
                                                            if (sunriseTimePeriod != null) {
                                                                missingId = R.id.sunsetTimeHour;
                                                                TextView sunsetTimeHour = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunsetTimeHour);
                                                                if (sunsetTimeHour != null) {
                                                                    missingId = R.id.sunsetTimePeriod;
                                                                    TextView sunsetTimePeriod = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunsetTimePeriod);
                                                                    if (sunsetTimePeriod != null) {
                                                                        missingId = R.id.sunriseTimeAngel;
                                                                        TextView sunriseTimeAngle = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunriseTimeAngel);
                                                                        if (sunriseTimeAngle != null) {
                                                                            missingId = R.id.sunriseTimeAzimuth;
                                                                            TextView sunriseTimeAzimuth = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunriseTimeAzimuth);
                                                                            if (sunriseTimeAzimuth != null) {
                                                                                missingId = R.id.sunsetTimeAngel;
                                                                                TextView sunsetTimeAngle = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunsetTimeAngel);
                                                                                if (sunsetTimeAngle != null) {
                                                                                    missingId = R.id.sunsetTimeAzimuth;
                                                                                    TextView sunsetTimeAzimuth = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunsetTimeAzimuth);
                                                                                    if (sunsetTimeAzimuth != null) {
                                                                                        missingId = R.id.time_c;
                                                                                        TextClock timeClock = (TextClock) ViewBindings.findChildViewById(viewInflate, R.id.time_c);
                                                                                        if (timeClock != null) {
                                                                                            missingId = R.id.time_c_period;
                                                                                            TextClock timePeriodClock = (TextClock) ViewBindings.findChildViewById(viewInflate, R.id.time_c_period);
                                                                                            if (timePeriodClock != null) {
                                                                                                missingId = R.id.sunriseTitle;
                                                                                                TextView sunriseTitle = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunriseTitle);
                                                                                                if (sunriseTitle != null) {
                                                                                                    missingId = R.id.sunsetTitle;
                                                                                                    TextView sunsetTitle = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunsetTitle);
                                                                                                    if (sunsetTitle != null) {
                                                                                                        missingId = R.id.sunriseTitleAlt;
                                                                                                        TextView sunriseTitleAlt = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunriseTitleAlt);
                                                                                                        if (sunriseTitleAlt != null) {
                                                                                                            missingId = R.id.sunsetTitleAlt;
                                                                                                            TextView sunsetTitleAlt = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunsetTitleAlt);
                                                                                                            if (sunsetTitleAlt != null) {
                                                                                                                missingId = R.id.sunDuration;
                                                                                                                TextView sunDuration = (TextView) ViewBindings.findChildViewById(viewInflate, R.id.sunDuration);
                                                                                                                if (sunDuration != null) {
                                                                                                                    // The root must be a LinearLayout, otherwise this
                                                                                                                    // cast throws ClassCastException even though every
                                                                                                                    // child lookup succeeded.
                                                                                                                    setContentView((LinearLayout) viewInflate);
                                                                                                                    // Looked up after setContentView so the dialog's
                                                                                                                    // view tree exists; if the id is absent, the sheet
                                                                                                                    // keeps whatever state it starts in.
                                                                                                                    FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
                                                                                                                    if (bottomSheet != null) {
                                                                                                                        // State 3 is BottomSheetBehavior.STATE_EXPANDED, so
                                                                                                                        // the sheet opens fully rather than at its peek
                                                                                                                        // height.
                                                                                                                        BottomSheetBehavior.from(bottomSheet).setState(3);
                                                                                                                    }
                                                                                                                    // Shown before the texts are filled; the views set
                                                                                                                    // below update the dialog while it is already
                                                                                                                    // visible.
                                                                                                                    show();
                                                                                                                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                                                                                                                    // Screen height in dp decides the chart size.
                                                                                                                    // Example: 2000 px at density 2.75 is about 727 dp,
                                                                                                                    // which is under 800, so the chart frame is shrunk;
                                                                                                                    // 2400 px at density 2.75 is about 873 dp and keeps
                                                                                                                    // the layout height.
                                                                                                                    if (displayMetrics.heightPixels / displayMetrics.density < 800.0f) {
                                                                                                                        ViewGroup.LayoutParams layoutParams = chartFrame.getLayoutParams();
                                                                                                                        // Converts 160 dp to pixels with rounding to
                                                                                                                        // nearest, using the system density. Example:
                                                                                                                        // density 2.75 gives 440 + 0.5 = 440.5, cast to 440
                                                                                                                        // px. The params object is changed in place and is
                                                                                                                        // not reassigned to the view.
                                                                                                                        layoutParams.height = (int) ((Resources.getSystem().getDisplayMetrics().density * 160.0f) + 0.5f);
                                                                                                                    }
                                                                                                                    // Each title string is passed through stripColons;
                                                                                                                    // the main and alternate titles get identical text
                                                                                                                    // from the same resource.
                                                                                                                    sunriseTitle.setText(WeatherUtils2.stripColons(context.getString(R.string.sunRise)));
                                                                                                                    sunsetTitle.setText(WeatherUtils2.stripColons(context.getString(R.string.sunSet)));
                                                                                                                    sunriseTitleAlt.setText(WeatherUtils2.stripColons(context.getString(R.string.sunRise)));
                                                                                                                    sunsetTitleAlt.setText(WeatherUtils2.stripColons(context.getString(R.string.sunSet)));
                                                                                                                    // Read as milliseconds, because forOffsetMillis
                                                                                                                    // takes milliseconds. Example: 19,800,000 gives a
                                                                                                                    // fixed +05:30 zone. Such a zone has no
                                                                                                                    // daylight-saving transitions, so every time
                                                                                                                    // formatted below uses this one offset.
                                                                                                                    int offsetInt = weatherEntity.getOffsetInt();
                                                                                                                    DateTimeZone dateTimeZoneForOffsetMillis = DateTimeZone.forOffsetMillis(offsetInt);
                                                                                                                    // Shows the current moment formatted for the
                                                                                                                    // location's offset rather than the device's zone.
                                                                                                                    timezoneText.setText(WeatherUtils2.formatDateTimeLong(offsetInt, System.currentTimeMillis(), ""));
                                                                                                                    // This check is passed null and only chooses the
                                                                                                                    // live clock formats; the sunrise and sunset texts
                                                                                                                    // below use a separate check that is passed the
                                                                                                                    // context.
                                                                                                                    boolean use12Hour = WeatherUnits.is12HourFormat(null);
                                                                                                                    String timeFormat = "h:mm";
                                                                                                                    // In 12-hour mode the period clock shows only the
                                                                                                                    // AM/PM marker ("a"); in 24-hour mode both of its
                                                                                                                    // formats are empty, so it shows nothing.
                                                                                                                    if (use12Hour) {
                                                                                                                        timePeriodClock.setFormat12Hour("a");
                                                                                                                        timePeriodClock.setFormat24Hour("a");
                                                                                                                    } else {
                                                                                                                        timePeriodClock.setFormat12Hour("");
                                                                                                                        timePeriodClock.setFormat24Hour("");
                                                                                                                        timeFormat = "HH:mm";
                                                                                                                    }
                                                                                                                    // Both 12- and 24-hour formats get the same pattern,
                                                                                                                    // so TextClock shows this app's choice whatever the
                                                                                                                    // device's 24-hour setting is.
                                                                                                                    timeClock.setFormat12Hour(timeFormat);
                                                                                                                    timeClock.setFormat24Hour(timeFormat);
                                                                                                                    // Uses the entity's zone id, so both clocks tick in
                                                                                                                    // the location's local time instead of the device's.
                                                                                                                    timeClock.setTimeZone(weatherEntity.getTimezone());
                                                                                                                    timePeriodClock.setTimeZone(weatherEntity.getTimezone());
                                                                                                                    // The time, angle, compass and duration views are
                                                                                                                    // filled only when the daily block, its list and the
                                                                                                                    // first entry are all non-null; otherwise they keep
                                                                                                                    // their layout text, and only the address,
                                                                                                                    // visibility and dismiss steps below still run.
                                                                                                                    Daily daily = weatherEntity.getDaily();
                                                                                                                    if (daily != null) {
                                                                                                                        ArrayList<DataDay> data = daily.getData();
                                                                                                                        if (data != null) {
                                                                                                                            // Only index 0 is used, so the times shown are
                                                                                                                            // always those of the first forecast day; getOrNull
                                                                                                                            // is used here to guard that index.
                                                                                                                            DataDay dataDay = (DataDay) ListUtils.getOrNull(0, data);
                                                                                                                            if (dataDay != null) {
                                                                                                                                // The progression view gets the same day and entity
                                                                                                                                // used for the texts below, so both show the same
                                                                                                                                // sunrise and sunset.
                                                                                                                                sunRiseProgression.bind(dataDay, weatherEntity);
                                                                                                                                // Without an address, positions are computed for
                                                                                                                                // latitude 0 and longitude 0, not for the forecast's
                                                                                                                                // own location.
                                                                                                                                double latitude = addressEntity != null ? addressEntity.getLat() : 0.0;
                                                                                                                                double longitude = addressEntity != null ? addressEntity.getLng() : 0.0;
                                                                                                                                // Forecast times are in seconds; multiplying by 1000
                                                                                                                                // gives the epoch milliseconds that sunPosition
                                                                                                                                // expects.
                                                                                                                                long sunriseTime = dataDay.getSunriseTime() * 1000;
                                                                                                                                long sunsetTime = dataDay.getSunsetTime() * 1000;
                                                                                                                                // Three positions are computed: one for the present
                                                                                                                                // moment and one each for the day's sunrise and
                                                                                                                                // sunset instants. Each Triple holds the azimuth
                                                                                                                                // label, the azimuth in degrees and the altitude in
                                                                                                                                // degrees.
                                                                                                                                Triple nowPosition = sunPosition(System.currentTimeMillis(), dateTimeZoneForOffsetMillis, latitude, longitude);
                                                                                                                                Triple sunrisePosition = sunPosition(sunriseTime, dateTimeZoneForOffsetMillis, latitude, longitude);
                                                                                                                                Triple sunsetPosition = sunPosition(sunsetTime, dateTimeZoneForOffsetMillis, latitude, longitude);
                                                                                                                                String nowAzimuth = (String) nowPosition.getFirst();
                                                                                                                                String sunriseAzimuth = (String) sunrisePosition.getFirst();
                                                                                                                                String sunsetAzimuth = (String) sunsetPosition.getFirst();
                                                                                                                                // The third element is the altitude, formatted to
                                                                                                                                // one decimal in the default locale. Example: -0.83
                                                                                                                                // becomes "-0.8°", and some locales use a comma as
                                                                                                                                // the decimal separator.
                                                                                                                                sunriseTimeAngle.setText(String.format("%.1f°", sunrisePosition.getThird()));
                                                                                                                                sunsetTimeAngle.setText(String.format("%.1f°", sunsetPosition.getThird()));
                                                                                                                                sunriseTimeAzimuth.setText(sunriseAzimuth);
                                                                                                                                // setRotation takes degrees clockwise, matching
                                                                                                                                // azimuth measured clockwise from north. Example: an
                                                                                                                                // azimuth of 95.0 turns the sunrise icon 95°
                                                                                                                                // clockwise from its drawn orientation.
                                                                                                                                compassSunriseIcon.setRotation((float) ((Number) sunrisePosition.getSecond()).doubleValue());
                                                                                                                                sunsetTimeAzimuth.setText(sunsetAzimuth);
                                                                                                                                compassSunsetIcon.setRotation((float) ((Number) sunsetPosition.getSecond()).doubleValue());
                                                                                                                                // The current-altitude text is the angle title with
                                                                                                                                // a colon, followed by the altitude. Example: title
                                                                                                                                // "Angle:" and altitude 34.27 give "Angle:34.3°",
                                                                                                                                // with no space unless the title supplies one.
                                                                                                                                StringBuilder sb = new StringBuilder();
                                                                                                                                sb.append(WeatherUtils2.getTitleWithColon(context, R.string.angle_title));
                                                                                                                                sb.append(String.format("%.1f°", nowPosition.getThird()));
                                                                                                                                sunNowCurrent.setText(sb.toString());
                                                                                                                                // Appends the full label from sunPosition, so this
                                                                                                                                // line shows both degrees and the direction text.
                                                                                                                                sunNowStatus.setText(WeatherUtils2.getTitleWithColon(context, R.string.azimuth_title) + nowAzimuth);
                                                                                                                                compassIconNow.setRotation((float) ((Number) nowPosition.getSecond()).doubleValue());
                                                                                                                                // Not 12-hour: times use "HH:mm", and the two period
                                                                                                                                // views are left with their layout text.
                                                                                                                                if (!WeatherUnits.is12HourFormat(context)) {
                                                                                                                                    String sunriseText = WeatherUtils2.formatWithPattern(dataDay.getSunriseTime() * 1000, dateTimeZoneForOffsetMillis, "HH:mm");
                                                                                                                                    String sunsetText = WeatherUtils2.formatWithPattern(dataDay.getSunsetTime() * 1000, dateTimeZoneForOffsetMillis, "HH:mm");
                                                                                                                                    sunriseTimeHour.setText(sunriseText);
                                                                                                                                    sunsetTimeHour.setText(sunsetText);
                                                                                                                                } else {
                                                                                                                                    // 12-hour: the hour view gets "h:mm" and the period
                                                                                                                                    // view gets the "a" marker separately. Example:
                                                                                                                                    // 18:42 local shows "6:42" in the hour view, and the
                                                                                                                                    // marker goes to its own view.
                                                                                                                                    String sunriseText = WeatherUtils2.formatWithPattern(dataDay.getSunriseTime() * 1000, dateTimeZoneForOffsetMillis, "h:mm");
                                                                                                                                    String sunsetText = WeatherUtils2.formatWithPattern(dataDay.getSunsetTime() * 1000, dateTimeZoneForOffsetMillis, "h:mm");
                                                                                                                                    sunriseTimeHour.setText(sunriseText);
                                                                                                                                    sunsetTimeHour.setText(sunsetText);
                                                                                                                                    sunriseTimePeriod.setText(WeatherUtils2.formatWithPattern(dataDay.getSunriseTime() * 1000, dateTimeZoneForOffsetMillis, "a"));
                                                                                                                                    sunsetTimePeriod.setText(WeatherUtils2.formatWithPattern(dataDay.getSunsetTime() * 1000, dateTimeZoneForOffsetMillis, "a"));
                                                                                                                                }
                                                                                                                                // Day length in seconds, from the same two forecast
                                                                                                                                // fields. Example: sunrise 21,600 and sunset 64,000
                                                                                                                                // give 42,400. Java's % keeps the dividend's sign,
                                                                                                                                // so the truncation below moves a negative value
                                                                                                                                // toward zero.
                                                                                                                                long dayLengthSeconds = dataDay.getSunsetTime() - dataDay.getSunriseTime();
                                                                                                                                // Day length rounded down to whole minutes
                                                                                                                                Period period = new Period((dayLengthSeconds - (dayLengthSeconds % 60)) * 1000);
                                                                                                                                // A Period built from milliseconds fills only the
                                                                                                                                // time fields, so hours are not folded into days.
                                                                                                                                // Example: 42,400 s truncates to 42,360 s, which is
                                                                                                                                // 11 hours and 46 minutes, passed as the two integer
                                                                                                                                // arguments of the duration template.
                                                                                                                                sunDuration.setText(WeatherUtils2.getTitleWithColon(context, R.string.day_length) + context.getString(R.string.duration_template, Integer.valueOf(period.getHours()), Integer.valueOf(period.getMinutes())));
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                    // A null address sets null text, which leaves the
                                                                                                                    // view empty.
                                                                                                                    addressText.setText(addressEntity != null ? addressEntity.getFormatted_address() : null);
                                                                                                                    // 8 is View.GONE, so the now-stats layout is hidden
                                                                                                                    // and takes no space, whether or not forecast data
                                                                                                                    // was present.
                                                                                                                    nowStatsLayout.setVisibility(8);
                                                                                                                    // Registered after every successful construction,
                                                                                                                    // including when no forecast day was available.
                                                                                                                    setOnDismissListener(new DismissHandler(this, 7));
                                                                                                                    // Returning here skips the throw below, which is
                                                                                                                    // reached only when a view lookup failed.
                                                                                                                    return;
                                                                                                                }
                                                                                                                missingId = R.id.sunDuration;
                                                                                                            } else {
                                                                                                                missingId = R.id.sunsetTitleAlt;
                                                                                                            }
                                                                                                        } else {
                                                                                                            missingId = R.id.sunriseTitleAlt;
                                                                                                        }
                                                                                                    } else {
                                                                                                        missingId = R.id.sunsetTitle;
                                                                                                    }
                                                                                                } else {
                                                                                                    missingId = R.id.sunriseTitle;
                                                                                                }
                                                                                            } else {
                                                                                                missingId = R.id.time_c_period;
                                                                                            }
                                                                                        } else {
                                                                                            missingId = R.id.time_c;
                                                                                        }
                                                                                    } else {
                                                                                        missingId = R.id.sunsetTimeAzimuth;
                                                                                    }
                                                                                } else {
                                                                                    missingId = R.id.sunsetTimeAngel;
                                                                                }
                                                                            }
                                                                        } else {
                                                                            missingId = R.id.sunriseTimeAngel;
                                                                        }
                                                                    }
                                                                } else {
                                                                    missingId = R.id.sunsetTimeHour;
                                                                }
                                                            } else {
                                                                missingId = R.id.sunriseTimePeriod;
                                                            }
                                                        } else {
                                                            missingId = R.id.sunriseTimeHour;
                                                        }
                                                    } else {
                                                        missingId = R.id.sunTimesTimezoneText;
                                                    }
                                                }
                                            } else {
                                                missingId = R.id.sunRiseProgression;
                                            }
                                        } else {
                                            missingId = R.id.sunNowStatus;
                                        }
                                    } else {
                                        missingId = R.id.sunNowCurrent;
                                    }
                                } else {
                                    missingId = R.id.sunContentLayout;
                                }
                            } else {
                                missingId = R.id.nowStatsLayout;
                            }
                        }
                    }
                } else {
                    missingId = R.id.compassSunriseIcon;
                }
            } else {
                missingId = R.id.compassIconNow;
            }
        }
        // getResourceName gives the full "package:type/entry" name of the first id whose lookup
        // returned null.
        String resourceName = viewInflate.getResources().getResourceName(missingId);
        // Construction always ends in this exception when a required view is missing, so no
        // half-built dialog is returned.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Returns the sun's azimuth label, azimuth and altitude at the given moment for the given location.
    public final Triple sunPosition(long timeMillis, DateTimeZone dateTimeZone, double latitude, double longitude) {
        // Subtracting the offset and then viewing the result in a zone with that same offset
        // cancels out, so the wall-clock fields are the UTC fields of timeMillis. Example: offset
        // +3 h and an instant at 12:00 UTC: 09:00 UTC seen in UTC+3 reads 12:00. This holds when
        // getOffsetLong equals the zone's offset in milliseconds.
        DateTime dateTime = new DateTime(timeMillis - this.weatherEntity.getOffsetLong(), dateTimeZone);
        // Milliseconds are dropped here; the astronomy library reads these calendar fields as UTC.
        Time astroTime = new Time(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), dateTime.getSecondOfMinute());
        // Observer at height 0 m, used only for the equatorial step; the horizon steps below build
        // their observers at 1 m.
        Observer geoPoint = new Observer(latitude, longitude, 0.0d);
        Body body = Body.Sun;
        // Gets the sun's right ascension and declination as seen from the observer, referred to
        // the equator of date without aberration correction; horizon expects coordinates of date
        // like these.
        Equatorial equatorial = Astronomy.equator(body, astroTime, geoPoint, EquatorEpoch.OfDate, Aberration.None);
        // Converts those coordinates to the local horizon with normal atmospheric refraction,
        // which lifts the apparent altitude near the horizon; azimuth is in degrees clockwise from
        // north.
        double azimuth = Astronomy.horizon(astroTime, new Observer(latitude, longitude, 1.0d), equatorial.ra, equatorial.dec, Refraction.Normal).azimuth;
        // Repeats the same horizon call with identical inputs, keeping the altitude from this
        // result instead of the azimuth.
        double altitude = Astronomy.horizon(astroTime, new Observer(latitude, longitude, 1.0d), equatorial.ra, equatorial.dec, Refraction.Normal).altitude;
        // The first element is the azimuth to one decimal in the default locale, a degree sign and
        // a space, then the direction text from getWindDirection. Example: azimuth 92.345 gives
        // "92.3° " followed by that text. The raw azimuth and altitude follow as Doubles for
        // rotation and altitude display.
        return new Triple(String.format("%.1f° ".concat(WeatherUnits.getWindDirection(azimuth)), Arrays.copyOf(new Object[]{Double.valueOf(azimuth)}, 1)), Double.valueOf(azimuth), Double.valueOf(altitude));
    }
}
