/*
 * Holds typed references to the home screen's views under a DrawerLayout root. inflate inflates
 * fragment_homes_main and hands the root to bind, which looks up each child by id and wraps the
 * included drawer menu in its own DrawerBinding.
 */
package app.ui.binding;

import alvirix.module.common.views_custom.CommAppbar;
import alvirix.weather.forecast.storm.radar.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.navigation.NavigationView;
import databinding.DrawerBinding;

/** View binding of layout/fragment_homes_main.xml. */
public final class HomesMainBinding implements ViewBinding {
    @NonNull
    public final DrawerLayout rootView;
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final CommAppbar appbar;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final ImageView leftPlaceholderImage;
    @NonNull
    public final ImageView rightPlaceholderImage;
    @NonNull
    public final RecyclerView indicator;
    @NonNull
    public final ViewPager addressPager;
    @NonNull
    public final NavigationView navigationView;
    @NonNull
    public final View drawerPanel;
    @NonNull
    public final DrawerBinding drawerMenu;

    private HomesMainBinding(@NonNull DrawerLayout rootView, @NonNull CommAppbar appbar, @NonNull ViewPager viewPager, @NonNull ImageView leftPlaceholderImage, @NonNull ImageView rightPlaceholderImage, @NonNull RecyclerView indicator, @NonNull ViewPager addressPager, @NonNull NavigationView navigationView, @NonNull View drawerPanel, @NonNull DrawerBinding drawerMenu) {
        this.rootView = rootView;
        // drawerLayout and rootView are the same object, the layout's root.
        this.drawerLayout = rootView;
        this.appbar = appbar;
        this.viewPager = viewPager;
        this.leftPlaceholderImage = leftPlaceholderImage;
        this.rightPlaceholderImage = rightPlaceholderImage;
        this.indicator = indicator;
        this.addressPager = addressPager;
        this.navigationView = navigationView;
        this.drawerPanel = drawerPanel;
        this.drawerMenu = drawerMenu;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomesMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomesMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for its layout params and never attaches; when
        // attachToParent is true the root is added just after.
        View root = inflater.inflate(R.layout.fragment_homes_main, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static HomesMainBinding bind(@NonNull View rootView) {
        CommAppbar appbar = ViewBindings.findChildViewById(rootView, R.id.homes_appbar);
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.homes_outer_pager);
        ImageView leftPlaceholderImage = ViewBindings.findChildViewById(rootView, R.id.homes_left_placeholder);
        ImageView rightPlaceholderImage = ViewBindings.findChildViewById(rootView, R.id.homes_right_placeholder);
        RecyclerView indicator = ViewBindings.findChildViewById(rootView, R.id.homes_indicator);
        ViewPager addressPager = ViewBindings.findChildViewById(rootView, R.id.homes_address_pager);
        NavigationView navigationView = ViewBindings.findChildViewById(rootView, R.id.homes_navigation_view);
        // drawerPanel is looked up by the same id as navigationView, so both fields refer to the
        // same view.
        View drawerPanel = ViewBindings.findChildViewById(rootView, R.id.homes_navigation_view);
        // The drawer menu is an included layout, bound through DrawerBinding rather than kept as a
        // bare view.
        DrawerBinding drawerMenu = DrawerBinding.bind(ViewBindings.findChildViewById(rootView, R.id.homes_drawer_menu));
        // The cast needs the layout's root to be a DrawerLayout; any other root type throws
        // ClassCastException.
        return new HomesMainBinding((DrawerLayout) rootView, appbar, viewPager, leftPlaceholderImage, rightPlaceholderImage, indicator, addressPager, navigationView, drawerPanel, drawerMenu);
    }
}
