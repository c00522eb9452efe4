/*
 * Tips container for arbitrary content. It adds the shared error and empty layouts as children,
 * then restyles the base class's progress view as a round-cap spinner tinted color_777777 and
 * sized 20dp square. The extra layouts are inflated before super.onFinishInflate runs, and the
 * progress view is read and changed only after it. Every tip is hidden at the end, so the
 * container starts with none shown.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.lsjwzh.widget.TipsContentContainer;

import me.zhanghai.android.materialprogressbar.RoundCapIndeterminateCircularProgressDrawable;

public class AppTipsContentContainer extends TipsContentContainer {


    public AppTipsContentContainer(Context context) {
        super(context);
    }

    public AppTipsContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTipsContentContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.app_tips_error_view, this, true);
        inflater.inflate(R.layout.app_tips_empty_view, this, true);
        // Runs after the error and empty layouts are attached, so they are already children when
        // the base class finishes inflating.
        super.onFinishInflate();
        ProgressBar progressBar = (ProgressBar) getProgressView();
        progressBar.setIndeterminateDrawable(new RoundCapIndeterminateCircularProgressDrawable(getContext()));
        ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.color_777777));
        progressBar.setIndeterminateTintList(colorStateList);
        // Writes into the existing layout params directly. This happens inside onFinishInflate,
        // ahead of the view's first layout.
        progressBar.getLayoutParams().width = getIndicatorSize();
        progressBar.getLayoutParams().height = getIndicatorSize();
        hideAllTips();
    }

    /**
     * Converts 20dp to pixels, rounding to nearest by adding 0.5 and truncating. At density 2.75
     * this gives 55.0 + 0.5, so 55; at density 1.5 it gives 30.5, which truncates to 30.
     */
    private int getIndicatorSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        return (int) (density * 20.0F + 0.5);
    }
}
