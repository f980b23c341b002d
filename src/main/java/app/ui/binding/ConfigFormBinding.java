/*
 * Holds a form of option layouts and labels. The one constructor here builds mode 1, whose root is
 * the first LinearLayout. Each TextView is stored under both a generic field and a pressure-unit
 * field. For example, labelOne and atmLabel are the same view, and so are toggle and mbarLabel.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ConfigFormBinding implements ViewBinding {
    // Layout variant chosen by the constructor
    public final int mode;
    public final LinearLayout container;
    /**
     * getRoot casts this field to ScrollView only when mode is 0. The mode 1 constructor stores a
     * LinearLayout here, which is why the field is typed as ViewGroup.
     */
    public final ViewGroup scrollView;
    public final View inputOne;
    public final View inputTwo;
    public final View inputThree;
    public final View inputFour;
    public final View dropdown;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView toggle;
    public final View inputLayout;
    // the pressure-unit labels of the unit settings screen (the second form), in the ids' order
    public TextView atmLabel;
    public TextView hpaLabel;
    public TextView inHgLabel;
    public TextView kpaLabel;
    public TextView mbarLabel;
    public TextView mmHgLabel;

    public ConfigFormBinding(LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        this.mode = 1;
        this.container = linearLayout;
        this.scrollView = linearLayout2;
        this.inputOne = linearLayout3;
        this.inputTwo = linearLayout4;
        this.inputThree = linearLayout5;
        this.inputFour = linearLayout6;
        this.dropdown = linearLayout7;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.toggle = textView5;
        this.inputLayout = textView6;
        this.atmLabel = textView;
        this.hpaLabel = textView2;
        this.inHgLabel = textView3;
        this.kpaLabel = textView4;
        this.mbarLabel = textView5;
        this.mmHgLabel = textView6;
    }

    @Override
    public final View getRoot() {
        // The constructor fixes mode at 1, so this returns container, and the ScrollView cast runs
        // only for mode 0.
        switch (this.mode) {
            case 0:
                return (ScrollView) this.scrollView;
            default:
                return this.container;
        }
    }
}
