package me.zhanghai.android.materialprogressbar;

import android.content.Context;
import android.graphics.Paint;

/**
 * The library's indeterminate circular progress ring drawn with round stroke ends (the app's
 * tips containers use it for their loading indicators).
 */
public class RoundCapIndeterminateCircularProgressDrawable
    extends IndeterminateCircularProgressDrawable {

  public RoundCapIndeterminateCircularProgressDrawable(Context context) {
    super(context);
  }

  @Override
  protected void onPreparePaint(Paint paint) {
    super.onPreparePaint(paint);
    paint.setStrokeCap(Paint.Cap.ROUND);
  }
}
