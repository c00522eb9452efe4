/*
 * Draws a filled background whose corner radius switches between a small fixed radius and half the
 * view height, so the view looks either like a rounded rectangle or like an oval pill. Colour,
 * rectangle radius and starting shape come from XML attributes. The shape can be applied at once,
 * or animated with a Rebound spring that changes the radius frame by frame. currentRadius and
 * shape are shared by both paths, and onLayout applies the stored shape again once the height is
 * known.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.facebook.rebound.Spring;
import com.velbeno.utility.AnimationUtils2;
import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;

public class OvalRectangleSwitchView extends AppCompatImageView {

  private int mColor;
  private GradientDrawable backgroundDrawable;

  /**
   * Holds RECTANGLE or OVAL; getTargetRadius reads it to choose the radius.
   */
  private int shape;
  private static final int RECTANGLE = 0;
  private static final int OVAL = 1;
  private int rectRadius;
  /**
   * Last radius written to the drawable, used to skip redundant updates and as the spring's
   * starting value.
   */
  private int currentRadius;
  private Spring springAnimation;

  public OvalRectangleSwitchView(
      Context context,
      AttributeSet attrs)
  {
    super(context, attrs);
    // Read the styleable attributes
    readStyleAttributes(context, attrs);
    backgroundDrawable = new GradientDrawable();
    backgroundDrawable.setColor(mColor);
    backgroundDrawable.setCornerRadii(new float[] {0, 0, 0, 0, 0, 0, 0, 0});
    this.setBackgroundDrawable(backgroundDrawable);
    setShapeImmediately(shape);
  }

  private void readStyleAttributes(
      Context context,
      AttributeSet attrs) {
    // Any exception while reading leaves the remaining fields at their Java defaults: 0 colour, 0
    // radius and RECTANGLE; recycle in finally runs either way.
    TypedArray a = context.obtainStyledAttributes(
        attrs, R.styleable.OvalRectangleSwitchView);
    try {
      mColor = a.getColor(R.styleable.OvalRectangleSwitchView_fillColor,
          ContextCompat.getColor(context,R.color.record_progress_color));
      rectRadius = (a.getDimensionPixelSize(R.styleable.OvalRectangleSwitchView_rectRadius,
          ViewUtil.dip2px(context, 4)));
      shape = a.getInt(R.styleable.OvalRectangleSwitchView_initShape,OVAL);
    } catch (Exception e) {
      // Eat exception
    } finally {
      a.recycle();
    }

  }

  /**
   * Height is 0 during construction, so the oval radius (height / 2) is only right after layout;
   * this call sets it, e.g. 48px height gives 24px.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      setShapeImmediately(shape);
  }

  /**
   * Swaps in a new zero-corner drawable and then calls setShapeImmediately with the stored shape.
   */
  private void resetDrawable() {
    backgroundDrawable = new GradientDrawable();
    backgroundDrawable.setColor(mColor);
    backgroundDrawable.setCornerRadii(new float[] {0, 0, 0, 0, 0, 0, 0, 0});
    this.setBackgroundDrawable(backgroundDrawable);

    setShapeImmediately(shape);
  }

  private void showOval(){
    setShapeImmediately(OVAL);
  }

  private void showRectangle(){
    setShapeImmediately(RECTANGLE);
  }

  private void animateToOval(){
    animateShape(OVAL);
  }

  private void animateToRectangle(){
    animateShape(RECTANGLE);
  }

  private void setShapeImmediately(int shape){
    this.shape = shape;
    int targetRadius = getTargetRadius();
    if (currentRadius == targetRadius) {
      return;
    }
    backgroundDrawable.setCornerRadius(targetRadius);
    currentRadius = targetRadius;
  }

  private void animateShape(int shape){
    this.shape = shape;
    if (currentRadius == getTargetRadius()) {
      return;
    }
    // Destroys any running spring first, so only one animation writes currentRadius at a time.
    if(springAnimation != null){
      springAnimation.destroy();
      springAnimation = null;
    }
    springAnimation = AnimationUtils2.createSpringWithListener(currentRadius, getTargetRadius(),
        new AnimationUtils2.ScaleSpringListener() {
            @Override
            public void applyScale(float scale) {
                // The spring reports the interpolated radius; the drawable gets the float value
                // while currentRadius keeps the truncated int.
                currentRadius = (int) scale;
                backgroundDrawable.setCornerRadius(scale);
            }
        });
    
  }
  
  private int getTargetRadius(){
    // Example: OVAL at 40px height gives 20; RECTANGLE gives rectRadius, 4dp by default.
    return shape == OVAL ? getHeight() / 2 : rectRadius;
  }
}
