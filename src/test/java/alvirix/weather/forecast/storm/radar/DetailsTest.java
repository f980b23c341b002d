/*
 * Robolectric tests that start the app with one saved place, wait for its weather and air quality,
 * tap a view on the home page and check the screen or sheet that opens against the data that page
 * holds. Most tests go through open, which calls onePlace and then run.screen to find the opened
 * fragment by its tag. They then read the live page through the static
 * HomesMainFragment.currentSubFragmentRef. Each full-screen test ends in arrowBackToTheHome, which
 * taps the back arrow, steps the slide until the screen is detached and checks that the home is
 * resumed again.
 */
package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.shared.models.weather.MoonPhaseItem;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.moon_phase.MoonPhaseCalendarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.hourly_info.HourlyInfoNewFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.AqiFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.RadarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UvDetailsFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoCalendarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoWeeklyFragmentTab;
import app.precipitation.chart.HourlyCloudSheetDialog;
import app.precipitation.chart.HumiditySheet;
import app.precipitation.chart.PrecipitationDialog;
import app.precipitation.chart.PressureChartDialog;
import app.precipitation.chart.SunTimesDialog;
import app.precipitation.chart.TemperatureSheet;
import app.precipitation.chart.WindChartSheet;
import app.ui.binding.CardListBinding;
import app.ui.binding.WeatherCardBinding;

