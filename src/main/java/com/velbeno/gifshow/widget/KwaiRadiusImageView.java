/*
 * Draws an image clipped to a circle or a rounded rectangle, with an optional tint and stroked
 * borders. Attributes and setters fill in the shape settings, from which corner-radius arrays, a
 * border rect and a clip rect are derived. Size changes and setters recompute these in that order,
 * because the clip rect can copy the border rect. onDraw renders the image into an offscreen
 * layer, optionally shrunk to leave room for the borders, keeps only the pixels inside the shape,
 * tints them, then strokes the borders outside the layer. The inner border is drawn only in circle
 * mode and is forced to 0 otherwise.
 */
package com.velbeno.gifshow.widget;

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

public class KwaiRadiusImageView extends AppCompatImageView {

    private int width;
    private int height;
    /**
     * Circle radius, half the shorter side; set in updateClipRect and 0 until the first size
     * change.
     */
    private float radius;
    private Context context;
    /**
     * When false the image is scaled down inside the borders; when true it stays full size and the
     * border is stroked over it.
     */
    private boolean coverSrc;
    private boolean circle;
    private int borderWidth; // 外部border width
    private int borderColor = Color.WHITE;
    private int innerBorderWidth; // 内部border width, 仅支持圆形
    private int innerBorderColor = Color.WHITE;
    private int cornerRadius;
    private int cornerTopLeftRadius;
    private int cornerTopRightRadius;
    private int cornerBottomLeftRadius;
    private int cornerBottomRightRadius;
    private int maskColor;
    /**
     * Eight values, an x and y radius for each corner clockwise from top-left, as
     * Path.addRoundRect expects; radii shape the border stroke and innerRadii the clip.
     */
    private float[] radii;
    private float[] innerRadii;
    private RectF borderRect;
    private RectF clipRect;
    private Path path = new Path();
    private Paint paint = new Paint();
    /**
     * DST_IN keeps the layer's existing pixels only where the drawn path is opaque.
     */
    private Xfermode xfermode;

    public KwaiRadiusImageView(Context context) {
        this(context, null);
    }

