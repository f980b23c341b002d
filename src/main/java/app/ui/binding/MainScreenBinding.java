package app.ui.binding;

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
    public final HeaderRowBinding headerBlock;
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
    public final Indicator badgeOne;
    public final Indicator badgeTwo;
    public final Indicator badgeThree;
    public final Indicator badgeFour;
    public final Indicator badgeFive;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final LinearLayout barOne;
    public final LinearLayout barTwo;
    public final LinearLayout barThree;
    public final LinearLayout barFour;
    public final TabLayout tabs;
    public final AutoScrollViewPager pager;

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

    @Override
    public final View getRoot() {
        return this.rootFrame;
    }
}
