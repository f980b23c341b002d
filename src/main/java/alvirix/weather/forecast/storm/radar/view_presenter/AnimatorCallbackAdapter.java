package alvirix.weather.forecast.storm.radar.view_presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import base.AnimationFinisher;

import java.util.ArrayList;

public final class AnimatorCallbackAdapter extends AnimatorListenerAdapter {
    public final int variant;
    public final Object target;

    public AnimatorCallbackAdapter(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        switch (this.variant) {
            case 2:
                super.onAnimationCancel(animator);
                ((AnimationFinisher) this.target).finish();
                return;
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
            case 1:
                Object obj = this.target;
                ArrayList arrayList = new ArrayList(((androidx.vectordrawable.graphics.drawable.e_2) obj).e);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((androidx.vectordrawable.graphics.drawable.c_2) arrayList.get(i)).onAnimationEnd((androidx.vectordrawable.graphics.drawable.e_2) obj);
                }
                return;
            default:
                super.onAnimationEnd(animator);
                ((AnimationFinisher) this.target).finish();
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
        switch (this.variant) {
            case 1:
                Object obj = this.target;
                ArrayList arrayList = new ArrayList(((androidx.vectordrawable.graphics.drawable.e_2) obj).e);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((androidx.vectordrawable.graphics.drawable.c_2) arrayList.get(i)).onAnimationStart((androidx.vectordrawable.graphics.drawable.e_2) obj);
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
