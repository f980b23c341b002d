/*
 * Thread factory that wraps each runnable in a new, unstarted Thread with no custom name, priority
 * or daemon setting.
 */
package alvirix.module.common.utils;

import java.util.concurrent.ThreadFactory;

public final class DefaultThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
