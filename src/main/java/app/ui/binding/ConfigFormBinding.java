package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;
import components.FormRowBinding;

public final class ConfigFormBinding implements ViewBinding {
    // Layout variant chosen by the constructor
    public final int mode;
    public final LinearLayout container;
    public final ViewGroup scrollView;
    public final Object inputOne;
    public final Object inputTwo;
    public final Object inputThree;
    public final Object inputFour;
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

    public ConfigFormBinding(ScrollView scrollView, FormRowBinding formRowBinding, AutoCompleteTextView autoCompleteTextView, LinearLayout linearLayout, FormRowBinding formRowBinding2, FormRowBinding formRowBinding3, FormRowBinding formRowBinding4, SwitchButton switchButton, TextInputLayout textInputLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        this.mode = 0;
        this.scrollView = scrollView;
        this.inputOne = formRowBinding;
        this.dropdown = autoCompleteTextView;
        this.container = linearLayout;
        this.inputTwo = formRowBinding2;
        this.inputThree = formRowBinding3;
        this.inputFour = formRowBinding4;
        this.toggle = switchButton;
        this.inputLayout = textInputLayout;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
    }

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
        switch (this.mode) {
            case 0:
                return (ScrollView) this.scrollView;
            default:
                return this.container;
        }
    }
}
