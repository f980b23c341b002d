/*
 * Attribute id constants; simpleDialogTheme alone is set in the static block, and the rest are
 * inline and copied into referencing classes.
 */
package app.ui2;

public abstract class ViewAttributes {
    public static final int simpleDialogTheme;

    public static final int layout_keep = 2130969377;
    public static final int clearDrawable = 2130968813;
    public static final int clearPosition = 2130968814;
    public static final int imageDialogTheme = 2130969188;

    static {
        simpleDialogTheme = 2130969726;
    }
}
