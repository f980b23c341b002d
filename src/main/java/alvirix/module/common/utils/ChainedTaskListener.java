/*
 * Task completion callback that starts the next Remote Config step: for kind 0 it ignores the
 * finished task's outcome, calls fetchAndActivate on the stored FirebaseRemoteConfig, and hands
 * the tracker and both ToastActions to a TransactionTaskListener for that new task.
 */
package alvirix.module.common.utils;

import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ChainedTaskListener
        implements OnCompleteListener {
    /**
     * Untyped slots filled in constructor order; for kind 0 they hold the FirebaseRemoteConfig,
     * the AnalyticsTracker and two ToastActions, which onComplete casts back.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Selects the branch in onComplete; only 0 has a case, so any other value makes the callback
     * do nothing.
     */
    public final int kind;

    public ChainedTaskListener(Object runner, Object target, Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.first  = runner;
        this.second = target;
        this.third  = obj;
        this.fourth = obj2;
    }

    @Override
    public final void onComplete(Task task) {

        switch (this.kind) {
            case 0:
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.first;
                AnalyticsTracker eventParams = (AnalyticsTracker) this.second;
                ToastAction analyticsWrapper = (ToastAction) this.third;
                ToastAction callback = (ToastAction) this.fourth;
                remoteConfig.fetchAndActivate().addOnCompleteListener(new TransactionTaskListener(eventParams, analyticsWrapper, callback));
                break;
        }
        return;
    }
}
