/*
 * Holds the views of a header row under a LinearLayout root: two plain views, four labels and two
 * inner layouts. MainScreenBinding.inflate builds one from the bg_header ids and stores it as
 * headerBlock.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class HeaderRowBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final View viewOne;
    public final View viewTwo;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;

    /**
     * Arguments map to fields in order, and the first one must be the row's root because getRoot
     * returns it.
     */
    public HeaderRowBinding(LinearLayout linearLayout, View view, View view2, TextView textView, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout2, LinearLayout linearLayout3) {
        this.rootLayout = linearLayout;
        this.viewOne = view;
        this.viewTwo = view2;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.layoutOne = linearLayout2;
        this.layoutTwo = linearLayout3;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
