/*
 * Groups the wind-speed unit views so one object can be passed around: five option rows, each with
 * its own label, under one root layout. It has no inflate or bind method, so the caller supplies
 * every view through the public constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The wind-speed unit choices of the unit settings screen. */
public final class UnitSettingsUnitsBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout beaufortOption;
    public final LinearLayout kmhOption;
    public final LinearLayout knotOption;
    public final LinearLayout metersPerSecondOption;
    public final LinearLayout mphOption;
    public final TextView beaufortLabel;
    public final TextView kmhLabel;
    public final TextView knotLabel;
    public final TextView metersPerSecondLabel;
    public final TextView mphLabel;

    /**
     * Views are stored as given; the options and the labels follow the same unit order: beaufort,
     * km/h, knot, m/s, mph.
     */
    public UnitSettingsUnitsBinding(LinearLayout rootLayout, LinearLayout beaufortOption, LinearLayout kmhOption, LinearLayout knotOption,
                                    LinearLayout metersPerSecondOption, LinearLayout mphOption, TextView beaufortLabel, TextView kmhLabel,
                                    TextView knotLabel, TextView metersPerSecondLabel, TextView mphLabel) {
        this.rootLayout = rootLayout;
        this.beaufortOption = beaufortOption;
        this.kmhOption = kmhOption;
        this.knotOption = knotOption;
        this.metersPerSecondOption = metersPerSecondOption;
        this.mphOption = mphOption;
        this.beaufortLabel = beaufortLabel;
        this.kmhLabel = kmhLabel;
        this.knotLabel = knotLabel;
        this.metersPerSecondLabel = metersPerSecondLabel;
        this.mphLabel = mphLabel;
    }

    @Override
    public View getRoot() {
        // The root is returned as a plain View, the type the ViewBinding interface declares.
        return rootLayout;
    }
}
