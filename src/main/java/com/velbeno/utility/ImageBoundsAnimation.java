/*
 * Animates an ImageView's position and size inside a FrameLayout. On each frame it interpolates
 * the left and top margins and the width and height linearly between their start and end values.
 * It then reapplies an image matrix built for the view's current size, so the drawable keeps its
 * scale type while the bounds change. The scale type defaults to CENTER_CROP. Once mIsFinished is
 * set, frames stop changing the view.
 */
package com.velbeno.utility;

import android.graphics.Matrix;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class ImageBoundsAnimation extends Animation {
   private ImageView.ScaleType scaleType;
   private ImageView imageView;
   private int imageWidth;
   private int imageHeight;
   private int startLeft;
   private int startTop;
   private int endLeft;
   private int endTop;
   private int startWidth;
   private int startHeight;
   private int endWidth;
   private int endHeight;
   private boolean mIsFinished = false;

   /**
    * The arguments interleave start and end values per axis (startLeft, endLeft, startTop, endTop,
    * and so on), which differs from the order of the fields.
    */
   private ImageBoundsAnimation(ImageView imageView, int imageWidth, int imageHeight, int startLeft, int endLeft, int startTop, int endTop, int startWidth, int endWidth, int startHeight, int endHeight) {
      this.imageView = imageView;
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
      this.startLeft = startLeft;
      this.startTop = startTop;
      this.endLeft = endLeft;
      this.endTop = endTop;
      this.startWidth = startWidth;
      this.startHeight = startHeight;
      this.endWidth = endWidth;
      this.endHeight = endHeight;
      this.scaleType = ImageView.ScaleType.CENTER_CROP;
   }

   private ImageBoundsAnimation(ImageView imageView, int imageWidth, int imageHeight, int startLeft, int endLeft, int startTop, int endTop, int startWidth, int endWidth, int startHeight, int endHeight, ImageView.ScaleType scaleType) {
      this.imageView = imageView;
      this.imageWidth = imageWidth;
      this.imageHeight = imageHeight;
      this.startLeft = startLeft;
      this.startTop = startTop;
      this.endLeft = endLeft;
      this.endTop = endTop;
      this.startWidth = startWidth;
      this.startHeight = startHeight;
      this.endWidth = endWidth;
      this.endHeight = endHeight;
      this.scaleType = scaleType;
   }

   private void finish() {
      this.mIsFinished = true;
   }

   @Override
   protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
      if(!this.mIsFinished) {
         // Adding 0.5 before truncating rounds non-negative values to the nearest int. For start
         // 10, end 20 and t = 0.25: 10 + 0.5 + 2.5 = 13.0, which gives 13.
         int left = (int)(this.startLeft + 0.5D + (this.endLeft - this.startLeft) * interpolatedTime);
         int top = (int)(this.startTop + 0.5D + (this.endTop - this.startTop) * interpolatedTime);
         int width = (int)(this.startWidth + 0.5D + (this.endWidth - this.startWidth) * interpolatedTime);
         int height = (int)(this.startHeight + 0.5D + (this.endHeight - this.startHeight) * interpolatedTime);
         // The cast below requires the view's layout params to be FrameLayout.LayoutParams; any
         // other type makes it throw ClassCastException.
         ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
         layoutParams.width = width;
         layoutParams.height = height;
         ((FrameLayout.LayoutParams)layoutParams).setMargins(left, top, 0, 0);
         ((FrameLayout.LayoutParams)layoutParams).gravity = 51;
         this.imageView.setLayoutParams(layoutParams);
         // The matrix is only rebuilt when the drawable size is positive, which keeps
         // computeScaleMatrix from dividing by zero.
         if(this.imageWidth > 0 && this.imageHeight > 0) {
            Matrix imageMatrix = this.imageView.getImageMatrix();
            ImageView.ScaleType type = this.scaleType;
            // getWidth and getHeight come from the latest layout pass, not from the params just
            // set on this frame.
            float viewWidth = (float)this.imageView.getWidth();
            float viewHeight = (float)this.imageView.getHeight();
            float drawableWidth = (float)this.imageWidth;
            float drawableHeight = (float)this.imageHeight;
            this.imageView.setImageMatrix(computeScaleMatrix(imageMatrix, type, viewWidth, viewHeight, drawableWidth, drawableHeight));
         }
      }

   }

   @Override
   public final boolean willChangeBounds() {
      return true;
   }

   /**
    * Resets and reuses the given matrix, or creates a new one for null. CENTER_CROP takes the
    * larger axis scale so the view is covered, then centers the overflow. For a 100x100 view and a
    * 200x100 drawable, the scale is max(0.5, 1) = 1 and the translation is (-50, 0). FIT_XY scales
    * each axis on its own, so its translation works out to zero. Any other type returns the
    * identity matrix.
    */
   private static Matrix computeScaleMatrix(Matrix matrix, ImageView.ScaleType type, float viewWidth, float viewHeight, float drawableWidth, float drawableHeight) {
      Matrix result = matrix;
      if(matrix == null) {
         result = new Matrix();
      } else {
         result.reset();
      }

      if(type == ImageView.ScaleType.CENTER_CROP) {
         float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
         result.setScale(scale, scale);
         result.postTranslate((viewWidth - drawableWidth * scale) / 2.0F, (viewHeight - drawableHeight * scale) / 2.0F);
         return result;
      } else if(type == ImageView.ScaleType.MATRIX) {
         return result;
      } else if(type != ImageView.ScaleType.FIT_XY) {
         return result;
      } else {
         float scaleX = viewWidth / drawableWidth;
         float scaleY = viewHeight / drawableHeight;
         result.setScale(scaleX, scaleY);
         result.postTranslate((viewWidth - drawableWidth * scaleX) / 2.0F, (viewHeight - drawableHeight * scaleY) / 2.0F);
         return result;
      }
   }
}
