package app.ui.binding;

import alvirix.module.common.views_custom.CommAppbar;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;

public final class SettingsScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final CommAppbar appBar;
    public final ImageView iconImage;
    public final LinearLayout sectionOne;
    public final LinearLayout sectionTwo;
    public final LinearLayout sectionThree;
    public final LinearLayout sectionFour;
    public final RadioButton radioOn;
    public final RadioButton radioOff;
    public final ScrollView scrollContainer;
    public final SwitchButton notifySwitch;

    public SettingsScreenBinding(LinearLayout linearLayout, CommAppbar commAppbar, ImageView imageView, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, RadioButton radioButton, RadioButton radioButton2, ScrollView scrollView, SwitchButton switchButton) {
        this.rootLayout = linearLayout;
        this.appBar = commAppbar;
        this.iconImage = imageView;
        this.sectionOne = linearLayout2;
        this.sectionTwo = linearLayout3;
        this.sectionThree = linearLayout4;
        this.sectionFour = linearLayout5;
        this.radioOn = radioButton;
        this.radioOff = radioButton2;
        this.scrollContainer = scrollView;
        this.notifySwitch = switchButton;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
