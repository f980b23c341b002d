/*
 * Callback contract that receives a list when work finishes and on each state change.
 */
package network;

import java.util.List;

public interface ConstraintsListener {
    void onFinished(List list);

    void onStateChanged(List list);
}
