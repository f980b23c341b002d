/*
 * Shared semaphore settings: spin-cycle and segment-size limits read through SystemProps under
 * their kotlinx.coroutines property keys, and four named Symbol markers, of which SemaphoreSegment
 * writes CANCELLED into a slot whose waiter was cancelled.
 */
package app.semaphore;

import coroutineinternal.Symbol;
import coroutineinternal.SystemProps;

public abstract class SemaphoreConfig {

    public static final int MAX_SPIN_CYCLES = SystemProps.systemProp(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    public static final Symbol PERMIT = new Symbol("PERMIT", 0);
    public static final Symbol TAKEN = new Symbol("TAKEN", 0);
    public static final Symbol BROKEN = new Symbol("BROKEN", 0);
    public static final Symbol CANCELLED = new Symbol("CANCELLED", 0);
    public static final int SEGMENT_SIZE = SystemProps.systemProp(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
