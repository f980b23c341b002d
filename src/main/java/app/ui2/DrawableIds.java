/*
 * Groups drawable id constants that are referenced by name.
 */
package app.ui2;

public abstract class DrawableIds {
    public static final int tile = 2131231434;
    public static final int tiles = 2131231435;
    public static final int ic_arrow_forward = 2131231021;
    public static final int ic_arrow_forward_accent = 2131231022;
    public static final int arrow_mark = 2131230866;
    /**
     * These four are blank finals assigned in the static block, so they are not compile-time
     * constants and cannot serve as switch case labels.
     */
    public static final int ic_check_white;
    public static final int ic_clear_search;
    public static final int ic_palette_color;
    public static final int ic_palette_white;

    static {
        ic_check_white = 2131231029;
        ic_clear_search = 2131231031;
        ic_palette_color = 2131231042;
        ic_palette_white = 2131231043;
    }
}
