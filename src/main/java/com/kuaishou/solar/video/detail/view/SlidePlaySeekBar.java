/*
 * Seek bar that shows progress but can't be dragged, because onTouchEvent always returns false.
 * Touches go unconsumed and pass back up to the parent.
 */
package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * seek bar for slide play detail
 */

public class SlidePlaySeekBar extends AppCompatSeekBar {

    public SlidePlaySeekBar(Context context) {
        super(context);
    }

    /**
     * Only this constructor zeroes the padding, so the track spans the full width; the
     * one-argument constructor keeps the default padding.
     */
    public SlidePlaySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // disable padding
        this.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
