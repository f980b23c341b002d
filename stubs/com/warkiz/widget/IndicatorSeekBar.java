/* Stand-in for IndicatorSeekBar (com.warkiz.widget, the fork the app used; not served here): a seek bar with tick texts and a value bubble, drawn plainly. */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    /** Formats the value shown in the bubble (the fork's addition). */
    public interface ValueFormatter {
        String getFormattedValue(float value);
    }

    private float min = 0f;
    private float max = 100f;
    private float progress;
    private boolean userSeekable = true;
    private CharSequence[] tickTexts = new CharSequence[0];
    private int thumbColor = 0xFF3F51B5;
    private int trackColor = 0xFF3F51B5;
    private ValueFormatter valueFormatter;
    private OnSeekChangeListener listener;
    private final Indicator indicator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new Indicator(context);
    }

    public float getMin() { return min; }
    public void setMin(float min) { this.min = min; setProgress(progress); }
    public float getMax() { return max; }
    public void setMax(float max) { this.max = max; setProgress(progress); }
    public int getProgress() { return Math.round(progress); }
    public float getProgressFloat() { return progress; }
    public void setUserSeekAble(boolean seekable) { userSeekable = seekable; }
    public void customTickTexts(CharSequence[] texts) { tickTexts = texts == null ? new CharSequence[0] : texts; invalidate(); }
    public CharSequence[] getTickTexts() { return tickTexts; }
    public void thumbColor(int color) { thumbColor = color; invalidate(); }
    public int getThumbColor() { return thumbColor; }
    public void setTrackColor(int color) { trackColor = color; invalidate(); }
    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; updateIndicator(); }
    public void setOnSeekChangeListener(OnSeekChangeListener listener) { this.listener = listener; }
    public Indicator getIndicator() { return indicator; }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        updateIndicator();
        invalidate();
        if (listener != null) listener.onSeeking(new SeekParams(this, progress, false));
    }

    private void updateIndicator() {
        indicator.setText(valueFormatter == null ? String.valueOf(getProgress()) : valueFormatter.getFormattedValue(progress));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!userSeekable || !isEnabled() || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        // The touch x is mapped over the whole view width, with padding and thumb size ignored,
        // and ACTION_CANCEL never ends tracking; the real widget measures its track inside the
        // padding and stops tracking on cancel as well as on release.
        float value = min + (max - min) * Math.max(0f, Math.min(1f, event.getX() / getWidth()));
        progress = value;
        updateIndicator();
        invalidate();
        if (listener != null) {
            listener.onSeeking(new SeekParams(this, progress, true));
            if (event.getAction() == MotionEvent.ACTION_UP) listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f, w = getWidth();
        paint.setColor(trackColor);
        paint.setStrokeWidth(4f);
        canvas.drawLine(0, y, w, y, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(max > min ? (progress - min) / (max - min) * w : 0, y, 10f, paint);
        if (tickTexts.length > 1) {
            paint.setTextSize(24f);
            for (int i = 0; i < tickTexts.length; i++) {
                canvas.drawText(String.valueOf(tickTexts[i]), w * i / (tickTexts.length - 1), getHeight() - 4f, paint);
            }
        }
    }
}
