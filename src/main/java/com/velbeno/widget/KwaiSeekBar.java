/*
 * A SeekBar that draws its track from two rounded color layers and centres a progress number over
 * the thumb. The number shows while the user drags, or all the time. It also draws an optional
 * marker at a chosen default progress. The constructor reads the styled attributes, builds the
 * track, thumb, text paint and padding, and installs an internal relay as the real change
 * listener. The relay keeps isTracking current for onDraw and forwards each callback to the
 * listener the caller set.
 */
package com.velbeno.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import com.velbeno.utility.StringUtils4;

/**
 * A seek bar that can show its progress value above the thumb and mark a default position.
 */
public class KwaiSeekBar extends SeekBar {
    /**
     * 设置拖动时圆点上是否显示进度值的开关。用户可通过XML或代码来绑定显示与否，默认为不显示。
     */
    private boolean displayProgressText;

    /**
     * 拖动时圆点上显示的进度值如果过大，超过100，可以通过设置limitProgressText100 true来按百分比显示进度，
     * 如果设置为false，就按实际值显示。默认为true，即按百分比。
     */
    private boolean limitProgressText100;

    /**
     * 默认情况下，圆点上显示进度值只在拖动时显示。但有时候我们可能需要随时显示出来，就可以通过这个值来设置，不用考虑拖动时才显示。
     */
    private boolean showProgressText;

    /**
     * Set by the relay between the start and stop of a touch drag; with displayProgressText it
     * decides whether onDraw draws the number.
     */
    private boolean isTracking;

    protected Drawable enabledThumb;
    protected Drawable disabledThumb;

    public KwaiSeekBar(Context context) {
        this(context, null);
    }

