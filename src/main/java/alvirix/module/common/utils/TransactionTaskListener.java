/*
 * Completion callback for the fetchAndActivate task started by ChainedTaskListener. On success it
 * records the current time under FETCH_RC_SUCCESS_MILLIS, the value ConfigOrFeedbackTaskListener
 * compares against its one-hour limit, and then initializes the analytics tracker with the stored
 * ToastAction. On failure neither the timestamp nor the tracker is touched.
 */
package alvirix.module.common.utils;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;

import android.content.Context;
import android.content.SharedPreferences;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import config.PreferenceStore;

public final class TransactionTaskListener
        implements OnCompleteListener {
    public final Object target;
    public final Object runner;
    /**
     * Always 0 from the only constructor; any other value would fall to the default branch and do
     * nothing.
     */
    public final int kind;

    public TransactionTaskListener(AnalyticsTracker eventParams, ToastAction analyticsWrapper, ToastAction callback) {
        this.kind = 0;
        this.runner = eventParams;
        this.target = analyticsWrapper;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                AnalyticsTracker tracker = (AnalyticsTracker) this.runner;
                ToastAction analyticsWrapper = (ToastAction) this.target;
                if (task.isSuccessful()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // If no one has opened the shared preferences yet, they are opened here from
                    // the application context, using the package name as the file name.
                    SharedPreferences preferences = PreferenceStore.sharedPreferences;
                    if (preferences == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.sharedPreferences == null) {
                            PreferenceStore.sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        preferences = PreferenceStore.sharedPreferences;
                    }
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putLong("FETCH_RC_SUCCESS_MILLIS", currentTimeMillis);
                    editor.apply();
                    tracker.initialize(analyticsWrapper);
                } else {
                    task.toString();
                }
                if (task.isComplete()) {
                }
                return;
            default:
                return;
        }
    }
}
