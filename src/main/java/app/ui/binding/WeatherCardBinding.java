/*
 * Binds the views of a weather home page, and of the scrolling content inside it, with one class.
 * bindContent looks up the content's scroll view, tiles and radar card under a CardView root and
 * returns a variant 1 binding. bindPage calls it first for the child with id content, then builds
 * a variant 0 binding around the page's FrameLayout root, swipe-refresh view and header buttons,
 * and links the two. Many fields are typed Object or ViewBinding because the same field holds
 * different types depending on which constructor filled it.
 */
package app.ui.binding;

import alvirix.weather.forecast.storm.radar.view_presenter.MyNestedScrollView;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alvirix.weather.forecast.storm.radar.R;
import binding.RadarTileBinding;
import cards.PagerCardBinding;
import tilebinding.PanelBinding;
import viewbinding.AqiTileBinding;
import viewbinding.CardBinding;
import binding.MoonphaseTileBinding;
import viewbinding.HeaderBinding;
import viewbinding.ListTileBinding;
import viewbinding.StatsTileBinding;
import viewbinding.ValueTileBinding;

import components.FormRowBinding;
import tilebinding.PanelBinding;
import tiles.AqiViews;

public final class WeatherCardBinding implements ViewBinding {
    // Backs two layouts: 0 is rooted in a FrameLayout, 1 in a CardView.
    public final int layoutVariant;

    public final FrameLayout rootView;

    public final ImageView iconView;

    public final LinearLayout container;

    public final FrameLayout contentFrame;

    public final View overlay;

    /**
     * Typed Object because the constructors store different types here: an ImageView in the first,
     * a LoadingStateBinding in the second, and an AqiTileBinding from bindContent.
     */
    public final Object imageOne;

    public final Object imageTwo;

    public final Object imageThree;

    public final Object imageFour;

    /**
     * innerBinding and parentBinding are set only by the two public constructors; the private
     * constructor used by bindPage and bindContent leaves them null.
     */
    public final ViewBinding innerBinding;

    public final ViewBinding parentBinding;

    public final Object panel;

    public final Object layoutBinding;

    /**
     * In a binding from bindPage this holds the content binding returned by bindContent; in one
     * from bindContent it holds a ListTileBinding.
     */
    public final ViewBinding previousBinding;

    /**
     * From bindPage this is the swipeRefresh view; it is null in bindings from bindContent.
     */
    public final Object refreshLayout;

    public final Object titleView;

    public final View subtitleView;

