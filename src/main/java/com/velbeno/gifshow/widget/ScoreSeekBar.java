/*
 * Draws a row of maxNums equal cells separated by gaps, each labelled startNum + i, with the first
 * progress cells covered in a solid or gradient color. onMeasure splits the width into cells.
 * onDraw caches a bitmap of the cell shapes, then on each frame clears a reusable cover bitmap,
 * paints the cover up to the progress width and draws the labels. It then composites the cell
 * bitmap over the cover with DST_ATOP, so everything outside the cells becomes transparent and
 * unfilled cells show the fill color, and finally copies the result to the screen. Touches inside
 * the row set progress to the touched cell's number and trigger a redraw.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.widget.R;

public class ScoreSeekBar extends View {

  private ScoreChangeListener changeListener;

  public interface ScoreChangeListener {
    void onScoreChanged();
  }

  private Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint fillXfermodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private Paint clearPaint = new Paint();
  private Canvas coverCanvas;
  private Bitmap fillBitmap;
  private Bitmap coverBitmap;
  /**
   * Fallbacks for unset attributes; with no AttributeSet at all, only maxNums gets a default and
   * the other fields stay 0.
   */
  private static final int DEFAULT_FILL_COLOR = 0xff888888;
  private static final int DEFAULT_TEXT_COLOR = 0xffffff00;
  private static final int DEFAULT_MAX_NUMS = 5;
  private static final int DEFAULT_SPACE = 2;
  /**
   * Number shown on the first cell; it also decides how getScore maps progress.
   */
  private int startNum;
  private int horizontalSpace;
  private int fillColor;
  private int textColor;
  private int textSize;
  /**
   * Count of covered cells, kept within 0..maxNums.
   */
  private int progress;
  /**
   * One-based cell under the most recent touch, copied into progress on move or up.
   */
  private int touchProgress;
  private int maxNums;
  private int endColor;
  private int startColor;
  private int coverColor;
  private boolean useGradient;

  /**
   * Cell size and used row width, all set by onMeasure and needed by every draw and hit test.
   */
  private int itemWidth;
  private int itemHeight;
  private int mWidth;

  public ScoreSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    int x = DEFAULT_MAX_NUMS;
    maxNums = x;
    if (attrs != null) {
      TypedArray a =
          context.obtainStyledAttributes(attrs,
              R.styleable.ScoreSeekBar);
      horizontalSpace = a.getDimensionPixelSize(
          R.styleable.ScoreSeekBar_scoreHorizontalSpace, DEFAULT_SPACE);
      fillColor = a.getColor(R.styleable.ScoreSeekBar_scoreFillColor,
          DEFAULT_FILL_COLOR);
      maxNums = a.getInt(R.styleable.ScoreSeekBar_scoreMaxNums, x);
      startNum = a.getInt(R.styleable.ScoreSeekBar_scoreStartNum, 0);
      useGradient = a.getBoolean(R.styleable.ScoreSeekBar_scoreUseGradient,
          false);
      textSize =
          a.getDimensionPixelSize(R.styleable.ScoreSeekBar_scoreTextSize,
              context.getResources().getDimensionPixelSize(R.dimen.text_size_14));
      textColor = a.getColor(R.styleable.ScoreSeekBar_scoreTextColor, Color.WHITE);

      // Only the colors for the chosen mode are read; the others stay 0.
      if (useGradient) {
        startColor = a.getColor(R.styleable.ScoreSeekBar_scoreStartColor,
            DEFAULT_TEXT_COLOR);
        endColor = a.getColor(R.styleable.ScoreSeekBar_scoreEndColor,
            DEFAULT_TEXT_COLOR);
      } else {
        coverColor = a.getColor(R.styleable.ScoreSeekBar_scoreCoverColor,
            DEFAULT_TEXT_COLOR);
      }

      // A TypedArray must be recycled after use.
      a.recycle();
    }
    coverPaint.reset();
    coverPaint.setAntiAlias(true);
    coverPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mFillPaint.setColor(fillColor);
    // DST_ATOP keeps alpha only where the cell bitmap is drawn, showing the cover where it exists
    // and the fill color elsewhere inside cells.
    fillXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    // CLEAR wipes the reused cover bitmap to transparent before each frame.
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  public ScoreSeekBar(Context context) {
    this(context, null);
  }

  public ScoreSeekBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void refresh() {
    refreshView(true);
  }

  private ScoreSeekBar setChangeListener(ScoreChangeListener listener) {
    this.changeListener = listener;
    return this;
  }

  /**
   * Clamps without redrawing. Example: 7 with maxNums 5 becomes 5, and -1 becomes 0.
   */
  private ScoreSeekBar setProgress(int progress) {
    if (progress > maxNums) {
      progress = maxNums;
    } else if (progress < 0) {
      progress = 0;
    }
    this.progress = progress;
    return this;
  }

  private ScoreSeekBar setMaxNums(int maxNums) {
    this.maxNums = maxNums;
    return this;
  }

  private ScoreSeekBar setStartNum(int startNum) {
    this.startNum = startNum;
    return this;
  }

  public int getProgress() {
    return progress;
  }

  /*
     * When numbering starts at 0, the first cell stands for a score of 0.
     */
  public int getScore() {
    if (startNum == 0) {
      // Example: startNum 0 and progress 3 give score 2; progress 0 still gives 0 through the max.
      return Math.max(0, progress - 1);
    } else {
      return progress;
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Example: width 500, space 2, maxNums 5 gives (500 - 8) / 5 = 98.4, truncated to 98; mWidth
    // is then 498, leaving 2px unused on the right.
    itemWidth = (int) ((MeasureSpec.getSize(widthMeasureSpec) - horizontalSpace * (maxNums - 1)
        * 1.0f) / maxNums);
    itemHeight = MeasureSpec.getSize(heightMeasureSpec);
    mWidth = itemWidth * maxNums + horizontalSpace * (maxNums - 1);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Example: progress 3 with cells of 98 and gaps of 2 gives 298, the right edge of the third
    // cell; progress 0 gives -2, raised to 0.
    int fillWidth = Math.max(0, progress * itemWidth + horizontalSpace * (progress - 1));
    // The cell bitmap is reused and rebuilt only when it is missing, recycled or a different size.
    if (needsRebuild(fillBitmap, mWidth, itemHeight)) {
      Paint fillPaint = mFillPaint;
      fillBitmap = Bitmap.createBitmap(mWidth, itemHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas1 = new Canvas(fillBitmap);
      for (int i = 0; i < maxNums; i++) {
        canvas1.drawRect((itemWidth + horizontalSpace) * i, 0, (itemWidth + horizontalSpace) * i
            + itemWidth, itemHeight, fillPaint);
      }
    }
    if (needsRebuild(coverBitmap, mWidth, itemHeight)) {
      coverBitmap = Bitmap.createBitmap(mWidth, itemHeight, Bitmap.Config.ARGB_8888);
      coverCanvas = new Canvas(coverBitmap);
    }
    coverCanvas.drawPaint(clearPaint);
    coverCanvas.save();
    if (useGradient) {
      // The gradient spans the whole row, so each cell's color stays fixed as progress changes.
      coverPaint.setShader(
          new LinearGradient(0, 0, mWidth, 0, startColor, endColor, Shader.TileMode.CLAMP));
    } else {
      coverPaint.setColor(coverColor);
    }
    // The clip and the rect together limit the cover to the filled width.
    coverCanvas.clipRect(0, 0, fillWidth, itemHeight);
    coverCanvas.drawRect(0, 0, fillWidth, itemHeight, coverPaint);
    coverCanvas.restore();
    // Labels are drawn across every cell, before compositing, so the DST_ATOP pass keeps them.
    drawText(coverCanvas, textPaint);
    coverCanvas.drawBitmap(fillBitmap, 0, 0, fillXfermodePaint);
    canvas.drawBitmap(coverBitmap, 0, 0, null);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // ACTION_DOWN returns early, so a tap changes progress only on ACTION_UP, using the
    // touchProgress recorded at down.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        float x = event.getX();
        if (isTouchInside(x, event.getY())) {
          touchProgress = positionToProgress(x);
          return true;
        } else {
          // Touches outside the row fall back to default View handling.
          return super.onTouchEvent(event);
        }
      case MotionEvent.ACTION_MOVE:
        x = event.getX();
        if (isTouchInside(x, event.getY())) {
          touchProgress = positionToProgress(x);
        } else {
          return super.onTouchEvent(event);
        }
        break;
      case MotionEvent.ACTION_UP:
        break;
      default:
        return super.onTouchEvent(event);
    }
    // Redraws only when the touched cell differs from the current progress.
    if (progress != touchProgress) {
      progress = touchProgress;
      if (progress > maxNums) {
        progress = maxNums;
      } else if (progress < 0) {
        progress = 0;
      }
      refreshView(false);
    }
    return super.onTouchEvent(event);
  }

  private boolean isTouchInside(float x, float y) {
    // Strict comparisons exclude the left and top edges, x or y equal to 0.
    return x > 0 && x <= mWidth && y > 0 && y <= itemHeight;
  }

  private static boolean needsRebuild(Bitmap bitmap, int width, int height) {
    return bitmap == null
        || bitmap.isRecycled()
        || bitmap.getWidth() != width
        || bitmap.getHeight() != height;
  }

  private int positionToProgress(float x) {
    // Example: x = 150 with cells of 98 and gaps of 2 gives 150 / 100 = 1, plus 1, so cell 2; a
    // touch in a gap counts as the cell to its left.
    return (int) (x / (itemWidth + horizontalSpace)) + 1;
  }

  /**
   * Reads the same attributes as the three-argument constructor; the text color default -1 is the
   * same int as Color.WHITE.
   */
  private void initAttributes(Context context, @Nullable AttributeSet attrs) {
    int x = 5;
    if (attrs != null) {
      TypedArray a =
          context.obtainStyledAttributes(attrs,
              R.styleable.ScoreSeekBar);
      horizontalSpace = a.getDimensionPixelSize(
          R.styleable.ScoreSeekBar_scoreHorizontalSpace, 2);
      fillColor = a.getColor(R.styleable.ScoreSeekBar_scoreFillColor,
          DEFAULT_FILL_COLOR);
      maxNums = a.getInt(R.styleable.ScoreSeekBar_scoreMaxNums, x);
      startNum = a.getInt(R.styleable.ScoreSeekBar_scoreStartNum, 0);
      useGradient = a.getBoolean(R.styleable.ScoreSeekBar_scoreUseGradient,
          false);
      textSize =
          a.getDimensionPixelSize(R.styleable.ScoreSeekBar_scoreTextSize,
              context.getResources().getDimensionPixelSize(R.dimen.text_size_14));
      textColor = a.getColor(R.styleable.ScoreSeekBar_scoreTextColor, -1);

      if (useGradient) {
        startColor = a.getColor(R.styleable.ScoreSeekBar_scoreStartColor,
            DEFAULT_TEXT_COLOR);
        endColor = a.getColor(R.styleable.ScoreSeekBar_scoreEndColor,
            DEFAULT_TEXT_COLOR);
      } else {
        coverColor = a.getColor(R.styleable.ScoreSeekBar_scoreCoverColor,
            DEFAULT_TEXT_COLOR);
      }

      a.recycle();
    }
    coverPaint.reset();
    coverPaint.setAntiAlias(true);
    coverPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mFillPaint.setColor(fillColor);
    fillXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  private void setProgressInternal(int progress) {
    // Clamps like setProgress but redraws, without layout, only when the value changes.
    if (this.progress != progress) {
      this.progress = progress;
      if (this.progress > maxNums) {
        this.progress = maxNums;
      } else if (this.progress < 0) {
        this.progress = 0;
      }
      refreshView(false);
    }
  }

  /**
   * Passing true also re-measures, which recomputes cell sizes after maxNums or spacing change;
   * refresh() does this.
   */
  private void refreshView(boolean needLayout) {
    if (needLayout) {
      requestLayout();
    }
    invalidate();
  }

  private void resetPaints() {
    coverPaint.reset();
    coverPaint.setAntiAlias(true);
    coverPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(textColor);
    textPaint.setTextSize(textSize);
    mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    mFillPaint.setColor(fillColor);
    fillXfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
  }

  /**
   * Repeats the cover steps of onDraw; it needs coverCanvas and fillBitmap from a previous onDraw.
   */
  private void drawCover(float width) {
    coverCanvas.drawPaint(clearPaint);
    coverCanvas.save();
    if (useGradient) {
      coverPaint.setShader(
          new LinearGradient(0, 0, mWidth, 0, startColor, endColor, Shader.TileMode.CLAMP));
    } else {
      coverPaint.setColor(coverColor);
    }
    coverCanvas.clipRect(0, 0, width, itemHeight);
    coverCanvas.drawRect(0, 0, width, itemHeight, coverPaint);
    coverCanvas.restore();
    drawText(coverCanvas, textPaint);
    coverCanvas.drawBitmap(fillBitmap, 0, 0, fillXfermodePaint);
  }

  private void drawFill(Paint paint) {
    // Allocates a new bitmap on every call, unlike the size check in onDraw.
    fillBitmap = Bitmap.createBitmap(mWidth, itemHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(fillBitmap);
    for (int i = 0; i < maxNums; i++) {
      canvas.drawRect((itemWidth + horizontalSpace) * i, 0, (itemWidth + horizontalSpace) * i
          + itemWidth, itemHeight, paint);
    }
  }

  private void drawText(Canvas canvas, Paint paint) {
    Rect rect = new Rect();
    for (int i = 0; i < maxNums; i++) {
      int left = (itemWidth + horizontalSpace) * i;
      int right = (itemWidth + horizontalSpace) * i + itemWidth;
      String text = String.valueOf(startNum + i);
      paint.getTextBounds(text, 0, text.length(), rect);
      int height = rect.height();
      float textWidth = paint.measureText(text);
      // Centers each label by its measured width. Vertically, itemHeight 40 with text bounds 10
      // high puts the baseline at 25.
      float textX = left + (right - left - textWidth) / 2;
      float textY = (itemHeight + height) / 2f;
      canvas.drawText(text, textX, textY, paint);
    }
  }
}
