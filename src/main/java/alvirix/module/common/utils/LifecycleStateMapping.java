/*
 * Lookup table from Lifecycle.State ordinals to switch case numbers: RESUMED 1, STARTED 2, CREATED
 * 3, and every other state 0. Each entry is guarded by a catch for NoSuchFieldError, so a missing
 * constant leaves its slot at 0.
 */
package alvirix.module.common.utils;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleStateMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$State;

    static {
        int[] states = new int[Lifecycle.State.values().length];
        try {
            states[Lifecycle.State.RESUMED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[Lifecycle.State.STARTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[Lifecycle.State.CREATED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$State = states;
    }
}
