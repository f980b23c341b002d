/*
 * Re-exposes layout resource ids from R.layout as static constants in one holder. It covers the
 * app bar, the dividers, the big and small text layout, and the native-ad templates with their
 * shimmer placeholders.
 */
package app.init;

import alvirix.weather.forecast.storm.radar.R;

/**
 * Common layout ID's
 */
public abstract class CommonLayoutIds {
    /**
     * Divider layouts in two color variants.
     */
    public final static int comm_divider_subtle_color = R.layout.comm_divider_subtle_color;
    public final static int comm_divider_text_color = R.layout.comm_divider_text_color;
    public final static int comm_appbar = R.layout.comm_appbar;
    /**
     * Shimmer placeholder layouts, named by template size (flexible, large, small) and by
     * call-to-action position.
     */
    public final static int comm_native_ad_flexible_cta_bottom_shimmer_effect = R.layout.comm_native_ad_flexible_cta_bottom_shimmer_effect;
    public final static int comm_native_ad_flexible_cta_top_shimmer_effect = R.layout.comm_native_ad_flexible_cta_top_shimmer_effect;
    public final static int comm_native_ad_large_cta_bottom_shimmer_effect = R.layout.comm_native_ad_large_cta_bottom_shimmer_effect;
    public final static int comm_native_ad_large_cta_top_shimmer_effect = R.layout.comm_native_ad_large_cta_top_shimmer_effect;
    public final static int comm_native_ad_small_cta_bottom_shimmer_effect = R.layout.comm_native_ad_small_cta_bottom_shimmer_effect;
    public final static int comm_native_ad_small_cta_right_shimmer_effect = R.layout.comm_native_ad_small_cta_right_shimmer_effect;
    public final static int comm_native_ad_small_cta_top_shimmer_effect = R.layout.comm_native_ad_small_cta_top_shimmer_effect;
    /**
     * The native-ad templates, one for each shimmer variant above with the same name minus the
     * shimmer_effect suffix.
     */
    public final static int comm_native_ad_flexible_cta_bottom = R.layout.comm_native_ad_flexible_cta_bottom;
    public final static int comm_native_ad_flexible_cta_top = R.layout.comm_native_ad_flexible_cta_top;
    public final static int comm_native_ad_large_cta_bottom = R.layout.comm_native_ad_large_cta_bottom;
    public final static int comm_native_ad_large_cta_top = R.layout.comm_native_ad_large_cta_top;
    public final static int comm_native_ad_small_cta_bottom = R.layout.comm_native_ad_small_cta_bottom;
    public final static int comm_native_ad_small_cta_right = R.layout.comm_native_ad_small_cta_right;
    public final static int comm_native_ad_small_cta_top = R.layout.comm_native_ad_small_cta_top;
    /**
     * Layout for combined big and small text.
     */
    public final static int comm_text_big_small = R.layout.comm_text_big_small;
}
