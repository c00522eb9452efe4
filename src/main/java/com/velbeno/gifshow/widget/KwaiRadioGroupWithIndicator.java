/*
 * Overlays a sliding bar on a radio group. After inflation the frame finds its KwaiRadioGroup
 * child and takes its last child as the bar. Each measure pass clears the id-to-position cache,
 * sizes the bar to the first item's width or to the widest label text, and snaps it under the
 * checked button. Once setOnCheckedChangeListener has been called, the frame listens to the group
 * itself: it moves the bar on each check change, with a spring when animation is on, and forwards
 * only real checks to the caller's listener. Bar positions count only the group's non-GONE
 * children.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velbeno.utility.AnimationUtils2;

public class KwaiRadioGroupWithIndicator extends FrameLayout implements RadioGroup.OnCheckedChangeListener {
    KwaiRadioGroup radioGroup;
    View indicator;
    /**
     * Maps a button id to its index among the group's non-GONE children; cleared on every measure
     * because visibility changes shift those indexes.
     */
    private SparseIntArray positionCache;
    /**
     * Starts at -1 so that the first valid position always moves the bar.
     */
    private int mCurrentPosition;
    private int indicatorWidth;
    /**
     * Left inset of the bar inside an item, updated only while useMaxTextWidth is on; otherwise it
     * keeps its last value, zero by default.
     */
    private int indicatorOffset;
    /**
     * Set when the bar width changes so moveIndicatorTo repositions even when the checked index is
     * unchanged; it is cleared once that move happens.
     */
    private boolean widthChanged;
    private boolean useMaxTextWidth;
    private boolean useAnimation;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public KwaiRadioGroupWithIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.positionCache = new SparseIntArray(4);
        this.mCurrentPosition = -1;
        this.indicatorWidth = 0;
        this.widthChanged = false;
    }

    /**
     * The setters that touch radioGroup or indicator rely on this having run. Throws when no child
     * is a KwaiRadioGroup, and the first such child wins.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        for(int i = 0; i < this.getChildCount(); ++i) {
            View view = this.getChildAt(i);
            if (view instanceof KwaiRadioGroup) {
                this.radioGroup = (KwaiRadioGroup)view;
                break;
            }
        }

        if (this.radioGroup == null) {
            throw new IllegalStateException("KwaiRadioGroupWithIndicator must has a KwaiRadioGroup child!");
        } else {
            // The last child becomes the bar, so in layout order the bar goes after the group.
            this.indicator = this.getChildAt(this.getChildCount() - 1);
        }
    }

    public void setIndicatorColor(@ColorRes int colorId) {
        this.indicator.setBackgroundResource(colorId);
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    /**
     * Runs after the frame and its children are measured, so the bar can be re-measured to its own
     * width; cached positions are dropped because item visibility may have changed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.resetIndicator();
    }

    /**
     * Does nothing when the group has no children; widths are read from children already measured
     * by super.onMeasure.
     */
    private void updateIndicator() {
        if (this.radioGroup.getChildCount() != 0) {
            View child = this.radioGroup.getChildAt(0);
            int barWidth = this.getItemWidth(child);
            // The indicator keeps the height super.onMeasure
            // gave it and takes the computed width.
            int widthSpec = MeasureSpec.makeMeasureSpec(barWidth, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(this.indicator.getMeasuredHeight(), MeasureSpec.EXACTLY);
            if (this.indicatorWidth != barWidth) {
                this.indicatorWidth = barWidth;
                this.widthChanged = true;
            }

            this.indicator.measure(widthSpec, heightSpec);
            if (this.useMaxTextWidth) {
                // Centers the bar within an item: an item 100 px wide with a widest label of 60 px
                // gives an offset of 20.
                this.indicatorOffset = (child.getMeasuredWidth() - barWidth) / 2;
            }
            // Snaps without animation, and moves the bar only if the index or the width changed.
            this.moveIndicatorTo(this.radioGroup.getCheckedRadioButtonId(), false);
        }
    }

    /**
     * Returns the first item's measured width. In max-text mode it instead returns the widest text
     * among the group's TextView children, RadioButtons included, measured with each label's own
     * paint and truncated to int; the result is 0 when there are none.
     */
    private int getItemWidth(View itemView) {
        int barWidth = 0;
        if (!this.useMaxTextWidth) {
            barWidth = itemView.getMeasuredWidth();
        } else {
            float maxMeasure = 0.0F;

            for (int index = 0; index < this.radioGroup.getChildCount(); ++index) {
                if (this.radioGroup.getChildAt(index) instanceof TextView) {
                    TextView label = (TextView) this.radioGroup.getChildAt(index);
                    float measureText = label.getPaint().measureText(label.getText() == null ? "" : label.getText().toString());
                    maxMeasure = Math.max(maxMeasure, measureText);
                }
            }

            barWidth = (int) maxMeasure;
        }
        return barWidth;
    }

    /**
     * The frame registers itself on the group only here, so until this is called, check changes
     * move the bar only through later measure passes.
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        this.radioGroup.setOnCheckedChangeListener(this);
    }

    private void check(@IdRes int id) {
        this.radioGroup.check(id);
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.radioGroup.setInterceptTouchEvent(interceptTouchEvent);
    }

    /**
     * Moves the bar first, then forwards the event only when the id resolves to a button that is
     * now checked; an id of -1 or an unchecked button is not forwarded.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        this.moveIndicatorTo(checkedId, true);
        RadioButton currentRadioButton = (RadioButton) this.radioGroup.findViewById(checkedId);
        boolean hasChecked = currentRadioButton != null && currentRadioButton.isChecked();
        if (this.checkedChangeListener != null && hasChecked) {
            this.checkedChangeListener.onCheckedChanged(group, checkedId);
        }
    }

    /**
     * Skips unknown ids, indexes outside the group and an unmeasured bar (width 0). It also skips
     * a repeat of the current index unless the width changed.
     */
    private void moveIndicatorTo(@IdRes int id, boolean isSmooth) {
        int position = this.getItemPosition(id);
        if (position >= 0 && position < this.radioGroup.getChildCount() && this.indicator.getMeasuredWidth() != 0 && (this.mCurrentPosition != position || this.widthChanged)) {
            this.widthChanged = false;
            this.mCurrentPosition = position;
            // Each step spans one item, which is the bar width plus both insets: bar 60, offset 20
            // and index 2 give 60*2 + 20 + 80 = 220, the same as 2*100 + 20 for items 100 px wide.
            int offsetX = this.indicator.getMeasuredWidth() * position + this.indicatorOffset + this.indicatorOffset * 2 * position;
            // Animation needs both a user-driven change and setUseAnimation(true); the spring
            // starts from the bar's current translation.
            if (isSmooth && this.useAnimation) {
                AnimationUtils2.createSpringWithListener(this.indicator.getTranslationX(), (float) offsetX, new AnimationUtils2.ScaleSpringListener() {
                    @Override
                    public final void applyScale(float factor) {
                        KwaiRadioGroupWithIndicator.this.indicator.setTranslationX(factor);
                    }
                });
            } else {
                this.indicator.setTranslationX((float) offsetX);
            }
        }

    }

    /**
     * Finds the view under this frame, climbs to its ancestor that is a direct child of the group,
     * and counts the non-GONE children up to it. With children A, B (GONE) and C, C gets index 1.
     * Only hits are cached; any miss returns -1.
     */
    private int getItemPosition(@IdRes int id) {
        int position = -1;
        if (this.positionCache.get(id, -1) != -1) {
            position = this.positionCache.get(id);
        } else {
            View item = this.findViewById(id);
            if (item != null) {
                // Climbing stops at a direct child of the group, or where the parent is not a
                // ViewGroup, which then yields -1.
                while (item.getParent() != null && item.getParent() instanceof ViewGroup && item.getParent() != this.radioGroup) {
                    item = (ViewGroup) item.getParent();
                }

                if (item.getParent() == this.radioGroup) {
                    for (int index = 0; index < this.radioGroup.getChildCount(); ++index) {
                        if (this.radioGroup.getChildAt(index).getVisibility() != View.GONE) {
                            ++position;
                            if (this.radioGroup.getChildAt(index) == item) {
                                this.positionCache.put(id, position);
                                return position;
                            }
                        }
                    }
                }
            }
            position = -1;
        }
        return position;
    }

    private void resetIndicator() {
        this.positionCache.clear();
        this.updateIndicator();
    }

    /**
     * Checks the button without notifying the caller and snaps the bar. Afterwards the frame is
     * registered as the group's listener even if it was not before.
     */
    private void checkWithoutListener(@IdRes int id) {
        this.radioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)null);
        this.radioGroup.check(id);
        this.moveIndicatorTo(id, false);
        this.radioGroup.setOnCheckedChangeListener(this);
    }

    public void setUseMaxTextWidthAsIndicatorWidth(boolean use) {
        this.useMaxTextWidth = use;
    }
}
