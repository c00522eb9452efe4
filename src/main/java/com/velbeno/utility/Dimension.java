/*
 * Holds a mutable width and height pair, plus static helpers that place an aspect ratio inside
 * bounds. computeFitRect fits a source inside a target, computeFillRect crops bounds to a ratio,
 * and measure combines an intrinsic size with View.MeasureSpec constraints, calling computeFitRect
 * when both axes are bounded. The rectangle math runs in long so that products of two int sizes do
 * not overflow before being cast back to int for Rect.
 */
package com.velbeno.utility;

import android.graphics.Rect;
import android.view.View;

public final class Dimension {
   public int width;
   public int height;

   public Dimension() {
   }

   public Dimension(int width, int height) {
      this();
      this.width = width;
      this.height = height;
   }

   @Override
   public final String toString() {
      return String.format("Dimension[width=%d,height=%d]", Integer.valueOf(this.width), Integer.valueOf(this.height));
   }

   // Centers a source of the given size inside the target bounds, keeping its aspect ratio.
   public static Rect computeFitRect(long srcWidth, long srcHeight, long dstWidth, long dstHeight) {
      long left = 0L;
      long top = 0L;
      // A zero source size skips scaling and returns the whole target, avoiding a division by
      // zero.
      if(srcWidth != 0L && srcHeight != 0L) {
         // Cross-multiplying compares srcWidth/srcHeight with dstWidth/dstHeight without division.
         // For a 200x100 source in a 100x100 target, 20000 > 10000, so the source is wider:
         // scaledHeight = 50, top = 25, giving Rect(0,25,100,75).
         if(srcWidth * dstHeight > dstWidth * srcHeight) {
            long scaledHeight = srcHeight * dstWidth / srcWidth;
            top = (dstHeight - scaledHeight) / 2L;
            // Rect takes right and bottom edges, so the bottom edge is stored here, not a height.
            dstHeight = top + scaledHeight;
         } else {
            long scaledWidth = dstHeight * srcWidth / srcHeight;
            left = (dstWidth - scaledWidth) / 2L;
            dstWidth = left + scaledWidth;
         }
      }

      return new Rect((int)left, (int)top, (int)dstWidth, (int)dstHeight);
   }

   // Crops the given bounds to the aspect ratio aspectWidth:aspectHeight, centered.
   private static Rect computeFillRect(long width, long height, long aspectWidth, long aspectHeight) {
      long left = 0L;
      long top = 0L;
      // The sign of diff tells which side is too long, and zero keeps the full bounds. For 400x100
      // cropped to 1:1, diff = 300, croppedWidth = 100, left = 150, giving Rect(150,0,250,100).
      long diff = width * aspectHeight - aspectWidth * height;
      if(diff > 0L) {
         long croppedWidth = height * aspectWidth / aspectHeight;
         left = (width - croppedWidth) / 2L;
         width = left + croppedWidth;
      } else if(diff < 0L) {
         long croppedHeight = width * aspectHeight / aspectWidth;
         top = (height - croppedHeight) / 2L;
         height = top + croppedHeight;
      }

      return new Rect((int)left, (int)top, (int)width, (int)height);
   }

   private static Dimension measure(int width, int height, int widthMeasureSpec, int heightMeasureSpec) {
      int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
      // Exact in both directions ignores the intrinsic size.
      if(widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
         height = heightSize;
         width = widthSize;
      } else if(widthMode == View.MeasureSpec.AT_MOST) {
         if(heightMode == View.MeasureSpec.UNSPECIFIED) {
            height = widthSize * height / width;
            width = widthSize;
         } else {
            Rect rect = computeFitRect((long)width, (long)height, (long)widthSize, (long)heightSize);
            width = rect.width();
            height = rect.height();
         }
      } else if(widthMode == View.MeasureSpec.UNSPECIFIED) {
         if(heightMode != View.MeasureSpec.UNSPECIFIED) {
            width = heightSize * width / height;
            height = heightSize;
         }
      } else if(widthMode == View.MeasureSpec.EXACTLY) {
         // An exact width with a free height scales the height. With a bounded height, the result
         // is fitted inside both bounds.
         if(heightMode == View.MeasureSpec.UNSPECIFIED) {
            height = height * widthSize / width;
            width = widthSize;
         } else {
            Rect rect = computeFitRect((long)width, (long)height, (long)widthSize, (long)heightSize);
            width = rect.width();
            height = rect.height();
         }
      } else {
         height = 0;
         width = 0;
      }

      return new Dimension(width, height);
   }
}
