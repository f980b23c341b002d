package alvirix.weather.forecast.storm.radar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1;
import alvirix.weather.forecast.storm.radar.widgets.WidgetUpdater;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

import testing.AppRun;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void eachWidgetShowsItsPlaceAndTemperatureAndNextShowsTheOtherPlace() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85", "London, United Kingdom", "51.51", "-0.13");
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        for (int id = 1; id <= WidgetUpdater.providerClasses.length; id++) {
            launcher.bindAppWidgetId(id, new ComponentName(run.app, WidgetUpdater.providerClasses[id - 1]));
            WidgetUpdater.requestUpdateFor(run.app, id);
            int widget = id;
            assertTrue(WidgetUpdater.providerClasses[id - 1].getSimpleName(), run.idleUntil(() -> texts(launcher.getViewFor(widget)).contains("Hanoi, Vietnam")));
            assertTrue(texts(launcher.getViewFor(widget)).toString(), texts(launcher.getViewFor(widget)).stream().anyMatch(t -> t.matches("-?\\d+°")));
        }
        Thread.sleep(400);
        launcher.getViewFor(1).findViewById(R.id.img_next_location).performClick();
        assertTrue(run.idleUntil(() -> texts(launcher.getViewFor(1)).contains("London, United Kingdom")));
    }

    @Test
    public void theWidgetWorkerRedrawsThePlacedWidgets() throws Exception {
        run.withPlaces("Hanoi, Vietnam", "21.03", "105.85");
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(run.app));
        launcher.bindAppWidgetId(1, new ComponentName(run.app, WidgetProvider1.class));
        WorkManagerTestInitHelper.initializeTestWorkManager(run.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        WorkerScheduler.sendWidgetNow(run.app);
        assertTrue(run.idleUntil(() -> launcher.getViewFor(1) != null && texts(launcher.getViewFor(1)).contains("Hanoi, Vietnam")));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
