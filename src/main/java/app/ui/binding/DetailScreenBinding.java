/*
 * Groups a screen's own views with the bindings of its included sections: four chip rows, a
 * configuration form and a units binding, each already bound and passed in. A caller reaches a
 * nested view through the section field, such as rowOne.firstOption. The screen's root is the
 * outer LinearLayout.
 */
package app.ui.binding;

import alvirix.module.common.views_custom.CommAppbar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import components.Indicator;

public final class DetailScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final TextView titleLabel;
    public final CommAppbar appBar;
    public final ChipRowBinding rowOne;
    public final Indicator tabs;
    public final ChipRowBinding rowTwo;
    public final ConfigFormBinding configForm;
    public final ChipRowBinding rowThree;
    public final ChipRowBinding rowFour;
    public final UnitSettingsUnitsBinding listView;
    public final LinearLayout footerLayout;
    public final TextView footerLabel;

    /**
     * The nested bindings are stored as given; this constructor neither creates nor checks them.
     */
    public DetailScreenBinding(LinearLayout linearLayout, TextView textView, CommAppbar commAppbar, ChipRowBinding chipRowBinding, Indicator indicator, ChipRowBinding chipRowBinding2, ConfigFormBinding configFormBinding, ChipRowBinding chipRowBinding3, ChipRowBinding chipRowBinding4, UnitSettingsUnitsBinding unitSettingsUnitsBinding, LinearLayout linearLayout2, TextView textView2) {
        this.rootLayout = linearLayout;
        this.titleLabel = textView;
        this.appBar = commAppbar;
        this.rowOne = chipRowBinding;
        this.tabs = indicator;
        this.rowTwo = chipRowBinding2;
        this.configForm = configFormBinding;
        this.rowThree = chipRowBinding3;
        this.rowFour = chipRowBinding4;
        this.listView = unitSettingsUnitsBinding;
        this.footerLayout = linearLayout2;
        this.footerLabel = textView2;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
