/*
 * UMP success callback. While the activity is still alive, it lets the platform decide whether to
 * show the consent form and hands the outcome to a ConsentFormDismissListener for the owner.
 */
package alvirix.module.gpdr;

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** The consent state is known: show the form if one is required, then go on. */
public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final int kind;
    public final ConsentManager owner;
    public final MainActivity activity;

    public ConsentUpdateSuccessListener(int kind, ConsentManager owner, MainActivity activity) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // A finishing or destroyed activity cannot host the form, so nothing happens then.
        if (activity.isFinishingOrDestroyed()) return;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentFormDismissListener(owner));
    }
}
