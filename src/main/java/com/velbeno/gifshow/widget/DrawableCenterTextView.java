/*
 * Centers a left compound drawable together with the text by shifting the canvas before the normal
 * TextView drawing, and forces centered gravity when there is no left drawable.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;

public class DrawableCenterTextView extends SizeAdjustableTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // The block is drawable, padding and text side by side; a 300px view with 100px of
                // text, a 24px drawable and 8px padding gives 132 and a shift of 84.
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            } else {
                int gravity = getGravity();
                // Gravity is set only when it differs, so the call does not repeat on every draw.
                if (gravity != Gravity.CENTER) {
                    setGravity(Gravity.CENTER);
                }
            }
        }
        super.onDraw(canvas);
    }
}
