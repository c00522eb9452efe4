/*
 * Draws the image clipped to a circle or to a rounded rectangle with per-corner radii, optionally
 * tinted by a mask color and framed by stroked borders. Values read in the constructor and passed
 * to the setters fill the radius arrays and the border and layer rectangles. onSizeChanged
 * rebuilds those rectangles from the new size, and onDraw uses them on each frame. Drawing happens
 * in an offscreen layer: the image is painted, cut to the clip path with DST_IN, covered by the
 * mask, and the layer is restored before the borders are stroked on top, so the clip path never
 * cuts the borders. The inner border is kept only for the circular shape.
 */
package com.velbeno.gifshow.widget.photoreduce;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;

/**
 * 自定义ImageView 可实现圆角，圆形，边框，内框，遮罩层
 */
public class KwaiRadiusImageView extends AppCompatImageView {

    /**
     * Kept so the width setters can pass their arguments through ViewUtil.dip2px.
     */
    private Context mContext;

    /**
     * View size from the last onSizeChanged; it is zero until the first layout, and every geometry
     * and drawing step uses it.
     */
    private int mWidth, mHeight;
    /**
     * When false, onDraw shrinks the image around its center to leave room for the borders; when
     * true, the image is not scaled and, for rounded rectangles, the layer becomes the border
     * rectangle.
     */
    private boolean mIsCoverSrc;
    private boolean mIsCircle;
    /**
     * 外边框宽度
     */
    private int mBorderWidth;
    /**
     * 内边框宽度
     */
    private int mInnerBorderWidth;
    /**
     * 外边框颜色
     */
    private int mBorderColor = Color.WHITE;
    /**
     * 内边框颜色
     */
    private int mInnerBorderColor = Color.WHITE;
    /**
     * 所有圆角
     */
    private int mRadius;
    /**
     * 圆角：左上 右上 右下 左下
     */
    private int mTopLeftRadius, mTopRightRadius, mBottomLeftRadius, mBottomRightRadius;
    /**
     * 外边框圆角
     */
    private float[] mRadii;
    /**
     * 掩码颜色
     */
    private int mMaskColor = 0x00000000;
    /**
     * 内边框圆角
     */
    private float[] mInnerRadii;
    /**
     * 圆形相关
     */
    private float mRadius1;
    /**
     * 赋值边框
     */
    private Path mPath = new Path();
    /**
     * Shared by the clip fill, the mask and the border strokes; onDraw resets it first so that the
     * stroke style left by the previous frame's borders does not apply to the fill.
     */
    private Paint mPaint = new Paint();
    private Xfermode mXfermode;
    /**
     * 描边边框
     */
    private RectF mBorderRect;
    private RectF mLayerRect;

    public KwaiRadiusImageView(Context context) {
        this(context, null);
    }

