/*
 * Shows two drawables in the same bounds, split by a boundary that moves across them. A pixel
 * offset, measured from the edge the direction names, gives the strip where the second drawable
 * shows, and the first fills the rest. computeClipRects turns the bounds, direction and offset
 * into two clip rectangles and totalSize, and it reruns whenever the offset or bounds change. draw
 * then clips each drawable to its rectangle. Offsets beyond the bounds are clamped to totalSize
 * when the clips are computed.
 */
package com.velbeno.gifshow.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class TransferDrawable extends LayerDrawable {
  /**
   * Names the edge the second drawable grows from: LTR from the left, RTL from the right, TTB from
   * the top and BTT from the bottom.
   */
  public enum TransferDirection {
    LTR, RTL, TTB, BTT
  }

  private final Drawable firstDrawable;

  private final Drawable secondDrawable;

  private final TransferDirection direction;
  private Rect firstClipRect;
  private Rect secondClipRect;

  private int mOffset;
  /**
   * Width for the horizontal directions and height for the vertical ones; set on every clip
   * computation.
   */
  private int totalSize;

  private TransferDrawable(Resources resources, int first, int second, TransferDirection direction) {
    this(resources.getDrawable(first), resources.getDrawable(second), direction);
  }

  private TransferDrawable(Drawable first, Drawable second, TransferDirection direction) {
    super(new Drawable[]{first, second});
    this.firstDrawable = first;
    this.secondDrawable = second;
    this.direction = direction;
    this.firstClipRect = new Rect();
    this.secondClipRect = new Rect();

    // Bounds are still empty here, so the clips stay zero-sized until onBoundsChange gives real
    // bounds.
    computeClipRects();
  }

  private void setOffset(int offset) {
    // Negative or unchanged offsets are ignored; offsets larger than the bounds are stored as
    // given and clamped only in computeClipRects.
    if (offset != mOffset && offset >= 0) {
      mOffset = offset;
      computeClipRects();
    }
  }

  @Override
  protected final void onBoundsChange(Rect bounds) {
    // The superclass call lets the layers take the new bounds before the clips are recomputed from
    // them.
    super.onBoundsChange(bounds);

    computeClipRects();
  }

  private void computeClipRects() {
    final Rect bounds = getBounds();
    switch (direction) {
      case RTL: {
        totalSize = bounds.right - bounds.left;
        // For example, bounds from 0 to 100 with offset 30 give the first clip 0 to 70 and the
        // second clip 70 to 100.
        final int offset = Math.min(totalSize, mOffset);
        firstClipRect.left = bounds.left;
        firstClipRect.top = bounds.top;
        firstClipRect.right = bounds.right - offset;
        firstClipRect.bottom = bounds.bottom;

        secondClipRect.left = bounds.right - offset;
        secondClipRect.top = bounds.top;
        secondClipRect.right = bounds.right;
        secondClipRect.bottom = bounds.bottom;
        break;
      }

      case TTB: {
        totalSize = bounds.bottom - bounds.top;
        // For example, bounds from 0 to 80 with offset 20 show the second drawable in 0 to 20 and
        // the first in 20 to 80.
        final int offset = Math.min(totalSize, mOffset);
        firstClipRect.left = bounds.left;
        firstClipRect.top = bounds.top + offset;
        firstClipRect.right = bounds.right;
        firstClipRect.bottom = bounds.bottom;

        secondClipRect.left = bounds.left;
        secondClipRect.top = bounds.top;
        secondClipRect.right = bounds.right;
        secondClipRect.bottom = bounds.top + offset;
        break;
      }

      case BTT: {
        totalSize = bounds.bottom - bounds.top;
        final int offset = Math.min(totalSize, mOffset);
        firstClipRect.left = bounds.left;
        firstClipRect.top = bounds.top;
        firstClipRect.right = bounds.right;
        firstClipRect.bottom = bounds.bottom - offset;

        secondClipRect.left = bounds.left;
        secondClipRect.top = bounds.bottom - offset;
        secondClipRect.right = bounds.right;
        secondClipRect.bottom = bounds.bottom;
        break;
      }
      // LTR and any other value take this branch, with the second drawable revealed from the left
      // edge.
      default: {
        totalSize = bounds.right - bounds.left;
        final int offset = Math.min(totalSize, mOffset);
        firstClipRect.left = bounds.left + offset;
        firstClipRect.top = bounds.top;
        firstClipRect.right = bounds.right;
        firstClipRect.bottom = bounds.bottom;

        secondClipRect.left = bounds.left;
        secondClipRect.top = bounds.top;
        secondClipRect.right = bounds.left + offset;
        secondClipRect.bottom = bounds.bottom;
        break;
      }
    }

    // The clips changed, so the drawable asks to be redrawn.
    invalidateSelf();
  }

  @Override
  public final void draw(Canvas canvas) {
    if (mOffset == 0) { // 完全隐藏后面的
      firstDrawable.draw(canvas);
    } else if (mOffset == totalSize) { // 完全隐藏前面的
      secondDrawable.draw(canvas);
    } else {
      // In the middle range each drawable is clipped separately, and save and restore keep one
      // clip from narrowing the other.
      canvas.save();
      canvas.clipRect(firstClipRect);
      firstDrawable.draw(canvas);
      canvas.restore();

      canvas.save();
      canvas.clipRect(secondClipRect);
      secondDrawable.draw(canvas);
      canvas.restore();
    }
  }
}
