package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationDemoFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aSearchedPlaceIsPreviewedAndAddedAsAPage() throws Exception {
        MainActivity main = run.withPlaces("Hanoi, Vietnam", "21.03", "105.85").start();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen") != null));
        HomesMainFragment home = (HomesMainFragment) main.getSupportFragmentManager().findFragmentByTag("HomesMainScreen");
        HomesMainFragment.changeToPosition(Integer.MAX_VALUE, false);
        assertTrue(run.idleUntil(() -> ManageLocationFragment.instance != null && ManageLocationFragment.instance.isResumed()));
        ManageLocationFragment places = ManageLocationFragment.instance;

        ((EditText) places.binding.searchInput).requestFocus();
        ((EditText) places.binding.searchInput).setText("Paris");
        ListView results = (ListView) places.binding.suggestionList;
        assertTrue(run.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0));
        AddressEntity found = (AddressEntity) results.getAdapter().getItem(0);
        assertTrue(found.getFormatted_address(), found.getFormatted_address().startsWith("Paris"));

        results.getAdapter().getView(0, null, results).findViewById(R.id.container).performClick();
        assertTrue(run.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ManageLocationDemoFragment") != null));
        ManageLocationDemoFragment preview = (ManageLocationDemoFragment) main.getSupportFragmentManager().findFragmentByTag("ManageLocationDemoFragment");
        assertTrue(run.idleUntil(preview::isResumed));
        Thread.sleep(400);
        preview.binding.addBigButton.performClick();

        assertTrue(run.idleUntil(() -> AddressStorage.getAddressList(main).size() == 2));
        assertEquals("Paris", AddressStorage.getAddressList(main).get(1).getFormatted_address().split(",")[0]);
        assertTrue(run.idleUntil(() -> home.pagerAdapter.getCount() == 3));
    }
}
