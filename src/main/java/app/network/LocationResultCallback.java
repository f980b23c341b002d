/*
 * Completes a pending location lookup using the LocalCitiesTypeToken held as owner. It marks the
 * token as no longer fetching, records that a location arrived, removes both pending timeout
 * runnables from the token's handler and reports to the token's listener. A result is accepted
 * only when its text is non-empty and contains "country_code"; otherwise the listener gets a fixed
 * failure message.
 */
package app.network;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;


public final class LocationResultCallback implements ResultCallback {

    public final Object owner;

    public LocationResultCallback() {
        AtomicLong timestamps = new AtomicLong();
        this.owner = timestamps;
    }

    public LocationResultCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Serializable result) {
        // 1. Mark fetching completed, stop pending timeouts
        LocalCitiesTypeToken actionTypeToken = (LocalCitiesTypeToken) this.owner;
        actionTypeToken.isFetching = false;
        // Once locationReceived is set, a location timeout task that still runs finds the flag set
        // and does nothing.
        actionTypeToken.locationReceived = true;
        actionTypeToken.handler.removeCallbacks(actionTypeToken.locationTimeout);
        actionTypeToken.handler.removeCallbacks(actionTypeToken.keyTimeout);

        // 2. Report result
        boolean isValidLocation = result != null
                && result.toString().length() != 0
                && (result.toString()).contains("country_code");
        if (isValidLocation) {
            ((WeatherTaskListener) actionTypeToken.listener).onSuccess(
                    actionTypeToken.taskType,
                    result.toString(),
                    "");
        } else {
            ((WeatherTaskListener) actionTypeToken.listener).onFailure(
                    actionTypeToken.taskType,
                    "Detect current location failed.");
        }
    }
}
