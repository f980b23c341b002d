/*
 * Dismissal listener for the consent form that logs any form error and then completes its
 * ConsentManager with false, whether or not an error occurred.
 */
package alvirix.module.gpdr;

import alvirix.module.common.utils.ViewUtils;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager owner;

    public ConsentFormDismissListener(ConsentManager consentManager) {
        this.owner = consentManager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        if (formError != null) {
            ViewUtils.logCallerInfo(formError.getErrorCode() + ": " + formError.getMessage());
        }
        this.owner.complete(false);
    }
}
