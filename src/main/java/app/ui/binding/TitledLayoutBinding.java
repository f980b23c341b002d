/*
 * Pairs a LinearLayout with its title TextView, both supplied by the caller, and returns the
 * LinearLayout as the binding's root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TitledLayoutBinding implements ViewBinding {
    public final LinearLayout titleLayout;
    public final TextView titleText;

    public TitledLayoutBinding(LinearLayout linearLayout, TextView textView) {
        this.titleLayout = linearLayout;
        this.titleText = textView;
    }

    @Override
    public final View getRoot() {
        return this.titleLayout;
    }
}
