/*
 * Draws a list of timed lyric lines on a scrolling canvas, highlights the line for the current
 * playback time, and lets the user drag or tap to choose a new time. A seek or a drag calls
 * updateCurrentLine, which finds the current line from the line start times; updateVisibleRange
 * then works out which lines to draw and where the first one sits, based on layoutType. onDraw
 * paints that range, and on its first pass over a new list it splits lines too wide for the view.
 * Scroll position and time are linked by getTimeAtOffset, which gives each line one line height
 * and interpolates across the line's duration. Releasing a drag animates back through the
 * Scroller, which computeScroll advances. setLyrics must supply lines before seeking, drawing or
 * touch does anything.
 */
package com.velbeno.gifshow.widget.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.velbeno.utility.ViewUtil;
import com.velbeno.utility.StringUtils4;
import com.velbeno.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All vertical positions are multiples of one line height, lrcTextSize + lrcPadding, so scroll
 * offset, line index and time convert into each other directly.
 */
public class LyricsView extends View {
	/**
	 * Marks that no line is current; currentLine starts with this value and clear() resets it.
	 */
	public static final int INVALID_INDEX = -1;
    /**
     * TOP, CENTER and BOTTOM are the values of layoutType, read from lrcLayoutType; they decide
     * where the current line sits vertically and how scroll targets are clamped.
     */
    public static final int TOP = 0;
    public static final int CENTER = 1;
    public static final int BOTTOM = 2;

    private static final int INVALID_POINTER = -1;
    public static final int DEFAULT_TEXT_SIZE = 30;
    /**
     * A value of -1 means no cap: onMeasure forces a height only when maxLine differs from it, and
     * updateVisibleRange caps the line count only when maxLine is positive.
     */
    public static final int DEFAULT_MAX_LINE = -1;
    public static final int DEFAULT_PADDING = 30;

    public static final int LINE_TIME_LIMIT = 1500;

    /**
     * Length in milliseconds of the scroll animation started by scrollToCurrentLine.
     */
    public static final int SCROLL_DURATION = 400;
    /**
     * Gradient alpha range; getLineAlpha clamps to [96, 255], and alphaStep spreads the 159
     * between them over the farthest visible line.
     */
    public static final int MAX_ALPHA = 255;
    public static final int MIN_ALPHA = 96;

    private int highlightColor;// 高亮色
    private int lrcColor;// 普通色
    private int lrcTextSize;// 大小
    private int lrcPadding;// 歌词间距
    private boolean enableGradient;// 上下渐变效果
    private boolean enableHighlight = true;// 当前行高亮
    private boolean centerHorizontal = true;// 居中显示
    private boolean highlightSameTime;// 高亮开始时间相同的行
    private boolean enableStroke;// 描边
    private int maxLine;
    /**
     * Number of lines kept above the current line in TOP layout; BOTTOM layout also shifts its
     * range by it.
     */
    private int topPaddingLine;
    private int layoutType;
	/**
	 * Cleared by setLyrics and set after onDraw splits lines. Splitting edits the list in place,
	 * so it runs once per list, using the width at that first draw.
	 */
	private boolean linesSplit;// 标示是否分行。
    /**
     * When true, single taps are reported as unhandled and do not seek.
     */
    boolean ignoreTap;
    private boolean enableKara;//是否开启卡拉OK效果

	
    private Scroller mScroller;
	private Paint highlightPaint;
	private Paint normalPaint;
	LyricsListener listener;
	private GestureDetector gestureDetector;
	private int lineTopOffset;

	List<LyricsLine> mLines;

    /**
     * Inclusive index range that onDraw paints, clamped to the list bounds by updateVisibleRange.
     */
    private int firstLine;// 显示歌词行
	private int lastLine;
	
	/**
	 * Alpha lost per line of distance from the current line when the gradient is on.
	 */
	private int alphaStep;

