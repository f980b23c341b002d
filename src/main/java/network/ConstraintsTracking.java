/*
 * Calls Logger.tagWithPrefix for WorkConstraintsTracker once, when the class loads.
 */
package network;

import androidx.work.Logger;

public abstract class ConstraintsTracking {
    public static final int DEFAULT_VALUE = 0;
    static {
        Logger.tagWithPrefix("WorkConstraintsTracker");
    }
}
