/* Stand-in for IndicatorSeekBar (com.warkiz.widget, the fork the app used; not served here): a seek bar with tick texts and a value bubble, drawn plainly. */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
