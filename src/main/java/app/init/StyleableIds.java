/*
 * Holds the styleable attribute arrays for CommAppbar, CommTextBigSmall and TemplateView, each
 * with hand-written indices into it. Each index is an attribute's position in its array, as used
 * with a TypedArray from obtainStyledAttributes. The numbers follow the alphabetical order of the
 * attribute names (iconEnd 0, iconNearEnd 1, iconStart 2) and are not derived from R, so they must
 * be updated by hand if an array's contents change.
 */
package app.init;

import alvirix.weather.forecast.storm.radar.R;

/**
 * Styleable ID's
 */
public abstract class StyleableIds {
    /**
     * Nine attributes, indices 0 to 8.
     */
    public final static int[] CommAppbar = R.styleable.CommAppbar;

    public final static int CommAppbar_iconStart = 2;

    public final static int CommAppbar_iconNearEnd = 1;

    public final static int CommAppbar_iconEnd = 0;

    public final static int CommAppbar_textTitle = 7;

    public final static int CommAppbar_textSize = 6;

    public final static int CommAppbar_textColor = 4;

    public final static int CommAppbar_textFont = 5;

    public final static int CommAppbar_textAllCaps = 3;

    public final static int CommAppbar_underline = 8;

    /**
     * Eleven attributes, indices 0 to 10.
     */
    public final static int[] CommTextBigSmall = R.styleable.CommTextBigSmall;

    public final static int CommTextBigSmall_textSmallStr = 10;

    public final static int CommTextBigSmall_textSmallSize = 9;

    public final static int CommTextBigSmall_textSmallColor = 7;

    public final static int CommTextBigSmall_textSmallFont = 8;

    public final static int CommTextBigSmall_textSmallAllCaps = 6;

    public final static int CommTextBigSmall_textBigStr = 5;

    public final static int CommTextBigSmall_textBigSize = 4;

    public final static int CommTextBigSmall_textBigColor = 1;

    public final static int CommTextBigSmall_textBigFont = 2;

    public final static int CommTextBigSmall_textBigAllCaps = 0;

    public final static int CommTextBigSmall_textBigMarginBottom = 3;

    /**
     * Three attributes, indices 0 to 2.
     */
    public final static int[] TemplateView = R.styleable.TemplateView;

    public final static int TemplateView_gnt_template_type = 2;

    public final static int TemplateView_gnt_template_ad_icon = 1;

    public final static int TemplateView_gnt_ad_choice_placement_top = 0;
}
