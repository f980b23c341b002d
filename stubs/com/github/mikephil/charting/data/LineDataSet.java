/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;
    private float mCircleHoleRadius = 4f;
    private int mCircleColor = 0xFF8CEAFF;
    private int mCircleColorHole = 0xFFFFFFFF;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private Drawable mFillDrawable;
    private int mFillColor = 0xFF8CEAFF;
    private int mFillAlpha = 85;
    private boolean mDrawFilled;
    private float mCubicIntensity = 0.2f;
    private float mDrawValueTop;
    private Bitmap mBitmapPrefix;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public Mode getMode() { return mMode; }
    public void setMode(Mode mode) { mMode = mode; }
    @Override public float getLineWidth() { return mLineWidth; }
    /**
     * Unlike MPAndroidChart, which clamps the width to 0–10 dp and converts it to pixels, this
     * stub stores the value as given.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getCircleRadius() { return mCircleRadius; }
    /**
     * MPAndroidChart converts radii to pixels and ignores a radius below 1 (a hole below 0.5);
     * these setters store any value unchanged.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public float getCircleHoleRadius() { return mCircleHoleRadius; }
    public void setCircleHoleRadius(float radius) { mCircleHoleRadius = radius; }
    public void setCircleColor(int color) { mCircleColor = color; }
    public int getCircleColor() { return mCircleColor; }
    public void setCircleColorHole(int color) { mCircleColorHole = color; }
    public void setDrawCircles(boolean draw) { mDrawCircles = draw; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircleHole(boolean draw) { mDrawCircleHole = draw; }
    public Drawable getFillDrawable() { return mFillDrawable; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public void setFillColor(int color) { mFillColor = color; mFillDrawable = null; }
    public int getFillColor() { return mFillColor; }
    public int getFillAlpha() { return mFillAlpha; }
    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setCubicIntensity(float intensity) { mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity)); }
    public float getCubicIntensity() { return mCubicIntensity; }
    /** The fork's offset of value labels above the entries. */
    public void setDrawValueTop(float offset) { mDrawValueTop = offset; }
    public float getDrawValueTop() { return mDrawValueTop; }
    /** The fork's icon drawn before each value label. */
    public void setBitmapPrefix(Bitmap bitmap) { mBitmapPrefix = bitmap; }
    public Bitmap getBitmapPrefix() { return mBitmapPrefix; }
}
