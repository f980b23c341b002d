/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    public static float convertDpToPixel(float dp) {
        // Always scales by the system display density, unlike the library, which returns dp
        // unchanged until Utils.init is called.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
