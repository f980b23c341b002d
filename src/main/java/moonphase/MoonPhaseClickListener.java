/*
 * Handles clicks for two different lists, chosen by the type given at construction. Type 0 expects
 * a MoonPhaseCalendarAdapter and opens a details dialog for the clicked day. It inflates the
 * layout and checks every required child view, then shows the dialog. It fills in illumination,
 * rise and set times and bearings, the days until the next new and full moon found with Astronomy
 * Engine, the geocentric distance and the moon sign. Any other type expects a
 * LocationsListAdapter, logs a click event and passes the position to HomesMainFragment. Both
 * paths drop the click when DeviceUtils.isThrottled() returns true.
 */
package moonphase;

import androidx.viewbinding.ViewBindings;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.shared.models.weather.MoonPhaseItem;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.LocationsListAdapter;

import app.customize.ViewActionHandler;
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative;
import app.nativeads.NativeAdLoader;
import io.github.cosinekitty.astronomy.Time;
import app.dailyinfo.PinShortcutDialog;
import alvirix.module.common.views.BaseDialog;
import config.FeatureFlags;
import app.dailyinfo.DialogDismissListener;
import app.units.WeatherUnits;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.github.cosinekitty.astronomy.Astronomy;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

/**
 * One instance is made per bound item and holds no mutable state. Its only links back to the list
 * are the adapter reference and the position fixed at bind time.
 */
public final class MoonPhaseClickListener implements View.OnClickListener {
    /**
     * Declared as the base adapter type and cast in onClick according to type. Type 0 with
     * anything but a MoonPhaseCalendarAdapter, or another type with anything but a
     * LocationsListAdapter, throws ClassCastException on click.
     */
    public final RecyclerView.Adapter adapter;
    /**
     * The position passed at bind time, used as it is on click. For type 0 it indexes both dates
     * and moonItems; otherwise it goes to HomesMainFragment.changeToPosition. It is not re-read
     * from the holder, so it does not follow items that move.
     */
    public final int position;
    /**
     * 0 selects the moon-details path, and every other value falls into the default branch.
     */
    public final int type;

