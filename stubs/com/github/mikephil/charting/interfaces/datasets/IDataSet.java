/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getValues();
    int getEntryCount();
    T getEntryForIndex(int index);
    String getLabel();
    int getColor();
    YAxis.AxisDependency getAxisDependency();
    IValueFormatter getValueFormatter();
    boolean isVisible();
    boolean isDrawValuesEnabled();
    float getYMin();
    float getYMax();
    float getXMin();
    float getXMax();
}
