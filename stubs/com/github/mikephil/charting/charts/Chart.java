/* Stand-in for MPAndroidChart 3.0 (not served here), with the members only the app's fork had: keeps what a screen charts so it can be read back, and draws it plainly. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart view: its data, axes and switches, drawn as lines and bars scaled to the view. */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDrawGridBackground;
    protected boolean mDragDecelerationEnabled = true;
    protected float mMinOffset = 15f;
    protected float mViewX;
    protected int mAnimateMillis;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() { return mData; }
    /** The fork's second name of getData. */
    public T getData_2() { return mData; }
    public void setData(T data) { mData = data; invalidate(); }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public YAxis getAxis(YAxis.AxisDependency dependency) { return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    /**
     * Ignores the dependency and returns a new Transformer on each call, whereas the library's
     * BarLineChartBase returns the transformer it keeps for that axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency dependency) { return new Transformer(mViewPortHandler); }
    public void setXAxisRenderer(XAxisRenderer renderer) { mXAxisRenderer = renderer; }
    public XAxisRenderer getRendererXAxis() { return mXAxisRenderer; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDragDecelerationEnabled(boolean enabled) { mDragDecelerationEnabled = enabled; }
    public boolean isDragDecelerationEnabled() { return mDragDecelerationEnabled; }
    public void setMinOffset(float offset) { mMinOffset = offset; }
    /**
     * Only redraws, whereas the library also recalculates the data's bounds and the chart's
     * offsets here.
     */
    public void notifyDataSetChanged() { invalidate(); }
    /**
     * Stores the duration and redraws at once without animating, whereas the library animates the
     * Y values over that time.
     */
    public void animateY(int durationMillis) { mAnimateMillis = durationMillis; invalidate(); }
    /**
     * Only stores xValue and redraws, ignoring yValue and the axis, and the viewport does not
     * move, unlike the library.
     */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) { mViewX = xValue; invalidate(); }
    public float getViewX() { return mViewX; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0 || getWidth() == 0 || getHeight() == 0) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin()); xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin()); yMax = Math.max(yMax, set.getYMax());
        }
        // Only the left axis's fixed bounds are applied, and no axes, grid, legend or description
        // are drawn, unlike the library.
        if (mAxisLeft.hasFixedMinimum()) yMin = mAxisLeft.getAxisMinimum();
        if (mAxisLeft.hasFixedMaximum()) yMax = mAxisLeft.getAxisMaximum();
        float w = getWidth() - 2 * mMinOffset, h = getHeight() - 2 * mMinOffset;
        float xSpan = Math.max(xMax - xMin, 1e-6f), ySpan = Math.max(yMax - yMin, 1e-6f);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (!set.isVisible()) continue;
            paint.setColor(set.getColor());
            if (set instanceof BarDataSet) {
                paint.setStyle(Paint.Style.FILL);
                float barHalf = w / Math.max(set.getEntryCount(), 1) * 0.4f;
                for (Entry e : set.getValues()) {
                    float cx = mMinOffset + (e.getX() - xMin) / xSpan * w;
                    canvas.drawRect(cx - barHalf, mMinOffset + (yMax - e.getY()) / ySpan * h, cx + barHalf, mMinOffset + h, paint);
                }
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 2f);
                Path path = new Path();
                boolean first = true;
                for (Entry e : set.getValues()) {
                    float px = mMinOffset + (e.getX() - xMin) / xSpan * w, py = mMinOffset + (yMax - e.getY()) / ySpan * h;
                    if (first) path.moveTo(px, py); else path.lineTo(px, py);
                    first = false;
                }
                canvas.drawPath(path, paint);
            }
            if (set.isDrawValuesEnabled() && set instanceof DataSet) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(((DataSet<?>) set).getValueTextSize());
                int i = mData.getDataSets().indexOf(set);
                for (Entry e : set.getValues()) {
                    String label = set.getValueFormatter() == null ? String.valueOf(e.getY())
                            : set.getValueFormatter().getFormattedValue(e.getY(), e, i, mViewPortHandler);
                    canvas.drawText(label, mMinOffset + (e.getX() - xMin) / xSpan * w, mMinOffset + (yMax - e.getY()) / ySpan * h - 4f, paint);
                }
            }
        }
    }
}
