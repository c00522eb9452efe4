/*
 * Extends EditText with three guards: getText never returns null, touch dispatch catches any
 * Throwable, and the hint can be resized to fit the view's inner width. The hint string is cached
 * in hintText, either from XML or from setHintText. onLayout recomputes the hint size through a
 * TextSizeFitter when the bounds change or no size has been applied yet. The resized hint is set
 * as a spanned copy of hintText, so only the hint's size changes and typed text keeps the view's
 * own size.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velbeno.widget.R;

public class SafeEditText extends EditText {

    /**
     * Read from the autoHintSize XML attribute, true when the attribute is absent; it gates only
     * the resizing done in onLayout.
     */
    private boolean autoHintSize = true;
    /**
     * Stays true until a resize succeeds, so the first layout with a usable size applies one even
     * when the bounds did not change.
     */
    private boolean hintDirty = true;
    private String hintText = "";
    private TextSizeFitter hintSizer;

    public SafeEditText(Context context) {
        super(context);
        readAttributes(context,  null);
        cacheHint();
    }

    public SafeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        cacheHint();
    }

    public SafeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        cacheHint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
        // Defaults to true, so views without the attribute get hint resizing.
        this.autoHintSize = ta.getBoolean(R.styleable.SafeEditText_autoHintSize, true);
        ta.recycle();
    }

    private void cacheHint() {
        // Keeps the inflated hint as a plain string; later setHint calls do not update it, and
        // only setHintText does.
        if (getHint() != null) {
            this.hintText = getHint().toString();
        }
    }

    public void setHintText(String hint) {
        this.hintText = hint;
        // Resizes at once, regardless of the autoHintSize flag. Before the view has a size, the
        // width and height are not positive, and nothing is applied.
        adjustHintSize(getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                getHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop());
    }

    @Override
    public Editable getText() {
        Editable text = super.getText();
        if (text == null) {
            // Callers get an empty editable instead of null.
            return new SpannableStringBuilder("");
        }
        return text;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any error during dispatch is printed and the event is reported as unhandled, so no
            // throwable escapes this method.
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (autoHintSize && !TextUtils.isEmpty(hintText)) {
            if (changed || hintDirty) {
                // The width passed is the view width minus the compound paddings; a 300 px wide
                // view with 20 px on each side yields 260 px for fitting.
                adjustHintSize(
                        right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                        bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop()
                );
            }
        }
        // The hint is set before the superclass lays out, so that layout pass already uses it.
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAllowAutoAdjustHintSize(boolean autoHintSize) {
        this.autoHintSize = autoHintSize;
    }

    private boolean isAutoHintSizeAllowed() {
        return autoHintSize;
    }

    private void adjustHintSize(int width, int height) {
       // Created lazily on the first resize and reused afterwards.
       if (this.hintSizer == null) {
           this.hintSizer = new TextSizeFitter();
       }
        // need to check again for hint since this can be invoked too!!!
        if (TextUtils.isEmpty(hintText) || height <= 0 || width <= 0) {
            return;
        }
        // The fitter's size is truncated to whole pixels. AbsoluteSizeSpan with false treats it as
        // pixels, not dip, and the span covers the full hint.
        float h = this.hintSizer.computeTextSizeForWidth(getPaint(), width, this.hintText);
        SpannableString span = new SpannableString(hintText);
        span.setSpan(new AbsoluteSizeSpan((int)h, false), 0, span.length(), 33);
        setHint(new SpannedString(span));
        // Cleared only after a size is applied, so the early return above leaves a pending resize
        // for later layouts.
        hintDirty = false;
    }
}
