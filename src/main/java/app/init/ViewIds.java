/*
 * Mirrors view ids from R.id as static constants for the app bar, the native-ad templates and
 * their shimmer placeholders, and the big and small text layout.
 */
package app.init;

import alvirix.weather.forecast.storm.radar.R;

/**
 * View ID's
 */
public abstract class ViewIds {
    /**
     * App bar child views and its root layout.
     */
    public final static int appbarButtonStart = R.id.appbarButtonStart;
    public final static int appbarButtonNearEnd = R.id.appbarButtonNearEnd;
    public final static int appbarLayoutTitle = R.id.appbarLayoutTitle;
    public final static int appbarRootLayout = R.id.appbarRootLayout;
    public final static int appbarTitle = R.id.appbarTitle;
    public final static int appbarTitleIcon = R.id.appbarTitleIcon;
    /**
     * Several ids come in plain and _prop pairs, such as headline and headline_prop or middle and
     * middle_prop. Because the list is alphabetical, ids from different layout parts are
     * interleaved.
     */
    public final static int body_prop = R.id.body_prop;
    public final static int content = R.id.content;
    public final static int content_prop = R.id.content_prop;
    public final static int cta_prop = R.id.cta_prop;
    public final static int headline = R.id.headline;
    public final static int headline_prop = R.id.headline_prop;
    public final static int icon_prop = R.id.icon_prop;
    public final static int imgvButtonEnd = R.id.imgvButtonEnd;
    public final static int media_view_prop = R.id.media_view_prop;
    public final static int middle = R.id.middle;
    public final static int middle_prop = R.id.middle_prop;
    /**
     * Views of the native-ad template, each with the native_ad_ prefix.
     */
    public final static int native_ad_background = R.id.native_ad_background;
    public final static int native_ad_media_view = R.id.native_ad_media_view;
    public final static int native_ad_rating_bar = R.id.native_ad_rating_bar;
    public final static int native_ad_tag_view = R.id.native_ad_tag_view;
    public final static int native_ad_text_body = R.id.native_ad_text_body;
    public final static int native_ad_text_cta = R.id.native_ad_text_cta;
    public final static int native_ad_text_icon = R.id.native_ad_text_icon;
    public final static int native_ad_text_primary = R.id.native_ad_text_primary;
    public final static int native_ad_text_secondary = R.id.native_ad_text_secondary;
    public final static int native_ad_view = R.id.native_ad_view;
    public final static int primary_prop = R.id.primary_prop;
    public final static int rating_bar_prop = R.id.rating_bar_prop;
    public final static int row_two = R.id.row_two;
    public final static int row_two_prop = R.id.row_two_prop;
    public final static int secondary_prop = R.id.secondary_prop;
    /**
     * Shimmer placeholder container, effect view and stub.
     */
    public final static int shimmer_view_container = R.id.shimmer_view_container;
    public final static int nativeAdShimmerEffect = R.id.nativeAdShimmerEffect;
    public final static int stubShimmerEffect = R.id.stubShimmerEffect;
    /**
     * Big and small text views of the combined text layout.
     */
    public final static int txtvBig = R.id.txtvBig;
    public final static int txtvSmall = R.id.txtvSmall;
    public final static int viewButtonNearEndPlaceHolder = R.id.viewButtonNearEndPlaceHolder;
}
