/*
 * Shows a text hint in a bubble popup with a downward arrow that lines up under an anchor view.
 * The constructor inflates, styles and measures the bubble, so its natural size is known before
 * showing. showAsDropDown records the anchor and shows the popup. A one-shot global layout
 * listener then calls alignArrow, which slides the arrow horizontally until its center sits under
 * the anchor's center.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.velbeno.widget.R;

public final class BubbleHintPopup
  extends PopupWindow
{
  private View mAnchorView;
  private ViewGroup bubbleView;
  private View arrowView;
  
  private BubbleHintPopup(Context context, String text)
  {
    super(context);
    // The popup takes the size of the inflated bubble.
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Touches outside the bubble reach the popup, and the popup never takes focus from the window
    // underneath.
    setOutsideTouchable(true);
    setFocusable(false);
    // With a transparent background, only the bubble and arrow drawables are visible.
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Inflated with no parent, so the popup's content view is the root of this layout.
    this.bubbleView = ((ViewGroup)LayoutInflater.from(context).inflate(R.layout.bubble_above_hint, null, false));
    TextView hintView = (TextView)this.bubbleView.findViewById(R.id.bubble_hint);
    hintView.setText(text);
    hintView.setTextColor(context.getResources().getColor(R.color.text_default_color));
    hintView.setBackgroundResource(R.drawable.bubble_hint_new_style_black);
    this.arrowView = this.bubbleView.findViewById(R.id.bubble_arrow);
    this.arrowView.setBackgroundResource(R.drawable.bubble_hint_new_style_triangle_down_black);
    setContentView(this.bubbleView);
    // UNSPECIFIED measure specs give the bubble its natural size before it is shown.
    this.bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
  }
  
  private ViewGroup getBubbleView()
  {
    return this.bubbleView;
  }
  
  public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
  {
    this.mAnchorView = anchor;
    // Screen positions are only valid once the popup is laid out. The listener removes itself on
    // its first callback, so each show aligns the arrow exactly once.
    this.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      public final void onGlobalLayout()
      {
        BubbleHintPopup.this.bubbleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        BubbleHintPopup.this.alignArrow();
      }
    });
    super.showAsDropDown(anchor, xoff, yoff, gravity);
  }
  
  private void alignArrow()
  {
    if (this.mAnchorView != null)
    {
      int[] anchorLocation = new int[2];
      this.mAnchorView.getLocationOnScreen(anchorLocation);
      int[] arrowLocation = new int[2];
      this.arrowView.getLocationOnScreen(arrowLocation);
      // Moves the arrow's center to the anchor's center, relative to the arrow's parent. Example:
      // anchor at x 100, width 40, center 120; arrow on screen at 90, width 20, center 100,
      // getLeft 10. Shift is 120 - 100 + 10 = 30, and setX(30) puts the arrow's center at screen x
      // 120.
      int shift = anchorLocation[0] + this.mAnchorView.getWidth() / 2 - (arrowLocation[0] + this.arrowView.getWidth() / 2) + this.arrowView.getLeft();
      int arrowX = 0;
      // A negative shift is clamped to 0, pinning the arrow to its parent's left edge instead of
      // pushing it outside.
      if (shift >= 0) {
        arrowX = shift;
      }
      this.arrowView.setX(arrowX);
    }
  }
}
