/*
 * Handles taps on a three-level severity row of the report form. The tapped level's label is
 * stored in the fragment's reportData under the key given at construction. The row's three option
 * texts are then restyled through the fragment's select and deselect helpers. Branch 0 means
 * Medium, 1 means Heavy and any other value means Light.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import components.FormRowBinding;

public final class SeverityOptionAction implements Function1 {
    public final int branch;
    /**
     * Row binding holding the lightOption, mediumOption and heavyOption views, each used as a
     * TextView.
     */
    public final FormRowBinding viewHolder;
    /**
     * reportData key written by this row; a later tap replaces the earlier level, so the map keeps
     * one level per key.
     */
    public final String key;
    public final ReportFragment fragment;


    public SeverityOptionAction(ReportFragment reportFragment, String str, FormRowBinding overallFeverBinding, int i2) {
        this.branch = i2;
        this.fragment = reportFragment;
        this.key = str;
        this.viewHolder = overallFeverBinding;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = this.branch;
        View it = (View) obj;
        switch (i2) {
            case 0:
                ReportFragment reportFragment = this.fragment;
                reportFragment.reportData.put(this.key, "Medium");
                FormRowBinding viewHolder = this.viewHolder;
                // Each branch makes one select call and two deselect calls across all three
                // options, so the row's styling never depends on which option was selected before.
                reportFragment.deselect((TextView) viewHolder.lightOption);
                reportFragment.select((TextView) viewHolder.mediumOption);
                reportFragment.deselect((TextView) viewHolder.heavyOption);
                break;
            case 1:
                ReportFragment reportFragment2 = this.fragment;
                reportFragment2.reportData.put(this.key, "Heavy");
                FormRowBinding viewHolder2 = this.viewHolder;
                reportFragment2.deselect((TextView) viewHolder2.lightOption);
                reportFragment2.deselect((TextView) viewHolder2.mediumOption);
                reportFragment2.select((TextView) viewHolder2.heavyOption);
                break;
            default:
                ReportFragment reportFragment3 = this.fragment;
                reportFragment3.reportData.put(this.key, "Light");
                FormRowBinding viewHolder3 = this.viewHolder;
                reportFragment3.select((TextView) viewHolder3.lightOption);
                reportFragment3.deselect((TextView) viewHolder3.mediumOption);
                reportFragment3.deselect((TextView) viewHolder3.heavyOption);
                break;
        }
        return Unit.INSTANCE;
    }
}
