/* Stand-in for UMP's consent form (see UserMessagingPlatform): never shown here. */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
