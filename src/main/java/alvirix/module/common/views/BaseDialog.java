/*
 * Makes a dialog's window transparent and sets its width as a fraction of the screen's pixel
 * width, with the height left to wrap its content. The instance methods size this dialog, and the
 * static ones apply a fixed 0.8 width to any Dialog. Each sizing alias forwards to setWidthRatio
 * or applyDialogStyle.
 */
package alvirix.module.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/** A plain dialog with a transparent window, sized as a share of the screen width. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    /** Sizes the window to the given share of the screen width. */
    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        // A dialog without a window is left as it is.
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is truncated to whole pixels: a 1080-pixel-wide screen with ratio 0.8 gives
        // 864.
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void applySize(float ratio) {
        setWidthRatio(ratio);
    }

    public void setWidth(float ratio) {
        setWidthRatio(ratio);
    }

    public void setWindowWidthScreenPortrait(float ratio) {
        setWidthRatio(ratio);
    }

    public void initWindow() {
        setWidthRatio(0.8f);
    }

    public void setDimAmount(Float amount) {
        Window window = getWindow();
        // A null amount leaves the window's current dim untouched.
        if (window != null && amount != null) window.setDimAmount(amount);
    }

    /** The shared look of the app's dialogs: transparent window, 0.8 of the width. */
    public static void applyDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Same sizing as setWidthRatio(0.8f), but usable on dialogs that do not extend this class.
        window.setLayout((int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setupDialog(Dialog dialog) {
        applyDialogStyle(dialog);
    }

    public static void setupWindow(Dialog dialog) {
        applyDialogStyle(dialog);
    }

    public static void setup(Dialog dialog) {
        applyDialogStyle(dialog);
    }

    public static void applyWindowInsets(Dialog dialog) {
        applyDialogStyle(dialog);
    }
}
