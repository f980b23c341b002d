/*
 * Receives a request's result as a Serializable; implementations stringify or null-check it first.
 */
package app.network;

import java.io.Serializable;

public interface ResultCallback {
    void onResult(Serializable result);
}
