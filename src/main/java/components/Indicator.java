package components;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.kyleduo.switchbutton.SwitchButton;

/** A row with a switch (unit settings' notification row); the customize badges read its image and overlay. */
public final class Indicator implements ViewBinding {
    /**
     * The caller's value for a switch row; always 1 for a picture badge.
     */
    public final int mode;
    public final FrameLayout rootFrame;
    public final LinearLayout rowLayout;
    public final SwitchButton switchButton;
    public final View image;
    public final View overlay;
    /**
     * c and d alias image and overlay in the badge form and are null in the switch-row form.
     */
    public final View c;
    public final View d;

    public Indicator(FrameLayout rootFrame, LinearLayout rowLayout, SwitchButton switchButton, int mode) {
        this.mode = mode;
        this.rootFrame = rootFrame;
        this.rowLayout = rowLayout;
        this.switchButton = switchButton;
        // A switch row has no image or overlay; reading them gives null.
        this.image = null;
        this.overlay = null;
        this.c = null;
        this.d = null;
    }

    /** A picture badge of the customize-background screen: the picture and the box drawn over it. */
    public Indicator(FrameLayout rootFrame, View image, View overlay) {
        this.mode = 1;
        this.rootFrame = rootFrame;
        this.rowLayout = null;
        this.switchButton = null;
        this.image = image;
        this.overlay = overlay;
        this.c = image;
        this.d = overlay;
    }

    @Override
    public View getRoot() {
        return rootFrame;
    }
}
