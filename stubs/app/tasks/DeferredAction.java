/* Stand-in for android-simple-tooltip's deferred show (not served here), under the name the decompiled HomesClickAction gives it: posted to the popup's view, it opens the tooltip. */
package app.tasks;

import app.tooltip.Tooltip;

public final class DeferredAction implements Runnable {
    private final Tooltip tooltip;

    public DeferredAction(Tooltip tooltip, int kind) {
        this.tooltip = tooltip;
    }

    @Override
    public void run() {
        tooltip.show();
    }
}
