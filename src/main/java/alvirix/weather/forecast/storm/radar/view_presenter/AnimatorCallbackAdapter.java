/*
 * An animator listener whose variant picks what happens when an animation ends. With variant 0,
 * onAnimationEnd casts the target to MainActivityAction and invokes it after the default handling.
 * For every other variant, and for cancel and start in all cases, only the default adapter
 * behaviour runs. IntroAnimationListener creates it with variant 0 so that an action runs after
 * the layout slide.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;



public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final int variant;
    /**
     * Read only for variant 0; it must then be a MainActivityAction, or the cast in onAnimationEnd
     * throws.
     */
    public final Object target;

    public AnimatorCallbackAdapter(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.variant) {
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.variant) {
            case 0:
                super.onAnimationEnd(animator);
                ((MainActivityAction) this.target).invoke();
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.variant) {
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
