/*
 * Holds the views of two different layouts in one binding. One constructor fills the generic
 * fields for a CardView-rooted screen with ad frames and an auto-scrolling pager; the other fills
 * them for a search and locations screen and also sets the locations-page names. The constructor
 * chosen fixes layoutVariant, and getRoot uses it to pick the root field. The same generic field
 * can hold quite different widgets depending on the variant, so code reading it must know which
 * layout the binding came from.
 */
package app.ui.binding;

import alvirix.module.common.advertisements.native_ad.NativeTemplateView;
import alvirix.module.common.views_custom.AutoScrollViewPager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;

public final class HomeScreenBinding implements ViewBinding {
    // Backs two layouts: 0 is rooted in a CardView, 1 in a LinearLayout.
    public final int layoutVariant;

    public final LinearLayout rootLayout;

    /**
     * In variant 0 this is the CardView root; in variant 1 it is the search EditText, which is why
     * it is typed as a plain View.
     */
    public final View cardView;

    public final View firstButton;

    public final View secondButton;

    public final LinearLayout contentLayout;

    public final View thirdButton;

    public final View fourthButton;

    public final View fifthButton;

    public final View sixthButton;

    public final FrameLayout extraView;

    public final ViewGroup adFrame;

    public final View footerView;

    public final ViewGroup pagerContainer;

    public final View bannerView;

    public final View sidePanel;

    /**
     * A NativeTemplateView in variant 0, and in variant 1 a ConstraintLayout that is also stored
     * as nativeAdContainerAlt.
     */
    public final ViewGroup nativeAdView;
    // The names the locations page and its helpers use for variant 1's views
    public View searchInput, searchEditText, searchButton, clearButton, currentLocationRow, loadingRow, famousCitiesLayout, defaultView, suggestionList;
    /**
     * Set only by the variant 1 constructor; after the variant 0 constructor these and the View
     * aliases above stay null.
     */
    public ViewGroup locationsRecycler, searchResultsView, nativeAdContainer, nativeAdContainerAlt;
    public View currentLocationSwitch;

    /**
     * Variant 0 constructor: stores each argument in the field of the same name and leaves every
     * locations-page alias null.
     */
    public HomeScreenBinding(
            final CardView cardView,
            final View firstButton,
            final View secondButton,
            final View thirdButton,
            final View fourthButton,
            final View fifthButton,
            final View sixthButton,
            final FrameLayout extraView,
            final FrameLayout adFrame,
            final FrameLayout footerView,
            final LinearLayout rootLayout,
            final LinearLayout contentLayout,
            final AutoScrollViewPager pagerContainer,
            final View bannerView,
            final View sidePanel,
            final NativeTemplateView nativeAdView
    ) {
        this.layoutVariant = 0;
        this.cardView = cardView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.extraView = extraView;
        this.adFrame = adFrame;
        this.footerView = footerView;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.pagerContainer = pagerContainer;
        this.bannerView = bannerView;
        this.sidePanel = sidePanel;
        this.nativeAdView = nativeAdView;
    }

    /**
     * Variant 1 constructor: the argument names follow the generic fields, so most views are
     * stored twice, once under the generic field and once under a locations-page name. rootLayout,
     * contentLayout, sixthButton, extraView and sidePanel get no alias.
     */
    public HomeScreenBinding(
            final LinearLayout rootLayout,
            final EditText cardView,
            final ImageView firstButton,
            final ImageView secondButton,
            final LinearLayout contentLayout,
            final LinearLayout thirdButton,
            final LinearLayout fourthButton,
            final LinearLayout fifthButton,
            final LinearLayout sixthButton,
            final FrameLayout extraView,
            final ListView bannerView,
            final ListView sidePanel,
            final RecyclerView adFrame,
            final SwitchButton footerView,
            final ConstraintLayout pagerContainer,
            final ConstraintLayout nativeAdView
    ) {
        this.layoutVariant = 1;
        // Chained assignment: searchInput and searchEditText point at the same EditText, so either
        // name can be used.
        this.searchInput = this.searchEditText = cardView;
        this.searchButton = firstButton;
        this.clearButton = secondButton;
        this.currentLocationRow = thirdButton;
        // loadingRow and famousCitiesLayout both refer to the fourthButton row.
        this.loadingRow = this.famousCitiesLayout = fourthButton;
        this.defaultView = fifthButton;
        this.suggestionList = bannerView;
        // Both names refer to the one RecyclerView passed as adFrame.
        this.locationsRecycler = this.searchResultsView = adFrame;
        this.currentLocationSwitch = footerView;
        this.nativeAdContainer = pagerContainer;
        this.nativeAdContainerAlt = nativeAdView;
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.contentLayout = contentLayout;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.extraView = extraView;
        this.bannerView = bannerView;
        this.sidePanel = sidePanel;
        this.adFrame = adFrame;
        this.footerView = footerView;
        this.pagerContainer = pagerContainer;
        this.nativeAdView = nativeAdView;
    }
    @Override
    @NonNull
    public final View getRoot() {
        switch (layoutVariant) {
            case 0:
                // The cast holds because layoutVariant is 0 only when the first constructor ran,
                // and that constructor takes a CardView.
                return (CardView) cardView;
            default:
                // Variant 1 returns its LinearLayout root.
                return rootLayout;
        }
    }

}
