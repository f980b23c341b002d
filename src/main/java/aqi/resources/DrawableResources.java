/*
 * Holds integer drawable resource IDs grouped by name prefix: AQI gauge and seekbar parts,
 * per-band alert icons and symbols, per-band marker shapes with locked variants, UV chart and sun
 * images, and UV alert icons. The class is abstract, so it can't be instantiated, and each value
 * must equal the ID the resource build assigned, or loading it throws Resources.NotFoundException.
 */
package aqi.resources;

public abstract class DrawableResources {

    // IDs of drawable resources.

    public static final int aqi_gauge_new_bg = 2131230849;

    public static final int aqi_gauge_new_pointer = 2131230850;

    public static final int aqi_gauge_new_text = 2131230851;

    public static final int aqi_seekbar_track = 2131230852;

    public static final int aqi_shape_pollutant_info_box = 2131230853;

    /**
     * AqiHelper.getAqiAlertIcon returns one of these six IDs by band; their listed order is
     * alphabetical, not band order.
     */
    public static final int aqi_svg_ic_alert_good = 2131230854;

    public static final int aqi_svg_ic_alert_hazardous = 2131230855;

    public static final int aqi_svg_ic_alert_moderate = 2131230856;

    public static final int aqi_svg_ic_alert_unhealthy = 2131230857;

    public static final int aqi_svg_ic_alert_unhealthy_for_sensitive_groups = 2131230858;

    public static final int aqi_svg_ic_alert_very_unhealthy = 2131230859;

    /**
     * Six per-band symbol IDs, named like the alert icons above.
     */
    public static final int aqi_symbol_good = 2131230860;

    public static final int aqi_symbol_hazardous = 2131230861;

    public static final int aqi_symbol_moderate = 2131230862;

    public static final int aqi_symbol_unhealthy = 2131230863;

    public static final int aqi_symbol_unhealthy_for_sensitive_groups = 2131230864;

    public static final int aqi_symbol_very_unhealthy = 2131230865;

    public static final int img_aqi_gauge = 2131231045;

    /**
     * AqiHelper.createAqiMarkerBitmap picks only among the six non-locked my_aqi_marker_* IDs,
     * never a _locked or grey-shape one.
     */
    public static final int my_aqi_marker_good = 2131231113;

    public static final int my_aqi_marker_good_locked = 2131231114;

    public static final int my_aqi_marker_grey_shape = 2131231115;

    public static final int my_aqi_marker_grey_shape_locked = 2131231116;

    public static final int my_aqi_marker_hazardous = 2131231117;

    public static final int my_aqi_marker_hazardous_locked = 2131231118;

    public static final int my_aqi_marker_moderate = 2131231119;

    public static final int my_aqi_marker_moderate_locked = 2131231120;

    public static final int my_aqi_marker_unhealthy = 2131231121;

    public static final int my_aqi_marker_unhealthy_for_sensitive_groups = 2131231122;

    public static final int my_aqi_marker_unhealthy_for_sensitive_groups_locked = 2131231123;

    public static final int my_aqi_marker_unhealthy_locked = 2131231124;

    public static final int my_aqi_marker_very_unhealthy = 2131231125;

    public static final int my_aqi_marker_very_unhealthy_locked = 2131231126;

    public static final int my_uv_chart = 2131231156;

    public static final int my_uv_layout = 2131231157;

    public static final int my_uv_pointer = 2131231158;

    public static final int my_uv_pointer_outline = 2131231159;

    public static final int svg_ic_distance = 2131231248;

    public static final int svg_img_aqi_class_indicator = 2131231304;

    public static final int svg_img_aqi_pointer = 2131231305;

    public static final int svg_smart_dialogs_statements_bg = 2131231363;

    /**
     * The UV sun images name their levels low, medium, high, veryhigh and extreme, while
     * ColorResources uses low, moderate, high, very_high and extreme.
     */
    public static final int svg_sun_uv_extreme = 2131231364;

    public static final int svg_sun_uv_high = 2131231365;

    public static final int svg_sun_uv_low = 2131231366;

    public static final int svg_sun_uv_medium = 2131231367;

    public static final int svg_sun_uv_veryhigh = 2131231368;

    /**
     * The five UV alert icons carry a doubled svg_ prefix, unlike the aqi_svg_ic_alert_* band
     * icons.
     */
    public static final int svg_svg_ic_alert_extreme = 2131231369;

    public static final int svg_svg_ic_alert_high = 2131231370;

    public static final int svg_svg_ic_alert_low = 2131231371;

    public static final int svg_svg_ic_alert_medium = 2131231372;

    public static final int svg_svg_ic_alert_veryhigh = 2131231373;

}
