/*
 * Measures a frame whose first child may be a TextView marked with ExtraSpaceMarker. On the
 * devices selected in onMeasure, the frame takes that child's measured size minus the spacing
 * below the last line's descent. onLayout then stretches a lone SizeAdjustableTextView child over
 * the frame's measured size, which clips the trimmed strip off the child.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbeno.utility.RomUtil;

public class ExtraSpaceFrameLayout extends FrameLayout {
  /**
   * Marks a TextView child whose extra space after the last line is trimmed when measured.
   */
  interface ExtraSpaceMarker {

  }
  public ExtraSpaceFrameLayout(@NonNull Context context) {
    super(context);
  }

  public ExtraSpaceFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ExtraSpaceFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (getChildCount() <= 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      View child = getChildAt(0);
      boolean isText = child instanceof TextView;
      /* Trims the extra space after the last line on pre-Lollipop, Oppo and Flyme devices */
      boolean isFallbackLineSpacing = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
          && !RomUtil.isOppo() && !RomUtil.isFlyme();
      if (isText && !isFallbackLineSpacing && child instanceof ExtraSpaceMarker) {
        // The child is measured with the frame's own specs and super.onMeasure is skipped, so
        // padding, margins and any other children are ignored on this path.
        child.measure(widthMeasureSpec, heightMeasureSpec);
        int width = child.getMeasuredWidth();
        int height = child.getMeasuredHeight();
        TextView textView = (TextView) child;
        int lastLineExtraSpace = getLastLineExtraSpace(textView);
        // Example: a child 130px tall with 14px below its last descent leaves the frame 116px
        // tall.
        setMeasuredDimension(width, height - lastLineExtraSpace);
      } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int childCount = getChildCount();
    if (childCount == 1 && getChildAt(0) instanceof SizeAdjustableTextView) {
      View view = getChildAt(0);
      // The child is placed at the frame's origin without padding and sized to the frame, not to
      // its own measured height.
      view.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    } else {
      super.onLayout(changed, left, top, right, bottom);
    }
  }
  /**
   * get extra spacing after last line
   *
   * @param textView the measured text view
   * @return extra spacing
   */
  private static int getLastLineExtraSpace(TextView textView){
    int extraSpace = 0;
    // With no lines, lastLine is -1 and the extra space stays 0.
    int lineCount = textView.getLineCount();
    int lastLine = lineCount -1;
    if (lastLine >= 0) {
      Layout layout = textView.getLayout();
      Rect lastLineBound = new Rect();
      // getLineBounds returns the baseline and fills the rect; whatever lies between baseline plus
      // descent and the rect bottom is added spacing, e.g. bottom 130, baseline 110, descent 6
      // gives 14.
      int baseline = textView.getLineBounds(lastLine, lastLineBound);
      extraSpace = lastLineBound.bottom - (baseline + layout.getPaint().getFontMetricsInt().descent);
    }
    return extraSpace;
  }


}
