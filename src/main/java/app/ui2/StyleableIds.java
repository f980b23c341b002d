/*
 * Pairs attribute arrays with index constants. ClearableEditText_clearPosition is 1 because
 * ClearableEditText holds ViewAttributes.clearPosition at index 1, so reordering an array means
 * updating its indices.
 */
package app.ui2;

public abstract class StyleableIds {
    public static final int ClearableEditText_clearDrawable;
    public static final int ClearableEditText_clearPosition;
    public static final int[] ClearableEditText;
    public static final int ColorWheelView_layout_keep;
    public static final int[] ColorWheelView;

    static {
        ClearableEditText_clearDrawable = 0;
        ClearableEditText_clearPosition = 1;
        ColorWheelView_layout_keep = 0;
        ClearableEditText = new int[]{ViewAttributes.clearDrawable, ViewAttributes.clearPosition};
        ColorWheelView = new int[]{ViewAttributes.layout_keep};
    }
}
