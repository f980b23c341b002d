package ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import graphics.CanvasDefaults;
import graphics.CanvasHolder;
import graphics.CanvasWrapper;

/**
 * This group never takes part in layout. It measures to zero, ignores layout requests and never
 * passes invalidation upward.
 */
public abstract class NonLayoutViewGroup extends ViewGroup {
    /**
     * @see ViewGroup#ViewGroup(Context)
     * @param context The context
     */
    public NonLayoutViewGroup(Context context) {
        super(context);
    }

    /**
     * Ignores forced layouts.
     */
    @Override
    public final void forceLayout() {}

    /**
     * Avoid requesting any kind of layout (ignore the requestLayout)
     */
    @Override
    public final void requestLayout() {}

    /*
     * Draws a child onto the canvas held by the given wrapper.
     */
    public final void drawChildWithOverlay(CanvasHolder holder, View child, long drawingTime) {
        Canvas canvas = CanvasDefaults.defaultCanvas;

        // The holder must be a CanvasWrapper, or the cast throws ClassCastException. The child is
        // drawn on the wrapped canvas.
        super.drawChild(((CanvasWrapper) holder).canvas, child, drawingTime);
    }

    /**
     * Always measures to zero size.
     *
     * @param widthMeasureSpec horizontal space requirements as imposed by the parent
     * @param heightMeasureSpec vertical space requirements as imposed by the parent
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Override empty method to ignore onLayout
     * @param changed This is a new size or position for this view
     * @param l Left position, relative to parent
     * @param t Top position, relative to parent
     * @param r Right position, relative to parent
     * @param b Bottom position, relative to parent
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {}

    /**
     * @return Always an empty count.
     */
    @Override
    public int getChildCount() {
        // This reports no children to callers, even if children have been added.
        return 0;
    }

    /**
     * Never propagates invalidation to a parent.
     *
     * @param location The left and top position of the dirty region.
     * @param rect The rectangle specifying the dirty region.
     * @return always null
     */
    @Override
    public final ViewParent invalidateChildInParent(int[] location, Rect rect) {
        return null;
    }
}
