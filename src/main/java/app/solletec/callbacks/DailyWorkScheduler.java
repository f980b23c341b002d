/*
 * Posted as a delayed task, it builds a one-time WorkManager request for WorkerDailyPeriodic, tags
 * it according to the action number, and enqueues it with the fragment's context only when run is
 * called.
 */
package app.solletec.callbacks;

import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic;

import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;

// Enqueues a one-time daily notification work request; the action picks its tag.
public final class DailyWorkScheduler implements Runnable {
    /**
     * Selects the tag. 0 gives fcm_daily_one_time_1013, 1 gives fcm_daily_one_time_1012, and 2 or
     * any other value gives fcm_daily_one_time_1011.
     */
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
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerDailyPeriodic.class).addTag("fcm_daily_one_time_1013").build();
                // requireContext is evaluated when the task runs, not when it is built. The
                // fragment must still be attached when the delayed task fires, or requireContext
                // throws IllegalStateException.
                WorkManager.getInstance(this.fragment.requireContext()).enqueue(request);
                return;
            case 1:
                OneTimeWorkRequest request2 = new OneTimeWorkRequest.Builder(WorkerDailyPeriodic.class).addTag("fcm_daily_one_time_1012").build();
                WorkManager.getInstance(this.fragment.requireContext()).enqueue(request2);
                return;
            case 2:
                OneTimeWorkRequest request3 = new OneTimeWorkRequest.Builder(WorkerDailyPeriodic.class).addTag("fcm_daily_one_time_1011").build();
                WorkManager.getInstance(this.fragment.requireContext()).enqueue(request3);
                return;
            default:
                OneTimeWorkRequest request4 = new OneTimeWorkRequest.Builder(WorkerDailyPeriodic.class).addTag("fcm_daily_one_time_1011").build();
                WorkManager.getInstance(this.fragment.requireContext()).enqueue(request4);
                return;
        }
    }
}
