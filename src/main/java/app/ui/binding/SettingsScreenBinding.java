/*
 * Binds a settings screen made of an app bar, an icon, four sections, a pair of radio buttons, a
 * scroll container and a SwitchButton. inflate creates the layout and finds each child. The
 * constructor stores one CommAppbar under both appBar and appbar, so the two fields always refer
 * to the same object.
 */
package app.ui.binding;

import alvirix.module.common.views_custom.CommAppbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.kyleduo.switchbutton.SwitchButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import alvirix.weather.forecast.storm.radar.R;

public final class SettingsScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final CommAppbar appBar;
    public final CommAppbar appbar;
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
        this.appbar = commAppbar;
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

    /** Inflates layout/notification_settings_ongoing_frmt. */
    public static SettingsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout parameters for parent.
        // The root is added only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.notification_settings_ongoing_frmt, parent, false);
        if (attachToParent) parent.addView(root);
        // After the root, ten lookups follow in constructor order. None is null-checked, so a
        // missing view leaves its field null, and the root must be a LinearLayout for the cast to
        // succeed.
        return new SettingsScreenBinding((LinearLayout) root, ViewBindings.findChildViewById(root, R.id.appBar),
                ViewBindings.findChildViewById(root, R.id.iconImage), ViewBindings.findChildViewById(root, R.id.sectionOne),
                ViewBindings.findChildViewById(root, R.id.sectionTwo), ViewBindings.findChildViewById(root, R.id.sectionThree),
                ViewBindings.findChildViewById(root, R.id.sectionFour), ViewBindings.findChildViewById(root, R.id.radioOn),
                ViewBindings.findChildViewById(root, R.id.radioOff), ViewBindings.findChildViewById(root, R.id.scrollContainer),
                ViewBindings.findChildViewById(root, R.id.notifySwitch));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
