/*
 * A transparent surface kept above the window on which the user paints a cut-out with a finger.
 * Down, move and up touches run startStroke, continueStroke and endStroke; redraw shows the path
 * live, and endStroke commits it into two view-sized bitmaps made on the first stroke: a dimmed
 * overlay shown while editing and the mask returned by getMask. PENCIL clears the overlay and
 * marks the mask, ERASER undoes both, and PREVIEW draws the preview bitmap with the mask punched
 * out. redraw draws only while surfaceChanged has stored a holder.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 用于移除背景的捕获视图
 * Canvas实现
 */
public class FingerClipView extends SurfaceView implements SurfaceHolder.Callback {
  public enum EditMode {
    PENCIL,
    ERASER,
    PREVIEW
  }

  /**
   * Used both for the untouched overlay and for erased areas.
   */
  public static final int MASK_COLOR = Color.argb(170, 51, 51, 51);
  public static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG;
  public static final Paint BITMAP_PAINT = new Paint(PAINT_FLAGS);

  /**
   * Moves shorter than this on both axes are not added to the path.
   */
  private static final float TOUCH_TOLERANCE = 4;

  private float mX, mY;
  private Path mPath;

  private Paint pencilPaint;
  private Paint pencilMaskPaint;
  private Paint eraserPaint;
  private Paint eraserMaskPaint;
  private Paint previewPaint;

  private Canvas maskCanvas;
  private Bitmap maskBitmap;
  private Bitmap overlayBitmap;
  private Canvas overlayCanvas;
  private Bitmap previewBitmap;

  private Rect drawRect;

  private SurfaceHolder surfaceHolder;

  private EditMode editMode = EditMode.PENCIL;

  public FingerClipView(Context context) {
    super(context);
    initialize();
  }

