/*
 * Function object for the feedback screen, whose kind selects the action. Kind 0 navigates back
 * and kinds 1 and 2 open the image picker. Kind 3 opens the gallery when read-storage permission
 * is granted and requests it otherwise. Any other kind treats its argument as a Uri, adds it as an
 * attachment and submits the feedback. Kinds 0 to 3 expect a View argument; the default branch
 * expects a Uri.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public final class FeedbackActionCallback implements Function1 {
    public final int kind;
    public final FeedbackFragment fragment;

    public FeedbackActionCallback(FeedbackFragment feedbackfragment, int i) {
        this.kind = i;
        this.fragment = feedbackfragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        FeedbackFragment feedbackFragment = this.fragment;
        switch (kind) {
            case 0:
                View it = (View) obj;
                feedbackFragment.navigateBack();
                break;
            case 1:
                View it2 = (View) obj;
                feedbackFragment.showImagePicker();
                break;
            case 2:
                View it3 = (View) obj;
                feedbackFragment.showImagePicker();
                break;
            case 3:
                View it4 = (View) obj;
                Context context = feedbackFragment.getContext();
                // A detached fragment has no context, so the application context is used because
                // the permission check needs a non-null one.
                if (context == null) {
                    int pendingCount = AppLifecycleApplication.pendingCount;
                    context = AdsInitializer.getAppContext();
                }
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    feedbackFragment.openGallery();
                    break;
                } else {
                    // The gallery is not opened on this path; the outcome arrives in the
                    // fragment's permission-result callback under request code 892, which must
                    // match there.
                    feedbackFragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 892);
                    break;
                }
            default:
                // The Uri is stored as its string form, and the feedback is submitted at once with
                // it attached.
                feedbackFragment.attachments.add(((Uri) obj).toString());
                feedbackFragment.submitFeedback();
                break;
        }
        return unit;
    }
}
