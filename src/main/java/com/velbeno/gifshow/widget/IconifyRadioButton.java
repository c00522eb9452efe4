/*
 * Wraps a RadioButton inflated from a layout together with a badge icon, an alternate live icon, a
 * triangle marker and a number label. Text, color, typeface, scale, checked state and touch
 * listeners are forwarded to that inner button. init reads the styled attributes, inflates the
 * children, sets the text to the maximum size and installs click and checked-change handlers on
 * both the inner button and this layout. setNumber switches between the two icons, with
 * useLiveIcon and a shared static flag deciding which one is shown. State is saved and restored
 * through SavedState, and this view restores only itself, not its children.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velbeno.utility.ViewUtil;
import com.velbeno.utility.config.AuthorPanelControlView;
import com.velbeno.widget.R;

/**
 * 单选按钮控件，允许数字角标叠加在图标上，文字直接显示
 */
public class IconifyRadioButton extends LinearLayout {
    RadioButton mRadioButton;
    /**
     * Last count passed to setNumber or updateNumber; both compare against it and act only when
     * the new value differs.
     */
    private int mNumber;

    /**
     * Pixel sizes from irb_maxTextSize and irb_minTextSize, 0 when unset; the maximum is applied
     * in init, and IconifyRadioGroup reads both as bounds when fitting text to the available
     * width.
     */
    private float maxTextSize;
    private float minTextSize;
    private ImageView icon;
    private ImageView navTriangle;
    private ImageView liveIcon;
    /**
     * Chooses the live icon over the plain icon in setNumber; set it before setNumber, since
     * setNumber only reacts to a changed count.
     */
    private boolean useLiveIcon;

    @Nullable
    TextView numberView;
    /**
     * Listener given to setOnClickListener; it is stored here instead of on the view, and
     * notifyClick invokes it.
     */
    View.OnClickListener mOnClickListener;

    public IconifyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public IconifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconifyRadioButton(Context context) {
        super(context);
        init(context, null);
    }

