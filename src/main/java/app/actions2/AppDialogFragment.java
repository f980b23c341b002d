/*
 * A base dialog fragment that builds its content through a view-binding inflater function. It
 * offers helpers a subclass calls on its own window: size, gravity, dim, blur, and showing or
 * hiding a native-ad container. When the dialog goes away, onDismiss runs a chain of overridable
 * hooks that ends in the empty onDialogDismissed. dismissSafe lets callers dismiss at most once.
 */
package app.actions2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBinding;

import alvirix.module.common.utils.AnalyticsTracker;
import app.ui.binding.NativeAdLayoutBinding;
import kotlin.jvm.functions.Function3;
import settings.AppSettings;

/** A dialog fragment whose content is a view binding: transparent window, optional blur and native ad, dismiss hooks. */
public class AppDialogFragment<VB extends ViewBinding> extends DialogFragment {
    /**
     * Set in onCreateView; before that it is null, which getBindingOrNull passes on.
     */
    public VB binding;
    public String parentTag = "";
    public Boolean isShowingBannerAdBeforeHiding;
    private final Function3<LayoutInflater, ViewGroup, Boolean, VB> inflater;
    /**
     * Set by dismissSafe and never cleared, so every later call returns without dismissing again.
     */
    private boolean dismissing;

    public AppDialogFragment(Function3<LayoutInflater, ViewGroup, Boolean, VB> inflater) {
        this.inflater = inflater;
    }

    public VB getBindingOrNull() {
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment adds the returned root to the container
        // itself.
        binding = inflater.invoke(layoutInflater, container, Boolean.FALSE);
        return binding.getRoot();
    }

    /** Transparent, 0.9 of the screen wide; logs the screen view. Called from onStart. */
    public static void setupWindow(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 0.9 of the display, truncated: a screen 1080 pixels wide gives 972.
            int width = (int) (fragment.getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        AnalyticsTracker.getInstance().logScreenView(fragment.getClass().getSimpleName());
    }

    public static void logScreenView(DialogFragment fragment) {
        setupWindow(fragment);
    }

    /** Fills the screen. */
    public void configureDialog(int gravity, float dimAmount) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(gravity);
        window.setDimAmount(dimAmount);
    }

    public void setDialogSize(float dimAmount) {
        configureDialog(android.view.Gravity.CENTER, dimAmount);
    }

    public void forceFullScreen() {
        // Same as setDialogSize(0.6f): centred, with what is behind it dimmed to 0.6.
        configureDialog(android.view.Gravity.CENTER, 0.6f);
    }

    /** Blurs what is behind the dialog where the platform can. */
    public void enableBlur() {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        // Dimming applies on every version; the blur flag and its 30-pixel radius are added only
        // on API 31 and later, where blur-behind exists.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (Build.VERSION.SDK_INT >= 31) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            window.getAttributes().setBlurBehindRadius(30);
        }
    }

    public void applyBlur() {
        enableBlur();
    }

    public void applyBlurHighlight() {
        enableBlur();
    }

    /** The native ad area: hidden for ad-free users. */
    public void showNativeAd(View adContainer) {
        // A null container is ignored; otherwise the container is GONE when hideAds is set and
        // VISIBLE when it is not.
        if (adContainer != null) adContainer.setVisibility(AppSettings.getInstance().hideAds ? View.GONE : View.VISIBLE);
    }

    public void loadNativeAd(NativeAdLayoutBinding adLayout) {
        showNativeAd(adLayout == null ? null : adLayout.getRoot());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the hook chain onDismissed,
        // saveNotShowAgainPreference, onDialogDismissed, and a subclass may override any of these.
        super.onDismiss(dialog);
        onDismissed();
    }

    /** Called once the dialog is gone. */
    public void onDismissed() {
        saveNotShowAgainPreference();
    }

    public void saveNotShowAgainPreference() {
        onDialogDismissed();
    }

    public void onDialogDismissed() {
    }

    public boolean isDismissing() {
        return dismissing;
    }

    public void dismissSafe() {
        // Skips when a dismissal has already started or the fragment is not attached; state loss
        // is allowed so the call also works after onSaveInstanceState.
        if (dismissing || !isAdded()) return;
        dismissing = true;
        dismissAllowingStateLoss();
    }
}
