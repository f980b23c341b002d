package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UvDetailsFragment;
import app.ui.binding.WeatherCardBinding;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Function;

import testing.AppRun;
import tilebinding.PanelBinding;
import viewbinding.AqiTileBinding;
import viewbinding.ListTileBinding;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void theDailyTileOpensTheDailyForecast() throws Exception {
        open(tiles -> ((ListTileBinding) tiles.imageTwo).detailsButton, "DailyInfoScreen");
    }

    @Test
    public void theUvTileOpensTheUvDetails() throws Exception {
        UvDetailsFragment uv = (UvDetailsFragment) open(tiles -> ((ListTileBinding) tiles.previousBinding).detailsButton, "UvDetailsScreen");
        String now = HomesMainFragment.currentSubFragmentRef.get().weather.getCurrently().getUvIndex();
        assertEquals(String.valueOf(Math.round(Double.parseDouble(now))), uv.binding.infoLabel.getText().toString());
    }

    @Test
    public void theAqiTileOpensTheAirQuality() throws Exception {
        open(tiles -> ((AqiTileBinding) tiles.imageOne).footerColumn, "AqiScreen");
    }

    @Test
    public void todaysRowOfTheDailyTileOpensTheHourlyForecast() throws Exception {
        open(tiles -> ((RecyclerView) ((PanelBinding) ((ListTileBinding) tiles.imageTwo).secondaryView).contentView)
                .findViewHolderForAdapterPosition(0).itemView, "HourlyInfoNewScreen");
    }

    @Test
    public void theRadarTileOpensTheRadar() throws Exception {
        open(tiles -> tiles.getRoot().findViewById(R.id.view_details_button), "RadarScreen");
    }

    /** Starts with one saved place, waits for its weather and taps a view of its tiles; the screen with that tag opens. */
    private Fragment open(Function<WeatherCardBinding, View> tile, String tag) throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        FragmentManager fragments = main.getSupportFragmentManager();
        assertTrue(run.idleUntil(() -> HomesMainFragment.currentSubFragmentRef.get() != null && HomesMainFragment.currentSubFragmentRef.get().weather != null));
        HomesSubFragment page = HomesMainFragment.currentSubFragmentRef.get();
        assertTrue(run.idleUntil(() -> page.aqiData != null));
        Thread.sleep(400);
        tile.apply((WeatherCardBinding) page.binding.content).performClick();
        assertTrue(run.idleUntil(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).isResumed()));
        return fragments.findFragmentByTag(tag);
    }
}
