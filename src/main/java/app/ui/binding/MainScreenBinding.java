/*
 * Binds a screen made of labels, three cards, a header row, twelve AqiViews tiles, five Indicator
 * badges, three icons, four bars, a TabLayout and an AutoScrollViewPager. inflate creates the
 * layout and finds each child by id. It wraps each tile through AqiViews.bind, builds the header
 * as a HeaderRowBinding and builds each badge through the badge helper. It then passes everything
 * to the constructor in parameter order, and getRoot returns the FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.module.common.views_custom.AutoScrollViewPager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import components.Indicator;
import tiles.AqiViews;

public final class MainScreenBinding implements ViewBinding {
    public final FrameLayout rootFrame;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final ConstraintLayout cardOne;
    public final ConstraintLayout cardTwo;
    public final ConstraintLayout cardThree;
    /**
     * This is a nested binding built by inflate from the bg_header ids, not one view. Its own root
     * is found as a descendant of this screen's root.
     */
    public final HeaderRowBinding headerBlock;
    /**
     * tileOne to tileTwelve hold the AqiViews.bind results for bg_tile_one to bg_tile_twelve, in
     * that order.
     */
    public final AqiViews tileOne;
    public final AqiViews tileTwo;
    public final AqiViews tileThree;
    public final AqiViews tileFour;
    public final AqiViews tileFive;
    public final AqiViews tileSix;
    public final AqiViews tileSeven;
    public final AqiViews tileEight;
    public final AqiViews tileNine;
    public final AqiViews tileTen;
    public final AqiViews tileEleven;
    public final AqiViews tileTwelve;
    /**
     * badgeOne to badgeFive each come from badge, which combines a frame, an image and an overlay
     * view looked up by id.
     */
    public final Indicator badgeOne;
    public final Indicator badgeTwo;
    public final Indicator badgeThree;
    public final Indicator badgeFour;
    public final Indicator badgeFive;
    /**
     * iconOne to iconThree and barOne to barFour take bg_icon_one to bg_icon_three and bg_bar_one
     * to bg_bar_four, in order.
     */
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final LinearLayout barOne;
    public final LinearLayout barTwo;
    public final LinearLayout barThree;
    public final LinearLayout barFour;
    public final TabLayout tabs;
    public final AutoScrollViewPager pager;

    /**
     * Parameters are positional, with twelve AqiViews and five Indicators in a row. inflate must
     * pass them in the same order, because type checking cannot catch two arguments of the same
     * type being swapped.
     */
    public MainScreenBinding(FrameLayout frameLayout, TextView textView, TextView textView2, TextView textView3, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, HeaderRowBinding headerRowBinding, AqiViews aqiViews, AqiViews aqiViews2, AqiViews aqiViews3, AqiViews aqiViews4, AqiViews aqiViews5, AqiViews aqiViews6, AqiViews aqiViews7, AqiViews aqiViews8, AqiViews aqiViews9, AqiViews aqiViews10, AqiViews aqiViews11, AqiViews aqiViews12, Indicator indicator, Indicator indicator2, Indicator indicator3, Indicator indicator4, Indicator indicator5, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, TabLayout tabLayout, AutoScrollViewPager autoScrollViewPager) {
        this.rootFrame = frameLayout;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.cardOne = constraintLayout;
        this.cardTwo = constraintLayout2;
        this.cardThree = constraintLayout3;
        this.headerBlock = headerRowBinding;
        this.tileOne = aqiViews;
        this.tileTwo = aqiViews2;
        this.tileThree = aqiViews3;
        this.tileFour = aqiViews4;
        this.tileFive = aqiViews5;
        this.tileSix = aqiViews6;
        this.tileSeven = aqiViews7;
        this.tileEight = aqiViews8;
        this.tileNine = aqiViews9;
        this.tileTen = aqiViews10;
        this.tileEleven = aqiViews11;
        this.tileTwelve = aqiViews12;
        this.badgeOne = indicator;
        this.badgeTwo = indicator2;
        this.badgeThree = indicator3;
        this.badgeFour = indicator4;
        this.badgeFive = indicator5;
        this.iconOne = imageView;
        this.iconTwo = imageView2;
        this.iconThree = imageView3;
        this.barOne = linearLayout;
        this.barTwo = linearLayout2;
        this.barThree = linearLayout3;
        this.barFour = linearLayout4;
        this.tabs = tabLayout;
        this.pager = autoScrollViewPager;
    }

    /** Inflates layout/customize_background_frmt. */
    public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is passed so the root gets layout parameters for it, but attach is false. The
        // next line adds the root only when attachToParent is true, and in that case parent must
        // not be null.
        View root = inflater.inflate(R.layout.customize_background_frmt, parent, false);
        if (attachToParent) parent.addView(root);
        // None of these lookups is null-checked, so a view absent from the layout reaches its
        // field, or AqiViews.bind, as null. The cast assumes the layout's top element is a
        // FrameLayout.
        return new MainScreenBinding((FrameLayout) root,
                ViewBindings.findChildViewById(root, R.id.bg_label_one),
                ViewBindings.findChildViewById(root, R.id.bg_label_two),
                ViewBindings.findChildViewById(root, R.id.bg_label_three),
                ViewBindings.findChildViewById(root, R.id.bg_card_one),
                ViewBindings.findChildViewById(root, R.id.bg_card_two),
                ViewBindings.findChildViewById(root, R.id.bg_card_three),
                new HeaderRowBinding(ViewBindings.findChildViewById(root, R.id.bg_header), ViewBindings.findChildViewById(root, R.id.bg_header_view_one), ViewBindings.findChildViewById(root, R.id.bg_header_view_two), ViewBindings.findChildViewById(root, R.id.bg_header_label_one), ViewBindings.findChildViewById(root, R.id.bg_header_label_two), ViewBindings.findChildViewById(root, R.id.bg_header_label_three), ViewBindings.findChildViewById(root, R.id.bg_header_label_four), ViewBindings.findChildViewById(root, R.id.bg_header_layout_one), ViewBindings.findChildViewById(root, R.id.bg_header_layout_two)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_one)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_two)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_three)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_four)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_five)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_six)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_seven)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_eight)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_nine)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_ten)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_eleven)),
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.bg_tile_twelve)),
                badge(root, R.id.bg_badge_one, R.id.bg_badge_one_image, R.id.bg_badge_one_overlay),
                badge(root, R.id.bg_badge_two, R.id.bg_badge_two_image, R.id.bg_badge_two_overlay),
                badge(root, R.id.bg_badge_three, R.id.bg_badge_three_image, R.id.bg_badge_three_overlay),
                badge(root, R.id.bg_badge_four, R.id.bg_badge_four_image, R.id.bg_badge_four_overlay),
                badge(root, R.id.bg_badge_five, R.id.bg_badge_five_image, R.id.bg_badge_five_overlay),
                ViewBindings.findChildViewById(root, R.id.bg_icon_one),
                ViewBindings.findChildViewById(root, R.id.bg_icon_two),
                ViewBindings.findChildViewById(root, R.id.bg_icon_three),
                ViewBindings.findChildViewById(root, R.id.bg_bar_one),
                ViewBindings.findChildViewById(root, R.id.bg_bar_two),
                ViewBindings.findChildViewById(root, R.id.bg_bar_three),
                ViewBindings.findChildViewById(root, R.id.bg_bar_four),
                ViewBindings.findChildViewById(root, R.id.bg_tabs),
                ViewBindings.findChildViewById(root, R.id.bg_pager));
    }

    /**
     * Finds the three parts of one badge under root by their ids and passes them to Indicator in
     * frame, image, overlay order. For example, badge(root, R.id.bg_badge_two,
     * R.id.bg_badge_two_image, R.id.bg_badge_two_overlay) gives badgeTwo.
     */
    private static Indicator badge(View root, int frame, int image, int overlay) {
        return new Indicator(ViewBindings.findChildViewById(root, frame), ViewBindings.findChildViewById(root, image),
                ViewBindings.findChildViewById(root, overlay));
    }

    @Override
    public final View getRoot() {
        return this.rootFrame;
    }
}
