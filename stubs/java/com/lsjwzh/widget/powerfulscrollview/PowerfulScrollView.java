// A stand-in for lsjwzh's PowerfulScrollView (a GitHub library, not on Maven Central); called
// members only: a vertical NestedScrollView that hosts the lists inside it.
package com.lsjwzh.widget.powerfulscrollview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class PowerfulScrollView extends NestedScrollView {

  public PowerfulScrollView(Context context) {
    super(context);
  }

  public PowerfulScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PowerfulScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
