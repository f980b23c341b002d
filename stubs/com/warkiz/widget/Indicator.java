/* Stand-in for IndicatorSeekBar (com.warkiz.widget, the fork the app used; not served here): a seek bar with tick texts and a value bubble, drawn plainly. */
package com.warkiz.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** The bubble over the thumb that shows the value. */
public class Indicator {
    private final TextView contentView;

    Indicator(Context context) {
        contentView = new TextView(context);
    }

    public View getContentView() {
        return contentView;
    }

    void setText(CharSequence text) {
        contentView.setText(text);
    }
}
