package E1;

import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.content.Context;

/** Refreshes the ongoing notification a moment after its refresh button is tapped. */
public final class RefreshOngoingTask implements Runnable {
    public final Context context;

    public RefreshOngoingTask(Context context, int kind) {
        this.context = context;
    }

    /**
     * The refresh is sent as soon as this task runs; any delay comes from whoever posts it.
     */
    @Override
    public void run() {
        WorkerScheduler.sendWidgetNow(context);
    }
}