	private float mInitialMotionX;
	private float mInitialMotionY;
	/**
	 * Scroll position at ACTION_DOWN; drag scrolling is measured from it rather than from the
	 * current scroll.
	 */
	private int touchStartScrollY;
	private int mTouchSlop;
	private boolean mIsBeingDragged;
	boolean touchable = true;
    private int mActivePointerId = INVALID_POINTER;
    
    private boolean fadingEdgeEnabled;

    private long totalDuration;

    /**
     * -1 means the view has not been positioned yet; scrollToInitialPosition only returns early
     * when this is already 0.
     */
    private long currentTime = -1L;// 显示的时间点
    int currentLine = INVALID_INDEX;

  public LyricsView(Context context) {
		this(context, null);
	}

	public LyricsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

  public LyricsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Every attribute has a fallback, so the view also works when no attrs are given.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.LyricsView);
        highlightColor = a.getColor(R.styleable.LyricsView_lrcHighlightColor,
				Color.WHITE);
        lrcColor = a.getColor(R.styleable.LyricsView_lrcColor, Color.WHITE);
        lrcTextSize = a.getDimensionPixelSize(R.styleable.LyricsView_lrcTextSize,
				DEFAULT_TEXT_SIZE);
        lrcPadding = a.getDimensionPixelSize(
                R.styleable.LyricsView_lrcPadding, DEFAULT_PADDING);
        enableGradient = a.getBoolean(R.styleable.LyricsView_lrcEnableGradient,
				false);
        enableStroke = a.getBoolean(R.styleable.LyricsView_lrcEnableStroke,
				false);
        maxLine = a.getInt(R.styleable.LyricsView_lrcMaxLine, DEFAULT_MAX_LINE);
        topPaddingLine = a.getInt(R.styleable.LyricsView_topPaddingLine, 0);
        layoutType = a.getInt(R.styleable.LyricsView_lrcLayoutType, CENTER);
        enableKara = a.getBoolean(R.styleable.LyricsView_lrcEnableKara, false);
		a.recycle();

        init();
	}

    private void init() {
        mScroller = new Scroller(getContext());
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setTextSize(lrcTextSize);
		highlightPaint.setColor(highlightColor);
		// setColor already carries the color's alpha; setAlpha repeats it only when the alpha is
		// positive.
		int highlightAlpha = Color.alpha(highlightColor);
		if (highlightAlpha > 0) {
            highlightPaint.setAlpha(highlightAlpha);
        }

		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setTextSize(lrcTextSize);
		normalPaint.setColor(lrcColor);
		int normalAlpha = Color.alpha(lrcColor);
		if (normalAlpha > 0) {
            normalPaint.setAlpha(normalAlpha);
        }

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // The edge is enabled here, but its strength comes from fadingEdgeEnabled in the
        // get*FadingEdgeStrength overrides, so nothing fades until setEnableFadingEdge(true) is
        // called.
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(ViewUtil.dip2px(getContext(), 50f));
	}

    /**
     * Built lazily on the first accepted touch; onTouchEvent feeds every event to it before its
     * own drag handling.
     */
    private void initGestureDetector() {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A tap is handled only when taps are not ignored and the view's own tap
                    // handler accepts it.
                    return !ignoreTap && LyricsView.this.onSingleTapConfirmed(e);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The listener can claim double taps; otherwise the default listener result is
                    // used.
                    return ((listener != null && listener.isDoubleTapConsumed()) || super
                            .onDoubleTap(e));
                }
            });
        }
    }

    public void setEnableKara(boolean enableKara) {
        this.enableKara = enableKara;
        invalidate();
    }

	/**
	 * onMeasure uses maxLine when the height is wrap_content, so a new layout is requested, and
	 * the visible range is recomputed at once.
	 */
	public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
        updateVisibleRange();
    }

    /**
     * Nothing is redrawn or recomputed here; the value takes effect on the next
     * updateVisibleRange.
     */
    public void setTopPaddingLine(int topPaddingLine) {
        this.topPaddingLine = topPaddingLine;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        updateVisibleRange();
        invalidate();
    }

	/**
	 * The line height used by the range, scroll and time math also changes; the visible range is
	 * recalculated on the next line change or layout.
	 */
	public void setLrcTextSize(int lrcTextSize) {
		this.lrcTextSize = lrcTextSize;
		normalPaint.setTextSize(lrcTextSize);
		highlightPaint.setTextSize(lrcTextSize);
		invalidate();
	}

	public void setLrcPadding(int lrcPadding) {
        this.lrcPadding = lrcPadding;
        invalidate();
    }

	public void setEnableGradient(boolean enableGradient) {
        this.enableGradient = enableGradient;
        invalidate();
    }

	public void setEnableHighlight(boolean enableHighlight) {
        this.enableHighlight = enableHighlight;
        invalidate();
    }

	public void setEnableFadingEdge(boolean enableFadingEdge) {
        this.fadingEdgeEnabled = enableFadingEdge;
        invalidate();
    }

	public void setCenterHorizontal(boolean centerHorizontal) {
        this.centerHorizontal = centerHorizontal;
        invalidate();
    }

	public void setHighlightSameTimeLine(boolean highlightSameTimeLine) {
        this.highlightSameTime = highlightSameTimeLine;
        invalidate();
    }


	public void setListener(LyricsListener listener) {
        this.listener = listener;
    }

	/**
	 * Throws on null or empty input. The list itself is stored, and splitLongLines later inserts
	 * lines into it.
	 */
	public void setLyrics(List<LyricsLine> lines) {
        if (lines == null || lines.isEmpty()) {
            throw new IllegalArgumentException("LyricsLine should not be null.");
        }
        // clear() resets currentTime to -1, so the guard in scrollToInitialPosition passes and the
        // view jumps to time 0.
        clear();
        this.mLines = lines;
        linesSplit = false;

        scrollToInitialPosition();
	}

	private void clear() {
        mLines = null;
        currentLine = INVALID_INDEX;
        currentTime = -1L;
        invalidate();
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    // =============== 滚动位置 ==================

    public final void scrollToCurrentLine() {
        int startY = getScrollY();
        int endY = currentLine * (lrcTextSize + lrcPadding);
        switch (layoutType) {
            case LyricsView.BOTTOM:
                break;
            case LyricsView.CENTER:
                // CENTER keeps at least one text size, matching minY in scrollToInitialPosition and seekTo.
                endY = Math.max(endY, lrcTextSize);
                break;
            case LyricsView.TOP:
                endY = Math.max(endY - topPaddingLine * (lrcTextSize + lrcPadding), 0);
                break;
        }
        // The animation runs through computeScroll, which invalidate triggers on each frame.
        mScroller.startScroll(getScrollX(), startY, getScrollX(), endY - startY,
                SCROLL_DURATION);
		invalidate();
    }

	/**
	 * Places the view at time 0 without animation. It takes the line for time 0, its offset, and a
	 * part of a line set by the time left before that line starts.
	 */
	private void scrollToInitialPosition() {
        if (mLines == null || mLines.isEmpty() || currentTime == 0L) {
            return;
        }

        currentTime = 0L;
        updateCurrentLine(0L);

        int minY = 0;
        if (layoutType == LyricsView.CENTER) {
            minY = lrcTextSize;
        }

        int lineNo = currentLine;
        if (layoutType == LyricsView.TOP) {
            lineNo -= topPaddingLine;
        }
        int lineY = (lrcTextSize + lrcPadding) * lineNo;

        // 按当前行内的进度计算偏移
        int offsetY = 0;
        long lineDuration = getLineDuration(currentLine);
        if (lineDuration > 0L) {
            offsetY = (int) ((0L - mLines.get(currentLine).mStart) * 1.0f / lineDuration
                    * (lrcTextSize + lrcPadding));
        }

        // A running animation would otherwise overwrite this jump on its next computeScroll.
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        scrollTo(getScrollX(), Math.max(offsetY + lineY, minY));
    }

	/**
	 * Jumps to the line for startTime without animation. Seeking to the time already shown does
	 * nothing, and a time inside the same line only redraws, so karaoke progress and gradient
	 * update.
	 */
	public void seekTo(long startTime) {
        if (mLines == null || mLines.isEmpty() || currentTime == startTime) {
            return;
        }

        currentTime = startTime;
        boolean lineChanged = updateCurrentLine(startTime);
        if (!lineChanged) {
            // 当前行未变化 重绘歌词视图
            invalidate();
        } else {
            // 当前行改变 滚动歌词视图
            int minY = 0;
            switch (layoutType) {
                case LyricsView.BOTTOM:
                    break;
                case LyricsView.CENTER:
                    minY += lrcTextSize;
                    break;
                case LyricsView.TOP:
                    break;
            }

            int lineNo = currentLine;
            if (layoutType == LyricsView.TOP) {
                lineNo -= topPaddingLine;
            }
            int maxY = (lineNo * (lrcTextSize + lrcPadding));
            setScrollY(Math.max(maxY, minY));
        }
    }

    final boolean updateCurrentLine(long currentTime) {
        this.currentTime = currentTime;

        boolean lineChanged = false;
        int lineNum = 0;

        // 确定当前行号
            for (int i = (mLines.size() - 1); i >= 0; i--) {
                if (this.currentTime >= mLines.get(i).mStart) {
                    lineNum = i;
					if (mLines.get(i).mDuration > 0) {
						int start = mLines.get(i).mStart;
                        if (currentTime >= start + mLines.get(i).mDuration
								&& (i + 1) < mLines.size()) {
                            lineNum = (i + 1);
						}
					}
                    if (highlightSameTime) {
						for (int j = (i - 1); j >= 0; j--) {
                            // Compares with the chosen line's start, which after the advance above
                            // may be line i+1, and walks back through a run of equal starts to the
                            // earliest line.
                            if (mLines.get(j).mStart == mLines.get(lineNum).mStart) {
                                lineNum = j;
							} else {
                                break;
                            }
						}
					}
					break;
				}
			}

        // 判断是否变化
        if (lineNum != currentLine) {
            currentLine = lineNum;
            lineChanged = true;
			updateVisibleRange();
		}

        return lineChanged;
	}

	private void updateVisibleRange() {
        if (mLines == null || mLines.isEmpty()) {
            return;
        }

        int fl = Math.max(currentLine, 0);
        int line;
        line = (getHeight() / (lrcTextSize + lrcPadding)) + 2;

        if (maxLine > 0) {
            line = Math.min(line, maxLine);
        }

        switch (layoutType) {
            case LyricsView.BOTTOM:
                firstLine = fl - topPaddingLine;
                lastLine = fl + line - topPaddingLine - 1;
                // Computed before clamping, so the full block of visible lines ends at the bottom
                // edge of the content.
                lineTopOffset = getHeight() - getPaddingBottom() - getPaddingTop() - (lastLine - firstLine + 1) * (lrcTextSize + lrcPadding);
                break;
            case LyricsView.TOP:
                firstLine = fl - topPaddingLine;
                lastLine = (fl + line - 1) - topPaddingLine;
                lineTopOffset = getPaddingTop() + lrcTextSize;
                break;
            case LyricsView.CENTER:
            default:
                firstLine = fl - ((line - 1) - (line / 2 - 1));
                lastLine = fl + (line / 2 - 1);
                lineTopOffset = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
                break;
        }

        firstLine = Math.max(firstLine, 0);
        lastLine = Math.min(lastLine, mLines.size() - 1);

        // Uses the larger distance from the current line to either end of the range: distances 5
        // and 5 give 159/5 = 31. When the range is only the current line, the previous step is
        // kept.
        int alphaDeltaSize = Math.max((lastLine - fl), (fl - firstLine));
        if (alphaDeltaSize > 0) {
            alphaStep = (MAX_ALPHA - MIN_ALPHA) / alphaDeltaSize;
        }
    }

	private void smoothScrollTo(int endY, int duration) {
        int startY = getScrollY();
        mScroller.startScroll(getScrollX(), startY, getScrollX(), endY
				- startY, duration);
		invalidate();
	}

    final long getTimeAtOffset(int offset) {
        long time = 0L;
        if (offset > 0) {
            if (offset >= getTotalHeight()) // 超过尾部
            {
                time = totalDuration > 0 ? totalDuration : mLines.get(mLines.size() - 1).mStart;
            } else {
                int line = offset / (lrcTextSize + lrcPadding);
                if (line >= 0) {
                    if (line >= mLines.size()) {
                        time = mLines.get(mLines.size() - 1).mStart;
                    } else {
                        float percent = (offset % (lrcTextSize + lrcPadding) * 1.0f)
                                / (lrcTextSize + lrcPadding);
                        long lineTime = getLineDuration(line);
                        time = (int) (mLines.get(line).mStart + percent * lineTime);
                    }
                }
            }
        }
        return time;
    }

    private int getTotalHeight() {
        return mLines.size() * (lrcTextSize + lrcPadding);
    }

    /**
     * Duration is the gap to the next line's start; the last line uses totalDuration when it is
     * known, or else 0, so interpolation inside it is turned off.
     */
    private long getLineDuration(int line) {
        long start = mLines.get(line).mStart;
		long duration = 0;
        if ((line + 1) < mLines.size()) {
            duration = mLines.get(line + 1).mStart - start;
        } else {
            if ((line + 1) == mLines.size() && totalDuration > 0) {
                duration = totalDuration - start;
            }
        }
        return duration;
    }

	// =============== 处理尺寸变化 ==================

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content and a line cap, the height is exactly maxLine lines: maxLine 3 at line
        // height 60 measures 180 pixels.
        if (maxLine != DEFAULT_MAX_LINE
				&& getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int maxHeight = (lrcTextSize + lrcPadding) * maxLine;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected float getTopFadingEdgeStrength() {
        // The top edge fades only once the current line is past the first.
        return fadingEdgeEnabled && currentLine > 0 ? 1.0f : 0.0f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
        return fadingEdgeEnabled ? 1.0f : 0.0f;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
        // The bottom is pinned to top plus measured height, and the visible range is recomputed
        // because it depends on getHeight().
        int newBottom = top + getMeasuredHeight();
        super.onLayout(changed, left, top, right, newBottom);
		setBottom(newBottom);

		updateVisibleRange();
	}

	// =============== 绘制 ==================

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        if (isEmpty()) {
			return;
        }

        // Splitting inserts lines into mLines, so it runs once per list, on the first draw, when
        // the width is known.
        if (!linesSplit) {
            List<LyricsLine> lyricsLines = mLines;
            splitLongLines(lyricsLines, normalPaint, getWidth());
            linesSplit = true;
        }

        float drawY = lineTopOffset + firstLine * (lrcTextSize + lrcPadding);
		for (int i = firstLine; i <= lastLine; i++) {
			float drawX = 0;
            Paint paint = getPaintForLine(i);

            if (enableGradient) {
                int alpha = getLineAlpha(i);
                // The alpha stays on the shared paint, so each drawn line sets its own value
                // first.
                paint.setAlpha(alpha);
            }

            String text = mLines.get(i).mText;
            final float textWidth = paint.measureText(text);
            if (centerHorizontal) {
                drawX = (getWidth() - textWidth) / 2f;
            }
            // The karaoke line is drawn twice: highlightPaint clipped left of the progress x and
            // normalPaint clipped right of it. clipBottom adds scrollY because the canvas is in
            // content coordinates.
            if (i == currentLine && enableKara) {
                int clipBottom = getScrollY() + canvas.getHeight();
                float kara = drawX + getHighlightWidth();
                canvas.save();
                canvas.clipRect(0, 0, kara, clipBottom);
                drawTextWithStroke(text, drawX, drawY, highlightPaint, canvas);
                canvas.restore();

                canvas.save();
                canvas.clipRect(kara, 0, canvas.getWidth(), clipBottom);
                drawTextWithStroke(text, drawX, drawY, normalPaint, canvas);
                canvas.restore();
            } else {
                drawTextWithStroke(text, drawX, drawY, paint, canvas);
            }

			drawY += lrcTextSize + lrcPadding;
		}
	}

	/**
	 * For each line, breakIndex shrinks from the full length until the prefix fits widthLimit, and
	 * never below 1 character. A non-blank remainder becomes a new line right after it, which the
	 * loop visits next, so it can be split again. Meta entries at list positions from breakIndex
	 * onward move to the new line; their starts are rebased so the first is 0, and the new line
	 * starts at the old start plus that first offset. A blank remainder leaves the line unchanged.
	 */
	private static void splitLongLines(List<LyricsLine> lines, Paint paint, int widthLimit) {
		for (int i = 0; i < lines.size(); i++) {
            LyricsLine line = lines.get(i);
            int breakIndex;
			for (breakIndex = line.mText.length(); breakIndex > 1
                    && (int) paint.measureText(line.mText, 0, breakIndex) > widthLimit; breakIndex--) {
				// Do nothing
			}
            if (breakIndex != line.mText.length()) {
				// split line
                String afterText = line.mText.substring(breakIndex,
                        line.mText.length()).trim();
                if (!StringUtils4.isEmpty(afterText)) {
                    LyricsLine afterLine = new LyricsLine();
                    afterLine.mText = afterText;
					afterLine.mMeta = new ArrayList<LyricsLine.Meta>();
                    for (int j = line.mText.length() - 1; j >= breakIndex; j--)
                    {
                        if (line.mMeta.size() > j) {
                            afterLine.mMeta.add(0, line.mMeta.remove(j));
                        }
                    }
                    if (afterLine.mMeta.size() > 0) {
                        int start = line.mStart;
                        afterLine.mStart = afterLine.mMeta.get(0).mStart + start;
                        long metaBase = afterLine.mMeta.get(0).mStart;
                        int textOffset = line.mText.indexOf(afterText, breakIndex);
                        for (LyricsLine.Meta meta : afterLine.mMeta) {
                            meta.mStart -= metaBase;
                            // Text indexes become relative to where the trimmed remainder begins
                            // in the original text; negative results are clamped to 0.
                            meta.mStartTextIndex = Math.max(meta.mStartTextIndex - textOffset, 0);
                        }
                    } else {
                        afterLine.mStart = line.mStart;
                    }
                    line.mText = line.mText.substring(0, breakIndex);
					lines.add(i + 1, afterLine);
				}
			}
		}
	}

    private boolean isEmpty() {
        return mLines == null || mLines.isEmpty();
    }

    /**
     * With highlighting on, the current line and, with highlightSameTime, every line sharing its
     * start use highlightPaint.
     */
    private Paint getPaintForLine(int lineNum) {
        Paint paint;
        if (!enableHighlight) {
			paint = normalPaint;
        } else {
            if (lineNum == currentLine) {
				paint = highlightPaint;
            } else if (highlightSameTime
                    && mLines.get(lineNum).mStart == mLines.get(currentLine).mStart) {
				paint = highlightPaint;
			} else {
				paint = normalPaint;
			}
		}
		return paint;
    }

    /**
     * The outline is drawn first and the fill on top of it; style and color are restored, so the
     * shared paint comes back filled with its own color.
     */
    private void drawTextWithStroke(@NonNull String text, float drawX, float drawY,
                                    @NonNull Paint paint, @NonNull Canvas canvas) {
        int color = paint.getColor();
        if (enableStroke) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeMiter(10f);
            paint.setColor(getResources().getColor(R.color.live_message_stroke_color));
            paint.setStrokeWidth(ViewUtil.dip2px(getContext(), 1.5f));
            canvas.drawText(text, drawX, drawY, paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
        }
        canvas.drawText(text, drawX, drawY, paint);
    }

    private int getLineAlpha(int lineNum) {
        int alpha;
        if (layoutType == TOP && lineNum < currentLine) {
            alpha = MIN_ALPHA;
        } else {
            float percent = 1.0f * (getScrollY() - currentLine * (lrcTextSize + lrcPadding))
                    / (lrcTextSize + lrcPadding);
            int overflowLines = 0;
            if (lineNum < currentLine) {
                overflowLines = currentLine - lineNum - 1;
                alpha = (int) (MAX_ALPHA - (overflowLines + percent) * alphaStep);
            } else if (lineNum > currentLine) {
                overflowLines = lineNum - currentLine - 1;
                alpha = (int) (MAX_ALPHA - (overflowLines - percent) * alphaStep);
            } else {
                alpha = MAX_ALPHA;
            }
            alpha = Math.min(Math.max(alpha, MIN_ALPHA), MAX_ALPHA);
        }
        return alpha;
    }

    /**
     * progress is time since the line start. Meta parts that have finished are measured whole with
     * highlightPaint; the part in progress adds its fraction of its normalPaint width. Example:
     * parts at 0 and 500, each lasting 500, with progress 750 give width(first) +
     * 0.5*width(second). A zero-duration part that has started is counted as finished, so the
     * division never sees it.
     */
    private float getHighlightWidth() {
        LyricsLine lyricsLine = mLines.get(currentLine);
        long progress = currentTime - lyricsLine.mStart;
        float width = 0;
        if (progress > 0) {
            StringBuilder highlightText = new StringBuilder();
            String meta = "";
            for (int i = 0; i < lyricsLine.mMeta.size(); i++) {
                LyricsLine.Meta subLyricsLine = lyricsLine.mMeta.get(i);
                if (subLyricsLine.mStart + subLyricsLine.mDuration <= progress) {
                    highlightText.append(getMetaText(lyricsLine, i));
                } else if (subLyricsLine.mStart < progress) {
                    meta = getMetaText(lyricsLine, i);
                    float percent = (progress - subLyricsLine.mStart) * 1.0f
                            / subLyricsLine.mDuration;
                    width = normalPaint.measureText(meta) * percent;
                    break;
                } else {
                    break;
                }
            }
            width += highlightPaint.measureText(highlightText.toString());
        }
        return width;
    }

    /**
     * A part's text runs from its start index to the next part's start index, and the last part
     * runs to the end of the line; bad ranges yield "".
     */
    private static String getMetaText(LyricsLine line, int index) {
        String text = "";
        int startIndex = line.mMeta.get(index).mStartTextIndex;
        if (index == line.mMeta.size() - 1 && startIndex < line.mText.length()) {
            text = line.mText.substring(startIndex);
        } else if (index < line.mMeta.size() - 1) {
            int endIndex = line.mMeta.get(index + 1).mStartTextIndex;
            if (endIndex <= line.mText.length() && endIndex > startIndex) {
                text = line.mText.substring(startIndex, endIndex);
            }
        }
        return text;
    }

    // =============== Touch event handler ==================

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when disabled, not touchable, intercepted by the listener, or empty
        // leaves the gesture to parent views.
        if (!isEnabled() || !touchable || (listener != null && listener.isTouchIntercepted())
                || mLines == null || mLines.isEmpty()) {
            return false;
        } else {
            initGestureDetector();
            gestureDetector.onTouchEvent(ev);

            final int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mInitialMotionX = ev.getX();
                    mInitialMotionY = ev.getY();
                    touchStartScrollY = getScrollY();
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    mIsBeingDragged = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActivePointerId = INVALID_POINTER;
                    mIsBeingDragged = false;
                    scrollToCurrentLine();
                    if (listener != null) {
                        listener.onSeekEnd();
                    }
                    // After a drag or a tap, the view animates to whatever line is now current,
                    // and the seek is reported as ended.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mActivePointerId == INVALID_POINTER) {
                        return false;
                    }

                    final int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                            mActivePointerId);
                    if (pointerIndex >= 0) {
                        final float x = MotionEventCompat.getX(ev, pointerIndex);
                        final float y = MotionEventCompat.getY(ev, pointerIndex);
                        final float xDiff = x - mInitialMotionX;
                        final float yDiff = y - mInitialMotionY;

                        // A drag begins only when vertical movement passes the touch slop and
                        // exceeds horizontal movement.
                        if (!mIsBeingDragged && Math.abs(xDiff) < Math.abs(yDiff)
                                && Math.abs(yDiff) > mTouchSlop) {
                            mIsBeingDragged = true;
                        }

                        int totalHeight = getTotalHeight();

                        if (mIsBeingDragged) {
                            int toScrollY = (int) (touchStartScrollY - yDiff);

                            // Past either end only a third of the overshoot applies: -90 becomes
                            // -30, and 690 with total height 600 becomes 630.
                            if (toScrollY < 0) {
                                toScrollY = toScrollY / 3;
                            } else if (toScrollY > totalHeight) {
                                toScrollY = (toScrollY - totalHeight) / 3 + totalHeight;
                            }
                            scrollTo(getScrollX(), toScrollY);
                            // onSeekStart fires each time the drag moves onto another line, not
                            // once per drag.
                            if (updateCurrentLine(getTimeAtOffset(toScrollY))) {
                                if (listener != null) {
                                    listener.onSeekStart();
                                }
                            }
                        }
                        break;
                    }
                    // The tracked pointer is no longer in the event, so the move is not handled.
                    return false;
                default:
                    break;
            }

            return true;
        }
	}

	// 点击
	private boolean onSingleTapConfirmed(MotionEvent e) {
        if (!touchable) {
            return false;
		}

        // 根据点击位置计算时间点
        long time = getTimeAtOffset((int) (e.getY() - getHeight() / 2 + getScrollY()));
        updateCurrentLine(time);

        // 移动到新位置
        scrollToCurrentLine();

        if (listener != null) {
            listener.onSeekEnd();
        }// 点击了某行

        return true;
	}

	@Override
	public void computeScroll() {
        // Drag scrolling takes priority, so animation frames are not applied during a drag, and
        // invalidate keeps the frames coming until the scroller finishes.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int oldY = getScrollY();
            int y = mScroller.getCurrY();
            if (oldY != y && !mIsBeingDragged) {
                scrollTo(getScrollX(), y);
            }
			invalidate();
		}
	}

    /**
     * 设置字体
     *
     * @param font 字体
     */
    public void setFont(Typeface font) {
		// No redraw is requested; the new widths take effect on the next draw.
		normalPaint.setTypeface(font);
		highlightPaint.setTypeface(font);
	}

	/**
     * 获取歌词的单行行高
     *
     */
    public int getSingleLineHeight() {
        // Same line height used throughout the scroll and time math.
        return lrcTextSize + lrcPadding;
    }

    /**
     * seekStart and seekEnd report drag and tap seeks; the two queries let the host take over
     * double taps or block touch entirely.
     */
    public interface LyricsListener {
        void onSeekEnd();

        void onSeekStart();

        boolean isDoubleTapConsumed();

        boolean isTouchIntercepted();
    }

    /**
     * Checked by both onTouchEvent and the tap handler.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
