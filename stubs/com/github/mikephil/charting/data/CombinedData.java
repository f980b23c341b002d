/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;
    private BarData mBarData;

    public void setData(LineData data) { mLineData = data; rebuild(); }
    public void setData(BarData data) { mBarData = data; rebuild(); }
    public LineData getLineData() { return mLineData; }
    public BarData getBarData() { return mBarData; }

    private void rebuild() {
        List sets = new ArrayList<>();
        if (mBarData != null) sets.addAll(mBarData.getDataSets());
        if (mLineData != null) sets.addAll(mLineData.getDataSets());
        mDataSets = sets;
    }
}