    /**
     * Variant 0 constructor: stores every argument in the field of the same name, while the
     * home-screen alias fields declared further down stay null.
     */
    public WeatherCardBinding(
            final FrameLayout rootView,
            final FrameLayout contentFrame,
            final ImageView iconView,
            final ImageView imageOne,
            final ImageView imageTwo,
            final ImageView imageThree,
            final ImageView imageFour,
            final SectionBinding innerBinding,
            final AqiViews parentBinding,
            final LinearLayout container,
            final LinearLayout panel,
            final FrameLayout overlay,
            final ConstraintLayout layoutBinding,
            final WeatherCardBinding previousBinding,
            final SwipeRefreshLayout refreshLayout,
            final TextView titleView,
            final TextView subtitleView
    ) {
        this.layoutVariant = 0;
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.iconView = iconView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.innerBinding = innerBinding;
        this.parentBinding = parentBinding;
        this.container = container;
        this.panel = panel;
        this.overlay = overlay;
        this.layoutBinding = layoutBinding;
        this.previousBinding = previousBinding;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Variant 1 constructor: takes a CardView root, which getRoot later casts back, and puts
     * binding objects in many slots that the first constructor fills with views.
     */
    public WeatherCardBinding(
            final CardView rootView,
            final ImageView iconView,
            final LinearLayout container,
            final MyNestedScrollView contentFrame,
            final ViewStub overlay,
            final LoadingStateBinding imageOne,
            final ListCardBinding imageTwo,
            final ListCardBinding imageThree,
            final DualPanelBinding imageFour,
            final ToolbarBinding innerBinding,
            final FormRowBinding parentBinding,
            final DualPanelBinding panel,
            final PanelBinding layoutBinding,
            final ListCardBinding previousBinding,
            final HomeScreenBinding refreshLayout,
            final FormRowBinding titleView,
            final View subtitleView
    ) {
        this.layoutVariant = 1;
        this.rootView = rootView;
        this.iconView = iconView;
        this.container = container;
        this.contentFrame = contentFrame;
        this.overlay = overlay;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.innerBinding = innerBinding;
        this.parentBinding = parentBinding;
        this.panel = panel;
        this.layoutBinding = layoutBinding;
        this.previousBinding = previousBinding;
        this.refreshLayout = refreshLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    // The names the home screen (HomesSubFragment, HomesMainTilesBinder) reads: the page of one place
    // (layout_init_homes_sub_fragment, variant 0) and its scrolling content (homes_sub_content, variant 1).
    public Object radarButton, rateMeButton, widgetButton, highlightButton, iapButton, shortcutButton, swipeRefresh,
            mainSection, collapsedTitle, content, weatherCard, scrollView, pagerCard, radarCard, radarStub, radarTile,
            statsBinding, moonPhaseBinding, precipIntensityBinding, widgetBinding;
    public View gpsButton, topView, toolbar;
    public ImageView weatherIcon;

    /**
     * Called only by bindPage and bindContent. It takes the variant explicitly and sets
     * imageThree, iconView, container, overlay, innerBinding, parentBinding, layoutBinding,
     * titleView and subtitleView to null, since neither factory binds them.
     */
    private WeatherCardBinding(int layoutVariant, FrameLayout rootView, FrameLayout contentFrame, Object imageOne,
            Object imageTwo, Object imageFour, Object panel, ViewBinding previousBinding, Object refreshLayout) {
        this.layoutVariant = layoutVariant;
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = null;
        this.imageFour = imageFour;
        this.panel = panel;
        this.previousBinding = previousBinding;
        this.refreshLayout = refreshLayout;
        this.iconView = null;
        this.container = null;
        this.overlay = null;
        this.innerBinding = null;
        this.parentBinding = null;
        this.layoutBinding = null;
        this.titleView = null;
        this.subtitleView = null;
    }

    /**
     * Binds a whole page; root must be a FrameLayout, or the cast in the constructor call throws
     * ClassCastException.
     */
    @NonNull
    public static WeatherCardBinding bindPage(@NonNull View root) {
        // The content is bound first because the page constructor receives it as previousBinding,
        // and radarTile is copied from it at the end.
        WeatherCardBinding content = bindContent(ViewBindings.findChildViewById(root, R.id.content));
        WeatherCardBinding page = new WeatherCardBinding(0, (FrameLayout) root, null, null, null, null, null, content,
                ViewBindings.findChildViewById(root, R.id.swipeRefresh));
        // content and weatherCard are two names for the same content binding, so either can be
        // read.
        page.content = content;
        page.weatherCard = content;
        // swipeRefresh repeats the value just stored in refreshLayout, so both names refer to the
        // same view.
        page.swipeRefresh = page.refreshLayout;
        // On the page, mainSection holds a HeaderBinding, while bindContent stores a CardBinding
        // under the same field, so its type depends on the variant.
        page.mainSection = HeaderBinding.bind(ViewBindings.findChildViewById(root, R.id.mainSection));
        // On the page, topView is the view with id homes_sub_progress, not the view with id
        // topView that bindContent uses.
        page.topView = ViewBindings.findChildViewById(root, R.id.homes_sub_progress);
        page.collapsedTitle = ViewBindings.findChildViewById(root, R.id.collapsedTitle);
        page.radarButton = ViewBindings.findChildViewById(root, R.id.radarButton);
        page.rateMeButton = ViewBindings.findChildViewById(root, R.id.rateMeButton);
        page.gpsButton = ViewBindings.findChildViewById(root, R.id.gpsButton);
        page.widgetButton = ViewBindings.findChildViewById(root, R.id.widgetButton);
        page.highlightButton = ViewBindings.findChildViewById(root, R.id.highlightButton);
        page.iapButton = ViewBindings.findChildViewById(root, R.id.iapButton);
        page.shortcutButton = ViewBindings.findChildViewById(root, R.id.shortcutButton);
        page.radarTile = content.radarTile;
        return page;
    }

    /**
     * Binds the scrolling content; root must be a CardView, which is also what getRoot casts back
     * to for variant 1.
     */
    @NonNull
    public static WeatherCardBinding bindContent(@NonNull View root) {
        MyNestedScrollView scroll = ViewBindings.findChildViewById(root, R.id.scrollView);
        // rootView is declared FrameLayout, and a CardView fits because CardView extends
        // FrameLayout; the scroll view is passed as contentFrame. refreshLayout is null here
        // because only the page has a swipe-refresh view.
        WeatherCardBinding content = new WeatherCardBinding(1, (CardView) root, scroll,
                AqiTileBinding.bind(ViewBindings.findChildViewById(root, R.id.imageOne)),
                ListTileBinding.bind(ViewBindings.findChildViewById(root, R.id.imageTwo)),
                ValueTileBinding.bind(ViewBindings.findChildViewById(root, R.id.imageFour)),
                PanelBinding.bind(ViewBindings.findChildViewById(root, R.id.panel)),
                ListTileBinding.bind(ViewBindings.findChildViewById(root, R.id.previousBinding)), null);
        // scrollView is the same MyNestedScrollView already stored in contentFrame.
        content.scrollView = scroll;
        content.topView = ViewBindings.findChildViewById(root, R.id.topView);
        content.pagerCard = PagerCardBinding.bind(ViewBindings.findChildViewById(root, R.id.pagerCard));
        content.mainSection = CardBinding.bind(ViewBindings.findChildViewById(root, R.id.mainSection));
        content.toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        content.weatherIcon = ViewBindings.findChildViewById(root, R.id.weatherIcon);
        content.statsBinding = StatsTileBinding.bind(ViewBindings.findChildViewById(root, R.id.statsBinding));
        content.precipIntensityBinding = ValueTileBinding.bind(ViewBindings.findChildViewById(root, R.id.precipIntensityBinding));
        content.moonPhaseBinding = MoonphaseTileBinding.bind(ViewBindings.findChildViewById(root, R.id.moonPhaseBinding));
        content.widgetBinding = PanelBinding.bind(ViewBindings.findChildViewById(root, R.id.widgetBinding));
        // radarCard and radarStub are copied out of the radar tile binding so callers need not go
        // through radarTile; this dereferences radar, so the bind call must return a binding.
        RadarTileBinding radar = RadarTileBinding.bind(ViewBindings.findChildViewById(root, R.id.radarTile));
        content.radarTile = radar;
        content.radarCard = radar.rootCard;
        content.radarStub = radar.radarStub;
        return content;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // The CardView cast in the default branch holds for both variant 1 paths, since the public
        // constructor and bindContent each receive a CardView root.
        switch (layoutVariant) {
            case 0:
                return rootView;
            default:
                return (CardView) rootView;
        }
    }

}
