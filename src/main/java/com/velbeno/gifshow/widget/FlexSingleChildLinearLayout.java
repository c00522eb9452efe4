/*
 * After the normal LinearLayout pass, measures the visible children again in order, so that one
 * child with a negative layout width and no minimum width is measured last in the width the others
 * leave. Each other child's width plus margins adds to usedWidth before the next is measured. A
 * second such child throws IllegalArgumentException, and the layout's own size stays as the first
 * pass set it.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Linear layout with flexable child
 */
public class FlexSingleChildLinearLayout extends LinearLayout {
  public FlexSingleChildLinearLayout(Context context) {
    super(context);
  }

  public FlexSingleChildLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlexSingleChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  private FlexSingleChildLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int usedWidth = 0;
    int flexIndex = -1;
    for (int index = 0; index < getChildCount(); ++index) {
      View child = getChildAt(index);
      if (child.getVisibility() == View.GONE) {
        continue;
      }
      boolean isFlexChild = false;
      // A positive minimum width makes a child fixed even with a WRAP_CONTENT or MATCH_PARENT
      // width.
      if (child.getMinimumWidth() > 0) {
        isFlexChild = true;
      }
      // WRAP_CONTENT and MATCH_PARENT are both negative, so either makes the child flexible.
      if (!isFlexChild && child.getLayoutParams().width < 0) {
        if (flexIndex < 0) {
          flexIndex = index;
        } else {
          throw new IllegalArgumentException("One child WRAP_CONTENT width and no minWidth Only");
        }
        continue;
      }
      measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
      int childWidth = child.getMeasuredWidth() + params.leftMargin;
      // Example: a 100px child with 8px margins on each side leaves usedWidth at
      // 116.
      usedWidth += childWidth + params.rightMargin;
    }
    if (flexIndex >= 0) {
      View child = getChildAt(flexIndex);
      // measureChildWithMargins takes usedWidth, padding and the child's margins off the width
      // spec; with a 300px spec and 116px used, the flex child gets at most 184px less padding and
      // margins.
      measureChildWithMargins(child, widthMeasureSpec, usedWidth, heightMeasureSpec, 0);
    }
  }
}