    public KwaiRadiusImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only attributes present in the XML; the others keep their field defaults. The radius
     * arrays need borderWidth and circle, so they are built after the loop, while the rects wait
     * for onSizeChanged because the size is not yet known.
     */
    public KwaiRadiusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.KwaiRadiusImageView, 0, 0);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.KwaiRadiusImageView_is_cover_src) {
                coverSrc = array.getBoolean(index, coverSrc);
            } else if (index == R.styleable.KwaiRadiusImageView_is_circle) {
                circle = array.getBoolean(index, circle);
            } else if (index == R.styleable.KwaiRadiusImageView_border_width) {
                borderWidth = array.getDimensionPixelSize(index, borderWidth);
            } else if (index == R.styleable.KwaiRadiusImageView_border_color) {
                borderColor = array.getColor(index, borderColor);
            } else if (index == R.styleable.KwaiRadiusImageView_inner_border_width) {
                innerBorderWidth = array.getDimensionPixelSize(index, innerBorderWidth);
            } else if (index == R.styleable.KwaiRadiusImageView_inner_border_color) {
                innerBorderColor = array.getColor(index, innerBorderColor);
            } else if (index == R.styleable.KwaiRadiusImageView_corner_radius) {
                cornerRadius = array.getDimensionPixelSize(index, cornerRadius);
            } else if (index == R.styleable.KwaiRadiusImageView_corner_top_left_radius) {
                cornerTopLeftRadius = array.getDimensionPixelSize(index, cornerTopLeftRadius);
            } else if (index == R.styleable.KwaiRadiusImageView_corner_top_right_radius) {
                cornerTopRightRadius = array.getDimensionPixelSize(index, cornerTopRightRadius);
            } else if (index == R.styleable.KwaiRadiusImageView_corner_bottom_left_radius) {
                cornerBottomLeftRadius = array.getDimensionPixelSize(index, cornerBottomLeftRadius);
            } else if (index == R.styleable.KwaiRadiusImageView_corner_bottom_right_radius) {
                cornerBottomRightRadius = array.getDimensionPixelSize(index, cornerBottomRightRadius);
            } else if (index == R.styleable.KwaiRadiusImageView_mask_color) {
                maskColor = array.getColor(index, maskColor);
            }
        }
        array.recycle();

        radii = new float[8];
        innerRadii = new float[8];
        borderRect = new RectF();
        clipRect = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        updateCornerRadii();
        resetInnerBorder();
    }

    /**
     * The border rect is updated before the clip rect because in cover mode the clip rect copies
     * it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;

        updateBorderRect();

        // 更新clipRect
        updateClipRect();
    }

    /**
     * The layer bounded by clipRect isolates the DST_IN step, so only the image is masked and not
     * whatever lies under the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // SaveFlags参数值为全部保存
        canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG);

        // Scales about the center by the space left after both borders on each side: width 100,
        // border 4 and inner border 2 give (100 - 12) / 100 = 0.88, leaving 6 px at each edge for
        // the rings.
        if (!coverSrc) {
            canvas.scale((width - borderWidth * 2 - innerBorderWidth * 2) * 1F / width, (height - borderWidth * 2 - innerBorderWidth * 2) * 1F / height, width / 2F, height / 2F);
        }
        super.onDraw(canvas);

        paint.reset();
        path.reset();

        // The canvas scale above also applies to this path, so outside cover mode the clip shape
        // shrinks with the image.
        if (circle) {
            path.addCircle(width / 2F, height / 2F, radius, Path.Direction.CCW);
        } else {
            // The rectangle clip uses innerRadii, the corner radii reduced by half the border
            // width.
            path.addRoundRect(clipRect, innerRadii, Path.Direction.CCW);
        }

        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // 设置交集模式
        paint.setXfermode(xfermode);
        canvas.drawPath(path, paint);

        // 清空Xfermode, 否则会影响后续绘制
        paint.setXfermode(null);

        // 设置颜色遮罩
        if (maskColor != 0) {
            // With the xfermode cleared this fill blends normally over the clipped image, and the
            // same path keeps the tint inside the shape.
            paint.setColor(maskColor);
            canvas.drawPath(path, paint);
        }

        // 画完后恢复画布
        canvas.restore();

        // 重绘完的画布可以继续作图
        drawBorder(canvas);
    }

    /**
     * Called after restore, so neither the scale nor the layer applies and strokes are drawn at
     * full size. Rectangles get only the outer border.
     */
    private void drawBorder(Canvas canvas) {
        if (circle) {
            if (borderWidth > 0) {
                // A stroke is centered on its path, so the ring is pulled in by half its width to
                // stay inside the view. With radius 50 and border 4 the ring is drawn at 48,
                // covering 46 to 50; an inner border of 2 is then drawn at 45, covering 44 to 46.
                drawCircleBorder(canvas, borderWidth, borderColor, radius - borderWidth / 2F);
            }
            if (innerBorderWidth > 0) {
                drawCircleBorder(canvas, innerBorderWidth, innerBorderColor, radius - borderWidth - innerBorderWidth / 2F);
            }
        } else {
            if (borderWidth > 0) {
                drawRoundRectBorder(canvas, borderWidth, borderColor, borderRect, radii);
            }
        }
    }

    /**
     * The width parameter shadows the field, so the center uses this.width.
     */
    private void drawCircleBorder(Canvas canvas, int width, int color, float radius) {
        setupBorderPaint(width, color);

        // 绘制
        path.addCircle(this.width / 2F, height / 2F, radius, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    private void drawRoundRectBorder(Canvas canvas, int width, int color, RectF rect, float[] radii) {
        setupBorderPaint(width, color);

        // 绘制
        path.addRoundRect(rect, radii, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    /**
     * Clears the path, which still holds the clip shape, and switches the shared paint to
     * stroking.
     */
    private void setupBorderPaint(int width, int color) {
        path.reset();
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Insets by half the border width so the stroke lies inside the bounds; left unchanged in
     * circle mode.
     */
    private void updateBorderRect() {
        if (!circle) {
            borderRect.set(borderWidth / 2F, borderWidth / 2F, this.width - borderWidth / 2F, height - borderWidth / 2F);
        }
    }

    /**
     * In circle mode the clip is the square of side min(width, height) centered in the view: 200
     * by 100 gives radius 50 and the rect 50,0 to 150,100. Otherwise it is the whole view, or the
     * border rect in cover mode.
     */
    private void updateClipRect() {
        if (circle) {
            radius = Math.min(width, height) / 2F;
            float startX = width / 2F - radius;
            float startY = height / 2F - radius;
            float endX = width / 2F + radius;
            float endY = height / 2F + radius;
            clipRect.set(startX, startY, endX, endY);
        } else {
            clipRect.set(0, 0, width, height);
            if (coverSrc) {
                clipRect.set(borderRect);
            }
        }
    }

    /**
     * A positive cornerRadius overrides all four per-corner values; in circle mode the arrays are
     * left as they are. Example: cornerRadius 12 with border 4 gives radii of 12 and innerRadii of
     * 10.
     */
    private void updateCornerRadii() {
        if (!circle) {
            if (cornerRadius > 0) {
                for (int i = 0; i < radii.length; i++) {
                    radii[i] = cornerRadius;
                    innerRadii[i] = cornerRadius - borderWidth / 2F;
                }
            } else {
                radii[0] = cornerTopLeftRadius;
                radii[1] = cornerTopLeftRadius;
                radii[2] = cornerTopRightRadius;
                radii[3] = cornerTopRightRadius;
                radii[4] = cornerBottomRightRadius;
                radii[5] = cornerBottomRightRadius;
                radii[6] = cornerBottomLeftRadius;
                radii[7] = cornerBottomLeftRadius;

                innerRadii[0] = cornerTopLeftRadius - borderWidth / 2F;
                innerRadii[1] = innerRadii[0];
                innerRadii[2] = cornerTopRightRadius - borderWidth / 2F;
                innerRadii[3] = innerRadii[2];
                innerRadii[4] = cornerBottomRightRadius - borderWidth / 2F;
                innerRadii[5] = innerRadii[4];
                innerRadii[6] = cornerBottomLeftRadius - borderWidth / 2F;
                innerRadii[7] = innerRadii[6];
            }
        }
    }

    /**
     * Per-corner setters pass true so that cornerRadius is zeroed, since a positive uniform radius
     * would hide their value. The arrays, border rect and clip rect are then rebuilt in dependency
     * order before the redraw.
     */
    private void refreshCorners(boolean outer) {
        if (outer) {
            cornerRadius = 0;
        }
        updateCornerRadii();
        updateBorderRect();
        updateClipRect();
        invalidate();
    }

    /**
     * Inner borders exist only for circles, so any other shape drops the width to 0.
     */
    private void resetInnerBorder() {
        if (!circle) {
            innerBorderWidth = 0;
        }
    }

    private void setCoverSrc(boolean coverSrc) {
        this.coverSrc = coverSrc;
        updateClipRect();
        invalidate();
    }

    private void setCircle(boolean circle) {
        this.circle = circle;
        resetInnerBorder();
        updateClipRect();
        invalidate();
    }

    /**
     * The argument goes through ViewUtil.dip2px before being stored. refreshCorners(false) keeps
     * cornerRadius and rebuilds innerRadii and both rects, all of which depend on the border
     * width.
     */
    public void setBorderWidth(float width) {
        this.borderWidth = ViewUtil.dip2px(context, width);
        refreshCorners(false);
    }

    public void setBorderColor(@ColorInt int color) {
        this.borderColor = color;
        invalidate();
    }

    /**
     * Goes through ViewUtil.dip2px, then is reset to 0 unless in circle mode; only a redraw
     * follows, because no rect depends on this value.
     */
    public void setInnerBorderWidth(int width) {
        this.innerBorderWidth = ViewUtil.dip2px(context, width);
        resetInnerBorder();
        invalidate();
    }

    public void setInnerBorderColor(@ColorInt int color) {
        this.innerBorderColor = color;
        invalidate();
    }

    /**
     * Stored as given, with no conversion. Any positive value takes precedence over the per-corner
     * radii, and 0 hands control back to them.
     */
    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        refreshCorners(false);
    }

    public void setCornerTopLeftRadius(int radius) {
        this.cornerTopLeftRadius = radius;
        refreshCorners(true);
    }

    public void setCornerTopRightRadius(int radius) {
        this.cornerTopRightRadius = radius;
        refreshCorners(true);
    }

    public void setCornerBottomLeftRadius(int radius) {
        this.cornerBottomLeftRadius = radius;
        refreshCorners(true);
    }

    public void setCornerBottomRightRadius(int radius) {
        this.cornerBottomRightRadius = radius;
        refreshCorners(true);
    }

    /**
     * A value of 0 turns the tint off.
     */
    public void setMaskColor(@ColorInt int color) {
        this.maskColor = color;
        invalidate();
    }
}
