/*
 * Holds the views of an information panel with a ConstraintLayout root: three rows, a frame
 * container, left and right columns, and seven labels. The views arrive already found. The class
 * only keeps them for callers, and getRoot returns the ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class InfoPanelBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final LinearLayout headerRow;
    public final LinearLayout bodyRow;
    public final LinearLayout footerRow;
    public final FrameLayout frameContainer;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final TextView valueLabel;
    public final TextView unitLabel;
    public final TextView captionLabel;
    public final TextView statusLabel;
    public final TextView footnoteLabel;

    /**
     * The LinearLayouts fill the three rows and then the two columns. The TextViews fill the
     * labels from titleLabel to footnoteLabel in declaration order. Argument order therefore
     * decides which view each name refers to.
     */
    public InfoPanelBinding(ConstraintLayout constraintLayout, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, FrameLayout frameLayout, LinearLayout linearLayout4, LinearLayout linearLayout5, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        this.rootLayout = constraintLayout;
        this.headerRow = linearLayout;
        this.bodyRow = linearLayout2;
        this.footerRow = linearLayout3;
        this.frameContainer = frameLayout;
        this.leftColumn = linearLayout4;
        this.rightColumn = linearLayout5;
        this.titleLabel = textView;
        this.subtitleLabel = textView2;
        this.valueLabel = textView3;
        this.unitLabel = textView4;
        this.captionLabel = textView5;
        this.statusLabel = textView6;
        this.footnoteLabel = textView7;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
