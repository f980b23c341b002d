/* Stand-in for IndicatorSeekBar (com.warkiz.widget, the fork the app used; not served here): a seek bar with tick texts and a value bubble, drawn plainly. */
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, float progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progressFloat = progress;
        this.progress = Math.round(progress);
        this.fromUser = fromUser;
    }
}
