/*
 * Animator update listener whose mode decides what the animated value drives on the target view:
 * mode 0 turns a Float progress into a blinking alpha, and every other mode applies an Integer
 * value as the background color.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location;

import android.animation.ValueAnimator;
import android.view.View;

public final class AlphaColorListener implements ValueAnimator.AnimatorUpdateListener {

    public final View target;
    public final int mode;

    public AlphaColorListener(int mode, View target){
        this.mode = mode;
        this.target = target;
    }
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        switch (this.mode) {
            case 0:
                // This expects a Float animator. For example, progress 0.25 gives 0.25 % 0.2 =
                // 0.05, which is below 0.1, so alpha is 0.5; progress 0.35 gives 0.15, so alpha is
                // 0.
                Object animatedValue = valueAnimator.getAnimatedValue();

                // Blink: alternate the alpha between 0.5 and 0 every 0.1 of progress
                float alphaValue = ((Float) animatedValue).floatValue() % 0.2f < 0.1f ? 0.5f : 0.0f;
                this.target.setAlpha(alphaValue);
                return;
            case 1:
                Object animatedValue2 = valueAnimator.getAnimatedValue();

                // This needs an Integer-valued animator; a Float value would fail this cast.
                int intValue = (Integer) animatedValue2;
                this.target.setBackgroundColor(intValue);
                return;
            default:
                Object animatedValue3 = valueAnimator.getAnimatedValue();

                int intValue2 = (Integer) animatedValue3;
                this.target.setBackgroundColor(intValue2);
                return;
        }
    }
}
