/*
 * A RefreshLayout that installs the slide-play refresh indicator, has no empty view, and uses
 * screen-height-based pull damping. The indicator is inflated, checked to implement RefreshView
 * and added as a 35dp square with a 12.5dp top margin. Both touch overrides return false, so this
 * layout neither intercepts nor consumes touch events itself.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.kwai.widget.common.refresh.PullDamping;
import com.kwai.widget.common.refresh.RefreshLayout;
import com.kwai.widget.common.refresh.RefreshView;
import com.kwai.widget.common.refresh.ScreenHeightDamping;

public class SlidePlayRefreshLayout extends RefreshLayout {
    public SlidePlayRefreshLayout(Context context) {
        this(context, null);
    }

    public SlidePlayRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final View createEmptyView() {
        return null;
    }

    @Override
    protected final void addRefreshView() {
        // Inflated with no parent, so its size comes only from the layout params built below; it
        // stays GONE until the base layout shows it.
        mRefreshView = LayoutInflater.from(getContext()).inflate(R.layout.slide_play_refresh_view, null);
        mRefreshView.setVisibility(GONE);
        // The view is stored both as a View and as the RefreshView callback target, so the
        // inflated root has to implement that interface.
        if (!(mRefreshView instanceof RefreshView)) {
            throw new ClassCastException("the refreshView must implement the interface IRefreshStatus");
        }
        mRefreshStatus = (RefreshView) mRefreshView;
        final int size = dip2px(getContext(), 35);
        RefreshLayout.LayoutParams lp = new RefreshLayout.LayoutParams(size, size);
        lp.topMargin = dip2px(getContext(), 12.5f);
        addView(mRefreshView, lp);
    }

    @Override
    protected final PullDamping createRefreshHelper() {
        return new ScreenHeightDamping(getContext());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    private void superInterceptTouchEvent(MotionEvent event) {
        super.onInterceptTouchEvent(event);
    }

    private void superTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel: 12.5dp at density 1.5 gives 18.75
     * + 0.5, which truncates to 19.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