  public FingerClipView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();

  }

  public FingerClipView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();

  }

  private void initialize() {
    pencilPaint = new Paint(Paint.DITHER_FLAG);
    pencilPaint.setAntiAlias(true);
    pencilPaint.setColor(Color.TRANSPARENT);
    pencilPaint.setStyle(Paint.Style.STROKE);
    pencilPaint.setStrokeJoin(Paint.Join.ROUND);
    pencilPaint.setStrokeCap(Paint.Cap.ROUND);
    pencilPaint.setStrokeWidth(24);
    // CLEAR makes the stroke erase destination pixels, opening a see-through hole in the overlay
    // or surface; the blur softens its edge.
    pencilPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    pencilPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));

    // Same stroke shape, but opaque black with normal blending, marking kept areas in the mask.
    pencilMaskPaint = new Paint(pencilPaint);
    pencilMaskPaint.setColor(Color.BLACK);
    pencilMaskPaint.setXfermode(null);

    // SRC with the mask color replaces pixels outright, refilling holes the pencil opened.
    eraserPaint = new Paint(pencilPaint);
    eraserPaint.setColor(MASK_COLOR);
    eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

    // An unchanged copy of the pencil paint, so erasing clears the mask with CLEAR.
    eraserMaskPaint = new Paint(pencilPaint);

    previewPaint = new Paint(PAINT_FLAGS);
    // DST_OUT removes the preview wherever the mask is opaque.
    previewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    setZOrderOnTop(true);

    SurfaceHolder holder = getHolder();
    holder.setFormat(PixelFormat.TRANSPARENT);
    holder.addCallback(this);

    mPath = new Path();
  }


  private void startStroke(float x, float y) {
    mPath.reset();
    mPath.moveTo(x, y);
    // The tiny back-and-forth segments let a tap without movement draw a visible round dot.
    mPath.lineTo(x + 1, y + 1);
    mPath.lineTo(x - 1, y - 1);
    mPath.lineTo(x, y);
    mX = x;
    mY = y;
    redraw();
  }

  private void continueStroke(float x, float y) {
    float dx = Math.abs(x - mX);
    float dy = Math.abs(y - mY);
    if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
      // The previous point is the control and the midpoint the end; from (10, 10) to (20, 14) the
      // curve ends at (15, 12).
      mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
      mX = x;
      mY = y;
    }
    redraw();
  }

  private void endStroke() {
    // Finishes the path at the last accepted point, which the midpoint curve stops short of.
    mPath.lineTo(mX, mY);
    // The bitmaps take the view's size at the first finished stroke; redraw scales them into
    // drawRect, which has the surface's size.
    if (maskBitmap == null) {
      maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      maskCanvas = new Canvas(maskBitmap);
      maskCanvas.drawColor(Color.TRANSPARENT);

      overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
      overlayCanvas = new Canvas(overlayBitmap);
      overlayCanvas.drawColor(MASK_COLOR);
    }
    if (editMode == EditMode.PENCIL) {
      maskCanvas.drawPath(mPath, pencilMaskPaint);
      overlayCanvas.drawPath(mPath, pencilPaint);
    } else if (editMode == EditMode.ERASER) {
      maskCanvas.drawPath(mPath, eraserMaskPaint);
      overlayCanvas.drawPath(mPath, eraserPaint);
    }
    // Clearing the path stops redraw from drawing it live over the committed result.
    mPath.reset();
    redraw();
  }

  private synchronized void recycle() {
    maskCanvas = null;
    if (maskBitmap != null) {
      maskBitmap.recycle();
      maskBitmap = null;
    }
    overlayCanvas = null;
    if (overlayBitmap != null) {
      overlayBitmap.recycle();
      overlayBitmap = null;
    }
    previewBitmap = null;
  }

  private Bitmap setPreviewBitmap(Bitmap newBitmap) {
    Bitmap bitmap = null;
    if (previewBitmap != newBitmap) {
      bitmap = previewBitmap;
      previewBitmap = newBitmap;
      redraw();
    }
    return bitmap;
  }

  /**
   * redraw and the surface callbacks synchronize on the view, so the holder cannot be cleared
   * between the null check and posting the canvas.
   */
  private synchronized void redraw() {
    if (surfaceHolder != null) {
      Canvas canvas = surfaceHolder.lockCanvas();
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

      if (editMode == EditMode.PENCIL || editMode == EditMode.ERASER) {
        if (overlayBitmap == null) {
          canvas.drawColor(MASK_COLOR);
        } else {
          canvas.drawBitmap(overlayBitmap, null, drawRect, BITMAP_PAINT);
        }
      } else if (editMode == EditMode.PREVIEW) {
        if (previewBitmap != null) {
          canvas.drawBitmap(previewBitmap, null, drawRect, BITMAP_PAINT);
        }
        if (maskBitmap != null) {
          canvas.drawBitmap(maskBitmap, null, drawRect, previewPaint);
        }
      }

      if (!mPath.isEmpty()) {
        if (editMode == EditMode.PENCIL) {
          canvas.drawPath(mPath, pencilPaint);
        } else if (editMode == EditMode.ERASER) {
          canvas.drawPath(mPath, eraserPaint);
        }
      }

      surfaceHolder.unlockCanvasAndPost(canvas);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (editMode == EditMode.PREVIEW) {
      // In PREVIEW, touches get the default handling; in the edit modes every event is consumed so
      // the following MOVE and UP events keep arriving.
      return super.onTouchEvent(event);
    } else {
      float x = event.getX();
      float y = event.getY();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          startStroke(x, y);
          break;
        case MotionEvent.ACTION_MOVE:
          continueStroke(x, y);
          break;
        case MotionEvent.ACTION_UP:
          endStroke();
          break;
      }
      return true;
    }
  }

  public void setMode(EditMode mode) {
    editMode = mode;
    redraw();
  }

  public EditMode getMode() {
    return editMode;
  }

  public Bitmap getMask() {
    // Returns a copy, so callers cannot change the mask being edited; null before the first
    // stroke.
    return maskBitmap == null ? null : maskBitmap.copy(maskBitmap.getConfig(), maskBitmap.isMutable());
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The holder is stored here rather than in surfaceCreated, so nothing draws before drawRect
    // has the surface's size.
    this.surfaceHolder = holder;
    drawRect = new Rect(0, 0, width, height);
    redraw();
  }

  @Override
  public synchronized void surfaceDestroyed(SurfaceHolder holder) {
    this.surfaceHolder = null;
  }

}
