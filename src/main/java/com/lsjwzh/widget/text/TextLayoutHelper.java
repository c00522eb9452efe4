/*
 * Reads TextView-style XML attributes into public fields, keeps a normalized gravity value, and
 * maps gravity or a view's text alignment to a Layout.Alignment. init fills the fields from the
 * theme's styled attributes. updateGravity stores a gravity that always carries both a horizontal
 * and a vertical part. getAlignment turns a gravity such as the stored one into an alignment for
 * building a text layout.
 */
package com.lsjwzh.widget.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.android.internal.R;

public final class TextLayoutHelper {
  public  float lineSpacingMultiplier = 1.0F;
 public int mMaxWidth = Integer.MAX_VALUE;
 public int mMaxLines = Integer.MAX_VALUE;
 public int ellipsizeMode = -1;
 public CharSequence mText;
  private int mGravity;
 public ColorStateList textColor;
 public int textSize;
 public int textSizePx = 15;

 public final void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
  // Only attributes actually present in the set are visited by the index loop, so every field
  // keeps its initializer when its attribute is absent.
  TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextView, defStyleAttr, defStyleRes);
  int n = a.getIndexCount();
  for (int i = 0; i < n; i++) {
   int attr = a.getIndex(i);
   switch (attr) {
    case R.styleable.TextView_text:
     mText = a.getText(attr);
     break;
    case R.styleable.TextView_gravity:
     mGravity = a.getInt(attr, Gravity.TOP | Gravity.LEFT);
     break;
    case R.styleable.TextView_lineSpacingMultiplier:
     lineSpacingMultiplier = a.getFloat(attr, lineSpacingMultiplier);
     break;
    case R.styleable.TextView_lineSpacingExtra:
     textSize = a.getDimensionPixelSize(attr, textSize);
     break;
    case R.styleable.TextView_maxLines:
     mMaxLines = a.getInt(attr, Integer.MAX_VALUE);
     break;
    case R.styleable.TextView_ellipsize:
     ellipsizeMode = a.getInt(attr, ellipsizeMode);
     break;
    case R.styleable.TextView_textColor:
     textColor = a.getColorStateList(attr);
     if (textColor == null) {
      // A color attribute that resolves to no list falls back to opaque black.
      textColor = ColorStateList.valueOf(0xFF000000);
     }
     break;
    case R.styleable.TextView_textSize:
     // The 15 here is only used when the attribute is present but cannot be read as a dimension.
     textSizePx = a.getDimensionPixelSize(attr, 15);
     break;
   }
  }
  a.recycle();
 }

 /**
  * Returns whether the normalized gravity differs from the stored one, and always stores it.
  */
 public final boolean updateGravity(int gravity) {
  boolean changed = false;
  // A missing horizontal part becomes START and a missing vertical part becomes TOP. For example,
  // CENTER_VERTICAL alone is stored as CENTER_VERTICAL | START.
  if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
   gravity |= Gravity.START;
  }

  if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
   gravity |= Gravity.TOP;
  }

  if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) !=
            (mGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)) {
   changed = true;
  } else if (gravity != mGravity) {
   changed = true;
  }
  mGravity = gravity;
  return changed;
 }

 public final int getGravity() {
  return mGravity;
 }


 public static Layout.Alignment getAlignment(View view, int gravity) {
  Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
  // TEXT_ALIGNMENT_VIEW_START and VIEW_END resolve against the view's layout direction, so
  // VIEW_START becomes ALIGN_RIGHT in RTL. Before API 17, only gravity decides the alignment.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
   switch (view.getTextAlignment()) {
    case View.TEXT_ALIGNMENT_GRAVITY:
     align = getAlignmentFromGravity(gravity);
     break;
    case View.TEXT_ALIGNMENT_TEXT_START:
     align = Layout.Alignment.ALIGN_NORMAL;
     break;
    case View.TEXT_ALIGNMENT_TEXT_END:
     align = Layout.Alignment.ALIGN_OPPOSITE;
     break;
    case View.TEXT_ALIGNMENT_CENTER:
     align = Layout.Alignment.ALIGN_CENTER;
     break;
    case View.TEXT_ALIGNMENT_VIEW_START:
     align = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL ?
                   Layout.Alignment.ALIGN_RIGHT : Layout.Alignment.ALIGN_LEFT;
     break;
    case View.TEXT_ALIGNMENT_VIEW_END:
     align = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL ?
                   Layout.Alignment.ALIGN_LEFT : Layout.Alignment.ALIGN_RIGHT;
     break;
    default:
     align = Layout.Alignment.ALIGN_NORMAL;
     break;
   }
  } else {
   align = getAlignmentFromGravity(gravity);
  }
  return align;
 }

 /**
  * The relative mask keeps the layout-direction bit, so START and END map to direction-aware
  * NORMAL and OPPOSITE, while LEFT and RIGHT stay absolute. Any other horizontal value falls back
  * to ALIGN_NORMAL.
  */
 private static Layout.Alignment getAlignmentFromGravity(int gravity) {
  Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
  switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
   case Gravity.CENTER_HORIZONTAL:
    align = Layout.Alignment.ALIGN_CENTER;
    break;
   case Gravity.START:
    align = Layout.Alignment.ALIGN_NORMAL;
    break;
   case Gravity.END:
    align = Layout.Alignment.ALIGN_OPPOSITE;
    break;
   case Gravity.LEFT:
    align = Layout.Alignment.ALIGN_LEFT;
    break;
   case Gravity.RIGHT:
    align = Layout.Alignment.ALIGN_RIGHT;
    break;
   default:
    align = Layout.Alignment.ALIGN_NORMAL;
    break;
  }
  return align;
 }
}
