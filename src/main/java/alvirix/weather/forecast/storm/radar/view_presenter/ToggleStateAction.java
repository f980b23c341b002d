package alvirix.weather.forecast.storm.radar.view_presenter;

import functions.NoArgAction;

public final class ToggleStateAction implements NoArgAction {
    public final MainActivity activity;
    public final int variant;

    public ToggleStateAction(MainActivity mainActivity, int r2) {
        this.variant = r2;
        this.activity = mainActivity;
    }

    @Override // functions.NoArgAction
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MainActivity mainActivity = this.activity;
                if (mainActivity.busy.get()) {
                    mainActivity.setBusy(false);
                }
                mainActivity.continueLaunch(true);
                return D3.j_2.a;
            default:
                MainActivity mainActivity2 = this.activity;
                if (mainActivity2.busy.get()) {
                    mainActivity2.setBusy(false);
                }
                mainActivity2.continueLaunch(true);
                return D3.j_2.a;
        }
    }
}
