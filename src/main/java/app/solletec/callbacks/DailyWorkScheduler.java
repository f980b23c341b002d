package app.solletec.callbacks;

import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic;

import androidx.work.o_2;
import androidx.work.p_2;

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
                p_2 request = (p_2) ((o_2) new o_2(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1013")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request);
                return;
            case 1:
                p_2 request2 = (p_2) ((o_2) new o_2(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1012")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request2);
                return;
            case 2:
                p_2 request3 = (p_2) ((o_2) new o_2(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1011")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request3);
                return;
            default:
                p_2 request4 = (p_2) ((o_2) new o_2(WorkerDailyPeriodic.class).a("fcm_daily_one_time_1011")).b();
                androidx.work.impl.p_2.E(this.fragment.requireContext()).n(request4);
                return;
        }
    }
}
