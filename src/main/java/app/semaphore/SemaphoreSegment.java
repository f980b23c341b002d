/*
 * Holds SEGMENT_SIZE atomically updated slots for semaphore waiters and reports that same count to
 * the AstroTime base through getSegmentSize.
 */
package app.semaphore;

import coroutinecontext.CoroutineContext;

import coroutineinternal.AstroTime;
import coroutineinternal.Symbol;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends AstroTime {
    public final AtomicReferenceArray slots = new AtomicReferenceArray<>(SemaphoreConfig.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment semaphoreSegment, int pointers) {
        super(id, semaphoreSegment, pointers);
    }

    @Override
    public final int getSegmentSize() {
        return SemaphoreConfig.SEGMENT_SIZE;
    }

    @Override
    public final void onCancellation(int i, CoroutineContext context) {
        // A cancelled waiter's slot is overwritten with CANCELLED before onSlotCleaned runs, so
        // the base class sees the slot already marked when it is told of the cleanup.
        Symbol state = SemaphoreConfig.CANCELLED;
        this.slots.set(i, state);
        onSlotCleaned();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + hashCode() + "]";
    }
}
