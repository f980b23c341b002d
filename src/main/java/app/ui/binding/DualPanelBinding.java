/*
 * Holds the views of a layout with a root ConstraintLayout, an inner content ConstraintLayout, two
 * TextViews and a tab bar view, all built by the caller and passed in once through the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DualPanelBinding implements ViewBinding {
    public final int layoutVariant;

    public final ConstraintLayout rootBinding;

    public final ConstraintLayout contentLayout;

    public final TextView primaryButton;

    public final TextView secondaryButton;

    public final View tabBar;

    public DualPanelBinding(
            final ConstraintLayout rootBinding,
            final ConstraintLayout contentLayout,
            final TextView primaryButton,
            final TextView secondaryButton,
            final View tabBar,
            final int layoutVariant
    ) {
        this.layoutVariant = layoutVariant;
        this.rootBinding = rootBinding;
        this.contentLayout = contentLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tabBar = tabBar;
    }
    @Override
    @NonNull
    public final View getRoot() {
        // Every layoutVariant, 0 or any other value, returns rootBinding, so the stored variant
        // never changes which view is the root.
        switch (layoutVariant) {
            case 0:
                return rootBinding;
            default:
                return rootBinding;
        }
    }

}
