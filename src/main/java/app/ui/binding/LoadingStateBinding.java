/*
 * Holds the views of a ConstraintLayout screen with a progress header, three text rows, a circular
 * progress indicator, a status icon, four columns, two labels and a divider. Every view is
 * supplied by the caller through the constructor and stored unchanged in final public fields;
 * nothing is looked up here. getRoot returns the outer ConstraintLayout as the binding's root
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import bindings.ProgressViewBinding;
import widgets.TextViewBinding;

public final class LoadingStateBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;

    /**
     * The header and the three rows are nested binding objects rather than views, so their views
     * are reached through them.
     */
    public final ProgressViewBinding headerBinding;

    public final TextViewBinding firstRowBinding;

    public final TextViewBinding secondRowBinding;

    public final TextViewBinding thirdRowBinding;

    public final CircularProgressIndicator progressIndicator;

    /**
     * An inner ConstraintLayout distinct from rootLayout; only rootLayout is returned as the root.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView statusIcon;

    public final LinearLayout leftColumn;

    public final LinearLayout centerColumn;

    public final LinearLayout rightColumn;

    public final LinearLayout footerColumn;

    public final TextView primaryLabel;

    public final TextView secondaryLabel;

    public final View divider;

    /**
     * The argument order matches the field order, and the three TextViewBinding arguments are
     * positional, so swapping two of them silently swaps which row is which.
     */
    public LoadingStateBinding(
            final ConstraintLayout rootLayout,
            final ProgressViewBinding headerBinding,
            final TextViewBinding firstRowBinding,
            final TextViewBinding secondRowBinding,
            final TextViewBinding thirdRowBinding,
            final CircularProgressIndicator progressIndicator,
            final ConstraintLayout contentLayout,
            final ImageView statusIcon,
            final LinearLayout leftColumn,
            final LinearLayout centerColumn,
            final LinearLayout rightColumn,
            final LinearLayout footerColumn,
            final TextView primaryLabel,
            final TextView secondaryLabel,
            final View divider
    ) {
        this.rootLayout = rootLayout;
        this.headerBinding = headerBinding;
        this.firstRowBinding = firstRowBinding;
        this.secondRowBinding = secondRowBinding;
        this.thirdRowBinding = thirdRowBinding;
        this.progressIndicator = progressIndicator;
        this.contentLayout = contentLayout;
        this.statusIcon = statusIcon;
        this.leftColumn = leftColumn;
        this.centerColumn = centerColumn;
        this.rightColumn = rightColumn;
        this.footerColumn = footerColumn;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.divider = divider;
    }
    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }

}
