/*
 * Builds a row of one-character PasteTextEditText boxes, one per code position, configured from
 * XML attributes in the constructor. A character typed into a box fires afterTextChanged, which
 * moves focus to the first empty box and hides the cursor on the filled ones; once the last box
 * holds a character, the finish listener is told. A delete key press clears the last filled box,
 * with a minimum time gap between accepted deletes. Pasted digits are spread over the boxes whose
 * cursor is still visible, so cursor visibility serves as the shared marker of which boxes are
 * still open.
 */
package com.velbeno.gifshow.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbeno.utility.DigitUtils;
import com.velbeno.widget.R;

import java.lang.reflect.Field;

public class VerificationCodeView extends LinearLayout
        implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener {
    /**
     * Number of boxes used when the vcv_et_number attribute is absent.
     */
    public static final int DEFAULT_NUMBER = 4;
    /**
     * Fallback box width in pixels, since getDimensionPixelSize returns its default unchanged.
     * Each box is twice as tall as it is wide.
     */
    public static final int DEFAULT_WIDTH = 120;
    public static final int DEFAULT_TEXT_SIZE = 16;
    public static final int DEFAULT_INTERVAL = 100;
    /**
     * Starts at 0, so the first delete always passes the interval check, because now minus 0 is
     * far more than 100.
     */
    private long lastDeleteTime = 0;
    //输入个数
    private int codeLength;
    private int itemWidth;
    private int textColor;
    /**
     * Holds a pixel size and is applied with COMPLEX_UNIT_PX in setupEditText.
     */
    private float textSize;
    private int cursorRes;
    private VCInputType inputType;
    private OnCodeFinishListener onCodeFinishListener;
    /**
     * One callback is shared by every box. A paste into any box therefore fills from the first
     * open box, not from the box that received the paste.
     */
    private PasteTextEditText.Callback pasteCallback = new PasteTextEditText.Callback() {
        @Override
        public void onCut() {

        }

        @Override
        public void onCopy() {

        }

        @Override
        public void onPaste(String text) {
            // receive text from clipboard
            fillText(text);
        }
    };
    private Context mContext;

    /**
     * Reads every attribute before initView runs, because initView and setupEditText use
     * codeLength, itemWidth, the colours and the input type to create the boxes.
     */
    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.VericationCodeView);
        codeLength = a.getInteger(
                R.styleable.VericationCodeView_vcv_et_number,
                DEFAULT_NUMBER);
        int anInt = a.getInt(
                R.styleable.VericationCodeView_vcv_et_inputType,
                VCInputType.NUMBER.ordinal());
        // The attribute's integer is used as an index into values(), so it must lie in 0 to 3. Any
        // other value throws ArrayIndexOutOfBoundsException.
        inputType = VCInputType.values()[anInt];
        itemWidth = a.getDimensionPixelSize(
                R.styleable.VericationCodeView_vcv_et_width, DEFAULT_WIDTH);
        textColor = a.getColor(
                R.styleable.VericationCodeView_vcv_et_text_color,
                Color.BLACK);
        textSize = a.getDimensionPixelSize(
                R.styleable.VericationCodeView_vcv_et_text_size,
                DEFAULT_TEXT_SIZE);
        cursorRes = a.getResourceId(
                R.styleable.VericationCodeView_vcv_et_cursor,
                R.drawable.icon_text_cursor);
        setGravity(Gravity.LEFT);
        // This second read replaces the one above. Its fallback is 16 sp converted to pixels, so
        // at a scaled density of 2.0 the fallback becomes 32 px.
        textSize =  a.getDimensionPixelSize(
                R.styleable.VericationCodeView_vcv_et_text_size,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
        a.recycle();
        initView();
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return onCodeFinishListener;
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    /**
     * Reads the same attributes as the constructor. Here the final text-size fallback is
     * DEFAULT_TEXT_SIZE taken as raw pixels, not as sp.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs,
                R.styleable.VericationCodeView);
        codeLength = a.getInteger(
                R.styleable.VericationCodeView_vcv_et_number,
                DEFAULT_NUMBER);

        int anInt = a.getInt(
                R.styleable.VericationCodeView_vcv_et_inputType,
                VCInputType.NUMBER.ordinal());
        inputType = VCInputType.values()[anInt];
        itemWidth = a.getDimensionPixelSize(
                R.styleable.VericationCodeView_vcv_et_width, DEFAULT_WIDTH);
        textColor = a.getColor(
                R.styleable.VericationCodeView_vcv_et_text_color,
                Color.BLACK);
        textSize = a.getDimensionPixelSize(
                R.styleable.VericationCodeView_vcv_et_text_size,
                DEFAULT_TEXT_SIZE);
        cursorRes = a.getResourceId(
                R.styleable.VericationCodeView_vcv_et_cursor,
                R.drawable.icon_text_cursor);

        setGravity(Gravity.LEFT);
        textSize =  a.getDimensionPixelSize(
                R.styleable.VericationCodeView_vcv_et_text_size,
                DEFAULT_TEXT_SIZE);
        a.recycle();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Child i is the box for position i. updateFocus, handleDelete, clearAll and fillText all
        // rely on this when they index with getChildAt.
        for (int i = 0; i < codeLength; i++) {
            PasteTextEditText editText = new PasteTextEditText(mContext, pasteCallback);
            setupEditText(editText, i);
            addView(editText);
            if (i == 0) {
                editText.setFocusable(true);
            }
        }
    }

    private void setupEditText(PasteTextEditText editText, int index) {
        // With the default width of 120 px, each box is 120 px wide and 240 px tall.
        LayoutParams params = new LayoutParams(itemWidth, itemWidth * 2);
        params.gravity = Gravity.CENTER;
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        editText.setId(index);
        editText.setCursorVisible(true);//显示光标
        editText.setMaxEms(1);
        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setMaxLines(1);
        // The length filter keeps each box to one character. setMaxEms only affects width and does
        // not limit the text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        switch (inputType) {
            case NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;

        }
        editText.setPadding(0, 0, 0, 0);
        editText.setOnKeyListener(this);
        //设置光标样式
        try {
            // Sets TextView's private cursor-drawable field by reflection. If the field cannot be
            // found or set, the error is printed and the default cursor stays.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, cursorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a non-empty change moves focus. Clearing a box with setText("") in handleDelete
        // therefore leaves focus where handleDelete put it.
        if (s.length() != 0)
            updateFocus();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleDelete();
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.setEnabled(enabled);
        }
    }

    /**
     * Scans left to right and gives focus to the first empty box. For example, with boxes holding
     * "1", "2", "" and "", focus goes to box 2, and boxes 0 and 1 lose their cursor.
     */
    private void updateFocus() {
        int count = getChildCount();
        PasteTextEditText editText;
        for (int i = 0; i < count; i++) {
            try {
                editText = (PasteTextEditText) getChildAt(i);
                if (editText.getText().length() <= 0) {    //找到空的输入框并获取焦点
                    editText.setCursorVisible(true);//显示光标
                    editText.requestFocus();
                    return;
                } else {//隐藏已经输入的editText 的光标
                    editText.setCursorVisible(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when the scan found no empty box. The listener gets no arguments, so a listener
        // reads the code from the boxes itself.
        editText = (PasteTextEditText) getChildAt(codeLength - 1);
        if (editText.getText().length() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int j = 0; j < codeLength; j++) {
                stringBuffer.append(((PasteTextEditText) getChildAt(j)).getText());
            }
            if (onCodeFinishListener != null) {
                onCodeFinishListener.onCodeFinish();
            }
        }
    }

    /**
     * Clears the last non-empty box, scanning from the end. onKey passes only the down event of
     * a press, and the DEFAULT_INTERVAL gap of 100 ms ignores a further delete that comes too
     * soon. For example, a second event 80 ms later is ignored.
     */
    private void handleDelete() {
        long now = System.currentTimeMillis();
        for (int i = codeLength - 1; i >= 0; i--) {
            PasteTextEditText editText = (PasteTextEditText) getChildAt(i);
            if (editText.getText().length() > 0 && (now - lastDeleteTime > DEFAULT_INTERVAL)) {
                editText.setText("");
                editText.setCursorVisible(true);
                editText.requestFocus();
                lastDeleteTime = now;
                break;
            }
        }
    }

    private void collectCode() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < codeLength; i++) {
            stringBuffer.append(((PasteTextEditText) getChildAt(i)).getText());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            updateFocus();
        }
    }

    /**
     * Empties every box and shows every cursor, so fillText again treats all boxes as open. Focus
     * ends on the first box because i reaches 0 last.
     */
    private void clearAll() {
        int i = codeLength - 1;
        for (; i >= 0; i--) {
            PasteTextEditText editText = (PasteTextEditText) getChildAt(i);
            editText.setText("");
            editText.setCursorVisible(true);//显示光标
            if (i == 0) {
                editText.requestFocus();
            }
        }
    }

    /**
     * Acts only when DigitUtils.isDigits accepts the trimmed text, and it ignores the configured
     * input type. Characters go one per box into boxes whose cursor is visible, and the method
     * stops when the characters run out. With 4 boxes where box 0 is already filled, pasting
     * "5678" puts 5, 6 and 7 in boxes 1 to 3, and the 8 is dropped.
     */
    private void fillText(String text) {
        text = text.trim();
        if (DigitUtils.isDigits(text)) {
            char[] textCharList = text.toCharArray();
            for (int i = 0, index = 0; i < codeLength; i++) {
                PasteTextEditText editText = (PasteTextEditText) getChildAt(i);
                if (editText.isCursorVisible()) {
                    if (index >= textCharList.length) {
                        return;
                    }
                    if (textCharList[index] != 0) {
                        editText.setText(textCharList[index] + "");
                        // Each setText also fires afterTextChanged, which moves focus to the next
                        // empty box. Hiding the cursor here marks the box as filled for the rest
                        // of this loop.
                        editText.setCursorVisible(false);
                        index++;
                    }
                }
            }
        }
    }

    public interface OnCodeFinishListener {
        void onCodeFinish();
    }

    //输入模式
    public enum VCInputType {
        /**
         * The constant order must match the integer values of the vcv_et_inputType attribute,
         * because the constructor picks a constant by its ordinal.
         */
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD
    }
}
