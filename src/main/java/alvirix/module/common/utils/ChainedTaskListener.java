package alvirix.module.common.utils;

import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageTask;

public final class ChainedTaskListener
        implements OnCompleteListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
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
            default:
                StorageTask storageTask = (StorageTask) this.first;
                Continuation continuation = (Continuation) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) this.fourth;
                StorageTask.f(storageTask, continuation, taskCompletionSource, cancellationTokenSource, task);
                break;
        }
        return;
    }
}
