/*
 * Animation update listener that serves two animations, chosen by kind: kind 0 blinks a View's
 * alpha, and kind 1 drives the AqiFragment's gauge rotation, value text and label. Any other kind
 * does nothing.
 */
package app.weather.charts;

import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.AqiFragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.AqiState;

import aqi.resources.AqiHelper;





public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ViewAnimationListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                View viewBorder = (View) obj;
                // At 0.15 the remainder is 0.15, so alpha is 0; at 0.25 the remainder is 0.05, so
                // alpha is 0.5.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Blinks: half visible for the first half of every 0.2 step, hidden for the rest
                viewBorder.setAlpha(floatValue % 0.2f < 0.1f ? 0.5f : 0.0f);
                return;
            case 1:
                AqiFragment fragment = (AqiFragment) obj;
                // An inactive fragment cancels the animator instead of updating its views.
                if (fragment.isInactive()) {
                    ValueAnimator animator = fragment.animator;
                    (animator != null ? animator : null).cancel();
                    return;
                }
                Float f = (Float) valueAnimator.getAnimatedValue();
                float gaugeValue = f.floatValue();
                float animatedValue = f.floatValue();
                // Values above 200 are compressed so that the gauge tops out at 300
                if (200.0f <= animatedValue && animatedValue <= 299.0f) {
                    // 250 maps to 225 and 380 maps to 270; from 500 upward the result is at least
                    // 300, and the clamp below holds it there.
                    gaugeValue = ((f.floatValue() - 200) / 2) + 200;
                } else if (f.floatValue() >= 300.0f) {
                    gaugeValue = ((f.floatValue() - 300) / 4) + 250;
                }
                float clampedValue = Math.min(gaugeValue, 300.0f);
                // The text, color and label use the raw rounded value, not the compressed gauge
                // value.
                int roundedValue = kotlin.math.MathKt.roundToInt(f.floatValue());
                AqiState aqiState = (AqiState) fragment.state;
                if (aqiState != null) {
                    View container = (ConstraintLayout) aqiState.binding.container;
                    TextView status = (TextView) aqiState.binding.description;
                    TextView value = (TextView) aqiState.binding.value;
                    // The gauge turns up to half a circle: 225 gives 225 / 300 * 180 = 135
                    // degrees.
                    container.setRotation((clampedValue / 300) * 180);
                    value.setText(String.valueOf(roundedValue));
                    value.setTextColor(AqiHelper.getAqiColor(roundedValue));
                    status.setText(AqiHelper.getAqiLabel(fragment.getContext(), roundedValue));
                    status.setTextColor(AqiHelper.getAqiColor(roundedValue));
                    // Readings above 300 get a white shadow; otherwise the shadow is cleared, so a
                    // reading that drops back loses it.
                    if (roundedValue > 300) {
                        value.setShadowLayer(1.6f, 1.5f, 1.3f, -1);
                        status.setShadowLayer(1.6f, 1.5f, 1.3f, -1);
                    } else {
                        value.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        status.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                    }
                }
                // The finished flag is set only when the animated value exactly equals
                // targetValue.
                if (f.floatValue() == fragment.targetValue) {
                    fragment.animationFinished = true;
                    return;
                }
                return;
        }
    }
}
