/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    public void setMinMaxScaleX(float min, float max) {
        // Stores both as given; the library raises a minimum below 1 to 1 and reads a maximum of 0
        // as no limit.
        minScaleX = min;
        maxScaleX = max;
    }

    public float getMinScaleX() { return minScaleX; }
    public float getMaxScaleX() { return maxScaleX; }
}
