/*
 * Task failure listener for the feedback and report fragments, whose kind selects the follow-up;
 * the exception itself is never read. Kinds 0 and 2 add the stored message to the feedback
 * fragment's attachments and submit the feedback anyway. Kind 1 posts a ToastRunnable for the
 * feedback fragment, and any other kind posts a ToastRunnable2 for a report fragment, each to run
 * 500 ms later on the main thread.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureCallback implements OnFailureListener {
    public final int kind;
    /**
     * Kinds 0 to 2 require a FeedbackFragment, and any other kind requires a ReportFragment,
     * because the cast is made inside each branch.
     */
    public final BaseSwipeFragment fragment;
    public final String message;

    public FailureCallback(BaseSwipeFragment baseSwipeFragment, String str, int i) {
        this.kind = i;
        this.fragment = baseSwipeFragment;
        this.message = str;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
        case 0:
            FeedbackFragment feedbackfragment = (FeedbackFragment) this.fragment;
            String str = this.message;
            feedbackfragment.attachments.add(str);
            feedbackfragment.submitFeedback();
            break;
        case 1:
            FeedbackFragment feedbackfragment2 = (FeedbackFragment) this.fragment;
            String str2 = this.message;
            // Posting through the main looper keeps the toast and the navigation on the UI thread,
            // whatever thread reports the failure. ToastRunnable with kind 1 shows the message
            // when it is non-empty and then navigates back.
            new Handler(Looper.getMainLooper()).postDelayed(new ToastRunnable(feedbackfragment2, str2, 1), 500L);
            break;
        case 2:
            FeedbackFragment feedbackfragment3 = (FeedbackFragment) this.fragment;
            String str3 = this.message;
            feedbackfragment3.attachments.add(str3);
            feedbackfragment3.submitFeedback();
            break;
        default:
            ReportFragment reportfragment = (ReportFragment) this.fragment;
            String str4 = this.message;
            new Handler(Looper.getMainLooper()).postDelayed(new ToastRunnable2(reportfragment, str4, 1), 500L);
            break;
        }
    }

}
