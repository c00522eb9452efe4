/*
 * Image view that keeps a fixed width-to-height ratio. When sizeRatio is nonzero, onMeasure
 * derives one dimension from the other and turns it into an exact spec before the base class
 * measures. setSizeRatio stores the ratio, which the next measure pass uses.
 */
package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velbeno.gifshow.image.KwaiImageView;

/**
 * <p>
 * Fix ratio image view
 */

public class FixRatioImageView extends KwaiImageView {

    /**
     * Width divided by height; the default of zero turns ratio sizing off.
     */
    float sizeRatio;

    public FixRatioImageView(Context context) {
        super(context);
    }

    public FixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeRatio != 0) {
            // A layout width of zero or more wins over height, for example a 600 px width spec
            // with ratio 1.5 gives an exact height of (int)(600 / 1.5) = 400.
            if (getLayoutParams().width >= 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / sizeRatio), MeasureSpec.EXACTLY);
            } else if (getLayoutParams().height >= 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) * sizeRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }
}