    public KwaiSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fallback gap between the text and the track, used when the layout gives no margin
        // attribute.
        int defProgressTextMargin = context.getResources().getDimensionPixelOffset(R.dimen.seek_bar_progress_text_margin);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KwaiSeekBar);
        int backgroundColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarBackground, 0x00000000);
        int progressColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarProgress, 0x00000000);
        int progressTextColor = a.getColor(R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextColor, 0x00000000);
        displayProgressText = a.getBoolean(R.styleable.KwaiSeekBar_KwaiSeekBarDisplayProgressText, false);
        limitProgressText100 = a.getBoolean(R.styleable.KwaiSeekBar_KwaiSeekBarLimitProgressText100, true);
        showProgressText = a.getBoolean(R.styleable.KwaiSeekBar_KwaiSeekBarShowProgressText, false);
        int progressTextSize = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextSize, 0);
        int progressTextMargin = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextMargin, defProgressTextMargin);
        // Kept in a field rather than a local because onDraw adds it to the thumb bounds to place
        // the text; the other padding values only feed the setPadding call below.
        this.mPaddingLeft = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarPaddingLeft, 0);
        int mPaddingRight = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarPaddingRight, 0);
        int mPaddingTop = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarPaddingTop, 0);
        int mPaddingBottom = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarPaddingBottom, 0);
        float cornerSize = a.getDimensionPixelSize(R.styleable.KwaiSeekBar_KwaiSeekBarProgressTextSize, 0);

        // progressTextPaint stays null unless displayProgressText or showProgressText is true.
        if (displayProgressText || showProgressText) {
            // The text colour falls back to the progress colour when no text colour is given,
            // because an unset attribute reads as 0.
            progressTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            progressTextPaint.setTextSize(progressTextSize);
            progressTextPaint.setColor(progressTextColor == 0 ? progressColor : progressTextColor);
        }

        // Must be installed before the thumb and padding are set, so the SeekBar finds the layers
        // tagged with the background and progress ids.
        Drawable progressDrawable = createProgressDrawable(backgroundColor, progressColor, cornerSize);
        setProgressDrawable(progressDrawable);

        // Any exception while reading the thumb attribute, like a missing value, ends with the
        // same default slider drawable.
        try {
            mThumbDrawable = a.getDrawable(R.styleable.KwaiSeekBar_KwaiSeekBarThumb);
            if (null == mThumbDrawable) {
                mThumbDrawable = getResources().getDrawable(R.drawable.edit_btn_slider);
            }
        } catch (Exception e) {
            mThumbDrawable = getResources().getDrawable(R.drawable.edit_btn_slider);
        }

        defaultIndicator = a.getDrawable(R.styleable.KwaiSeekBar_KwaiSeekBarDefaultIndicator);
        defaultIndicatorPass = a.getDrawable(R.styleable.KwaiSeekBar_KwaiSeekBarDefaultIndicatorPass);
        setThumb(mThumbDrawable);
        // Half the thumb width is added on each side so the thumb centre can reach both ends of
        // the track. The top padding grows by margin plus text size only when displayProgressText
        // is set. For example, a margin of 8 and size 24 on top of 0 gives 32, leaving room for
        // text drawn at baseline y = text size.
        setPadding(this.mPaddingLeft + mThumbDrawable.getIntrinsicWidth() / 2,
                displayProgressText ? progressTextMargin + progressTextSize + mPaddingTop : mPaddingTop,
                mThumbDrawable.getIntrinsicWidth() / 2 + mPaddingRight, mPaddingBottom);
        a.recycle();
        // Calls super directly, because this class's own setOnSeekBarChangeListener only stores
        // the caller's listener. That keeps the relay installed for the view's whole life.
        super.setOnSeekBarChangeListener(new SeekBarChangeRelay());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each state uses the thumb given through setThumbDrawables when there is one, and
        // otherwise a normal or gray default resource.
        if (enabled) {
            mThumbDrawable = enabledThumb == null ? getResources().getDrawable(R.drawable.edit_btn_slider) : enabledThumb;
        } else {
            mThumbDrawable = disabledThumb == null ? getResources().getDrawable(R.drawable.edit_btn_slider_gray) : disabledThumb;
        }
        setThumb(mThumbDrawable);
        postInvalidate();
    }

    private void setThumbDrawables(Drawable enabledThumb, Drawable disableThumb) {
        this.disabledThumb = disableThumb;
        this.enabledThumb = enabledThumb;
    }

    /**
     * 外部设置的监听器，内部监听由SeekBarChangeRelay接收后转交给它
     */
    private SeekBar.OnSeekBarChangeListener userSeekBarListener;

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        // Stores the listener without passing it to super, so the relay stays the one registered
        // listener and forwards every event here.
        this.userSeekBarListener = listener;
    }

    /**
     * Updates isTracking before forwarding, so a redraw prompted by the forwarded callback already
     * sees the new drag state.
     */
    final class SeekBarChangeRelay implements SeekBar.OnSeekBarChangeListener {//用来接收回调的对象
        @Override
        public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
            if (KwaiSeekBar.this.userSeekBarListener != null) {//把oncallback转交给用户的listener
                KwaiSeekBar.this.userSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }
        @Override
        public final void onStartTrackingTouch(final SeekBar seekBar) {
            KwaiSeekBar.this.isTracking = true;
            if (KwaiSeekBar.this.userSeekBarListener != null) {//把oncallback转交给用户的listener
                KwaiSeekBar.this.userSeekBarListener.onStartTrackingTouch(seekBar);
            }
        }
        @Override
        public final void onStopTrackingTouch(final SeekBar seekBar) {
            KwaiSeekBar.this.isTracking = false;
            if (KwaiSeekBar.this.userSeekBarListener != null) {//把oncallback转交给用户的listener
                KwaiSeekBar.this.userSeekBarListener.onStopTrackingTouch(seekBar);
            }
        }
    }

    protected Drawable mThumbDrawable;

    protected Drawable defaultIndicator;
    private int defaultIndicatorProgress = -1;
    protected Drawable defaultIndicatorPass;
    private Paint progressTextPaint;
    private String customProgressText;
    private Rect scratchBounds;
    private int mPaddingLeft;
    private boolean needsTextRedraw;

    public Paint getProgressTextPaint() {
        return progressTextPaint;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // needsTextRedraw is a one-shot request: it is cleared here, so the number appears on one
        // frame unless drag or showProgressText keeps it on.
        if (displayProgressText && isTracking
                || needsTextRedraw
                || showProgressText) {
            needsTextRedraw = false;
            // A custom text wins when it is non-empty. Otherwise, with max >= 100 and
            // limitProgressText100, the value is scaled to a percentage: progress 50 of max 200
            // shows "25". With max 50 it shows the raw progress.
            String progressText =
                    StringUtils4.isEmpty(customProgressText) ? String.valueOf(getMax() >= 100 && limitProgressText100 ? (getProgress() * 100) / getMax() : getProgress())
                            : customProgressText;

            // center the text horizontally above the thumb
            float textWidth = progressTextPaint.measureText(progressText);
            // Centres the text over the thumb. A 40 px thumb and 20 px text give an offset of 10
            // from the thumb's left bound plus mPaddingLeft. Drawing at y = text size puts the
            // text inside the extra top padding.
            canvas.drawText(progressText, (mThumbDrawable.getIntrinsicWidth() - textWidth) / 2.0f + mThumbDrawable.getBounds().left + mPaddingLeft,
                    progressTextPaint.getTextSize(), progressTextPaint);
        }

        // The text is drawn before the track and thumb, and the marker after them, so the marker
        // stays on top.
        super.onDraw(canvas);
        drawDefaultIndicator(canvas);
    }

    private void drawDefaultIndicator(final Canvas canvas) {
        if (defaultIndicator != null) {
            // A negative value, the initial -1, turns the marker off, as does any value above max.
            if (defaultIndicatorProgress >= 0 && defaultIndicatorProgress <= getMax()) {
                Drawable drawable;
                // After the progress passes the default point, the "pass" drawable is used if one
                // is set. Size and position still come from defaultIndicator's intrinsic size.
                if (getProgress() > defaultIndicatorProgress && defaultIndicatorPass != null) {
                    drawable = defaultIndicatorPass;
                } else {
                    drawable = defaultIndicator;
                }
                drawable.setVisible(true, true);
                int drawableMaxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                int indicatorWidth = defaultIndicator.getIntrinsicWidth();
                int indicatorHeight = defaultIndicator.getIntrinsicHeight();
                // Centres the marker on the track position for defaultIndicatorProgress. With
                // width 600, paddings 30 and 30, max 100, progress 50 and a 20 px marker, the
                // track width is 540 and the left edge is 30 - 10 + 270 = 290, the right edge 310.
                int indicatorLeftPosition = getPaddingLeft() - indicatorWidth / 2 + defaultIndicatorProgress * drawableMaxWidth / getMax();
                // Vertically the marker is centred at top padding plus half the thumb width. That
                // treats the thumb as square and the track as sitting at its middle.
                int indicatorTopPosition = getPaddingTop() - indicatorHeight / 2 + mThumbDrawable.getIntrinsicWidth() / 2;
                drawable.setBounds(indicatorLeftPosition, indicatorTopPosition,
                        getPaddingLeft() + indicatorWidth / 2 + drawableMaxWidth * defaultIndicatorProgress / getMax(),
                        getPaddingTop() + indicatorHeight / 2 + mThumbDrawable.getIntrinsicWidth() / 2
                );
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Sets the text and progress together, then invalidates so the new text is drawn even if the
     * progress did not change.
     */
    private void setProgressText(int progress, String text) {
        customProgressText = text;
        setProgress(progress);
        invalidate();
    }

    private static Drawable createProgressDrawable(int backgroundColorValue,
                                                   int progressColorValue,
                                                   float cornerRadius) {
        ShapeDrawable background;
        ShapeDrawable progress;

        RectF rect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        float[] outerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        // The same radii serve as outer and inner corners of both layers, so the background and
        // the filled part share one rounded outline.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, rect, outerRadii);
        background = new ShapeDrawable(roundRectShape);
        background.getPaint().setColor(backgroundColorValue);
        background.getPaint().setStyle(Paint.Style.FILL);

        RoundRectShape roundRectShape2 = new RoundRectShape(outerRadii, rect, outerRadii);
        progress = new ShapeDrawable(roundRectShape2);
        progress.getPaint().setColor(progressColorValue);
        progress.getPaint().setStyle(Paint.Style.FILL);
        // Wrapping the fill in a horizontal left-gravity ClipDrawable shows only the left fraction
        // given by its level. SeekBar sets that level from progress/max on the 0–10000 scale.
        ClipDrawable clipDrawable = new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, clipDrawable});
        // These ids let SeekBar find which layer to clip by progress. Without them the progress
        // layer would not follow the value.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        return layers;
    }

    /**
     * 设置KwaiSeekBar默认指示值，能在KwaiSeekBar上用特殊图标指示出来
     */
    @UiThread
    public void setDefaultIndicatorProgress(final int progress) {
        // Only stores the value and does not invalidate. The marker moves on the next redraw,
        // which a setProgress call or similar must trigger.
        defaultIndicatorProgress = progress;
    }

    public int getDefaultIndicatorProgress() {
        return defaultIndicatorProgress;
    }
}
