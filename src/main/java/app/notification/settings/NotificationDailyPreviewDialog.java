/*
 * Dialog that previews the two daily notification styles and lets the user choose one. The
 * constructor inflates the layout, looks up each required child view, wraps them in a
 * ChartPanelBinding, and wires four FullscreenIntentAction handlers (kinds 0 to 3) to the OK text,
 * the demo text and the two style layouts. refreshButtonImages reads IS_FULLSCREEN_INTENT_ENABLED
 * and highlights the matching style. It runs once at construction and again from the handlers
 * after each choice.
 */
package app.notification.settings;

import androidx.viewbinding.ViewBindings;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import kotlin.jvm.functions.Function1;
import app.ui.binding.ChartPanelBinding;
import alvirix.module.common.views.BaseDialog;
import config.PreferenceStore;
import androidx.core.content.ContextCompat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NotificationDailyPreviewDialog extends BaseDialog {
    /**
     * This binding holds the views found in the constructor; refreshButtonImages reads its four
     * icon fields.
     */
    public final ChartPanelBinding binding;

    /**
     * str is the screen name passed to every click-listener setup, alongside the dialog name and a
     * per-control label.
     */
    public NotificationDailyPreviewDialog(BasicActivity basicActivity, String str) {
        super(basicActivity);
        View inflate = getLayoutInflater().inflate(R.layout.notification_daily_preview_dialog, null, false);
        // i always holds the id being looked up, so when a lookup returns null the exception at
        // the end names that id; for example, a missing tv_ok reports the resource name of
        // R.id.tv_ok.
        int i = R.id.iv_close_small;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, (int) R.id.iv_close_small);
        if (imageView != null) {
            i = R.id.iv_image_second;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, (int) R.id.iv_image_second);
            if (imageView2 != null) {
                i = R.id.iv_small;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, (int) R.id.iv_small);
                if (imageView3 != null) {
                    i = R.id.iv_top_small;
                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate, (int) R.id.iv_top_small);
                    if (imageView4 != null) {
                        i = R.id.ll_bg;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, (int) R.id.ll_bg);
                        if (linearLayout != null) {
                            i = R.id.ll_bg_small;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, (int) R.id.ll_bg_small);
                            if (linearLayout2 != null) {
                                i = R.id.tv_ok;
                                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, (int) R.id.tv_ok);
                                if (textView != null) {
                                    i = R.id.tv_view_demo;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, (int) R.id.tv_view_demo);
                                    if (textView2 != null) {
                                        // Every required view was found, so the binding is built
                                        // with the root layout first and the children in lookup
                                        // order.
                                        ChartPanelBinding chartPanelBinding = new ChartPanelBinding((LinearLayout) inflate, imageView, imageView2, imageView3, imageView4, linearLayout, linearLayout2, textView, textView2);
                                        this.binding = chartPanelBinding;
                                        setContentView((LinearLayout) inflate);
                                        BaseDialog.setupWindow(this);
                                        // Each control gets its own kind: OK 0, view demo 1, big
                                        // layout 2, on-top layout 3. This order must match the
                                        // branches in FullscreenIntentAction.
                                        ViewUtils.setClickListenerWithDefaults(8, (Function1) new FullscreenIntentAction(basicActivity, this, 0), textView, str, "NotificationDailyPreviewDialog", "OkButton");
                                        ViewUtils.setClickListenerWithDefaults(8, (Function1) new FullscreenIntentAction(basicActivity, this, 1), textView2, str, "NotificationDailyPreviewDialog", "ViewDemoButton");
                                        ViewUtils.setClickListenerWithDefaults(8, (Function1) new FullscreenIntentAction(basicActivity, this, 2), linearLayout, str, "NotificationDailyPreviewDialog", "ChooseBigNotificationLayout");
                                        ViewUtils.setClickListenerWithDefaults(8, (Function1) new FullscreenIntentAction(basicActivity, this, 3), linearLayout2, str, "NotificationDailyPreviewDialog", "ChooseNotificationOnTopLayout");
                                        // This draws the initial selection so the dialog opens
                                        // showing the stored style.
                                        refreshButtonImages();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    // Marks which of the two notification styles is currently selected
    public final void refreshButtonImages() {
        ImageView imageView = (ImageView) this.binding.iconOne;
        View imageView2 = (ImageView) this.binding.iconTwo;
        ImageView imageView3 = (ImageView) this.binding.iconThree;
        View imageView4 = (ImageView) this.binding.iconFour;
        // When the flag is true, the first icon is checked and the second view's background is on
        // while the other pair is off; when it is false, the pairs swap. Exactly one pair is
        // highlighted at a time.
        if (PreferenceStore.getBoolean("IS_FULLSCREEN_INTENT_ENABLED", null)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_circle_checked_on_2dp));
            imageView2.setBackgroundResource(R.drawable.bg_btn_on_2dp);
            imageView3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_circle_on_2dp));
            imageView4.setBackgroundResource(R.drawable.bg_btn_off_2dp);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_circle_on_2dp));
            imageView2.setBackgroundResource(R.drawable.bg_btn_off_2dp);
            imageView3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_circle_checked_on_2dp));
            imageView4.setBackgroundResource(R.drawable.bg_btn_on_2dp);
        }
    }
}
