/*
 * A LinearLayoutManager that turns off predictive item animations. It also catches
 * IndexOutOfBoundsException from vertical and horizontal scrolling, printing the stack trace and
 * reporting that no distance was scrolled, so the exception does not propagate.
 */
package com.velbeno.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NpaLinearLayoutManager extends LinearLayoutManager {
    public NpaLinearLayoutManager(final Context context) {
        super(context);
    }

    public NpaLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NpaLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive add and
        // remove animations.
        return false;
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 when the exception is caught, so RecyclerView sees a scroll that moved nothing
        // for that step.
        int r = 0;
        try {
            r = super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return r;
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int r = 0;
        try {
            r = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return r;
    }
}
