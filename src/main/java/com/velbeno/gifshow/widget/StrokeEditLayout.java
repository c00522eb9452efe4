/*
 * Single-line text input that shows outlined text by stacking two full-size layers. An
 * OutlinedTextView underneath draws the text with a stroke, and a SafeEditText on top, whose text
 * and hint are transparent, takes the input and shows the cursor. Every edit passes through
 * onTextChanged, which can swap the text for a TextPreHandler's result. It then mirrors that text,
 * or the hint when the text is empty, into the outline layer and writes any changed string back
 * into the edit field. Stroke width, stroke color, text color, text size and hint come from styled
 * attributes, with the stroke width defaulting to a dimension resource.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velbeno.utility.ViewUtil;
import com.velbeno.utility.reflect.FieldSetter;
import com.velbeno.widget.R;

import java.lang.reflect.Field;

public class StrokeEditLayout extends FrameLayout implements TextWatcher {
    private OutlinedTextView strokeView;
    /**
     * When set, its result replaces the typed text on every change.
     */
    private TextPreHandler textPreHandler;
    SafeEditText editText;
    private CharSequence mHintText = "";
    private int strokeWidth = 2;
    private int strokeColor = 0;
    private int mTextColor = -1;
    /**
     * Holds 14 as a dip default until the constructor overwrites it with a pixel size.
     */
    private float textSize = 14.0f;

    public StrokeEditLayout(Context context) {
        this(context, null);
    }

    public StrokeEditLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StrokeEditLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.StrokeEditLayout);
        this.mHintText = obtainStyledAttributes.getText(R.styleable.StrokeEditLayout_hint);
        this.strokeWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.StrokeEditLayout_strokeWidth, getResources().getDimensionPixelSize(R.dimen.live_message_stroke_width));
        this.strokeColor = obtainStyledAttributes.getColor(R.styleable.StrokeEditLayout_strokeColor, this.strokeColor);
        this.mTextColor = obtainStyledAttributes.getColor(R.styleable.StrokeEditLayout_textColor, this.mTextColor);
        // The 14 default is in dip and converted to px here; the setTextSize calls use
        // pixels, so no second scaling happens.
        this.textSize = (float) obtainStyledAttributes.getDimensionPixelSize(R.styleable.StrokeEditLayout_textSize, ViewUtil.dip2px(getContext(), this.textSize));
        obtainStyledAttributes.recycle();
        removeAllViews();
        this.strokeView = new OutlinedTextView(context);
        this.strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        // The edit text copies this gravity below so both layers align.
        this.strokeView.setGravity(Gravity.CENTER);
        this.strokeView.setPadding(2, 0, 0, 0);
        this.strokeView.setSingleLine();
        this.strokeView.setText(this.mHintText);
        this.strokeView.strokeColor = this.strokeColor;
        this.strokeView.strokeWidth = this.strokeWidth;
        this.strokeView.setTextColor(this.mTextColor);
        this.strokeView.setHintTextColor(this.mTextColor);
        // Added first so it draws beneath the edit text; both layers use MATCH_PARENT in each
        // direction.
        addView(this.strokeView, -1, -1);
        // The edit text is transparent and only provides input and cursor; the outlined view renders the text.
        this.editText = new SafeEditText(context);
        this.editText.setBackgroundDrawable(null);
        this.editText.addTextChangedListener(this);
        // Colour 0 is fully transparent, so the typed characters and the hint show only through
        // the outline layer below.
        this.editText.setTextColor(0);
        this.editText.setHintTextColor(0);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.editText.setGravity(this.strokeView.getGravity());
        this.editText.setSingleLine();
        // The hint still sets the edit field's hint, though it is transparent; the outline layer
        // shows the visible hint instead.
        this.editText.setHint(this.mHintText);
        // Hands the edit text, the TextView field name mCursorDrawableRes and the cursor drawable
        // to FieldSetter.
        FieldSetter.setField(this.editText, "mCursorDrawableRes", R.drawable.icon_text_cursor);
        // Copying the edit text's padding and line spacing makes the text in both layers start at
        // the same position and share line metrics.
        this.strokeView.setPadding(this.editText.getPaddingLeft(), this.editText.getPaddingTop(), this.editText.getPaddingRight(), this.editText.getPaddingBottom());
        this.strokeView.setLineSpacing(this.editText.getLineSpacingExtra(), this.editText.getLineSpacingMultiplier());
        addView(this.editText, -1, -1);
    }

    private void init(Context context) {
        removeAllViews();
        this.strokeView = new OutlinedTextView(context);
        this.strokeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.strokeView.setGravity(Gravity.CENTER);
        this.strokeView.setPadding(2, 0, 0, 0);
        this.strokeView.setSingleLine();
        this.strokeView.setText(this.mHintText);
        this.strokeView.strokeColor = this.strokeColor;
        this.strokeView.strokeWidth = this.strokeWidth;
        this.strokeView.setTextColor(this.mTextColor);
        this.strokeView.setHintTextColor(this.mTextColor);
        addView(this.strokeView, -1, -1);
        this.editText = new SafeEditText(context);
        this.editText.setBackgroundDrawable(null);
        this.editText.addTextChangedListener(this);
        this.editText.setTextColor(0);
        this.editText.setHintTextColor(0);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.editText.setGravity(this.strokeView.getGravity());
        this.editText.setSingleLine();
        this.editText.setHint(this.mHintText);
        FieldSetter.setField(this.editText, "mCursorDrawableRes", R.drawable.icon_text_cursor);
        this.strokeView.setPadding(this.editText.getPaddingLeft(), this.editText.getPaddingTop(), this.editText.getPaddingRight(), this.editText.getPaddingBottom());
        this.strokeView.setLineSpacing(this.editText.getLineSpacingExtra(), this.editText.getLineSpacingMultiplier());
        addView(this.editText, -1, -1);
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A null sequence stays null rather than failing in toString.
        String text = charSequence == null ? null : charSequence.toString();
        if (this.textPreHandler != null) {
            // preprocess receives no argument, and its return value replaces the typed text
            // entirely, including a null result.
            text = this.textPreHandler.preprocess();
        }
        OutlinedTextView outlinedTextView = this.strokeView;
        // An empty or null result shows the hint in the outline layer, because the edit field's
        // own hint is invisible.
        outlinedTextView.setText(text != null && text.length() != 0 ? text : this.mHintText);
        // Writing back into the field re-enters this method; the equals and empty checks end the
        // cycle once both hold the same string.
        if (text == null && this.editText.length() != 0) {
            this.editText.setText(null);
        } else if (text != null && !text.equals(this.editText.getText().toString())) {
            // setText moves the cursor, so the position is saved first and clamped afterwards. A
            // cursor at 8 with a 5-character result ends at 5.
            int selectionStart = this.editText.getSelectionStart();
            this.editText.setText(text);
            this.editText.setSelection(selectionStart > this.editText.length() ? this.editText.length() : selectionStart);
        }
    }

    public void afterTextChanged(Editable editable) {
    }

    public void setTextPreHandler(TextPreHandler textPreHandler) {
        this.textPreHandler = textPreHandler;
    }

    public EditText getEditText() {
        return this.editText;
    }

    public String getText() {
        return this.editText.getText().toString();
    }

    /**
     * Leaves the cursor after the last character, so "abc" gets selection 3. Empty text keeps the
     * position setText leaves.
     */
    public void setText(CharSequence charSequence) {
        this.editText.setText(charSequence);
        if (!TextUtils.isEmpty(charSequence)) {
            this.editText.setSelection(charSequence.length());
        }
    }

    private void clearText() {
        this.editText.setText("");
    }

    private void requestEditFocus() {
        // Posting defers the focus request until the edit text's queued work has run.
        this.editText.post(new Runnable() {
            @Override
            public final void run() {
                StrokeEditLayout.this.editText.requestFocus();
            }
        });
    }

    /**
     * Callback whose string becomes the shown and stored text after each edit, where null clears
     * the field.
     */
    public interface TextPreHandler {
        String preprocess();
    }

    /**
     * TextView that paints each glyph's outline in strokeColor at strokeWidth pixels beneath its
     * normal fill. The enclosing layout writes both fields directly.
     */
    private static final class OutlinedTextView extends TextView {
        int strokeColor = 0;
        int strokeWidth = 2;

        public OutlinedTextView(Context context) {
            super(context);
        }

        private OutlinedTextView(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        private OutlinedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
        }

        private void setStrokeColor(int color) {
            this.strokeColor = color;
        }

        private void setStrokeSize(int size) {
            this.strokeWidth = size;
        }

        // Draws the text twice: first as a stroke in the stroke color, then filled in the text color.
        @Override
        protected final void onDraw(Canvas canvas) {
            int currentTextColor = getCurrentTextColor();
            // The colour read at 427 is restored at 434, so the normal fill keeps the view's own
            // text colour.
            setCurrentColor(this.strokeColor);
            // Round joins with FILL_AND_STROKE widen each glyph by the stroke, and the fill pass
            // drawn on top leaves only that rim visible.
            getPaint().setStrokeMiter(10.0f);
            getPaint().setStrokeJoin(Paint.Join.ROUND);
            getPaint().setStrokeWidth((float) this.strokeWidth);
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            setCurrentColor(currentTextColor);
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setStrokeWidth(0.0f);
            // The fill pass also runs with fake bold off.
            getPaint().setFakeBoldText(false);
            super.onDraw(canvas);
        }

        // Sets the current text color via reflection to avoid triggering a relayout; falls back to setTextColor.
        private void setCurrentColor(int color) {
            try {
                // Reads TextView's private mCurTextColor by name; any exception, such as a missing
                // field, leads to the setTextColor fallback.
                Field declaredField = TextView.class.getDeclaredField("mCurTextColor");
                declaredField.setAccessible(true);
                declaredField.set(this, Integer.valueOf(color));
            } catch (Exception e) {
                e.printStackTrace();
                setTextColor(color);
            }
        }
    }
}
