/*
 * Completion callback with two uses, fixed by the constructor. The four-argument constructor sets
 * kind 0: after a task finishes it initializes the analytics tracker with the ToastAction, then
 * starts a Remote Config fetch when the stored last-success time is an hour or more old, and
 * FetchCompleteListener(0) records the new time on success. The storage constructor sets kind 1:
 * it asks the StorageReference for its download URL and routes success to a FeedbackActionCallback
 * for the fragment and failure to a FailureCallback carrying the string.
 */
package alvirix.module.common.utils;

import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FeedbackFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FeedbackActionCallback;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FailureCallback;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.storage.StorageReference;

import config.PreferenceStore;

public final class ConfigOrFeedbackTaskListener
        implements OnCompleteListener {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * 0 for the Remote Config path and 1 for the storage path; the default branch handles every
     * value other than 0.
     */
    public final int kind;

    public ConfigOrFeedbackTaskListener(AnalyticsTracker eventParams, ToastAction analyticsWrapper, ToastAction callback, FirebaseRemoteConfig firebaseRemoteConfig) {
        this.kind = 0;
        this.first = eventParams;
        this.second = analyticsWrapper;
        this.third = firebaseRemoteConfig;
    }

    public ConfigOrFeedbackTaskListener(StorageReference storageReference, FeedbackFragment feedbackFragment, String string) {
        this.kind = 1;
        this.first  = storageReference;
        this.second = feedbackFragment;
        this.third  = string;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                AnalyticsTracker tracker = (AnalyticsTracker) this.first;
                ToastAction analyticsWrapper = (ToastAction) this.second;
                FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) this.third;
                // Runs before the completion check, so the tracker is initialized on every
                // callback, whatever the task's outcome.
                tracker.initialize(analyticsWrapper);
                if (task.isComplete()) {

                    // Fetch again when the last successful fetch is at least an hour old
                    if (System.currentTimeMillis() - PreferenceStore.getLong("FETCH_RC_SUCCESS_MILLIS", null) >= 3600000L) {
                        // Example: a stored 1,000,000 and a current time of 4,540,000 give a gap
                        // of 3,540,000 ms, under the 3,600,000 limit, so nothing is fetched; at
                        // 4,600,000 the gap equals the limit and a fetch starts.
                        firebaseRemoteConfig.fetch().addOnCompleteListener(new FetchCompleteListener(0));
                    }
                }
                break;
            default:
                StorageReference storageReference = (StorageReference) this.first;
                FeedbackFragment feedbackFragment = (FeedbackFragment) this.second;
                String str = (String) this.third;
                Task downloadUrl = storageReference.getDownloadUrl();
                // addOnSuccessListener returns the same download-URL task, so the failure listener
                // is attached to that task as well: success goes to the FeedbackActionCallback and
                // failure to the FailureCallback.
                downloadUrl.addOnSuccessListener(new SuccessDispatcher(new FeedbackActionCallback(feedbackFragment, 4), 5)).addOnFailureListener(new FailureCallback(feedbackFragment, str, 0));
                break;
        }
    }
}
