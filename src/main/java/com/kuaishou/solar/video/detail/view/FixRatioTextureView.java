/*
 * TextureView that locks its shape to sizeRatio, using the same measuring rule as
 * FixRatioImageView. onMeasure takes whichever layout dimension is fixed, computes the other from
 * the ratio, and passes both as specs to the base measure. A ratio of zero leaves measuring to the
 * base class.
 */
package com.kuaishou.solar.video.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class FixRatioTextureView extends TextureView {

    /**
     * Width divided by height, set through setSizeRatio; zero disables the fixed ratio.
     */
    float sizeRatio;

    public FixRatioTextureView(Context context) {
        super(context);
    }

    public FixRatioTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRatioTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixRatioTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeRatio != 0) {
            // A fixed width drives height: width 1080 at ratio 16f/9f gives (int)(1080 /
            // 1.7777778) = 607, truncated toward zero.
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
