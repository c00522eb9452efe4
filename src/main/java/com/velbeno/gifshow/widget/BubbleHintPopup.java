package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.velbeno.widget.R;

/**
 * Popup showing a text bubble with a downward arrow; the arrow is shifted after layout so it
 * points at the center of the anchor view.
 */
public final class BubbleHintPopup
  extends PopupWindow
{
  private View mAnchorView;
  private ViewGroup bubbleView;
  private View arrowView;
  
  private BubbleHintPopup(Context paramContext, String paramString)
  {
    super(paramContext);
    // -2 is WRAP_CONTENT, so the popup takes the size of the inflated bubble.
    setHeight(-2);
    setWidth(-2);
    setOutsideTouchable(true);
    setFocusable(false);
    // Transparent background, so only the bubble and arrow drawables are visible.
    setBackgroundDrawable(new ColorDrawable(0));
    this.bubbleView = ((ViewGroup)LayoutInflater.from(paramContext).inflate(R.layout.bubble_above_hint, null, false));
    TextView localTextView = (TextView)this.bubbleView.findViewById(R.id.bubble_hint);
    localTextView.setText(paramString);
    localTextView.setTextColor(paramContext.getResources().getColor(R.color.text_default_color));
    localTextView.setBackgroundResource(R.drawable.bubble_hint_new_style_black);
    this.arrowView = this.bubbleView.findViewById(R.id.bubble_arrow);
    this.arrowView.setBackgroundResource(R.drawable.bubble_hint_new_style_triangle_down_black);
    setContentView(this.bubbleView);
    // Measure specs with mode 0 (UNSPECIFIED) give the bubble its natural size before it is shown.
    this.bubbleView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
  }
  
  private ViewGroup getBubbleView()
  {
    return this.bubbleView;
  }
  
  public final void showAsDropDown(View paramView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.mAnchorView = paramView;
    // Screen positions are only valid after the popup's first layout, so alignment waits for it.
    // The listener removes itself and runs once per show. It is registered before showing so that
    // first layout is not missed.
    this.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      public final void onGlobalLayout()
      {
        BubbleHintPopup.this.bubbleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        BubbleHintPopup.this.alignArrow();
      }
    });
    super.showAsDropDown(paramView, paramInt1, paramInt2, paramInt3);
  }
  
  private void alignArrow()
  {
    if (this.mAnchorView != null)
    {
      int[] arrayOfInt1 = new int[2];
      this.mAnchorView.getLocationOnScreen(arrayOfInt1);
      int[] arrayOfInt2 = new int[2];
      this.arrowView.getLocationOnScreen(arrayOfInt2);
      // Offset that puts the arrow's center under the anchor's center. Example: anchor x=100,
      // width 60 gives center 130; arrow screen x=40, width 20, left 10 gives 130-(40+10)+10 = 90.
      int i = arrayOfInt1[0] + this.mAnchorView.getWidth() / 2 - (arrayOfInt2[0] + this.arrowView.getWidth() / 2) + this.arrowView.getLeft();
      int j = 0;
      // A negative shift is clamped to 0, so the arrow never goes left of its parent's start.
      if (i >= 0) {
        j = i;
      }
      this.arrowView.setX(j);
    }
  }
}
