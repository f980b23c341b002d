/*
 * A two-argument callback that unboxes a Boolean and an Integer and passes both to
 * MyApplication.handleResult with a follow-up action. Variant 0 passes a MainActivityAction for
 * the activity. Any other variant passes ToastAction(2) and then shows an ActivityPrompt for the
 * activity.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;

import app.init.AppLifecycleApplication;
import app.dailyinfo.ActionSupplier;
import kotlin.jvm.functions.Function2;
import prompts.ActivityPrompt;

import java.lang.ref.WeakReference;

public final class MainActivityCallback implements Function2 {
    public final int variant;
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.variant = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        MainActivity mainActivity;
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        mainActivity = this.activity;
        // Both arguments are unboxed before any branch runs, so a null or wrongly typed argument
        // throws before handleResult is reached.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                WeakReference reference = MainActivity.activityRef;
                MyApplication application = (MyApplication) AppLifecycleApplication.INSTANCE;
                MyApplication.handleResult(booleanValue, intValue, new MainActivityAction(mainActivity, 0));
                break;
            default:
                WeakReference reference2 = MainActivity.activityRef;
                MyApplication application2 = (MyApplication) AppLifecycleApplication.INSTANCE;
                // handleResult runs before the prompt, so a prompt that fails to show does not
                // stop the result handling.
                MyApplication.handleResult(booleanValue, intValue, new ToastAction(2));
                try {
                    new ActivityPrompt(mainActivity, 1).show(new ActionSupplier(3));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
        }
        return unit;
    }
}
