/*
 * Handles clicks on the report screen: branch 0 navigates back, 1 and 2 both submit the report,
 * and any other value toggles the sunny switch.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.view.View;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import alvirix.weather.forecast.storm.radar.databinding.ReportFrmtBinding;

public final class ReportToggleAction implements Function1 {
    public final int branch;
    public final ReportFragment fragment;

    public ReportToggleAction(ReportFragment reportFragment, int i2) {
        this.branch = i2;
        this.fragment = reportFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = this.branch;
        View view = (View) obj;
        switch (i2) {
            case 0:
                this.fragment.navigateBack();
                break;
            case 1:
                this.fragment.submitReport();
                break;
            case 2:
                this.fragment.submitReport();
                break;
            default:
                ReportFragment reportFragment = this.fragment;
                // The new state is the inverse of the switch's current one and is stored under
                // is_sunny as "true" or "false" before being applied, so the map and the switch
                // agree. For example, an unchecked switch stores "true" and becomes checked.
                boolean isChecked = !((SwitchButton) ((ReportFrmtBinding) reportFragment.binding).content.sunnySwitch).isChecked();
                reportFragment.reportData.put("is_sunny", String.valueOf(isChecked));
                ((SwitchButton) ((ReportFrmtBinding) reportFragment.binding).content.sunnySwitch).setChecked(isChecked);
                break;
        }
        return Unit.INSTANCE;
    }
}
