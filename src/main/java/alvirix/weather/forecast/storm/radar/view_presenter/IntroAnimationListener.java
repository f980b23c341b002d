/*
 * When the first intro animation ends, starts two follow-up animations. The layout slides back to
 * x offset 0 after a 500 ms delay over 1600 ms, then triggers the stored action through
 * AnimatorCallbackAdapter. The icon slides left by 22% of the screen width over 2000 ms.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class IntroAnimationListener extends AnimatorListenerAdapter {
    public final ImageView icon;
    public final MainActivityAction listener;
    public final LinearLayout layout;

    public IntroAnimationListener(LinearLayout linearLayout, ImageView imageView, MainActivityAction mainActivityAction) {
        this.layout = linearLayout;
        this.icon = imageView;
        this.listener = mainActivityAction;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.layout.animate().translationX(0.0f).setInterpolator(new FastOutSlowInInterpolator()).setStartDelay(500L).setDuration(1600L).setListener(new AnimatorCallbackAdapter(this.listener, 0)).start();
        // The width comes from system display metrics, so a 1080 px wide screen gives an offset of
        // -237.6 px. The listener is set to null so a listener left from an earlier animation on
        // this view does not fire.
        this.icon.animate().translationX((float) (-(Resources.getSystem().getDisplayMetrics().widthPixels * 0.22d))).setInterpolator(new FastOutSlowInInterpolator()).setDuration(2000L).setListener(null).start();
    }
}
