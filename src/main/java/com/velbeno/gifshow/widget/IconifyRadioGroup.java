/*
 * Keeps a group of IconifyRadioButton children in a single-choice state and gives their labels one
 * shared text size. check marks the chosen child and clears the other IconifyRadioButton children.
 * onLayout fits each visible child's text to that child's width and applies the smallest result to
 * all of them. IconifyRadioButton calls check when it becomes checked inside this group.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

public class IconifyRadioGroup extends RadioGroup {
    public static final String TAG = "IconifyRadioGroup";

    public IconifyRadioGroup(Context context) {
        super(context);
    }

    public IconifyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private TextSizeFitter textSizeCalculator = new TextSizeFitter();

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public int getCheckedRadioButtonId() {
        return super.getCheckedRadioButtonId();
    }

    @Override
    public void check(int id) {
        // An id that is already checked is skipped. RadioGroup's own check only toggles
        // RadioButton views, and these children are LinearLayouts, so they are checked and
        // unchecked by hand around the super call.
        if (id != getCheckedRadioButtonId()) {
            setCheckedStateForView(id);
            super.check(id);
            for (int i = 0, count = getChildCount(); i < count; i++) {
                View child = getChildAt(i);
                if (child != null && child instanceof IconifyRadioButton
                        && child.getId() != id) {
                    IconifyRadioButton button = (IconifyRadioButton) child;
                    button.setChecked(false);
                }
            }
        }
    }

    private boolean layoutDone = false;
    private float commonTextSize = 0f;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs on the first layout and whenever the bounds change. commonTextSize carries over
        // between passes, so each pass can keep or lower it but never raise it.
        if (!layoutDone || changed) {
            for (int i = 0, count = this.getChildCount(); i < count; i++) {
                // The child count is checked again on each step, so a child removed during the
                // loop is not read past the end.
                if (i < getChildCount()) {
                    final View child = getChildAt(i);
                    if (child instanceof IconifyRadioButton && child.getVisibility() == View.VISIBLE) {
                        IconifyRadioButton irb = (IconifyRadioButton) child;
                        TextPaint textPaint = irb.getTextPaint();
                        if (textPaint != null) {
                            //设置最小宽度防止文字变换时 控件会缩小
                            irb.setMinimumWidth(irb.getWidth());
                            // Width left for text is this child's width minus its padding and,
                            // when present, its first child's padding. For example, 200 - 10 - 10
                            // - 8 - 8 = 164 px.
                            int availableWidth = irb.getWidth() - irb.getPaddingLeft() - irb.getPaddingRight();

                            if (irb.getChildAt(0) != null) {
                                availableWidth = availableWidth
                                        - irb.getChildAt(0).getPaddingLeft()
                                        - irb.getChildAt(0).getPaddingRight();
                            }
                            //计算合适的字号
                            float fittedSize = textSizeCalculator
                                    .setMinTextSize(irb.getMinTextSize())
                                    .setMaxTextSize(irb.getMaxTextSize())
                                    .computeTextSizeForWidth(irb.getTextPaint(), availableWidth, irb.getText());
                            // Keeps the smallest fitted size across visible children, so every
                            // label shares one size. For example, 14, 12 and 16 px give 12 px.
                            if (commonTextSize > 0) {
                                commonTextSize = Math.min(fittedSize, commonTextSize);
                            } else {
                                commonTextSize = fittedSize;
                            }
                        }
                    }
                }
            }
            if (commonTextSize > 0) {
                for (int i = 0, count = this.getChildCount(); i < count; i++) {
                    if (i < getChildCount()) {
                        final View child = getChildAt(i);
                        if (child instanceof IconifyRadioButton && child.getVisibility() == View.VISIBLE) {
                            IconifyRadioButton irb = (IconifyRadioButton) child;
                            irb.setTextSize(commonTextSize);
                        }
                    }
                }
            }
            layoutDone = true;
        }
    }


    /**
     * findViewById also searches deeper descendants, but only a match that is an
     * IconifyRadioButton gets checked; other views with that id are left alone.
     */
    private void setCheckedStateForView(int viewId) {
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof IconifyRadioButton) {
            ((IconifyRadioButton) checkedView).setChecked(true);
        }
    }

}
