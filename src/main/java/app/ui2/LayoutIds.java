/*
 * Groups layout id constants. Fields given an initializer are compile-time constants that the
 * compiler copies into referencing classes, so changing one means recompiling those classes. The
 * blank finals are instead read from this class at runtime.
 */
package app.ui2;

public abstract class LayoutIds {
    public static final int simple_list_item_action = 2131558689;
    /**
     * Each blank final must be assigned exactly once in the static block; a new one left
     * unassigned there fails to compile.
     */
    public static final int simple_list_item;
    public static final int simple_list_item_multiple_choice;
    public static final int simple_list_item_single_choice;
    public static final int simpledialogfragment_color_item;
    public static final int simpledialogfragment_color_wheel;
    public static final int simpledialogfragment_custom_view;
    public static final int simpledialogfragment_check_box = 2131558692;
    public static final int simpledialogfragment_form = 2131558696;
    public static final int simpledialogfragment_form_item_check = 2131558697;
    public static final int simpledialogfragment_form_item_color = 2131558698;
    public static final int simpledialogfragment_form_item_datetime = 2131558699;
    public static final int simpledialogfragment_form_item_hint = 2131558700;
    public static final int simpledialogfragment_form_item_input = 2131558701;
    public static final int simpledialogfragment_form_item_spinner = 2131558702;
    public static final int simpledialogfragment_grid;
    public static final int simpledialogfragment_image = 2131558704;
    public static final int simpledialogfragment_image_hor_scroll = 2131558705;
    public static final int simpledialogfragment_image_vert_scroll = 2131558706;
    public static final int simpledialogfragment_list;
    public static final int simpledialogfragment_input = 2131558707;
    public static final int simpledialogfragment_list_item = 2131558709;
    public static final int simpledialogfragment_pin = 2131558710;
    public static final int simpledialogfragment_progress = 2131558711;
    public static final int simpledialogfragment_progress_circle = 2131558712;

    static {
        simple_list_item = 2131558688;
        simple_list_item_multiple_choice = 2131558690;
        simple_list_item_single_choice = 2131558691;
        simpledialogfragment_color_item = 2131558693;
        simpledialogfragment_color_wheel = 2131558694;
        simpledialogfragment_custom_view = 2131558695;
        simpledialogfragment_grid = 2131558703;
        simpledialogfragment_list = 2131558708;
    }
}
