/*
 * ClickableSpan that keeps a LinkTarget; its onClick body is empty, so a tap runs no code here.
 */
package text.spans;

import android.text.style.ClickableSpan;
import android.view.View;

import links.LinkTarget;

public final class ClickSpan extends ClickableSpan {
    public final LinkTarget listener;

    public ClickSpan(LinkTarget listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
    }
}
