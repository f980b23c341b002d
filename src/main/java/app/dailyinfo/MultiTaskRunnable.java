/*
 * Runs one of several jobs chosen by taskId, casting payload and target to whatever that case
 * expects. Most cases parse a weather JSON string with Gson on the calling thread and cache the
 * result in SharedPreferences. They then post a follow-up to the main looper to update UI: case 0
 * posts 1, case 3 posts 4, and case 11 posts 12, while 3 and 10 may post other runnables. Other
 * cases act on UI directly: case 2 scrolls the weekly list, and case 8 centres the moon-phase
 * today item. Case 9 settles a fallback location, and case 13 feeds a periodic widget worker. The
 * two constructors take payload and target in different orders, so each caller must match the
 * casts in its case.
 */
package app.dailyinfo;

import app.init.AdsInitializer;

import alvirix.module.common.utils.DebugLog;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.LocationNetwork;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.location.Geometry;
import alvirix.weather.forecast.storm.radar.shared.models.location.Location;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.utils.PlaceUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoCalendarFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoWeeklyFragmentTab;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.MoonPhaseTile;
import alvirix.weather.forecast.storm.radar.view_presenter.hourly_info.HourlyInfoNewFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationNetworkTypeToken;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.LocationPermissionFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.UvDetailsFragment;
import alvirix.weather.forecast.storm.radar.widgets.BaseWidget;
import alvirix.weather.forecast.storm.radar.widgets.WidgetTimestamps;
import alvirix.weather.forecast.storm.radar.widgets.WidgetData;
import alvirix.weather.forecast.storm.radar.worker.WorkerWidgetPeriodic;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.DailyInfoWeeklyFrmtBinding;
import app.ui.binding.ListScreenBinding;
import app.weather.charts.FragmentTask;

