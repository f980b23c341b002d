/*
 * Holds integer string resource IDs for AQI and UV text, pollutant names and explanations, and
 * other AQI captions. The class is abstract and only holds constants; each value must equal the ID
 * the resource build assigned, or Context.getString throws Resources.NotFoundException.
 */
package aqi.resources;

public abstract class StringResources {

    // IDs of string resources.

    public static final int aqi_air_quality_index = 2131886155;

    /**
     * Four per-band families of six IDs each appear in alphabetical rather than band order:
     * cautionary statements, descriptions, labels and statements.
     */
    public static final int aqi_cautionary_statement_good = 2131886156;

    public static final int aqi_cautionary_statement_hazardous = 2131886157;

    public static final int aqi_cautionary_statement_moderate = 2131886158;

    public static final int aqi_cautionary_statement_unhealthy = 2131886159;

    public static final int aqi_cautionary_statement_unhealthy_for_sensitive_groups = 2131886160;

    public static final int aqi_cautionary_statement_very_unhealthy = 2131886161;

    /**
     * AqiHelper.getAqiDescription picks one of these six by band; e.g. 175 gives
     * aqi_description_unhealthy.
     */
    public static final int aqi_description_good = 2131886162;

    public static final int aqi_description_hazardous = 2131886163;

    public static final int aqi_description_moderate = 2131886164;

    public static final int aqi_description_unhealthy = 2131886165;

    public static final int aqi_description_unhealthy_for_sensitive_groups = 2131886166;

    public static final int aqi_description_very_unhealthy = 2131886167;

    public static final int aqi_dont_show_this_again = 2131886168;

    /**
     * The six band labels read by AqiHelper.getAqiLabel are spread through the list, between other
     * captions such as aqi_healthy_information and aqi_provided_by.
     */
    public static final int aqi_good = 2131886169;

    public static final int aqi_hazardous = 2131886170;

    public static final int aqi_healthy_information = 2131886171;

    public static final int aqi_moderate = 2131886172;

    public static final int aqi_provided_by = 2131886173;

    public static final int aqi_recommended_precautions = 2131886174;

    public static final int aqi_statement_good = 2131886175;

    public static final int aqi_statement_hazardous = 2131886176;

    public static final int aqi_statement_moderate = 2131886177;

    public static final int aqi_statement_unhealthy = 2131886178;

    public static final int aqi_statement_unhealthy_for_sensitive_groups = 2131886179;

    public static final int aqi_statement_very_unhealthy = 2131886180;

    public static final int aqi_unhealthy = 2131886181;

    public static final int aqi_unhealthy_for_sensitive_groups = 2131886182;

    public static final int aqi_very_unhealthy = 2131886183;

    /**
     * Pollutant IDs come in _info and _name pairs for co, nh3, no2, o3, pb, pm10, pm25 and so2.
     */
    public static final int co_info = 2131886224;

    public static final int co_name = 2131886225;

    public static final int nh3_info = 2131886625;

    public static final int nh3_name = 2131886626;

    public static final int no2_info = 2131886628;

    public static final int no2_name = 2131886629;

    public static final int o3_info = 2131886641;

    public static final int o3_name = 2131886642;

    public static final int pb_info = 2131886802;

    public static final int pb_name = 2131886803;

    public static final int pm10_info = 2131886808;

    public static final int pm10_name = 2131886809;

    public static final int pm25_info = 2131886810;

    public static final int pm25_name = 2131886811;

    public static final int so2_info = 2131886889;

    public static final int so2_name = 2131886890;

    /**
     * UV descriptions and statements call the lowest level good, while the UV labels call it low;
     * keep these differing suffixes in mind when matching a level to its IDs.
     */
    public static final int uv_description_extreme = 2131887080;

    public static final int uv_description_good = 2131887081;

    public static final int uv_description_high = 2131887082;

    public static final int uv_description_moderate = 2131887083;

    public static final int uv_description_very_high = 2131887084;

    /**
     * The five UV labels are low, moderate, high, very_high and extreme.
     */
    public static final int uv_extreme = 2131887085;

    public static final int uv_high = 2131887086;

    public static final int uv_low = 2131887087;

    public static final int uv_moderate = 2131887088;

    public static final int uv_statement_extreme = 2131887089;

    public static final int uv_statement_good = 2131887090;

    public static final int uv_statement_high = 2131887091;

    public static final int uv_statement_moderate = 2131887092;

    public static final int uv_statement_very_high = 2131887093;

    public static final int uv_very_high = 2131887094;

}
