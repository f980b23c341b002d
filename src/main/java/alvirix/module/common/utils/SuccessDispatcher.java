/*
 * Single OnSuccessListener type that forwards a task's result to a target chosen by type code,
 * casting target to the class that code expects. Codes 0, 1 and 3 expect an
 * AppUpdateResultHandler, codes 4, 6 and 7 an ActionHandler, codes 2, 5, 8 and 9 their own handler
 * classes, and any other code a Function1. A target that does not match its code fails with
 * ClassCastException when the task succeeds, not when the dispatcher is built.
 */
package alvirix.module.common.utils;

import com.google.android.gms.tasks.OnSuccessListener;


import app.actions.ActionHandler;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FeedbackActionCallback;
import alvirix.weather.forecast.storm.radar.worker.DailyTokenUpdateCallback;
import handlers.ActionResultHandler;
import app.customize.ViewActionHandler;

public final class SuccessDispatcher implements OnSuccessListener {
    public final int type;
    public final Object target;

    /**
     * InAppUpdateController pairs code 0 with handler type 1, code 3 with handler type 2, and code
     * 4 with an ActionHandler.
     */
    public SuccessDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.type) {
            case 0:
                ((AppUpdateResultHandler) this.target).invoke(obj);
                return;
            case 1:
                ((AppUpdateResultHandler) this.target).invoke(obj);
                return;
            case 2:
                ((ViewActionHandler) this.target).invoke(obj);
                return;
            case 3:
                ((AppUpdateResultHandler) this.target).invoke(obj);
                return;
            case 4:
                ((ActionHandler) this.target).invoke(obj);
                return;
            case 5:
                ((FeedbackActionCallback) this.target).invoke(obj);
                return;
            case 6:
                ((ActionHandler) this.target).invoke(obj);
                return;
            case 7:
                ((ActionHandler) this.target).invoke(obj);
                return;
            case 8:
                ((DailyTokenUpdateCallback) this.target).invoke(obj);
                return;
            case 9:
                ((ActionResultHandler) this.target).invoke(obj);
                return;
            default:
                ((kotlin.jvm.functions.Function1) this.target).invoke(obj);
                return;
        }
    }
}
