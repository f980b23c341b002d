package alvirix.weather.forecast.storm.radar.view_presenter;

import functions.NoArgAction;

import alvirix.module.common.utils.ViewUtils;

public final class FullscreenPermissionCheck implements NoArgAction {
    public final MainActivity activity;
    public final int permissionType;

    public FullscreenPermissionCheck(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
        this.permissionType = i;
    }

    @Override // functions.NoArgAction
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        int i = this.permissionType;
        ViewUtils.launchWhenResumed(mainActivity, new MainActivity$checkFullscreenIntentPermission$2$1$1(mainActivity, i, null));
        return D3.j_2.a;
    }
}
