/*
 * Play Services failure listener whose kind picks the reaction. Kind 2 records the exception in
 * Firebase Crashlytics, any kind other than 0, 1 or 2 writes the message through DebugLog, and
 * kinds 0 and 1 produce no output.
 */
package alvirix.module.common.utils;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FailureLogger implements OnFailureListener {
        public final int kind;

        public FailureLogger(int kind) {
            this.kind = kind;
        }

        @Override
        public final void onFailure(Exception e) {
            switch (kind) {
                case 0:
                    e.toString();
                    return;

                case 1:
                    break;

                case 2:
                    FirebaseCrashlytics.getInstance().recordException(e);
                    break;

                default:
                    DebugLog.logValue("BackgroundLocationWork Current Location = [lat : " + e.getMessage() + "]");
                    return;
            }
        }

        private void handleFailure(Exception e) {
        }

        /**
         * The context argument is ignored; this constructor fixes kind at 1.
         */
        public FailureLogger(Context context) {
            this.kind = 1;
        }
    }
