/*
 * Callback receiving a result string, an int id and a bundle.
 */
package app.ui2;

import android.os.Bundle;

public interface ResultCallback {
    boolean onResult(String result, int viewId, Bundle arg);
}
