/*
 * A ViewPager that can stop intercepting touches that land in registered screen-space rectangles,
 * and can freeze scrolling. Rects are added through readInsets and removed through writeInsets.
 * onInterceptTouchEvent checks each event's raw coordinates against them and clears
 * interceptAllowed. dispatchTouchEvent and onInterceptTouchEvent set it back on ACTION_UP or
 * ACTION_CANCEL. While setBanScroll(true) is in effect, scrollTo ignores every call.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerEx extends ViewPager implements RectOffsetCallback {

    /**
     * Checked against raw screen coordinates, so rects must be in screen space; duplicates are
     * kept, and each add needs its own remove.
     */
    List<Rect> excludeRects = new ArrayList<>();
    /**
     * Cleared by a touch inside an excluded rect and restored only when the gesture ends.
     */
    boolean interceptAllowed = true;
    boolean banScroll = false;


    public ViewPagerEx(@NonNull Context context) {
        this(context, null);
    }

    public ViewPagerEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void scrollTo(int x, int y) {
        if (!banScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        new StringBuilder("vp dispatchTouchEvent:").append(ev.getAction());
        // Resetting here clears the flag at gesture end even when onInterceptTouchEvent is not
        // called for that event.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            interceptAllowed = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    // A touch that lands in an excluded rect stops interception until the gesture ends.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL) {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (isInExcludeRect(x, y)) {
                interceptAllowed = false;
            }
        } else {
            interceptAllowed = true;
        }

        // Once cleared, interception stays off for the rest of the gesture, even after the finger
        // leaves the rect.
        return interceptAllowed && super.onInterceptTouchEvent(ev);
    }

    private boolean isInExcludeRect(int x, int y) {
        for (Rect rect : excludeRects) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void readInsets(Rect rect) {
        excludeRects.add(rect);
    }

    @Override
    public final void writeInsets(Rect rect) {
        // Rect.equals compares coordinates, so an equal but distinct rect removes one matching
        // entry.
        excludeRects.remove(rect);
    }

    private void smoothScrollToPosition(int position) {
        // For example, from item 1 to item 6 the distance is 5, which is more than 3, so the pager
        // jumps without animation; from 1 to 3 it animates.
        if (Math.abs(position - getCurrentItem()) > 3) {
            super.setCurrentItem(position, false);
        } else {
            super.setCurrentItem(position, true);
        }
    }

    public void setBanScroll(boolean banScroll) {
        this.banScroll = banScroll;
    }

}
