/* Stand-in for SimpleDialogFragments (eltos, not served here): alert-style dialog fragments whose answer goes to the host through OnDialogResultListener.onResult. */
package eltos.simpledialogfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

public class SimpleTimeDialog extends SimpleDialog<SimpleTimeDialog> {
    public static final String HOUR = "SimpleTimeDialog.HOUR";
    public static final String MINUTE = "SimpleTimeDialog.MINUTE";
    private TimePicker picker;

    public static SimpleTimeDialog build() {
        return new SimpleTimeDialog();
    }

    public SimpleTimeDialog hour(int hour) { return setArg(HOUR, hour); }
    public SimpleTimeDialog minute(int minute) { return setArg(MINUTE, minute); }

    @Override
    protected View onCreateContentView(Bundle savedInstanceState) {
        picker = new TimePicker(requireContext());
        picker.setHour(getArgs().getInt(HOUR, 0));
        picker.setMinute(getArgs().getInt(MINUTE, 0));
        return picker;
    }

    @Override
    protected Bundle onResult() {
        Bundle result = new Bundle();
        result.putInt(HOUR, picker == null ? getArgs().getInt(HOUR, 0) : picker.getHour());
        result.putInt(MINUTE, picker == null ? getArgs().getInt(MINUTE, 0) : picker.getMinute());
        return result;
    }
}
