/*
 * A deferred action that, when invoked, schedules checkFullscreenIntentPermission with the stored
 * type to run once the activity is resumed.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import kotlin.jvm.functions.Function0;

import alvirix.module.common.utils.ViewUtils;

public final class FullscreenPermissionCheck implements Function0 {
    public final MainActivity activity;
    public final int permissionType;

    public FullscreenPermissionCheck(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.permissionType = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        int i = this.permissionType;
        // The check runs later inside the launched block, so invoke returns Unit before it
        // happens.
        ViewUtils.launchWhenResumed(mainActivity, (scope, continuation) -> mainActivity.checkFullscreenIntentPermission(i));
        return kotlin.Unit.INSTANCE;
    }
}
