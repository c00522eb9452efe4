/*
 * Shows the single lyric line that covers a playback position, optionally outlined. setLyrics
 * flattens the lines into parallel lists of texts, starts and ends, and records the span from the
 * first start to the last end. seek then shows the line whose range contains the position and
 * clears the text once the position leaves the span. onDraw paints the text twice, a thick stroke
 * in the outline color and then a plain fill in the text color, overwriting TextView's current
 * text color through reflection before each super.onDraw.
 */
package com.velbeno.gifshow.widget.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.velbeno.gifshow.util.DimenUtils;
import com.velbeno.utility.UploadTokenProvider;
import com.velbeno.widget.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SingleLineLyricView extends AppCompatTextView {
    private Paint mPaint;
    private List<LyricsLine> mLines;
    private List<String> texts = new ArrayList();
    /**
     * starts and ends are indexed like mLines and texts: entry k is the inclusive range in which
     * line k is shown.
     */
    private List<Integer> starts = new ArrayList();
    private List<Integer> ends = new ArrayList();
    private int currentIndex = 0;
    private long lastPosition = 0;
    /**
     * True while the last seek fell inside the lyric span; used to clear the text only once on
     * leaving it and to force a redraw on re-entering.
     */
    private boolean inLyric = false;
    private int textColor;
    private int textSize;
    private boolean strokeEnabled;
    private int strokeColor;
    private int strokeWidth;
    private static final float STROKE_WIDTH = 1.5f;
    private static final int STROKE_MITER = 10;
    private static final int DEFAULT_TEXT_SIZE = 18;
    private int startTime;
    private int endTime;

    public SingleLineLyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineLyricView);
        this.textColor = typedArray.getColor(R.styleable.SingleLineLyricView_singleLrcColor, Color.WHITE);
        this.textSize = typedArray.getDimensionPixelSize(R.styleable.SingleLineLyricView_singleLrcTextSize, DimenUtils.dpToPx(18.0f));
        this.strokeEnabled = typedArray.getBoolean(R.styleable.SingleLineLyricView_singleLrcEnableStroke, false);
        typedArray.recycle();
        this.mPaint = getPaint();
        this.mPaint.setTextSize(this.textSize);
        this.mPaint.setColor(this.textColor);
        this.strokeColor = getResources().getColor(R.color.live_message_stroke_color);
        this.strokeWidth = DimenUtils.dpToPx(1.5f);
        setGravity(Gravity.CENTER);
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleLineLyricView);
        this.textColor = typedArray.getColor(R.styleable.SingleLineLyricView_singleLrcColor, -1);
        this.textSize = typedArray.getDimensionPixelSize(R.styleable.SingleLineLyricView_singleLrcTextSize, DimenUtils.dpToPx(18.0f));
        this.strokeEnabled = typedArray.getBoolean(R.styleable.SingleLineLyricView_singleLrcEnableStroke, false);
        typedArray.recycle();
    }

    private void initPaint() {
        this.mPaint = getPaint();
        this.mPaint.setTextSize(this.textSize);
        this.mPaint.setColor(this.textColor);
        this.strokeColor = getResources().getColor(R.color.live_message_stroke_color);
        this.strokeWidth = DimenUtils.dpToPx(1.5f);
        setGravity(Gravity.CENTER);
    }

    public void setLyrics(List<LyricsLine> lyrics) {
        // A null or empty list is ignored, so the previously set lyrics stay.
        if ((lyrics != null) && (!lyrics.isEmpty())) {
            this.starts.clear();
            this.ends.clear();
            this.texts.clear();
            this.mLines = lyrics;
            Iterator iterator = this.mLines.iterator();
            while (iterator.hasNext()) {
                LyricsLine line = (LyricsLine) iterator.next();
                this.texts.add(line.mText);
                this.starts.add(Integer.valueOf(line.mStart));
                // The end is start plus duration, e.g. start 1000 with duration 2500 ends at 3500.
                this.ends.add(Integer.valueOf(line.mStart + line.mDuration));
            }
            setText(texts.get(0));
            if (starts.size() > 0) {
                startTime = starts.get(0).intValue();
                // The span ends at the last line's end, so it matches the lyrics only when lines
                // are in start order.
                endTime = ((Integer) ends.get(ends.size() - 1)).intValue();
            }
            // Resets the seek state so the next seek inside the span chooses a line afresh.
            setText("");
            lastPosition = 0L;
            currentIndex = 0;
            inLyric = false;
        }
    }

    private void reset() {
        this.starts.clear();
        this.ends.clear();
        this.texts.clear();
    }

    public void seek(long position) {
        int j = 0;
        if (!UploadTokenProvider.isEmpty(this.mLines)) {

            if ((position >= startTime) && (position <= endTime)) {
                // i acts as a flag: when set, a match on currentIndex still calls setText.
                int i = j;

                if (position < currentIndex) {
                    i = 1;
                }
                // On entering the span the text was blank, so the current line must be drawn even
                // if its index has not changed.
                if (!inLyric) {
                    i = 1;
                }

                inLyric = true;
                // Moving forward resumes the search at the current line, otherwise it restarts from the first
                if (position > lastPosition) {
                    j = currentIndex;
                }

                for (int k = j; k < this.mLines.size(); k++) {
                    // Without the flag a match equal to currentIndex is skipped. E.g. with lines
                    // [0,1000] and [1000,3000], seeking 2000 after 1500 with currentIndex 1 skips
                    // k = 1, finds nothing later and leaves the text unchanged.
                    if (position >= starts.get(k).intValue() && position <= ends.get(k).intValue() && (i != 0 || this.currentIndex != k)) {
                        this.currentIndex = k;
                        setText(texts.get(k));
                        break;
                    }
                }
                lastPosition = position;
                return;
            }
            // Leaving the span blanks the text once; later seeks outside it only update
            // lastPosition.
            if (inLyric) {
                inLyric = false;
                setText("");
            }
            lastPosition = position;
        }
    }

    protected void onDraw(Canvas canvas) {
        // The stroke pass draws widened glyphs in the outline color so the fill pass on top leaves
        // a border around the text.
        if (strokeEnabled) {
            setCurrentColor(strokeColor);
            mPaint.setStrokeMiter(STROKE_MITER);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
        }

        // Resets style and stroke width after the stroke pass; otherwise the fill would also be
        // widened.
        setCurrentColor(textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0.0F);
        mPaint.setFakeBoldText(false);
        super.onDraw(canvas);
    }

    // Writes TextView's private current text color so that super.onDraw uses it
    private void setCurrentColor(int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
