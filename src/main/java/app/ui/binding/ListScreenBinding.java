/*
 * Holds the views of an hourly list screen: an app bar, a divider, a scroll container with a
 * RecyclerView, a bottom layout, an empty view and a nested AqiViews group. inflate creates the
 * layout, looks up each view by id under its root and passes them to the constructor. The
 * constructor itself just stores what it is given.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import android.view.ViewGroup;

import android.view.LayoutInflater;

import alvirix.weather.forecast.storm.radar.R;

import alvirix.module.common.views_custom.CommAppbar;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tiles.AqiViews;

public final class ListScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final View dividerView;

    public final CommAppbar appBar;

    /**
     * May be null: inflate always passes null here, so callers must check before use.
     */
    public final ListCardBinding innerBinding;

    public final AqiViews contentBinding;

    public final ConstraintLayout bottomLayout;

    public final RecyclerView recyclerList;

    public final NestedScrollView scrollContainer;

    public final View emptyView;

    public ListScreenBinding(
            final LinearLayout rootLayout,
            final View dividerView,
            final CommAppbar appBar,
            final ListCardBinding innerBinding,
            final AqiViews contentBinding,
            final ConstraintLayout bottomLayout,
            final RecyclerView recyclerList,
            final NestedScrollView scrollContainer,
            final View emptyView
    ) {
        this.rootLayout = rootLayout;
        this.dividerView = dividerView;
        this.appBar = appBar;
        this.innerBinding = innerBinding;
        this.contentBinding = contentBinding;
        this.bottomLayout = bottomLayout;
        this.recyclerList = recyclerList;
        this.scrollContainer = scrollContainer;
        this.emptyView = emptyView;
    }
    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }


    /** Inflates layout/hourly_info_frmt (the hourly screen has no card: innerBinding stays null). */
    public static ListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root, which the
        // cast below needs, while the parent still supplies layout parameters. When attachToParent
        // is true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.hourly_info_frmt, parent, false);
        if (attachToParent) parent.addView(root);
        // The root must be a LinearLayout or the cast throws. Each child is found by id under that
        // root, and contentBinding wraps its view with AqiViews.bind.
        return new ListScreenBinding((LinearLayout) root,
                ViewBindings.findChildViewById(root, R.id.dividerView),
                ViewBindings.findChildViewById(root, R.id.appBar),
                null,
                AqiViews.bind(ViewBindings.findChildViewById(root, R.id.contentBinding)),
                ViewBindings.findChildViewById(root, R.id.bottomLayout),
                ViewBindings.findChildViewById(root, R.id.recyclerList),
                ViewBindings.findChildViewById(root, R.id.scrollContainer),
                ViewBindings.findChildViewById(root, R.id.emptyView));
    }
}
