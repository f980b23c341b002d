/*
 * Holds a row of two option layouts and their labels under a FrameLayout root. Each view is stored
 * under two names: layoutOne and firstOption are the same object, and so are labelTwo and
 * secondLabel. Changing one of a pair therefore changes what the other shows.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ChipRowBinding implements ViewBinding {
    // Layout variant chosen by the constructor
    public final int mode;
    public final FrameLayout rootFrame;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final TextView labelOne;
    public final TextView labelTwo;
    // the names the unit settings screen reads them by
    public final LinearLayout firstOption;
    public final LinearLayout secondOption;
    public final TextView firstLabel;
    public final TextView secondLabel;

    /**
     * The caller passes mode and it is kept, but getRoot returns rootFrame whatever its value.
     */
    public ChipRowBinding(FrameLayout frameLayout, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, int i) {
        this.mode = i;
        this.rootFrame = frameLayout;
        this.layoutOne = linearLayout;
        this.layoutTwo = linearLayout2;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.firstOption = linearLayout;
        this.secondOption = linearLayout2;
        this.firstLabel = textView;
        this.secondLabel = textView2;
    }

    @Override
    public final View getRoot() {
        switch (this.mode) {
            case 0:
                return this.rootFrame;
            case 1:
                return this.rootFrame;
            case 2:
                return this.rootFrame;
            default:
                return this.rootFrame;
        }
    }
}