    public MoonPhaseClickListener(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays null unless the adapter's Resources are available. In that case
        // StringBuilder.append(null) writes the text null into the event name.
        String entryName = null;
        final int position = this.position;
        int type = this.type;
        RecyclerView.Adapter adapter = this.adapter;
        // MoonPhaseCalendarAdapter passes 0 here when it binds a day cell.
        switch (type) {
            case 0: {
                MoonPhaseCalendarAdapter calendarAdapter = (MoonPhaseCalendarAdapter) adapter;
                // Checked before any lookup or allocation, so a rejected click leaves nothing
                // behind.
                if (DeviceUtils.isThrottled()) {
                    return;
                }
                // This context supplies the dialog, its strings and icons. It also decides between
                // 12-hour and 24-hour time through WeatherUnits.is12HourFormat.
                Context context = calendarAdapter.context;
                // Read here because moonrise and moonset are formatted in the location's offset,
                // not in the device's time zone.
                int zoneOffsetMillis = calendarAdapter.zoneOffsetMillis;
                // Both lists are read at the same index, and moonItems shorter than dates throws
                // IndexOutOfBoundsException here. Padding cells never reach this code, because the
                // adapter only attaches this listener at or after firstDayIndex.
                MoonPhaseItem item = (MoonPhaseItem) calendarAdapter.moonItems.get(position);
                CalendarDate date = (CalendarDate) calendarAdapter.dates.get(position);
                // The dialog is created before the views are validated. If a lookup fails below,
                // the exception leaves it unshown and without content.
                final PinShortcutDialog dialog = new PinShortcutDialog(context);
                // Inflated with no parent and attachToRoot false, so the root comes back
                // unattached and is later handed to setContentView.
                View root = dialog.getLayoutInflater().inflate(2131558599, null, false);
                // Each required view is looked up in turn; the id of the first missing one is reported.
                int missingId = 2131362254;
                // missingId is set immediately before each lookup, and every later lookup sits
                // inside the previous success. A null therefore drops control straight to the
                // throw with that id still held, while the full success path returns and never
                // reaches it.
                ImageView closeButton = (ImageView) ViewBindings.findChildViewById(root, 2131362254);
                if (closeButton != null) {
                    missingId = 2131362299;
                    ImageView moonImage = (ImageView) ViewBindings.findChildViewById(root, 2131362299);
                    if (moonImage != null) {
                        missingId = 2131362313;
                        // Some views, like this one, are only checked for presence and not kept.
                        // Which row they serve is decided later by the swap test, so they are
                        // fetched again with dialog.findViewById after setContentView.
                        if (((ImageView) ViewBindings.findChildViewById(root, 2131362313)) != null) {
                            missingId = 2131362314;
                            // Kept, like the other row's icon and both row titles, because these
                            // four are the only views the swap branch rewrites.
                            ImageView topRowIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362314);
                            if (topRowIcon != null) {
                                missingId = 2131362315;
                                if (((ImageView) ViewBindings.findChildViewById(root, 2131362315)) != null) {
                                    missingId = 2131362316;
                                    ImageView bottomRowIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362316);
                                    if (bottomRowIcon != null) {
                                        missingId = 2131362414;
                                        if (((LinearLayout) ViewBindings.findChildViewById(root, 2131362414)) != null) {
                                            missingId = 2131362467;
                                            if (((LinearLayout) ViewBindings.findChildViewById(root, 2131362467)) != null) {
                                                missingId = 2131362564;
                                                // The native ad template must exist even when ads
                                                // are turned off, since it is then hidden rather
                                                // than skipped.
                                                if (((NativeTemplateView) ViewBindings.findChildViewById(root, 2131362564)) != null) {
                                                    missingId = 2131362765;
                                                    // From here the text views that are kept are written
                                                    // directly later. The time, altitude and bearing
                                                    // views checked in between are only tested for
                                                    // presence.
                                                    TextView moonDayText = (TextView) ViewBindings.findChildViewById(root, 2131362765);
                                                    if (moonDayText != null) {
                                                        missingId = 2131363255;
                                                        TextView dateText = (TextView) ViewBindings.findChildViewById(root, 2131363255);
                                                        if (dateText != null) {
                                                            missingId = 2131363262;
                                                            TextView distanceText = (TextView) ViewBindings.findChildViewById(root, 2131363262);
                                                            if (distanceText != null) {
                                                                missingId = 2131363272;
                                                                TextView illuminationText = (TextView) ViewBindings.findChildViewById(root, 2131363272);
                                                                if (illuminationText != null) {
                                                                    missingId = 2131363280;
                                                                    TextView moonSignText = (TextView) ViewBindings.findChildViewById(root, 2131363280);
                                                                    if (moonSignText != null) {
                                                                        missingId = 2131363283;
                                                                        if (((TextView) ViewBindings.findChildViewById(root, 2131363283)) != null) {
                                                                            missingId = 2131363284;
                                                                            if (((TextView) ViewBindings.findChildViewById(root, 2131363284)) != null) {
                                                                                missingId = 2131363286;
                                                                                if (((TextView) ViewBindings.findChildViewById(root, 2131363286)) != null) {
                                                                                    missingId = 2131363285;
                                                                                    if (((TextView) ViewBindings.findChildViewById(root, 2131363285)) != null) {
                                                                                        missingId = 2131363288;
                                                                                        TextView topRowTitle = (TextView) ViewBindings.findChildViewById(root, 2131363288);
                                                                                        if (topRowTitle != null) {
                                                                                            missingId = 2131363289;
                                                                                            if (((TextView) ViewBindings.findChildViewById(root, 2131363289)) != null) {
                                                                                                missingId = 2131363290;
                                                                                                if (((TextView) ViewBindings.findChildViewById(root, 2131363290)) != null) {
                                                                                                    missingId = 2131363292;
                                                                                                    if (((TextView) ViewBindings.findChildViewById(root, 2131363292)) != null) {
                                                                                                        missingId = 2131363291;
                                                                                                        if (((TextView) ViewBindings.findChildViewById(root, 2131363291)) != null) {
                                                                                                            missingId = 2131363294;
                                                                                                            TextView bottomRowTitle = (TextView) ViewBindings.findChildViewById(root, 2131363294);
                                                                                                            if (bottomRowTitle != null) {
                                                                                                                missingId = 2131363297;
                                                                                                                // The full moon and new moon counters are kept under
                                                                                                                // these names, and each later receives the day count
                                                                                                                // from its own phase search.
                                                                                                                TextView fullMoonDaysText = (TextView) ViewBindings.findChildViewById(root, 2131363297);
                                                                                                                if (fullMoonDaysText != null) {
                                                                                                                    missingId = 2131363300;
                                                                                                                    TextView newMoonDaysText = (TextView) ViewBindings.findChildViewById(root, 2131363300);
                                                                                                                    if (newMoonDaysText != null) {
                                                                                                                        missingId = 2131363359;
                                                                                                                        TextView firstLabel = (TextView) ViewBindings.findChildViewById(root, 2131363359);
                                                                                                                        if (firstLabel != null) {
                                                                                                                            missingId = 2131363360;
                                                                                                                            TextView secondLabel = (TextView) ViewBindings.findChildViewById(root, 2131363360);
                                                                                                                            if (secondLabel != null) {
                                                                                                                                missingId = 2131363361;
                                                                                                                                TextView thirdLabel = (TextView) ViewBindings.findChildViewById(root, 2131363361);
                                                                                                                                if (thirdLabel != null) {
                                                                                                                                    missingId = 2131363364;
                                                                                                                                    TextView fourthLabel = (TextView) ViewBindings.findChildViewById(root, 2131363364);
                                                                                                                                    if (fourthLabel != null) {
                                                                                                                                        missingId = 2131363367;
                                                                                                                                        TextView fifthLabel = (TextView) ViewBindings.findChildViewById(root, 2131363367);
                                                                                                                                        if (fifthLabel != null) {
                                                                                                                                            // Reached only when every lookup succeeded. The cast
                                                                                                                                            // requires the inflated root to be a LinearLayout,
                                                                                                                                            // and setContentView must run before
                                                                                                                                            // dialog.findViewById can see these views.
                                                                                                                                            dialog.setContentView((LinearLayout) root);
                                                                                                                                            BaseDialog.setup(dialog);
                                                                                                                                            // The activity is held weakly and may already be
                                                                                                                                            // gone. In that case the banner is neither read nor
                                                                                                                                            // hidden, and null is passed on.
                                                                                                                                            MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                                                                                                                                            // Sampled before hideBannerFor runs, so it records
                                                                                                                                            // the banner state from before the dialog.
                                                                                                                                            // DialogDismissListener receives that value together
                                                                                                                                            // with the activity.
                                                                                                                                            Boolean bannerVisible = mainActivity != null ? Boolean.valueOf(mainActivity.isBannerVisible()) : null;
                                                                                                                                            if (mainActivity != null) {
                                                                                                                                                BasicActivity.hideBannerFor(mainActivity);
                                                                                                                                            }
                                                                                                                                            // The 0 and 8 passed to setVisibility are
                                                                                                                                            // View.VISIBLE and View.GONE. With the flag off the
                                                                                                                                            // close button is removed from the layout and gets
                                                                                                                                            // no listener.
                                                                                                                                            if (FeatureFlags.isEnabled("IS_SHOW_DIALOG_DETAILS_CLOSE_BUTTON")) {
                                                                                                                                                closeButton.setVisibility(0);
                                                                                                                                                ViewUtils.setClickListener(8, new ViewActionHandler(dialog, 15), closeButton, "MoonPhaseCalendarAdapter", "MoonPhaseDetailsDialog", "CloseButton");
                                                                                                                                            } else {
                                                                                                                                                closeButton.setVisibility(8);
                                                                                                                                            }
                                                                                                                                            NativeAdLoader adLoader = null;
                                                                                                                                            // Fetched through the dialog, because the earlier
                                                                                                                                            // presence check did not keep it.
                                                                                                                                            NativeTemplateView adTemplate = (NativeTemplateView) dialog.findViewById(2131362564);
                                                                                                                                            if (FeatureFlags.isEnabled("IS_NATIVE_AD_IN_MOONPHASE_DIALOG")) {
                                                                                                                                                // The loader returned by
                                                                                                                                                // AdvertsManagerNative.loadPopupNativeAd is kept
                                                                                                                                                // only to be handed to the dismiss listener inside
                                                                                                                                                // the AtomicReference.
                                                                                                                                                adLoader = AdvertsManagerNative.loadPopupNativeAd(adTemplate);
                                                                                                                                            } else {
                                                                                                                                                // With ads off adLoader stays null and the template
                                                                                                                                                // is set GONE, so it takes no room in the layout.
                                                                                                                                                adTemplate.setVisibility(8);
                                                                                                                                            }
                                                                                                                                            // Registered before show, so it is in place from the
                                                                                                                                            // moment the dialog is visible. The AtomicReference
                                                                                                                                            // may hold null when no ad was requested.
                                                                                                                                            dialog.setOnDismissListener(new DialogDismissListener(0, bannerVisible, new java.util.concurrent.atomic.AtomicReference<>(adLoader), mainActivity));
                                                                                                                                            // The dialog is shown here while its views still
                                                                                                                                            // hold layout defaults. The steps below fill them
                                                                                                                                            // in, and show is called once more at the end.
                                                                                                                                            dialog.show();
                                                                                                                                            // Uses one decimal and a literal percent sign in the
                                                                                                                                            // default locale. 42.37 becomes 42.4%, or 42,4%
                                                                                                                                            // where a comma is the decimal mark. Arrays.copyOf
                                                                                                                                            // of a one-element array keeps the same single
                                                                                                                                            // argument.
                                                                                                                                            String illumination = String.format("%.1f%%", Arrays.copyOf(new Object[]{Double.valueOf(item.getIllumPercent())}, 1));
                                                                                                                                            String riseDirection;
                                                                                                                                            String riseAltitude;
                                                                                                                                            // A bearing of exactly zero counts as no moonrise
                                                                                                                                            // data, and both bearing and altitude then show
                                                                                                                                            // dashes. Otherwise the bearing reads as the number,
                                                                                                                                            // a degree sign, a space and the label
                                                                                                                                            // WeatherUnits.getWindDirection gives for it. For
                                                                                                                                            // example 95.25 becomes 95.3° plus that label, and
                                                                                                                                            // altitude -1.04 becomes -1.0°.
                                                                                                                                            if (item.getMoonriseDirection() == 0.0d) {
                                                                                                                                                riseAltitude = "--";
                                                                                                                                                riseDirection = "--";
                                                                                                                                            } else {
                                                                                                                                                riseDirection = String.format("%.1f° ".concat(WeatherUnits.getWindDirection(item.getMoonriseDirection())), Arrays.copyOf(new Object[]{Double.valueOf(item.getMoonriseDirection())}, 1));
                                                                                                                                                riseAltitude = String.format("%.1f°", Arrays.copyOf(new Object[]{Double.valueOf(item.getMoonriseAltitude())}, 1));
                                                                                                                                            }
                                                                                                                                            String setDirection;
                                                                                                                                            String setAltitude;
                                                                                                                                            // The same rule for moonset, decided on its own, so
                                                                                                                                            // one side can show dashes while the other shows
                                                                                                                                            // values.
                                                                                                                                            if (item.getMoonsetDirection() == 0.0d) {
                                                                                                                                                setDirection = "--";
                                                                                                                                                setAltitude = "--";
                                                                                                                                            } else {
                                                                                                                                                setDirection = String.format("%.1f° ".concat(WeatherUnits.getWindDirection(item.getMoonsetDirection())), Arrays.copyOf(new Object[]{Double.valueOf(item.getMoonsetDirection())}, 1));
                                                                                                                                                setAltitude = String.format("%.1f°", Arrays.copyOf(new Object[]{Double.valueOf(item.getMoonsetAltitude())}, 1));
                                                                                                                                            }
                                                                                                                                            int year = date.year;
                                                                                                                                            int day = date.day;
                                                                                                                                            int month = date.month;
                                                                                                                                            int dateYear = date.year;
                                                                                                                                            int dateMonth = date.month;
                                                                                                                                            int dateDay = date.day;
                                                                                                                                            // Astronomy Engine's Time takes a UTC calendar date,
                                                                                                                                            // so the search starts at 00:00 UTC of the cell's
                                                                                                                                            // day, not at midnight in the location's offset. For
                                                                                                                                            // a cell dated day 3 of month 2, a new moon at 22:00
                                                                                                                                            // UTC on day 2 lies before the start and is not
                                                                                                                                            // found; the following one is.
                                                                                                                                            Time time = new Time(year, month, day, 0, 0, 0.0d);
                                                                                                                                            // Finds the first moment after the start when the
                                                                                                                                            // moon's ecliptic longitude minus the sun's reaches
                                                                                                                                            // the target, 0 for new moon and 180 for full moon.
                                                                                                                                            // It looks at most 31 days ahead, which is longer
                                                                                                                                            // than a synodic month of about 29.5 days, so each
                                                                                                                                            // phase falls inside the window.
                                                                                                                                            Time newMoonTime = Astronomy.searchMoonPhase(0.0d, time, 31.0);
                                                                                                                                            // If the search returns null, the phase time falls
                                                                                                                                            // back to 0 ms, the Unix epoch, and the day count is
                                                                                                                                            // then computed from that.
                                                                                                                                            long newMoonMillis = newMoonTime != null ? newMoonTime.toMillisecondsSince1970() : 0L;
                                                                                                                                            Time fullMoonTime = Astronomy.searchMoonPhase(180.0d, time, 31.0);
                                                                                                                                            long fullMoonMillis = fullMoonTime != null ? fullMoonTime.toMillisecondsSince1970() : 0L;
                                                                                                                                            // PinShortcutDialog.daysBetween compares each phase
                                                                                                                                            // instant with the cell's year, month and day. month
                                                                                                                                            // and dateMonth hold the same value, so passing
                                                                                                                                            // either gives the same count.
                                                                                                                                            long daysToNewMoon = PinShortcutDialog.daysBetween(newMoonMillis, dateYear, month, dateDay);
                                                                                                                                            long daysToFullMoon = PinShortcutDialog.daysBetween(fullMoonMillis, dateYear, month, dateDay);
                                                                                                                                            Time distanceTime = new Time(date.year, date.month, date.day, 0, 0, 0.0d);
                                                                                                                                            // eclipticGeoMoon gives geocentric ecliptic
                                                                                                                                            // coordinates whose dist is in astronomical units.
                                                                                                                                            // Multiplying by 149,600,000 km per unit converts
                                                                                                                                            // it, so 0.00257 AU becomes 384,472 km.
                                                                                                                                            double distance = Astronomy.eclipticGeoMoon(distanceTime).dist * 149600000.0d;
                                                                                                                                            // The cell's date becomes the millis at the start of
                                                                                                                                            // that day in UTC, which go to
                                                                                                                                            // WeatherUtils2.formatFullDate with 0 as its first
                                                                                                                                            // argument.
                                                                                                                                            dateText.setText(WeatherUtils2.formatFullDate(0, new LocalDate(dateYear, dateMonth, dateDay).toDateTimeAtStartOfDay(DateTimeZone.UTC).getMillis()));
                                                                                                                                            // The image and moon-day text come straight from the
                                                                                                                                            // same MoonPhaseItem the grid cell used, so the
                                                                                                                                            // dialog matches the tapped cell.
                                                                                                                                            moonImage.setImageResource(item.getImageResId());
                                                                                                                                            moonDayText.setText(item.getTxtMoonDay());
                                                                                                                                            // When the moon sets before it rises on that day, the two rows swap places.
                                                                                                                                            int swapped;
                                                                                                                                            // Swaps only when both times are present (at least
                                                                                                                                            // 1) and moonrise is not earlier than moonset. Rise
                                                                                                                                            // 5000 with set 3000 swaps. Rise 0 with set 3000
                                                                                                                                            // does not, nor does rise 3000 with set 5000. Equal
                                                                                                                                            // times swap, because rise < set is false and
                                                                                                                                            // neither is below 1.
                                                                                                                                            if (item.getMoonrise() < item.getMoonset() || item.getMoonrise() < 1 || item.getMoonset() < 1) {
                                                                                                                                                swapped = 0;
                                                                                                                                            } else {
                                                                                                                                                // Only the swapped case rewrites the row titles and
                                                                                                                                                // icons from resources. Otherwise the titles and
                                                                                                                                                // icons stay as inflated.
                                                                                                                                                topRowTitle.setText(context.getText(2131887015));
                                                                                                                                                topRowIcon.setImageResource(2131231344);
                                                                                                                                                bottomRowTitle.setText(context.getText(2131887014));
                                                                                                                                                bottomRowIcon.setImageResource(2131231343);
                                                                                                                                                swapped = 1;
                                                                                                                                            }
                                                                                                                                            // When swapped, each rise view trades ids with its
                                                                                                                                            // set counterpart, so rise data lands in the row the
                                                                                                                                            // titles now assign to it. Every id in these pairs
                                                                                                                                            // was already checked non-null above, and the
                                                                                                                                            // direction icons are checked again below.
                                                                                                                                            TextView riseTimeText = (TextView) dialog.findViewById(swapped != 0 ? 2131363289 : 2131363283);
                                                                                                                                            TextView riseAmPmText = (TextView) dialog.findViewById(swapped != 0 ? 2131363292 : 2131363286);
                                                                                                                                            TextView setTimeText = (TextView) dialog.findViewById(swapped != 0 ? 2131363283 : 2131363289);
                                                                                                                                            TextView setAmPmText = (TextView) dialog.findViewById(swapped != 0 ? 2131363286 : 2131363292);
                                                                                                                                            TextView riseAltitudeText = (TextView) dialog.findViewById(swapped != 0 ? 2131363290 : 2131363284);
                                                                                                                                            ImageView riseDirectionIcon = (ImageView) dialog.findViewById(swapped != 0 ? 2131362315 : 2131362313);
                                                                                                                                            TextView riseDirectionText = (TextView) dialog.findViewById(swapped != 0 ? 2131363291 : 2131363285);
                                                                                                                                            TextView setAltitudeText = (TextView) dialog.findViewById(swapped != 0 ? 2131363284 : 2131363290);
                                                                                                                                            TextView setDirectionText = (TextView) dialog.findViewById(swapped != 0 ? 2131363285 : 2131363291);
                                                                                                                                            ImageView setDirectionIcon = (ImageView) dialog.findViewById(swapped != 0 ? 2131362313 : 2131362315);
                                                                                                                                            // Built from the adapter's fixed offset, so times
                                                                                                                                            // are rendered on the location's clock with no
                                                                                                                                            // daylight-saving rules. An offset of 3,600,000 ms
                                                                                                                                            // shows a 13:00 UTC moonrise as 14:00.
                                                                                                                                            DateTimeZone dateTimeZoneForOffsetMillis = DateTimeZone.forOffsetMillis(zoneOffsetMillis);
                                                                                                                                            // HH runs 00 to 23; hh runs 01 to 12 with a as the
                                                                                                                                            // separate AM/PM marker. So 14:05 shows as 14:05 in
                                                                                                                                            // 24-hour mode, or as 02:05 plus PM in an English
                                                                                                                                            // locale. A time of 0 or less shows dashes.
                                                                                                                                            if (!WeatherUnits.is12HourFormat(context)) {
                                                                                                                                                if (item.getMoonrise() > 0) {
                                                                                                                                                    riseTimeText.setText(WeatherUtils2.formatWithPattern(item.getMoonrise(), dateTimeZoneForOffsetMillis, "HH:mm"));
                                                                                                                                                } else {
                                                                                                                                                    riseTimeText.setText("--");
                                                                                                                                                }
                                                                                                                                                if (item.getMoonset() > 0) {
                                                                                                                                                    setTimeText.setText(WeatherUtils2.formatWithPattern(item.getMoonset(), dateTimeZoneForOffsetMillis, "HH:mm"));
                                                                                                                                                } else {
                                                                                                                                                    setTimeText.setText("--");
                                                                                                                                                }
                                                                                                                                                // In 24-hour mode the marker fields are set to empty
                                                                                                                                                // text rather than hidden.
                                                                                                                                                riseAmPmText.setText("");
                                                                                                                                                setAmPmText.setText("");
                                                                                                                                            } else {
                                                                                                                                                if (item.getMoonrise() > 0) {
                                                                                                                                                    riseTimeText.setText(WeatherUtils2.formatWithPattern(item.getMoonrise(), dateTimeZoneForOffsetMillis, "hh:mm"));
                                                                                                                                                    riseAmPmText.setText(WeatherUtils2.formatWithPattern(item.getMoonrise(), dateTimeZoneForOffsetMillis, "a"));
                                                                                                                                                } else {
                                                                                                                                                    // A missing time in 12-hour mode also blanks its
                                                                                                                                                    // marker, so no AM or PM stands beside the dashes.
                                                                                                                                                    riseTimeText.setText("--");
                                                                                                                                                    riseAmPmText.setText("");
                                                                                                                                                }
                                                                                                                                                if (item.getMoonset() > 0) {
                                                                                                                                                    setTimeText.setText(WeatherUtils2.formatWithPattern(item.getMoonset(), dateTimeZoneForOffsetMillis, "hh:mm"));
                                                                                                                                                    setAmPmText.setText(WeatherUtils2.formatWithPattern(item.getMoonset(), dateTimeZoneForOffsetMillis, "a"));
                                                                                                                                                } else {
                                                                                                                                                    setTimeText.setText("--");
                                                                                                                                                    setAmPmText.setText("");
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                            // Altitude and bearing text go to the views chosen
                                                                                                                                            // by the swap, so they stay paired with the time in
                                                                                                                                            // the same row.
                                                                                                                                            setAltitudeText.setText(setAltitude);
                                                                                                                                            riseAltitudeText.setText(riseAltitude);
                                                                                                                                            setDirectionText.setText(setDirection);
                                                                                                                                            // The icon is rotated by the bearing in degrees even
                                                                                                                                            // when it is about to be hidden. With no moonset
                                                                                                                                            // (below 1) it is set GONE, and a zero bearing
                                                                                                                                            // leaves it unrotated.
                                                                                                                                            if (setDirectionIcon != null) {
                                                                                                                                                setDirectionIcon.setRotation((float) item.getMoonsetDirection());
                                                                                                                                                if (item.getMoonset() < 1) {
                                                                                                                                                    setDirectionIcon.setVisibility(8);
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                            riseDirectionText.setText(riseDirection);
                                                                                                                                            // Mirrors the moonset icon, using the moonrise
                                                                                                                                            // bearing and time.
                                                                                                                                            if (riseDirectionIcon != null) {
                                                                                                                                                riseDirectionIcon.setRotation((float) item.getMoonriseDirection());
                                                                                                                                                if (item.getMoonrise() < 1) {
                                                                                                                                                    riseDirectionIcon.setVisibility(8);
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                            // The five label views get titles built by
                                                                                                                                            // WeatherUtils2.getTitleWithColon from string
                                                                                                                                            // resources. Each view is set once, so the order of
                                                                                                                                            // these calls does not matter.
                                                                                                                                            secondLabel.setText(WeatherUtils2.getTitleWithColon(context, 2131887004));
                                                                                                                                            fifthLabel.setText(WeatherUtils2.getTitleWithColon(context, 2131886624));
                                                                                                                                            fourthLabel.setText(WeatherUtils2.getTitleWithColon(context, 2131886621));
                                                                                                                                            firstLabel.setText(WeatherUtils2.getTitleWithColon(context, 2131886297));
                                                                                                                                            thirdLabel.setText(WeatherUtils2.getTitleWithColon(context, 2131886514));
                                                                                                                                            illuminationText.setText(illumination);
                                                                                                                                            // Both counts use the same format resource with an
                                                                                                                                            // int argument, so a count of 12 fills its
                                                                                                                                            // placeholder with 12. The long from daysBetween is
                                                                                                                                            // narrowed with a plain cast.
                                                                                                                                            newMoonDaysText.setText(context.getString(2131886991, Integer.valueOf((int) daysToNewMoon)));
                                                                                                                                            fullMoonDaysText.setText(context.getString(2131886991, Integer.valueOf((int) daysToFullMoon)));
                                                                                                                                            // The kilometre value computed above goes to
                                                                                                                                            // WeatherUnits.formatDistance for display.
                                                                                                                                            distanceText.setText(WeatherUnits.formatDistance(distance));
                                                                                                                                            moonSignText.setText(item.getMoonSign());
                                                                                                                                            dialog.show();
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when some lookup returned null. getResourceName turns missingId
                // into its full package:type/entry name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            }
            default: {
                // Every type other than 0 lands here, and the adapter must then be a
                // LocationsListAdapter.
                LocationsListAdapter locationsAdapter = (LocationsListAdapter) adapter;
                if (DeviceUtils.isThrottled()) {
                    return;
                }
                AnalyticsTracker tracker = AnalyticsTracker.instance;
                // The event name is the adapter's screenName followed directly by the clicked
                // view's resource entry name, with no separator; screenName A and entry b give Ab.
                // Resources.getResourceEntryName throws Resources.NotFoundException when the
                // view's id is not a resource id, such as a view with no id.
                StringBuilder sb = new StringBuilder();
                sb.append(locationsAdapter.screenName);
                Resources resources = locationsAdapter.context.getResources();
                if (resources != null) {
                    entryName = resources.getResourceEntryName(view.getId());
                }
                sb.append(entryName);
                tracker.logClickEvent(sb.toString());
                WeakReference homesRef = HomesMainFragment.instanceRef;
                // Passes the bind-time position, with true, to HomesMainFragment.changeToPosition.
                HomesMainFragment.changeToPosition(position, true);
                return;
            }
        }
    }
}