    public KwaiRadiusImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiRadiusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The index loop visits only attributes that are actually set, so each unset one keeps its
        // field initializer as its default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiRadiusImageView, 0, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.KwaiRadiusImageView_is_cover_src) {
                //是否全局绘制
                mIsCoverSrc = a.getBoolean(attr, mIsCoverSrc);
            } else if (attr == R.styleable.KwaiRadiusImageView_is_circle) {
                //是否全圆
                mIsCircle = a.getBoolean(attr, mIsCircle);
            } else if (attr == R.styleable.KwaiRadiusImageView_border_width) {
                //外边框 宽度
                mBorderWidth = a.getDimensionPixelSize(attr, mBorderWidth);
            } else if (attr == R.styleable.KwaiRadiusImageView_border_color) {
                //外边框 颜色
                mBorderColor = a.getColor(attr, mBorderColor);
            } else if (attr == R.styleable.KwaiRadiusImageView_inner_border_width) {
                //内边框 宽度
                mInnerBorderWidth = a.getDimensionPixelSize(attr, mInnerBorderWidth);
            } else if (attr == R.styleable.KwaiRadiusImageView_inner_border_color) {
                //内边框 颜色
                mInnerBorderColor = a.getColor(attr, mInnerBorderColor);
            } else if (attr == R.styleable.KwaiRadiusImageView_corner_radius) {
                //四角 统一圆角
                mRadius = a.getDimensionPixelSize(attr, mRadius);
            } else if (attr == R.styleable.KwaiRadiusImageView_corner_top_left_radius) {
                //上边框左圆角
                mTopLeftRadius = a.getDimensionPixelSize(attr, mTopLeftRadius);
            } else if (attr == R.styleable.KwaiRadiusImageView_corner_top_right_radius) {
                //上边框右圆角
                mTopRightRadius = a.getDimensionPixelSize(attr, mTopRightRadius);
            } else if (attr == R.styleable.KwaiRadiusImageView_corner_bottom_left_radius) {
                //下边框左圆角
                mBottomLeftRadius = a.getDimensionPixelSize(attr, mBottomLeftRadius);
            } else if (attr == R.styleable.KwaiRadiusImageView_corner_bottom_right_radius) {
                //下边框右圆角
                mBottomRightRadius = a.getDimensionPixelSize(attr, mBottomRightRadius);
            } else if (attr == R.styleable.KwaiRadiusImageView_mask_color) {
                //遮罩颜色
                mMaskColor = a.getColor(attr, mMaskColor);
            }
        }
        a.recycle();
        //四个角圆角
        mRadii = new float[8];
        //内边框圆角
        mInnerRadii = new float[8];

        //描边
        mBorderRect = new RectF();
        //layer大小
        mLayerRect = new RectF();
        //只保留与路径重叠的部分
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        // Radii are computed after the loop because they depend on both the border width and the
        // radius attributes, which can arrive in any order.
        updateCornerRadii();

        // Drops an inner border width read from XML when the shape is not a circle, since only the
        // circular branch of drawBorders draws an inner ring.
        resetInnerBorderWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // updateBorderRect must run before updateLayerRect, because in cover-src mode the layer
        // rectangle becomes the same object as the border rectangle, which has to hold the new
        // size first.
        mWidth = w;
        mHeight = h;
        //更新描边框大小
        updateBorderRect();
        //更新Layer框大小
        updateLayerRect();
    }

    /**
     * 圆角  描边  mInnerRadii(内边框圆角) | mRadii(外边框圆角)
     * 如果是圆形： 内边框    外边框
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Everything up to restore draws into this offscreen layer bounded by mLayerRect, so the
        // DST_IN step below erases only layer pixels and not what lies under the view.
        canvas.saveLayer(mLayerRect, null, Canvas.ALL_SAVE_FLAG);
        // Scaling about the center leaves a margin of border plus inner border on each side: width
        // 100 with border 4 and inner border 2 gives (100 - 8 - 4) / 100 = 0.88, so the image
        // spans 88 px with 6 px left per side.
        if (!mIsCoverSrc) {
            //在缩放画布的时候不需要考虑设置前景色的内边框。
            canvas.scale(getUsableCanvasFloat(mWidth), getUsableCanvasFloat(mHeight),
                    mWidth / 2.0f, mHeight / 2.0f);
        }
        super.onDraw(canvas);
        mPaint.reset();
        mPath.reset();
        // The clip is a circle of radius mRadius1 centered in the view, or a rounded rectangle
        // over mLayerRect using the inner radii, which keeps the image corners inside the curve of
        // the outer border stroke.
        if (mIsCircle) {
            //圆形 内边框的圆角
            mPath.addCircle(mWidth / 2.0f, mHeight / 2.0f, mRadius1, Path.Direction.CCW);
        } else {
            //圆角矩形 内边框的圆角
            mPath.addRoundRect(mLayerRect, mInnerRadii, Path.Direction.CCW);
        }
        //滤边
        mPaint.setAntiAlias(true);
        //填充模式
        mPaint.setStyle(Paint.Style.FILL);
        //取圆角共同部分
        mPaint.setXfermode(mXfermode);
        //画出来，取圆角
        canvas.drawPath(mPath, mPaint);
        // Clearing the xfermode lets the mask paint normally over the clipped image within the
        // same path; a mask color of 0 skips it.
        mPaint.setXfermode(null);
        //前景色
        if (mMaskColor != 0) {
            mPaint.setColor(mMaskColor);
            canvas.drawPath(mPath, mPaint);
        }
        // Restoring composites the clipped layer onto the view; borders drawn after this are
        // outside the layer and are not cut by the clip path.
        canvas.restore();
        //画框
        drawBorders(canvas);
    }

    /**
     * Circles get an outer ring and an optional inner ring; rounded rectangles get only the outer
     * border, which matches resetInnerBorderWidth zeroing the inner width for them.
     */
    private void drawBorders(Canvas canvas) {
        if (mIsCircle) {
            // 圆形边框
            if (mBorderWidth > 0) {
                //画外层圆形边框
                drawCircleBorder(canvas, mBorderWidth, mBorderColor, mRadius1 - mBorderWidth / 2.0f);
            }
            // The inner ring sits just inside the outer one: with mRadius1 40, border 4 and inner
            // border 2, the outer stroke is centered at 38 and covers 36 to 40, while the inner
            // one is centered at 40 - 4 - 1 = 35 and covers 34 to 36, so the two touch.
            if (mInnerBorderWidth > 0) {
                //画内层圆形边框
                //这里的 mBorderWidth 是外部边框宽度，肯定已经被减去了一次mBorderWidth/2
                drawCircleBorder(canvas, mInnerBorderWidth, mInnerBorderColor, mRadius1 - mBorderWidth - mInnerBorderWidth / 2.0f);
            }
        } else {
            //内外圆角框效果
            if (mBorderWidth > 0) {
                drawRoundRectBorder(canvas, mBorderWidth, mBorderColor, mBorderRect, mRadii);
            }
        }
    }

    /**
     * Used for both the outer and the inner ring. A stroke straddles its path, so callers pass a
     * radius reduced by half the stroke width to keep the ring inside the clip circle.
     */
    private void drawCircleBorder(Canvas canvas, int innerBorderWidth, int innerBorderColor, float borderRadius) {
        setupBorderPaint(innerBorderWidth, innerBorderColor);
        mPath.addCircle(mWidth / 2.0f, mHeight / 2.0f, borderRadius, Path.Direction.CCW);
        canvas.drawPath(mPath, mPaint);
    }

    private void drawRoundRectBorder(Canvas canvas, int innerBorderWidth, int innerBorderColor, RectF borderRect, float[] radii) {
        setupBorderPaint(innerBorderWidth, innerBorderColor);
        mPath.addRoundRect(borderRect, radii, Path.Direction.CCW);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * Resets the shared path before each border so that the new shape is not appended to the clip
     * path or to a previous ring.
     */
    private void setupBorderPaint(int borderWidth, int borderColor) {
        mPath.reset();
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setColor(borderColor);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 绘制边框矩形大小
     */
    private void updateBorderRect() {
        if (!mIsCircle) {
            // Insets by half the border width so that the stroke, which is centered on this
            // rectangle, lies fully within the view: 200x100 with border 4 gives (2, 2, 198, 98).
            // Circles skip this because their rings are derived from mRadius1.
            mBorderRect.set(mBorderWidth / 2.0f, mBorderWidth / 2.0f, mWidth - mBorderWidth / 2.0f,
                    mHeight - mBorderWidth / 2.0f);
        }
    }

    /**
     * 绘制LayerRect框大小
     */
    private void updateLayerRect() {
        //避免修改与 mBorderRect 共用的对象
        if (mLayerRect == mBorderRect) {
            mLayerRect = new RectF();
        }
        // For a circle, mRadius1 is half the shorter side and the layer is the centered square of
        // that size: 200x100 gives radius 50 and layer (50, 0, 150, 100).
        if (mIsCircle) {
            mRadius1 = Math.min(mWidth, mHeight) / 2.0f;
            mLayerRect.set(mWidth / 2.0f - mRadius1, mHeight / 2.0f - mRadius1, mWidth / 2.0f + mRadius1,
                    mHeight / 2.0f + mRadius1);
        } else {
            mLayerRect.set(0, 0, mWidth, mHeight);
            // In cover-src mode the layer shares the border rectangle object, so a later set on
            // the layer would also move the border; this is why the check above detaches it before
            // reuse.
            if (mIsCoverSrc) {
                //遮盖区域 刚好和 边框的距离 相同
                mLayerRect = mBorderRect;
            }
        }
    }

    /**
     * 更新圆角
     */
    private void updateCornerRadii() {
        // Radii come in x/y pairs ordered top-left, top-right, bottom-right, bottom-left, as
        // Path.addRoundRect expects. A uniform radius above 0 overrides all four corner values.
        // Inner radii are reduced by half the border width, so radius 10 with border 4 gives 8 for
        // the clip path. Circles leave both arrays unchanged.
        if (!mIsCircle) {
            //圆角
            if (mRadius > 0) {
                for (int i = 0; i < mRadii.length; i++) {
                    //外 圆角
                    mRadii[i] = mRadius;
                    //内 圆角
                    mInnerRadii[i] = mRadius - mBorderWidth / 2.0f;
                }
            } else {
                //外 圆角
                mRadii[0] = mRadii[1] = mTopLeftRadius;
                mRadii[2] = mRadii[3] = mTopRightRadius;
                mRadii[4] = mRadii[5] = mBottomRightRadius;
                mRadii[6] = mRadii[7] = mBottomLeftRadius;

                //内 圆角
                mInnerRadii[0] = mInnerRadii[1] = mTopLeftRadius - mBorderWidth / 2.0f;
                mInnerRadii[2] = mInnerRadii[3] = mTopRightRadius - mBorderWidth / 2.0f;
                mInnerRadii[4] = mInnerRadii[5] = mBottomRightRadius - mBorderWidth / 2.0f;
                mInnerRadii[6] = mInnerRadii[7] = mBottomLeftRadius - mBorderWidth / 2.0f;
            }
        }
    }

    /**
     * 更新圆角角度和
     */
    private void updateCorners(boolean keepRadius) {
        // The per-corner setters pass true to zero the uniform radius; otherwise a non-zero
        // uniform radius would keep overriding the corner they just set.
        if (keepRadius) {
            //单独设置某个角时，清除统一圆角
            mRadius = 0;
        }
        updateCornerRadii();
        updateBorderRect();
        invalidate();
    }

    private float getUsableCanvasFloat(int dim) {
        // Fraction of a dimension left after subtracting both borders on both sides; it reaches
        // zero or below once border plus inner border is half the dimension or more.
        return (dim - mBorderWidth * 2 - mInnerBorderWidth * 2) * 1.0f / dim;
    }


    private void resetInnerBorderWidth() {
        if (!mIsCircle) {
            mInnerBorderWidth = 0;
        }
    }

    /**
     * 是否全局绘制
     */
    private void setCoverSrc(boolean isCoverSrc) {
        this.mIsCoverSrc = isCoverSrc;
        updateLayerRect();
        invalidate();
    }

    /**
     * 配置为圆形
     */
    private void setCircle(boolean circle) {
        // Rebuilds the layer for the new shape and, for non-circles, clears the inner border
        // width.
        this.mIsCircle = circle;
        resetInnerBorderWidth();
        updateLayerRect();
        invalidate();
    }

    /**
     * 外边框
     */
    public void setBorderWidth(float width) {
        // Stores the value passed through ViewUtil.dip2px, whereas the radius setters store their
        // argument as given; updateCorners then recomputes the inner radii and the border
        // rectangle, both of which depend on this width.
        mBorderWidth = ViewUtil.dip2px(mContext, width);
        updateCorners(false);
    }

    public void setBorderColor(@ColorInt int color) {
        mBorderColor = color;
        invalidate();
    }

    /**
     * 内边框
     */
    public void setInnerBorderWidth(int width) {
        // Cleared again right away when the view is not a circle, so this setter only takes effect
        // on circular views.
        mInnerBorderWidth = ViewUtil.dip2px(mContext, width);
        resetInnerBorderWidth();
        invalidate();
    }

    public void setInnerBorderColor(@ColorInt int color) {
        mInnerBorderColor = color;
        invalidate();
    }

    /**
     * A positive radius applies to all four corners; 0 hands control back to the per-corner
     * values.
     */
    public void setCornerRadius(int radius) {
        mRadius = radius;
        updateCorners(false);
    }

    public void setCornerTopLeftRadius(int radius) {
        mTopLeftRadius = radius;
        updateCorners(true);
    }

    public void setCornerTopRightRadius(int radius) {
        mTopRightRadius = radius;
        updateCorners(true);
    }

    public void setCornerBottomLeftRadius(int radius) {
        mBottomLeftRadius = radius;
        updateCorners(true);
    }

    public void setCornerBottomRightRadius(int radius) {
        mBottomRightRadius = radius;
        updateCorners(true);
    }

    /**
     * A color of 0 turns the mask off in onDraw.
     */
    public void setMaskColor(@ColorInt int maskColor) {
        mMaskColor = maskColor;
        invalidate();
    }


}
