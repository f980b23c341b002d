/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    protected List<T> mValues;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected float mValueTextSize = 17f;
    protected int mValueTextColor = 0xFF000000;
    protected boolean mDrawValues = true;
    protected IValueFormatter mValueFormatter;
    protected boolean mVisible = true;
    protected int mHighLightColor = 0xFFBB73;
    protected float mDrawValueBottom;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
        mLabel = label;
    }

    @Override public List<T> getValues() { return mValues; }
    public void setValues(List<T> values) { mValues = values; }
    @Override public int getEntryCount() { return mValues.size(); }
    @Override public T getEntryForIndex(int index) { return mValues.get(index); }
    @Override public String getLabel() { return mLabel; }
    @Override public int getColor() { return mColors.get(0); }
    public List<Integer> getColors() { return mColors; }
    public void setColor(int color) { mColors = new ArrayList<>(Collections.singletonList(color)); }
    public void setColors(List<Integer> colors) { mColors = new ArrayList<>(colors); }
    @Override public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
    public float getValueTextSize() { return mValueTextSize; }
    /**
     * Stores the size as given, whereas the library converts it from dp to pixels.
     */
    public void setValueTextSize(float size) { mValueTextSize = size; }
    public int getValueTextColor() { return mValueTextColor; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean draw) { mDrawValues = draw; }
    @Override public IValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(IValueFormatter formatter) { mValueFormatter = formatter; }
    @Override public boolean isVisible() { return mVisible; }
    public void setVisible(boolean visible) { mVisible = visible; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    /** The fork's offset of value labels below the entries. */
    public void setDrawValueBottom(float offset) { mDrawValueBottom = offset; }
    public float getDrawValueBottom() { return mDrawValueBottom; }

    /**
     * Scans the values on every call, whereas the library returns bounds cached by its calcMinMax.
     */
    @Override public float getYMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getY()); return mValues.isEmpty() ? 0f : m; }
    @Override public float getYMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getY()); return mValues.isEmpty() ? 0f : m; }
    @Override public float getXMin() { float m = Float.MAX_VALUE; for (T e : mValues) m = Math.min(m, e.getX()); return mValues.isEmpty() ? 0f : m; }
    @Override public float getXMax() { float m = -Float.MAX_VALUE; for (T e : mValues) m = Math.max(m, e.getX()); return mValues.isEmpty() ? 0f : m; }
}
