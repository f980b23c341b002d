/*
 * An action that clears the activity's busy flag if it is set and then continues the launch with
 * true.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import kotlin.jvm.functions.Function0;

public final class ToggleStateAction implements Function0 {
    public final MainActivity activity;
    public final int variant;

    public ToggleStateAction(MainActivity mainActivity, int r2) {
        this.variant = r2;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both variants run identical code, so the variant value does not change the outcome.
        switch (this.variant) {
            case 0:
                MainActivity mainActivity = this.activity;
                // setBusy(false) is called only when the flag is set, but continueLaunch(true)
                // runs either way.
                if (mainActivity.busy.get()) {
                    mainActivity.setBusy(false);
                }
                mainActivity.continueLaunch(true);
                return kotlin.Unit.INSTANCE;
            default:
                MainActivity mainActivity2 = this.activity;
                if (mainActivity2.busy.get()) {
                    mainActivity2.setBusy(false);
                }
                mainActivity2.continueLaunch(true);
                return kotlin.Unit.INSTANCE;
        }
    }
}
