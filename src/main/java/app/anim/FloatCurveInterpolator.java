/*
 * Samples a curve of evenly spaced values for an animation fraction: inputs outside (0, 1) are
 * clamped, and the two surrounding samples plus the position between them go to
 * StringFormatter.interpolate.
 */
package app.anim;

import android.view.animation.Interpolator;

import format.StringFormatter;

// Interpolator over a list of evenly spaced float values.
public abstract class FloatCurveInterpolator implements Interpolator {

   public final float[] values;
   public final float step;

   public FloatCurveInterpolator(float[] values) {
      this.values = values;
      step = 1f / (values.length - 1);
   }

   @Override
   public final float getInterpolation(float input) {
      if (input >= 1f) {
         return 1f;
      }
      if (input <= 0f) {
         return 0f;
      }
      // Needs at least two values; the min keeps i + 1 in range at the top end. With five values
      // (step 0.25) and input 0.6, i = 2 and pct = (0.6 - 0.5) / 0.25 = 0.4.
      int i = Math.min((int) ((values.length - 1) * input), values.length - 2);
      float pct = (input - i * step) / step;
      return StringFormatter.interpolate(values[i + 1], values[i], pct, values[i]);
   }
}
