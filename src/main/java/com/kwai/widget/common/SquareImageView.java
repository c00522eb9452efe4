/*
 * An image view that forces a square size by passing one measure spec for both dimensions. The
 * user_width attribute, which defaults to true, picks the width spec; false picks the height spec.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velbeno.gifshow.image.KwaiImageView;

public class SquareImageView extends KwaiImageView {
  private boolean userWidth = true;

  public SquareImageView(Context context
      , AttributeSet attrs
      , int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readUserWidth(context, attrs);
  }

  public SquareImageView(Context context) {
    this(context, null);
  }

  public SquareImageView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  private void readUserWidth(Context context, AttributeSet attrs) {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
    userWidth = typedArray.getBoolean(R.styleable.SquareImageView_user_width, true);
    typedArray.recycle();
  }

  /**
   * With an exact 200 px width spec, both dimensions are measured against that spec, so the view
   * ends up 200x200 no matter what height the parent offered.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (userWidth) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    } else {
      super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
  }
}
