package network;

import androidx.work.n_2;

public abstract class ConstraintsTracking {
    public static final int DEFAULT_VALUE = 0;
    static {
        n_2.b("WorkConstraintsTracker");
    }
}
