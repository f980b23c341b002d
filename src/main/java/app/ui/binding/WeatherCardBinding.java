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

import sections.ContentBinding;
import widgets.AqiViews;

public final class WeatherCardBinding implements ViewBinding {
    // Backs two layouts: 0 is rooted in a FrameLayout, 1 in a CardView.
    public final int layoutVariant;

    public final FrameLayout rootView;

    public final ImageView iconView;

    public final LinearLayout container;

    public final FrameLayout contentFrame;

    public final View overlay;

    public final Object imageOne;

    public final Object imageTwo;

    public final Object imageThree;

    public final Object imageFour;

    public final ViewBinding innerBinding;

    public final ViewBinding parentBinding;

    public final Object panel;

    public final Object layoutBinding;

    public final ViewBinding previousBinding;

    public final Object refreshLayout;

    public final Object titleView;

    public final View subtitleView;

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
            final ContentBinding parentBinding,
            final DualPanelBinding panel,
            final PanelBinding layoutBinding,
            final ListCardBinding previousBinding,
            final HomeScreenBinding refreshLayout,
            final ContentBinding titleView,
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
    @Override
    @NonNull
    public final View getRoot() {
        switch (layoutVariant) {
            case 0:
                return rootView;
            default:
                return (CardView) rootView;
        }
    }

}
