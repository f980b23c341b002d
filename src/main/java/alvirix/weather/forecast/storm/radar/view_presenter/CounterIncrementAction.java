package alvirix.weather.forecast.storm.radar.view_presenter;

import functions.NoArgAction;

import app.actions2.BaseDialogActivity;

public final class CounterIncrementAction implements NoArgAction {
    public static final CounterIncrementAction INSTANCE = new CounterIncrementAction();

    @Override // functions.NoArgAction
    public final Object invoke() {
        int i = BaseDialogActivity.instanceCount;
        BaseDialogActivity.instanceCount = i + 1;
        // The counter never settles on 2; it falls back to the previous value instead
        if (BaseDialogActivity.instanceCount == 2) {
            BaseDialogActivity.instanceCount = i;
        }
        return D3.j_2.a;
    }
}