import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.Chart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import moonphase.CalendarDate;
import org.joda.time.format.DateTimeFormat;
import moonphase.MoonPhaseCalendarAdapter;
import testing.AppRun;
import tilebinding.PanelBinding;
import viewbinding.AqiTileBinding;
import viewbinding.ListTileBinding;
import viewbinding.StatsTileBinding;
import viewbinding.ValueTileBinding;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    /**
     * A new AppRun for each test. Every idleUntil result is asserted, so a condition that never
     * comes true fails the test instead of being ignored.
     */
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void theDailyTileOpensTheDailyForecast() throws Exception {
        // The detailsButton of the daily tile has to open the fragment tagged DailyInfoScreen; the
        // cast fails if another screen opens.
        DailyInfoFragment daily = (DailyInfoFragment) open(tiles -> ((ListTileBinding) tiles.imageTwo).detailsButton, "DailyInfoScreen");
        // it opens on the calendar, which takes the 30-day answer (type 10) over the 7-day one
        assertTrue(run.idleUntil(() -> daily.pagerAdapter.calendarFragment != null && daily.pagerAdapter.calendarFragment.getAdapter() != null
                && daily.pagerAdapter.calendarFragment.getAdapter().days.size() == 30));
        DailyInfoCalendarFragment calendar = daily.pagerAdapter.calendarFragment;
        // The calendar grid is a column of row layouts, each holding day cells.
        ViewGroup grid = ((CardListBinding) calendar.binding).rowLayout;
        // The weekday header is the parent of labelOne, and it must read Monday first, in the
        // default locale's short names.
        assertEquals(mondayToSunday(), AppRun.texts((ViewGroup) ((CardListBinding) calendar.binding).labelOne.getParent()));
        List<View> days = new ArrayList<>();
        // Only cells with click listeners are kept, so padding cells outside the month are not
        // counted as days.
        for (int row = 0; row < grid.getChildCount(); row++) {
            for (int cell = 0; cell < ((ViewGroup) grid.getChildAt(row)).getChildCount(); cell++) {
                View day = ((ViewGroup) grid.getChildAt(row)).getChildAt(cell);
                if (day.hasOnClickListeners()) days.add(day);
            }
        }
        // Any month has at least 28 days. The failure message carries the count that was actually
        // found.
        assertTrue(String.valueOf(days.size()), days.size() >= 28);
        // Spaces this tap from the previous one so that it is not dropped as a double tap.
        Thread.sleep(400);
        days.get(days.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day.isShowing());
        // The popup's maximum temperature must match the high shown in the cell that was tapped,
        // here the last day.
        assertEquals(((TextView) days.get(days.size() - 1).findViewById(R.id.weatherRepTempHigh)).getText(),
                ((TextView) day.findViewById(R.id.forecast_item_popup_daily_item_temperature_max)).getText());
        day.dismiss();
        // the other tab: the chart row, then a row for each day
        daily.binding.tabLayout.getTabAt(0).select();
        assertTrue(run.idleUntil(() -> daily.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DailyInfoWeeklyFragmentTab && f.isResumed())));
        DailyInfoWeeklyFragmentTab week = (DailyInfoWeeklyFragmentTab) daily.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DailyInfoWeeklyFragmentTab).findFirst().get();
        // One chart row comes first, then one row for each daily entry; for example, 8 daily
        // entries give 9 items.
        assertEquals(1 + HomesMainFragment.currentSubFragmentRef.get().weather.getDaily().getData().size(), week.binding.recycler.getAdapter().getItemCount());
        arrowBackToTheHome(daily);
    }

    @Test
    public void theUvTileOpensTheUvDetails() throws Exception {
        UvDetailsFragment uv = (UvDetailsFragment) open(tiles -> ((ListTileBinding) tiles.previousBinding).detailsButton, "UvDetailsScreen");
        String now = HomesMainFragment.currentSubFragmentRef.get().weather.getCurrently().getUvIndex();
        // The UV text is the whole number nearest the server's value; for example, "6.6" becomes
        // 7.
        assertEquals(String.valueOf(Math.round(Double.parseDouble(now))), uv.binding.infoLabel.getText().toString());
        arrowBackToTheHome(uv);
    }

    @Test
    public void theAqiTileOpensTheAirQuality() throws Exception {
        AqiFragment aqi = (AqiFragment) open(tiles -> ((AqiTileBinding) tiles.imageOne).footerColumn, "AqiScreen");
        // the gauge counts up to the place's index from the server
        String index = String.valueOf(HomesMainFragment.currentSubFragmentRef.get().aqiData.getAqiIndex());
        // The gauge reaches the final index only after counting up, so the check waits for it
        // instead of reading the text at once.
        assertTrue(run.idleUntil(() -> index.equals(((TextView) aqi.state.binding.value).getText().toString())));
        arrowBackToTheHome(aqi);
    }

    @Test
    public void tomorrowsRowOfTheDailyTileOpensItsHourlyForecast() throws Exception {
        // Position 1 of the daily tile's list is the row after today, and its item view is what
        // gets tapped.
        HourlyInfoNewFragment hourly = (HourlyInfoNewFragment) open(tiles -> ((RecyclerView) ((PanelBinding) ((ListTileBinding) tiles.imageTwo).secondaryView).contentView)
                .findViewHolderForAdapterPosition(1).itemView, "HourlyInfoNewScreen");
        // that day's hours come from the server's hourly answer: a header, then each hour
        assertTrue("start " + hourly.startTime, run.idleUntil(() -> hourly.binding.recyclerList.getAdapter() != null));
        // 25 items: one header plus 24 hours.
        assertEquals(25, hourly.binding.recyclerList.getAdapter().getItemCount());
        arrowBackToTheHome(hourly);
    }

    @Test
    public void theRadarTileOpensTheRadar() throws Exception {
        RadarFragment radar = (RadarFragment) open(tiles -> tiles.getRoot().findViewById(R.id.view_details_button), "RadarScreen");
        assertTrue(run.idleUntil(() -> shadowOf(radar.webView).getLastLoadedUrl() != null));
        // The radar page has to be loaded with the saved place's latitude and longitude as query
        // parameters.
        assertTrue(shadowOf(radar.webView).getLastLoadedUrl(), shadowOf(radar.webView).getLastLoadedUrl().contains("tohWeather.php?lat=21.03&lng=105.85"));
        arrowBackToTheHome(radar);
    }

    @Test
    public void theStatsHumidityAndRainTilesOpenTheirHourlyChartSheets() throws Exception {
        HomesSubFragment page = onePlace();
        WeatherCardBinding tiles = (WeatherCardBinding) page.binding.content;
        StatsTileBinding stats = (StatsTileBinding) tiles.statsBinding;
        // A LinkedHashMap keeps the order in which the tiles were put, so the sheets open one
        // after another in this order.
        Map<View, Class<?>> sheets = new LinkedHashMap<>();
        sheets.put(((ValueTileBinding) tiles.precipIntensityBinding).container, PrecipitationDialog.class);
        sheets.put(stats.windSpeedLayout, WindChartSheet.class);
        sheets.put(stats.feelsLikeLayout, TemperatureSheet.class);
        sheets.put(((ValueTileBinding) tiles.imageFour).container, HumiditySheet.class);
        sheets.put(stats.cloudCoverLayout, HourlyCloudSheetDialog.class);
        sheets.put(stats.pressureLayout, PressureChartDialog.class);
        sheets.put(stats.sunriseLayout, SunTimesDialog.class);
        for (Map.Entry<View, Class<?>> sheet : sheets.entrySet()) {
            Thread.sleep(400);
            sheet.getKey().performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            // The dialog's class must match exactly; a subclass or a different sheet fails.
            assertEquals(sheet.getValue(), shown.getClass());
            assertTrue(shown.isShowing());
            if (sheet.getValue() == SunTimesDialog.class) {
                // the astronomy replacement puts the sun on the horizon at the server's sunrise
                String altitude = ((TextView) shown.findViewById(R.id.sunriseTimeAngel)).getText().toString();
                // The degree sign is stripped before parsing. An altitude within 3 degrees of zero
                // either way counts as on the horizon.
                assertTrue(altitude, Math.abs(Double.parseDouble(altitude.replace("°", ""))) < 3);
                String dayLength = ((TextView) shown.findViewById(R.id.sunDuration)).getText().toString();
                // The day length must read as the localized label, then hours and minutes, e.g. ":
                // 12h 5m" after the label.
                assertTrue(dayLength, dayLength.matches(run.app.getString(R.string.day_length) + ": \\d+h \\d+m"));
            } else {
                // getField finds only public fields, so each chart sheet class has to expose a
                // public field named chart.
                Chart<?> chart = (Chart<?>) sheet.getValue().getField("chart").get(shown);
                // 24 entries in the first data set: one per hour. The class name tells which sheet
                // failed.
                assertEquals(sheet.getValue().getName(), 24, chart.getData().getDataSetByIndex(0).getEntryCount());
            }
            shown.dismiss();
        }
    }

    @Test
    public void theMoonTileOpensTheMoonPhaseCalendar() throws Exception {
        HomesSubFragment page = onePlace();
        // The moon tile's details button sits on the forecast adapter's binding inside the page's
        // web controller.
        page.getWebController().forecastAdapter.binding.viewDetailsButton.performClick();
        MoonPhaseCalendarFragment moon = run.screen(page.getActivity(), "MoonPhaseCalendarScreen");
        assertEquals(mondayToSunday(), AppRun.texts(moon.binding.i));
        // back, month by month, to March 2025: full moon on the 14th (lunar eclipse), new moon on the 29th (solar eclipse)
        LocalDate today = LocalDate.now();
        // One tap back for each month between today and March 2025. For example, a today in June
        // of the following year gives 12 + 6 - 3 = 15 taps.
        for (int i = 0; i < (today.getYear() - 2025) * 12 + today.getMonthValue() - 3; i++) {
            Thread.sleep(400);
            moon.binding.c.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(moon.binding.w.getText().toString(), moon.binding.w.getText().toString().startsWith("March 2025"));
        // The grid's adapter keeps the dates and moon items in parallel lists, so a date's index
        // also picks its moon item.
        MoonPhaseCalendarAdapter grid = (MoonPhaseCalendarAdapter) moon.binding.g.getAdapter();
        // Index of the 1st of the month in the grid. Adding 13 and 28 reaches the 14th and the
        // 29th.
        int first = grid.dates.indexOf(new CalendarDate(2025, 3, 1));
        MoonPhaseItem full = (MoonPhaseItem) grid.moonItems.get(first + 13);
        MoonPhaseItem none = (MoonPhaseItem) grid.moonItems.get(first + 28);
        assertEquals(R.drawable.img_7f080256, full.getImageResId());
        // Full moon: the image must be the expected drawable and the lit percentage above 97.
        assertTrue(String.valueOf(full.getPercentage()), full.getPercentage() > 97);
        assertEquals(R.drawable.img_7f080262, none.getImageResId());
        // New moon: the lit percentage must be below 3.
        assertTrue(String.valueOf(none.getPercentage()), none.getPercentage() < 3);
        // next month, then a tap on a day opens its details
        Thread.sleep(400);
        // Button j steps one month forward, and the grid adapter is reused for the new month.
        moon.binding.j.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(moon.binding.w.getText().toString().startsWith("April 2025"));
        int eighth = grid.dates.indexOf(new CalendarDate(2025, 4, 8));
        // The holder exists only once the row is laid out, so the test waits before tapping it.
        assertTrue(run.idleUntil(() -> moon.binding.g.findViewHolderForAdapterPosition(eighth) != null));
        Thread.sleep(400);
        moon.binding.g.findViewHolderForAdapterPosition(eighth).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog day = ShadowDialog.getLatestDialog();
        assertTrue(day.isShowing());
        // The popup's title shows the tapped date in the default locale's full date format.
        assertEquals(DateTimeFormat.fullDate().print(new org.joda.time.LocalDate(2025, 4, 8)), ((TextView) day.findViewById(2131363255)).getText().toString());
        day.dismiss();
        arrowBackToTheHome(moon);
    }

    /** The screen's top-bar arrow slides it away, back to the home (nothing draws here, so the test steps the slide). */
    private void arrowBackToTheHome(BaseSwipeFragment<?> screen) throws Exception {
        // Screens without an app-bar arrow fall back to their own back button.
        View arrow = screen.getView().findViewById(R.id.appbarButtonStart);
        Thread.sleep(400);
        (arrow != null ? arrow : screen.getView().findViewById(R.id.backButton)).performClick();
        // The screen has slid away once it is no longer added; computeScroll is called on each
        // pass because no frame is drawn.
        assertTrue(run.idleUntil(() -> { if (screen.viewPager != null) screen.viewPager.computeScroll(); return !screen.isAdded(); }));
        // Leaving the screen must give control back to the home fragment.
        assertTrue(HomesMainFragment.instanceRef.get().isResumed());
    }

    private static List<String> mondayToSunday() {
        List<String> days = new ArrayList<>();
        // DayOfWeek numbers run from 1 for Monday to 7 for Sunday, so the list always starts on
        // Monday.
        for (int day = 1; day <= 7; day++) days.add(java.time.DayOfWeek.of(day).getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.getDefault()));
        return days;
    }

    /** Starts with one saved place, waits for its weather and taps a view of its tiles; the screen with that tag opens. */
    private Fragment open(Function<WeatherCardBinding, View> tile, String tag) throws Exception {
        HomesSubFragment page = onePlace();
        tile.apply((WeatherCardBinding) page.binding.content).performClick();
        // run.screen looks up the fragment by tag; callers cast the result to the screen type they
        // expect.
        return run.screen(page.getActivity(), tag);
    }

    private HomesSubFragment onePlace() throws Exception {
        HomesSubFragment page = run.home("Hanoi, Vietnam", "21.03", "105.85");
        // Waits until the page has its air-quality data, which the AQI tile and the warnings read.
        assertTrue(run.idleUntil(() -> page.aqiData != null));
        // Leaves a gap before the caller's first tap.
        Thread.sleep(400);
        return page;
    }
}
