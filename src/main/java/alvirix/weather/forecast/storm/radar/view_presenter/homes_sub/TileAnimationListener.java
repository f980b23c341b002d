/*
 * Chains animations on one view for a tile binder. Each end decrements the binder's refreshCount
 * and, while it stays positive, starts another animation: the fade-in for type 0 and the fade-out
 * otherwise.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import android.view.View;
import android.view.animation.Animation;

public final class TileAnimationListener implements Animation.AnimationListener {
    public final int animationType;
    public final HomesMainTilesBinder tilesBinder;
    public final View targetView;

    public TileAnimationListener(HomesMainTilesBinder homesMainTilesBinder, View view, int i) {
        this.animationType = i;
        this.tilesBinder = homesMainTilesBinder;
        this.targetView = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = this.targetView;
        HomesMainTilesBinder tilesBinder;
        switch (this.animationType) {
            case 0:
                tilesBinder = this.tilesBinder;
                // The counter lives on the binder, so every listener sharing it stops together;
                // e.g. a count of 3 lets two more animations start, and the third end brings it to
                // 0 and stops.
                tilesBinder.refreshCount--;
                if (tilesBinder.refreshCount > 0) {
                    view.startAnimation(tilesBinder.fadeInAnimation);
                    return;
                }
                return;
            default:
                tilesBinder = this.tilesBinder;
                tilesBinder.refreshCount--;
                if (tilesBinder.refreshCount > 0) {
                    view.startAnimation(tilesBinder.fadeOutAnimation);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Start and repeat events are ignored for every type.
        switch (this.animationType) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.animationType) {
            case 0:
                return;
            default:
                return;
        }
    }
}
