package alvirix.weather.forecast.storm.radar.view_presenter;

import kotlin.jvm.functions.Function0;

import app.actions2.BaseDialogActivity;

/**
 * Adds one to BaseDialogActivity.instanceCount, but undoes it when the result would be 2. For
 * example, 0 becomes 1, 1 stays 1, and 2 becomes 3.
 */
public final class CounterIncrementAction implements Function0 {
    public static final CounterIncrementAction INSTANCE = new CounterIncrementAction();

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = BaseDialogActivity.instanceCount;
        BaseDialogActivity.instanceCount = i + 1;
        // The counter never settles on 2; it falls back to the previous value instead
        if (BaseDialogActivity.instanceCount == 2) {
            BaseDialogActivity.instanceCount = i;
        }
        return kotlin.Unit.INSTANCE;
    }
}
