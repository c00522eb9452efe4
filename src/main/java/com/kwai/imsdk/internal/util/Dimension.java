/*
 * Computes aspect-ratio geometry for showing an image inside a bounding box. fitRect scales the
 * source to fit wholly inside the reference size and centers it, leaving empty bands on one axis.
 * cropRect picks the centered part of the source that has the reference aspect ratio.
 * measureDimension turns Android measure specs plus an image size into a view size, using fitRect
 * when both axes are bounded.
 */
package com.kwai.imsdk.internal.util;

import android.graphics.Rect;
import android.view.View;

public final class Dimension {

  public int width;
  public int height;

  public Dimension() {
  }

  public Dimension(int w, int h) {
    this();
    width = w;
    height = h;
  }

  public final String toString() {
    return String.format("Dimension[width=%d,height=%d]", width, height);
  }

  /**
   * 根据比例计算适合现有rect的 adjusted rect
   *
   * @param srcWidth  原始宽度
   * @param srcHeight 原始高度
   * @param rwidth    参照宽度
   * @param rheight   参照高度
   */
  public static Rect fitRect(long srcWidth, long srcHeight, long rwidth, long rheight) {
    long left = 0, top = 0, right = rwidth, bottom = rheight;
    // With a zero source side the ratio is undefined, so the whole reference rect is returned
    // unchanged.
    if (srcWidth != 0 && srcHeight != 0) {
      // Aspect ratios are compared by cross-multiplying in long instead of dividing. A wider
      // source keeps the full width and shrinks the height: source 200x100 into 100x100 gives
      // height 50 and top 25, so Rect(0,25,100,75).
      if (srcWidth * rheight > rwidth * srcHeight) {
        long newhegiht = (srcHeight * rwidth / srcWidth);
        top = (rheight - newhegiht) / 2;
        bottom = top + newhegiht;
      } else {
        long newwidth = (srcWidth * rheight / srcHeight);
        left = (rwidth - newwidth) / 2;
        right = left + newwidth;
      }
    }
    return new Rect((int) left, (int) top, (int) right, (int) bottom);
  }

  /**
   * 根据比例计算适合现有rect的 裁剪后rect, 以该rect作为图片的source
   *
   * @param srcWidth  原始宽度
   * @param srcHeight 原始高度
   * @param rwidth    参照宽度
   * @param rheight   参照高度
   */
  private static Rect cropRect(long srcWidth, long srcHeight, long rwidth, long rheight) {
    // The result defaults to the whole source. A source wider than the reference ratio keeps a
    // centered vertical strip, a taller one keeps a centered horizontal strip, and equal ratios
    // keep everything.
    long left = 0, top = 0, right = srcWidth, bottom = srcHeight;
    /*简单一点说, 原始img的位置为a, b 点, 我们要得到的最终图片是 c,d 点
     所以最后这里的 right, bottom 就是 c, d 点的坐标
     1: a -------------- c
     2:                |
     3:                |
     4: b -------------- d */
    if (srcWidth * rheight - rwidth * srcHeight > 0) {
      /* 4: 我们要得到最终图片是 横向大, 纵向小.
       这里就是要保证 对应高度不变, 取一个宽度更小的
       c   d: 取中间的竖条
       y   y
       y   y
       h   h
       t   t  */
      long newwidth = srcHeight * rwidth / rheight;
      // Example: source 400x200 with reference 100x100 gives newwidth 200 and left 100, so
      // Rect(100,0,300,200).
      left = (srcWidth - newwidth) / 2;
      right = left + newwidth;
    } else if (srcWidth * rheight - rwidth * srcHeight < 0) {
      /* 5: 我们要得到最终图片是 横向小, 纵向大.
      这里就是要保证 对应宽度不变, 取一个高度更小的
       c -------------- d
       d -------------- c: 取中间的横条 */
      long newhegiht = srcWidth * rheight / rwidth;
      top = (srcHeight - newhegiht) / 2;
      bottom = top + newhegiht;
    }
    return new Rect((int) left, (int) top, (int) right, (int) bottom);
  }

  /**
   * When both specs are EXACTLY, the spec sizes are used as they are. An UNSPECIFIED axis is
   * derived from the other axis through the image ratio. An AT_MOST or EXACTLY width with a
   * bounded height goes through fitRect, and an unrecognized mode leaves 0x0.
   */
  private static Dimension measureDimension(int imageWidth, int imageHeight, int widthMeasureSpec,
                                            int heightMeasureSpec) {
    int viewWidth = 0;
    int viewHeight = 0;
    int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

    if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
      viewWidth = widthSpecSize;
      viewHeight = heightSpecSize;
    } else if (widthSpecMode == View.MeasureSpec.AT_MOST) {
      if (heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
        viewWidth = widthSpecSize;
        // Unlike fitRect, this division has no guard, so a zero imageWidth here (or zero
        // imageHeight in the UNSPECIFIED-width branch) throws ArithmeticException.
        viewHeight = (widthSpecSize * imageHeight) / imageWidth;
      } else {
        Rect rect = Dimension.fitRect(imageWidth, imageHeight, widthSpecSize, heightSpecSize);
        viewWidth = rect.width();
        viewHeight = rect.height();
      }
    } else if (widthSpecMode == View.MeasureSpec.UNSPECIFIED) {
      if (heightSpecMode != View.MeasureSpec.UNSPECIFIED) {
        viewWidth = (imageWidth * heightSpecSize) / imageHeight;
        viewHeight = heightSpecSize;
      } else {
        viewWidth = imageWidth;
        viewHeight = imageHeight;
      }
    } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
      if (heightSpecMode == View.MeasureSpec.UNSPECIFIED) {
        viewHeight = (imageHeight * widthSpecSize) / imageWidth;
        viewWidth = widthSpecSize;
      } else {
        Rect rect = Dimension.fitRect(imageWidth, imageHeight, widthSpecSize, heightSpecSize);
        viewWidth = rect.width();
        viewHeight = rect.height();
      }
    }

    return new Dimension(viewWidth, viewHeight);
  }
}
