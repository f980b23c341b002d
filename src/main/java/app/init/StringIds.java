/*
 * Collects string resource ids from R.string as constants: in-app update messages, filler texts
 * and button description strings.
 */
package app.init;

import alvirix.weather.forecast.storm.radar.R;

/**
 * String ID's
 */
public abstract class StringIds {
    /**
     * These first three strings concern in-app updates.
     */
    public final static int in_app_please_update_to_continue_using_app = R.string.in_app_please_update_to_continue_using_app;
    public final static int in_app_update_downloaded_noti = R.string.in_app_update_downloaded_noti;
    public final static int in_app_update_restart = R.string.in_app_update_restart;
    public final static int dummy_text = R.string.dummy_text;
    public final static int dummy_text_long = R.string.dummy_text_long;
    public final static int desc_button_call_to_action = R.string.desc_button_call_to_action;
    public final static int desc_button_back = R.string.desc_button_back;
}
