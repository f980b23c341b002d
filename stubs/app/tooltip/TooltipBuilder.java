/* Stand-in for android-simple-tooltip's builder (not served here), under the name the decompiled HomesClickAction gives it: the settings of one tooltip; unset values are filled by the caller. */
package app.tooltip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class TooltipBuilder {
    public final Context context;
    public View anchorView;
    public CharSequence text;
    public boolean modal = true;
    /** Told when the tooltip closes; kept as given. */
    public Object listener;
    public int backgroundColor;
    public int overlayColor;
    public int textColor;
    public int arrowColor;
    public int duration;
    /** 0 left, 1 top, 2 right, 3 bottom, 4 not chosen yet. */
    public int arrowDirection = 4;
    public View contentView;
    public Drawable arrowDrawable;
    public float margin = -1f;
    public float padding = -1f;
    public float spacing = -1f;
    public float maxWidth = -1f;
    public float arrowWidth;
    public float arrowHeight;

    public TooltipBuilder(Context context) {
        this.context = context;
    }
}