import app.init.AppLifecycleApplication;
import androidx.viewbinding.ViewBinding;
import base.BaseFragment;
import callbacks.WeatherTaskCallback;
import config.AppFlags;
import config.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/** Runs one of several deferred jobs, selected by {@link #taskId}. */
public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the case in run(); ids 5 to 7 and any value above 13 fall to default and do nothing.
     */
    public final int taskId;
    /**
     * Holds the data a case works on, often a raw JSON string or a parsed WeatherEntity; its type
     * depends on taskId.
     */
    public final Object payload;
    /**
     * Holds the object a case acts on, such as a fragment, callback or worker; its type depends on
     * taskId.
     */
    public final Object target;

    /**
     * Argument order is (id, payload, target); follow-up posts for cases 4 and 12 use this order.
     */
    public MultiTaskRunnable(int i, Object obj, Object obj2) {
        this.taskId = i;
        this.payload = obj;
        this.target = obj2;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                String str7 = (String) payload;
                DailyInfoFragment dailyInfoFragment = (DailyInfoFragment) target;
                WeatherEntity weatherEntity = null;
                // The string is parsed twice, first into a JsonObject and then into a
                // WeatherEntity; any failure leaves the entity null, and the case then neither
                // caches nor posts UI work.
                try {
                    Gson gson2 = new Gson();
                    JsonObject jsonObject = (JsonObject) gson2.fromJson(str7, JsonObject.class);
                    weatherEntity = (WeatherEntity) gson2.fromJson(jsonObject, WeatherEntity.class);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                if (weatherEntity != null) {
                    // The update time is stamped before serialising, so the cached JSON carries
                    // the fetch time rather than the server's.
                    weatherEntity.setUpdatedTime(System.currentTimeMillis());

                    AddressEntity address = dailyInfoFragment.address;

                    // The entity is re-serialised instead of storing str7, so the saved copy
                    // includes the new update time.
                    String text = new Gson().toJson(weatherEntity);
                    Context context3 = dailyInfoFragment.getContext();

                    if (address != null) {
                        double lng = address.getLng();
                        double lat = address.getLat();

                        // The cache key is fixed for the device's current location and otherwise
                        // "lat,lng", e.g. lat 51.5 and lng -0.12 give "51.5,-0.12"; cases 11 and
                        // 13 build keys the same way.
                        String key = address.isCurrentAddress()
                                ? "keyWeatherCurrentAddress"
                                : (lat + "," + lng);

                        // String literals are interned, so any code synchronising on this same
                        // literal shares the lock.
                        synchronized ("sync30DaysWeatherData") {
                            // A detached fragment has no context, so the application context is
                            // used to reach the preferences.
                            if (context3 == null) {
                                context3 = AdsInitializer.getAppContext();
                            }
                            context3.getSharedPreferences("sync30DaysWeatherData", 0)
                                    .edit()
                                    .putString(key, text)
                                    .apply();
                        }
                    }
                    // Posted to the main thread via the second constructor, (target, payload, id),
                    // so case 1 sees the fragment as target; it runs even when the address was
                    // null and nothing was cached.
                    new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(dailyInfoFragment, weatherEntity, 1));
                }
                return;
            }
            case 1: {
                DailyInfoFragment dailyInfoFragment = (DailyInfoFragment) target;
                WeatherEntity weatherEntity2 = (WeatherEntity) payload;
                // Assumes the pager adapter exists; the calendar page may not have been created
                // yet, in which case the weather is dropped.
                DailyInfoPagerAdapter dailyInfoPagerAdapter = dailyInfoFragment.pagerAdapter;
                DailyInfoCalendarFragment dailyInfoCalendarFragment2 = dailyInfoPagerAdapter.calendarFragment;
                if (dailyInfoCalendarFragment2 != null) {
                    dailyInfoCalendarFragment2.updateWeather(dailyInfoCalendarFragment2.rootView, weatherEntity2);
                }
                return;
            }
            case 2: {
                DailyInfoWeeklyFragmentTab dailyInfoWeeklyFragmentTab = (DailyInfoWeeklyFragmentTab) payload;
                Integer num = (Integer) target;
                // Skips the scroll while the tab is locked or after its view binding is gone;
                // target is the adapter position to reach.
                if (!dailyInfoWeeklyFragmentTab.locked) {
                    ViewBinding viewBinding = dailyInfoWeeklyFragmentTab.binding;
                    if (viewBinding != null) {
                        ((DailyInfoWeeklyFrmtBinding) viewBinding).recyclerView.smoothScrollToPosition(num);
                    }
                }
                return;
            }
            case 3: {
                String str8 = (String) payload;
                HourlyInfoNewFragment hourlyInfoNewFragment = (HourlyInfoNewFragment) target;
                WeatherEntity e4;
                try {
                    Gson gson3 = new Gson();
                    JsonObject jsonObject2 = (JsonObject) gson3.fromJson(str8, JsonObject.class);
                    e4 = (WeatherEntity) gson3.fromJson(jsonObject2, WeatherEntity.class);
                } catch (Exception e5) {
                    e5.printStackTrace();
                    e4 = null;
                }
                // Requires both a parsed entity and a non-null currently block; otherwise
                // FragmentTask id 0 is posted to the main thread.
                if ((e4 != null ? e4.getCurrently() : null) != null) {
                    try {
                        // Saves the raw string, not a re-serialised entity, keyed by the
                        // fragment's address and start time; if saving throws, FragmentTask id 1
                        // is posted and the entity is not rendered.
                        WeatherUtils2.saveHourlyWeatherData(hourlyInfoNewFragment.address, hourlyInfoNewFragment.startTime, str8, hourlyInfoNewFragment.getContext());
                        new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(4, hourlyInfoNewFragment, e4));
                    } catch (Exception e6) {
                        new Handler(Looper.getMainLooper()).post(new FragmentTask(hourlyInfoNewFragment, 1));
                        DebugLog.logValue("" + e6);
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new FragmentTask(hourlyInfoNewFragment, 0));
                }
                return;
            }
            case 4: {
                HourlyInfoNewFragment hourlyInfoNewFragment2 = (HourlyInfoNewFragment) payload;
                WeatherEntity weatherEntity3 = (WeatherEntity) target;
                // Skipped once the fragment is inactive or its binding is gone; 8 is View.GONE,
                // hiding the empty-state layout before rendering.
                if (!hourlyInfoNewFragment2.isInactive()) {
                    ViewBinding viewBinding = hourlyInfoNewFragment2.binding;
                    if (viewBinding != null) {
                        ((LinearLayout) ((ListScreenBinding) viewBinding).contentBinding.emptyLayout).setVisibility(8);
                        hourlyInfoNewFragment2.renderWeather(weatherEntity3);
                    }
                }
                return;
            }
            case 8: {
                MoonPhaseTile moonPhaseTile = (MoonPhaseTile) payload;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) target;
                BaseFragment baseFragment2 = moonPhaseTile.fragment;
                RecyclerView recyclerView2 = moonPhaseTile.recyclerView;
                View space = moonPhaseTile.binding.barrier;

                // Case 8 centres today's moon-phase item under the barrier view by scrolling the
                // list horizontally.
                if (baseFragment2.isInactive()) {
                    return;
                }
                int[] iArr = new int[2];
                space.getLocationOnScreen(iArr);
                // The barrier's horizontal centre on screen, e.g. left x 100 and width 40 give
                // 120.
                int i9 = iArr[0] + (space.getWidth() / 2);

                // findViewByPosition returns null when today's item is not laid out, so no scroll
                // happens then.
                View viewFindViewByPosition = linearLayoutManager.findViewByPosition(moonPhaseTile.todayIndex);
                if (viewFindViewByPosition != null) {
                    LinearLayout linearLayout = (LinearLayout) viewFindViewByPosition.findViewById(R.id.moon_today_group_layout);
                    if (linearLayout != null) {
                        int[] iArr2 = new int[2];
                        linearLayout.getLocationOnScreen(iArr2);
                        // Scrolls by the gap between the item's centre and the barrier's, e.g. an
                        // item at x 300 with width 60 has centre 330, giving 330 − 120 = 210 px.
                        recyclerView2.smoothScrollBy(((linearLayout.getWidth() / 2) + iArr2[0]) - i9, 0);
                    }
                }
                return;
            }
            case 9: {
                Fragment locationPermissionFragment = (LocationPermissionFragment) target;
                String str9 = (String) payload;
                WeakReference instanceRef = LocationPermissionFragment.instanceRef;
                LocationNetwork network = null;
                try {
                    Gson gson7 = new Gson();
                    JsonObject jsonObject6 = (JsonObject) gson7.fromJson(str9, JsonObject.class);
                    // A parse failure leaves network null; the stored address is then still
                    // checked, but no network data is applied.
                    network = (LocationNetwork) gson7.fromJson(jsonObject6, new LocationNetworkTypeToken().getType());
                } catch (Exception e14) {
                    e14.printStackTrace();
                }
                AddressEntity currentAddress = AddressStorage.loadCurrentLocation();
                String formattedAddress;
                // The stored current address is rewritten only when it is missing, was not found
                // by GPS, or was found by GPS but has empty text; a GPS address with text is left
                // as is.
                if (currentAddress == null || !currentAddress.isDetectByGps()
                        || (formattedAddress = currentAddress.getFormatted_address()) == null
                        || formattedAddress.length() == 0) {
                    if (currentAddress == null) {
                        currentAddress = new AddressEntity();
                    }
                    currentAddress.setDetectByGps(false);
                    if (network != null) {
                        // With a network result the address reads "City, Country" and takes the
                        // network coordinates.
                        currentAddress.setFormatted_address(network.getCity() + ", " + network.getCountry());
                        currentAddress.setGeometry(new Geometry(new Location(network.getLatitude(), network.getLongitude())));
                    } else {
                        // Without a network result, existing text is kept, and a string resource
                        // is used only when the text is empty.
                        String formattedAddress2 = currentAddress.getFormatted_address();
                        if (formattedAddress2 == null || formattedAddress2.length() == 0) {
                            currentAddress.setFormatted_address(locationPermissionFragment.getString(2131886959));
                        }
                    }
                    // Lazily creates the shared preference file named after the package; the
                    // second null check avoids replacing one created meanwhile.
                    SharedPreferences prefs = PreferenceStore.prefs;
                    if (prefs == null) {
                        Context appContext = AdsInitializer.getAppContext();
                        if (PreferenceStore.prefs == null) {
                            PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.prefs;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("KEY_PREF_BACKGROUND_GPS", "");
                    editor.apply();
                    AddressStorage.saveSavedAddress(currentAddress);
                    AddressStorage.listState = 1;
                }
                // Local cities are seeded whenever the network result parsed, whether or not the
                // address was rewritten.
                if (network != null) {
                    Context fragmentContext = locationPermissionFragment.getContext();
                    String country = network.getCountry();
                    PlaceUtils.seedLocalCities(fragmentContext, country);
                }
                return;
            }
            case 10: {
                String str10 = (String) payload;
                UvDetailsFragment uvDetailsFragment = (UvDetailsFragment) target;
                WeatherEntity weatherEntity4 = null;
                try {
                    Gson gson4 = new Gson();
                    JsonObject jsonObject3 = (JsonObject) gson4.fromJson(str10, JsonObject.class);
                    weatherEntity4 = (WeatherEntity) gson4.fromJson(jsonObject3, WeatherEntity.class);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                // Posts TaskRunnable id 3 even when parsing failed, passing the possibly null
                // entity along with the raw string.
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(weatherEntity4, 3, uvDetailsFragment, str10));
                return;
            }
            case 11: {
                String str11 = (String) payload;
                WeatherTaskCallback weatherTaskCallback = (WeatherTaskCallback) target;
                WeatherEntity e8 = null;
                try {
                    Gson gson5 = new Gson();
                    JsonObject jsonObject4 = (JsonObject) gson5.fromJson(str11, JsonObject.class);
                    e8 = (WeatherEntity) gson5.fromJson(jsonObject4, WeatherEntity.class);
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
                if (e8 != null) {
                    e8.setUpdatedTime(System.currentTimeMillis());
                    // Requires the callback's address to be an AddressEntity; the cast throws
                    // otherwise.
                    e8.setAddressFormatted(((AddressEntity) weatherTaskCallback.address).getFormatted_address());
                    // A failed cache write is printed and ignored, so the widget is still updated.
                    try {
                        String key2 = ((AddressEntity) weatherTaskCallback.address).isCurrentAddress() ? "keyWeatherCurrentAddress" : (((AddressEntity) weatherTaskCallback.address).getLat() + "," + ((AddressEntity) weatherTaskCallback.address).getLng());

                        Context context4 = (Context) weatherTaskCallback.context;
                        WeatherUtils.saveWeatherEntity(context4, key2, e8);
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    e8.setAddressFormatted(((AddressEntity) weatherTaskCallback.address).getFormatted_address());

                    boolean ready = AppFlags.ready;
                    // In widget mode the widget is updated on this thread; otherwise the same
                    // update is posted to the main thread as case 12.
                    if (AppFlags.fromWidget) {
                        HashMap map = WidgetTimestamps.timestamps;
                        // The widget's timestamp entry is cleared before new widget data is built;
                        // case 12 does the same.
                        WidgetTimestamps.removeTimestamp(weatherTaskCallback.widgetId);
                        WidgetData widgetData = new WidgetData((Context) weatherTaskCallback.context, e8);
                        BaseWidget baseWidget = (BaseWidget) weatherTaskCallback.widget;
                        Context context5 = (Context) weatherTaskCallback.context;
                        AppWidgetManager appWidgetManager = (AppWidgetManager) weatherTaskCallback.appWidgetManager;
                        int i11 = weatherTaskCallback.widgetId;
                        baseWidget.updateAppWidget(context5, appWidgetManager, i11, widgetData);
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(12, weatherTaskCallback, e8));
                }
                return;
            }
            case 12: {
                WeatherTaskCallback weatherTaskCallback2 = (WeatherTaskCallback) payload;
                WeatherEntity weatherEntity5 = (WeatherEntity) target;
                HashMap map2 = WidgetTimestamps.timestamps;
                int widgetId = weatherTaskCallback2.widgetId;
                WidgetTimestamps.removeTimestamp(widgetId);
                Context context7 = (Context) weatherTaskCallback2.context;
                WidgetData widgetData2 = new WidgetData(context7, weatherEntity5);
                ((BaseWidget) weatherTaskCallback2.widget).updateAppWidget(context7, (AppWidgetManager) weatherTaskCallback2.appWidgetManager, widgetId, widgetData2);
                return;
            }
            case 13: {
                WorkerWidgetPeriodic workerWidgetPeriodic2 = (WorkerWidgetPeriodic) target;
                String str12 = (String) payload;
                WeatherEntity weatherEntity6 = null;
                try {
                    Gson gson6 = new Gson();
                    JsonObject jsonObject5 = (JsonObject) gson6.fromJson(str12, JsonObject.class);
                    weatherEntity6 = (WeatherEntity) gson6.fromJson(jsonObject5, WeatherEntity.class);
                } catch (Exception e11) {
                    e11.printStackTrace();
                }
                // The worker's weather is set even to null, so a failed parse clears any earlier
                // value.
                workerWidgetPeriodic2.weather = weatherEntity6;
                if (weatherEntity6 != null) {
                    weatherEntity6.setUpdatedTime(System.currentTimeMillis());
                    AddressEntity addressEntity = workerWidgetPeriodic2.address;
                    // The weather is cached only when the worker knows its address; the widget is
                    // updated either way.
                    if (addressEntity != null) {
                        workerWidgetPeriodic2.weather.setAddressFormatted(addressEntity.getFormatted_address());
                        try {
                            String key3 = workerWidgetPeriodic2.address.isCurrentAddress() ? "keyWeatherCurrentAddress" : (workerWidgetPeriodic2.address.getLat() + "," + workerWidgetPeriodic2.address.getLng());

                            Context context6 = workerWidgetPeriodic2.context;
                            WeatherUtils.saveWeatherEntity(context6, key3, workerWidgetPeriodic2.weather);
                        } catch (Exception e12) {
                            e12.printStackTrace();
                        }
                    }
                    workerWidgetPeriodic2.applyWeather(workerWidgetPeriodic2.weather);
                    return;
                }
                // When parsing fails, the worker falls back to its cachedWeather.
                workerWidgetPeriodic2.showCachedWeather(workerWidgetPeriodic2.cachedWeather);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Argument order is (target, payload, id), the reverse of the other constructor; case 0 uses
     * it to post case 1.
     */
    public MultiTaskRunnable(DailyInfoFragment screen, Serializable serializable, int i) {
        this.taskId = i;
        this.target = screen;
        this.payload = serializable;
    }
}
