/*
 * Dimension id constants; the one assigned in the static block is read at runtime, not inlined.
 */
package app.ui2;

public abstract class DimenIds {
    public static final int activity_horizontal_margin = 2131165925;
    public static final int activity_vertical_margin = 2131165926;
    public static final int dialog_color_item_size;

    static {
        dialog_color_item_size = 2131165994;
    }
}
