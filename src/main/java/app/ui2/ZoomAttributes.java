/*
 * Two constants, both assigned in the static block rather than inline.
 */
package app.ui2;

public abstract class ZoomAttributes {
    public static final int zoom_out;
    public static final int zoom_show;

    static {
        zoom_out = 2130772021;
        zoom_show = 2130772022;
    }
}
