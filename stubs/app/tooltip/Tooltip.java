/* Stand-in for android-simple-tooltip (not served here), under the name the decompiled HomesClickAction gives it: the content with its arrow in a popup under the anchor, closed by a tap outside unless modal. */
package app.tooltip;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import alvirix.weather.forecast.storm.radar.R;

public final class Tooltip {
    public static final int backgroundColorRes = android.R.color.black;
    public static final int textColorRes = android.R.color.white;
    public static final int arrowColorRes = android.R.color.black;
    public static final int textAppearanceRes = android.R.style.TextAppearance_Small;
    public static final int durationRes = android.R.integer.config_mediumAnimTime;
    public static final int marginRes = R.dimen.tooltip_margin;
    public static final int paddingRes = R.dimen.tooltip_padding;
    public static final int spacingRes = R.dimen.tooltip_spacing;
    public static final int arrowWidthRes = R.dimen.tooltip_arrow_width;
    public static final int arrowHeightRes = R.dimen.tooltip_arrow_height;
    public static final int maxWidthRes = R.dimen.tooltip_max_width;

    public boolean dismissed;
    public final View rootView;
    /** The anchor's window root, where the show is posted. */
    public final View popupContainer;
    public final ViewTreeObserver.OnGlobalLayoutListener anchorLayoutListener;
    public final ViewTreeObserver.OnGlobalLayoutListener contentLayoutListener;
    private final TooltipBuilder builder;
    private final PopupWindow popup;

    public Tooltip(TooltipBuilder builder) {
        this.builder = builder;
        rootView = builder.anchorView.getRootView();
        View content = builder.contentView;
        if (content instanceof TextView) {
            ((TextView) content).setText(builder.text);
            ((TextView) content).setMaxWidth((int) builder.maxWidth);
        }
        int padding = (int) builder.padding;
        content.setPadding(padding, padding, padding, padding);
        ImageView arrow = new ImageView(builder.context);
        arrow.setImageDrawable(builder.arrowDrawable);
        popupContainer = rootView;
        LinearLayout body = new LinearLayout(builder.context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.addView(arrow, new LinearLayout.LayoutParams((int) builder.arrowWidth, (int) builder.arrowHeight));
        body.addView(content);
        // In this stub the arrow is always placed above the content, whatever its direction,
        // unlike android-simple-tooltip, which places the arrow on the side set by the tooltip's
        // gravity.
        popup = new PopupWindow(body, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(!builder.modal);
        popup.setFocusable(!builder.modal);
        popup.setOnDismissListener(() -> dismissed = true);
        anchorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!builder.anchorView.isShown()) dismiss();
            }
        };
        contentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
    }

    /** Opens the popup under the anchor, once the window is ready. */
    public void show() {
        if (!dismissed && rootView.isAttachedToWindow()) {
            // In this stub the popup always drops below the anchor with a vertical gap, unlike
            // android-simple-tooltip, which positions the popup from its gravity and the measured
            // content through its layout listeners.
            popup.showAsDropDown(builder.anchorView, 0, (int) builder.spacing);
        }
    }

    public void dismiss() {
        popup.dismiss();
    }
}
