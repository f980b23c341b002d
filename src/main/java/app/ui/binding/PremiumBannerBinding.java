/*
 * Typed access to the drawer's premium banner: a LinearLayout root holding a card and a
 * view-details text. inflate builds drawer_premium_banner, and bind finds both children under the
 * root by id.
 */
package app.ui.binding;

import alvirix.weather.forecast.storm.radar.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding of layout/drawer_premium_banner.xml. */
public final class PremiumBannerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final CardView premiumCard;
    @NonNull
    public final TextView viewDetailsButton;

    private PremiumBannerBinding(@NonNull LinearLayout rootView, @NonNull CardView premiumCard, @NonNull TextView viewDetailsButton) {
        this.rootView = rootView;
        this.premiumCard = premiumCard;
        this.viewDetailsButton = viewDetailsButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremiumBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root stays detached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drawer_premium_banner, parent, false);
        // The root is added here rather than by the inflater, so parent must be non-null when
        // attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static PremiumBannerBinding bind(@NonNull View rootView) {
        CardView premiumCard = ViewBindings.findChildViewById(rootView, R.id.premium_card);
        TextView viewDetailsButton = ViewBindings.findChildViewById(rootView, R.id.premium_view_details_button);
        // Casting the root throws ClassCastException unless the layout's root is a LinearLayout.
        return new PremiumBannerBinding((LinearLayout) rootView, premiumCard, viewDetailsButton);
    }
}
