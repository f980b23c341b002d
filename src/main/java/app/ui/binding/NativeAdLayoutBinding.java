/*
 * Binds a layout of frame and linear containers that includes two NativeTemplateView ad templates.
 * bind looks up ten children in a nested chain and requires every one of them to exist. If any is
 * missing, it throws a NullPointerException that names the first missing view's resource. On
 * success the constructor keeps four frames and five linear layouts, and the last of those is the
 * root itself.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;
import alvirix.module.common.advertisements.native_ad.NativeTemplateView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class NativeAdLayoutBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final FrameLayout layoutOne;
    public final FrameLayout layoutTwo;
    public final FrameLayout layoutThree;
    public final FrameLayout layoutFour;
    public final LinearLayout layoutFive;
    public final LinearLayout layoutSix;
    public final LinearLayout layoutSeven;
    public final LinearLayout layoutEight;
    public final LinearLayout layoutNine;

    /**
     * The second LinearLayout argument fills layoutFive and the last one fills layoutNine. bind
     * passes the root view as the last argument, so layoutNine and rootLayout are the same object.
     */
    public NativeAdLayoutBinding(LinearLayout linearLayout, FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3, FrameLayout frameLayout4, LinearLayout linearLayout2, NativeTemplateView nativeTemplateView, LinearLayout linearLayout3, LinearLayout linearLayout4, NativeTemplateView nativeTemplateView2, LinearLayout linearLayout5, LinearLayout linearLayout6) {
        this.rootLayout = linearLayout;
        this.layoutOne = frameLayout;
        this.layoutTwo = frameLayout2;
        this.layoutThree = frameLayout3;
        this.layoutFour = frameLayout4;
        this.layoutFive = linearLayout2;
        this.layoutSix = linearLayout3;
        this.layoutSeven = linearLayout4;
        this.layoutEight = linearLayout5;
        this.layoutNine = linearLayout6;
    }

    public static NativeAdLayoutBinding bind(View view) {
        // i starts at the id of the seventh lookup because that lookup's failure branch assigns
        // nothing. When it fails, control falls through with i still holding that id.
        int i = 2131362481;
        // i2 to i9 each hold the id of one lookup, and that lookup's failure branch copies it into
        // i, so the message names the exact view that was missing.
        int i2 = 2131362503;
        int i3 = 2131362147;
        int i4 = 2131362479;
        int i5 = 2131362142;
        int i6 = 2131362502;
        int i7 = 2131362480;
        int i8 = 2131362148;
        int i9 = 2131362141;
        // Each lookup runs only if every earlier one succeeded, so at most one failure branch
        // below runs.
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131362141);
        if (frameLayout != null) {
            FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(view, 2131362142);
            if (frameLayout2 != null) {
                FrameLayout frameLayout3 = (FrameLayout) ViewBindings.findChildViewById(view, 2131362147);
                if (frameLayout3 != null) {
                    FrameLayout frameLayout4 = (FrameLayout) ViewBindings.findChildViewById(view, 2131362148);
                    if (frameLayout4 != null) {
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131362479);
                        if (linearLayout != null) {
                            NativeTemplateView nativeTemplateView = (NativeTemplateView) ViewBindings.findChildViewById(view, 2131362480);
                            if (nativeTemplateView != null) {
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362481);
                                if (linearLayout2 != null) {
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362502);
                                    if (linearLayout3 != null) {
                                        NativeTemplateView nativeTemplateView2 = (NativeTemplateView) ViewBindings.findChildViewById(view, 2131362503);
                                        if (nativeTemplateView2 != null) {
                                            LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(view, 2131362504);
                                            if (linearLayout4 != null) {
                                                // This is reached only when all ten lookups returned
                                                // a view. The root is cast to LinearLayout, so a
                                                // root of another type fails here with a
                                                // ClassCastException.
                                                return new NativeAdLayoutBinding((LinearLayout) view, frameLayout, frameLayout2, frameLayout3, frameLayout4, linearLayout, nativeTemplateView, linearLayout2, linearLayout3, nativeTemplateView2, linearLayout4, (LinearLayout) view);
                                            }
                                            i = 2131362504;
                                        } else {
                                            i = i2;
                                        }
                                    } else {
                                        i = i6;
                                    }
                                }
                            } else {
                                i = i7;
                            }
                        } else {
                            i = i4;
                        }
                    } else {
                        i = i8;
                    }
                } else {
                    // Example: if the third lookup finds nothing, this sets i to i3, the id passed
                    // to that lookup, and the exception below reports its resource name.
                    i = i3;
                }
            } else {
                i = i5;
            }
        } else {
            i = i9;
        }
        // getResourceName turns the id into its package-qualified resource name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
