package app.solletec.callbacks;

import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic;

import androidx.work.OneTimeWorkRequest.Builder;
import androidx.work.OneTimeWorkRequest;

// Enqueues a one-time daily notification work request; the action picks its tag.
public final class DailyWorkScheduler implements Runnable {
    public final int action;
    public final TsstFragment fragment;

    public DailyWorkScheduler(TsstFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                OneTimeWorkRequest request = (OneTimeWorkRequest) ((Builder) new Builder(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1013")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request);
                return;
            case 1:
                OneTimeWorkRequest request2 = (OneTimeWorkRequest) ((Builder) new Builder(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1012")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request2);
                return;
            case 2:
                OneTimeWorkRequest request3 = (OneTimeWorkRequest) ((Builder) new Builder(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1011")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request3);
                return;
            default:
                OneTimeWorkRequest request4 = (OneTimeWorkRequest) ((Builder) new Builder(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1011")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request4);
                return;
        }
    }
}