    public void setText(CharSequence string) {
        mRadioButton.setText(string);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read and the typed array recycled before inflating; both sizes and the
        // live icon resource id default to 0 when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconifyRadioButton);
        maxTextSize = a.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_maxTextSize, 0);
        minTextSize = a.getDimensionPixelSize(R.styleable.IconifyRadioButton_irb_minTextSize, 0);
        CharSequence text = a.getText(R.styleable.IconifyRadioButton_irb_text);
        ColorStateList textColor = a.getColorStateList(R.styleable.IconifyRadioButton_irb_textColor);
        int liveIconId = a.getResourceId(R.styleable.IconifyRadioButton_irb_liveIcon, 0);
        a.recycle();

        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.iconify_radio_btn, this, true);
        mRadioButton = findViewById(R.id.irb_radioButton);
        if (textColor != null) {
            mRadioButton.setTextColor(textColor);
        }
        setText(text);
        // Text starts at the maximum size in pixels; an enclosing IconifyRadioGroup may lower it
        // after layout.
        mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
        icon = findViewById(R.id.irb_iconify);
        liveIcon = findViewById(R.id.irb_iconify_live);
        navTriangle = findViewById(R.id.irb_nav_btn_triangle);
        numberView = findViewById(R.id.irb_iconify_num);

        // A resource id of 0 means no attribute was given, so the live icon keeps whatever image
        // the layout defined.
        if (liveIconId > 0) {
            liveIcon.setImageResource(liveIconId);
        }

        mRadioButton.setOnClickListener(new RadioButtonClickForwarder(this));
        mRadioButton.setOnCheckedChangeListener(new RadioButtonCheckListener(this));
        // Registered through super because this class's setOnClickListener only stores the
        // listener in mOnClickListener.
        super.setOnClickListener(new RadioButtonClickDelegate(this));
        // Lets children draw outside this layout's bounds instead of being clipped to them.
        setClipChildren(false);
    }

    private void notifyClick() {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    /**
     * Inside an IconifyRadioGroup, a newly checked button asks the group to check its id, and the
     * group then unchecks its other IconifyRadioButton children. Unchecking is not reported here,
     * so the group stays the single place that decides the selection.
     */
    private void updateParentGroup(boolean isChecked) {
        // 设置在group中时，由group控制切换
        if (getParent() instanceof IconifyRadioGroup && isChecked) {
            ((IconifyRadioGroup) getParent()).check(getId());
        }
    }

    private void clickRadioButton() {
        mRadioButton.performClick();
    }

    /**
     * Horizontal text edges in the parent's coordinates: this view's left plus the inner button's
     * left within its own parent. For example, 100 + 12 = 112.
     */
    public int getTextLeft() {
        return getLeft() + mRadioButton.getLeft();
    }

    public int getTextRight() {
        return getLeft() + mRadioButton.getRight();
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * A count of 0 shows no icon. Any other value, including a negative one, shows the live icon
     * when useLiveIcon is set and AuthorPanelControlView.disableLiveIcon is false, and the plain
     * icon otherwise. Repeating the current value does nothing.
     */
    public void setNumber(int number) {
        if (mNumber != number) {
            mNumber = number;
            if (mNumber==0) {
                icon.setVisibility(INVISIBLE);
                liveIcon.setVisibility(INVISIBLE);
            } else {
                if (!AuthorPanelControlView.disableLiveIcon && useLiveIcon) {
                    liveIcon.setVisibility(VISIBLE);
                    icon.setVisibility(INVISIBLE);
                } else {
                    liveIcon.setVisibility(INVISIBLE);
                    icon.setVisibility(VISIBLE);
                }
            }
            invalidate();
        }
    }

    /**
     * Updates the number label rather than the icons; nothing happens when the label is absent or
     * the value matches mNumber.
     */
    private void updateNumber(int number, boolean withAnimation) {
        if (mNumber != number && numberView != null) {
            mNumber = number;
            if (mNumber <= 0) {
                // A visible label with animation requested stays showing, and a task is posted on
                // it to run after 1000 ms; otherwise the label is hidden at once.
                if (numberView.getVisibility() == View.VISIBLE && withAnimation) {
                    numberView.postDelayed(new HideViewRunnable(this), 1000);
                } else {
                    numberView.setVisibility(View.INVISIBLE);
                }
            } else {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) numberView.getLayoutParams();
                // Left margin widens with the digit count: 5 gives 8 dp and 42 gives 16 dp. 100 or
                // more gives 22 dp, with the text capped at "99+".
                final int marginDp = mNumber < 10 ? 8 : (mNumber < 100 ? 16 : 22);
                params.leftMargin = ViewUtil.dip2px(getContext(), marginDp);
                numberView.setText(number > 99 ? "99+" : String.valueOf(number));
                numberView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideNumber() {
        numberView.setVisibility(View.INVISIBLE);
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * Replacing this with null simply stops notifyClick from reporting clicks; the handler
     * installed on super in init stays in place.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * Scale goes to the inner button rather than this layout, so the other children keep their
     * size; the null check skips calls made before init assigns the button.
     */
    @Override
    public void setScaleY(float scaleY) {
        if (mRadioButton != null) {
            mRadioButton.setScaleY(scaleY);
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        if (mRadioButton != null) {
            mRadioButton.setScaleX(scaleX);
        }
    }

    /**
     * Reads the inner button's scale, matching what setScaleX and setScaleY apply.
     */
    @Override
    public float getScaleY() {
        return mRadioButton.getScaleY();
    }

    @Override
    public float getScaleX() {
        return mRadioButton.getScaleX();
    }

    public void setTextColor(int color) {
        mRadioButton.setTextColor(color);
    }

    public int getTextColor() {
        return mRadioButton.getCurrentTextColor();
    }

    public void setTypeface(Typeface tf) {
        mRadioButton.setTypeface(tf);
    }

    public void setChecked(boolean checked) {
        mRadioButton.setChecked(checked);
    }

    private boolean isChecked() {
        return mRadioButton.isChecked();
    }

    public TextPaint getTextPaint() {
        return mRadioButton != null ? mRadioButton.getPaint() : null;
    }

    public String getText() {
        return mRadioButton != null && mRadioButton.getText() != null ? mRadioButton.getText().toString() : "";
    }

    public RadioButton getRadionButton() {
        return mRadioButton;
    }

    public float getTextSize() {
        return mRadioButton != null ? mRadioButton.getTextSize() : 0;
    }

    /**
     * The same listener is set on both the inner button and this layout, so it receives touches
     * delivered to either.
     */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mRadioButton.setOnTouchListener(l);
        super.setOnTouchListener(l);
    }

    public ImageView getNavTriangle() {
        return navTriangle;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setNavTriangleVisibility(int visibility) {
        navTriangle.setVisibility(visibility);
    }

    /**
     * Size is in pixels, the same unit as getTextSize and the min and max sizes.
     */
    public void setTextSize(float size) {
        if (mRadioButton != null) {
            mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setUseLiveIcon(boolean useLiveIcon) {
        this.useLiveIcon = useLiveIcon;
    }
    /**
     * Restores only this view's own state and not its children's, so the inner button's state
     * comes solely from onRestoreInstanceState below.
     */
    @Override
    protected void dispatchRestoreInstanceState(@NonNull SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

    /**
     * Captures the inner button's checked state, scale, text and size plus the count and the live
     * icon flag; a null text is stored as an empty string.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState ss = new SavedState(super.onSaveInstanceState());
        if (mRadioButton != null) {
            ss.checked = mRadioButton.isChecked() ? 1 : 0;
            ss.scaleX = mRadioButton.getScaleX();
            ss.scaleY = mRadioButton.getScaleY();
            ss.text = mRadioButton.getText() == null ? "" : mRadioButton.getText().toString();
            ss.num = mNumber;
            ss.textSize = mRadioButton.getTextSize();
            ss.liveIconFlag = (byte) (useLiveIcon ? 1 : 0);
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // setUseLiveIcon runs before setNumber so the icon choice uses the restored flag; a
        // restored count equal to the current mNumber leaves icon visibility unchanged.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        if (mRadioButton != null) {
            mRadioButton.setChecked(ss.checked > 0);
            mRadioButton.setScaleX(ss.scaleX);
            mRadioButton.setScaleY(ss.scaleY);
            mRadioButton.setText(ss.text);
            setUseLiveIcon(ss.liveIconFlag>0);
            setNumber(ss.num);
            setTextSize(ss.textSize);
        }
    }

    /**
     * Parcelable snapshot of the control; checked and liveIconFlag hold 1 or 0.
     */
    static final class SavedState extends BaseSavedState {

        int checked;
        float scaleX;
        float scaleY;
        String text;
        int num;
        float textSize;
        byte liveIconFlag;
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them after the superclass
         * state; changing one order without the other misreads every later field.
         */
        SavedState(Parcel in) {
            super(in);
            text = in.readString();
            scaleX = in.readFloat();
            scaleY = in.readFloat();
            checked = in.readInt();
            num = in.readInt();
            textSize = in.readFloat();
            liveIconFlag = in.readByte();
        }

        @Override
        public void writeToParcel( @NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(text);
            out.writeFloat(scaleX);
            out.writeFloat(scaleY);
            out.writeInt(checked);
            out.writeInt(num);
            out.writeFloat(textSize);
            out.writeByte(liveIconFlag);
        }

        /**
         * Required by the Parcelable contract to rebuild SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
