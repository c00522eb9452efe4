/*
 * A LinearLayout button that shows an icon, a spacer and a text label, configured from XML
 * attributes. init runs from every constructor and only reads attributes into fields and into
 * textConfig. onFinishInflate then finds or inflates the three child views and applies the stored
 * values to them. The public setters write straight to those child views, so they need
 * onFinishInflate to have run first. The tinted and selector icon setters build state drawables
 * once per resource combination and keep them in drawableCache.
 */
package com.kwai.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbeno.gifshow.drawable.DrawableFactory;

import java.util.HashMap;

public class IconTextButton extends LinearLayout {

  public IconTextButton(Context context) {
    super(context);
    init(context, null, -1, -1);
  }

  public IconTextButton(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, -1, -1);
  }

  public IconTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr, -1);
  }

  public IconTextButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
  }

  @Override
  public boolean addStatesFromChildren() {
    return super.addStatesFromChildren();
  }

  @Override
  public void childDrawableStateChanged(View child) {
    super.childDrawableStateChanged(child);
  }

  private View spaceView;
  private int iconWidth;
  private int iconHeight;
  private Drawable iconDrawable;
  private int iconTextSpace;
  private boolean bold;
  private ImageView iconView;
  private TextView textView;

  /**
   * Reads all styled attributes into fields and applies none to views yet, since the child views
   * do not exist until onFinishInflate.
   */
  private void init(Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconTextButton,
        defStyle, defStyleRes);
    // A missing size attribute yields WRAP_CONTENT (-2), so the icon view's layout params later
    // become wrap_content on that axis.
    iconWidth = a.getDimensionPixelSize(R.styleable.IconTextButton_itb_iconWidth,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    iconHeight = a.getDimensionPixelSize(R.styleable.IconTextButton_itb_iconHeight,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // reverse has to be known before onFinishInflate, which uses it to choose between the normal
    // and the reversed child layout.
    reverse = a.getBoolean(R.styleable.IconTextButton_itb_reverse, false);
    iconDrawable = a.getDrawable(R.styleable.IconTextButton_itb_iconDrawable);
    int iconNormalColorRes = a.getResourceId(R.styleable.IconTextButton_itb_iconNormalColor, 0);
    int iconSelectedColorRes = a.getResourceId(R.styleable.IconTextButton_itb_iconSelectedColor, 0);
    // The state-colour wrapper is applied only when an icon is given; a missing colour attribute
    // arrives as resource id 0 and is passed on unchanged.
    if (iconDrawable != null) {
      iconDrawable =
          DrawableFactory.createButtonState(
              iconDrawable, iconNormalColorRes, iconSelectedColorRes, true);
    }

    bold = a.getBoolean(R.styleable.IconTextButton_itb_bold, false);

    iconTextSpace = a.getDimensionPixelSize(R.styleable.IconTextButton_itb_iconTextSpace, 0);
    a.recycle();

    // textConfig parses its own text attributes from the same attrs and style, and onFinishInflate
    // copies its values onto the label.
    textConfig.init(context, attrs, defStyle, defStyleRes);

    // Merges the children's pressed/selected states into this layout's drawable state, so the
    // whole button reacts when a child changes state.
    setAddStatesFromChildren(true);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // This first lookup checks whether the XML already supplied all three children; if any one is
    // missing, the default layout is inflated into this view.
    iconView = (ImageView) findViewById(R.id.itb_icon);
    textView = (TextView) findViewById(R.id.itb_text);
    spaceView = findViewById(R.id.itb_space);
    if (textView == null || iconView == null || spaceView == null) {
      if (reverse) {
        LayoutInflater.from(getContext()).inflate(R.layout.icon_text_button_reverse, this, true);
      } else {
        LayoutInflater.from(getContext()).inflate(R.layout.icon_text_button, this, true);
      }
    }
    // The lookups are repeated because inflation may just have created new children that the
    // earlier results do not point to.
    iconView = (ImageView) findViewById(R.id.itb_icon);
    textView = (TextView) findViewById(R.id.itb_text);
    spaceView = findViewById(R.id.itb_space);

    // The spacer grows only along the layout axis: width when horizontal, height when vertical.
    if (getOrientation() == HORIZONTAL) {
      spaceView.getLayoutParams().width = iconTextSpace;
    } else {
      spaceView.getLayoutParams().height = iconTextSpace;
    }

    // The icon size is applied only when the attributes gave a drawable; otherwise the icon view
    // keeps its sizes from the layout.
    if (iconDrawable != null) {
      setIconDrawable(iconDrawable);
      iconView.getLayoutParams().width = iconWidth;
      iconView.getLayoutParams().height = iconHeight;
    }

    textView.setGravity(textConfig.getGravity());
    textView.setText(textConfig.mText);
    textView.setMaxLines(textConfig.mMaxLines);
    textView.setMaxWidth(textConfig.mMaxWidth);
    if (textConfig.textColor != null) {
      textView.setTextColor(textConfig.textColor);
    }
    textView.getPaint().setFakeBoldText(bold);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textConfig.textSizePx);
    textView.setLineSpacing(textConfig.textSize, textConfig.lineSpacingMultiplier);

    // With empty text, both the label and the spacer are GONE, so the icon stands alone with no
    // trailing gap.
    if (!TextUtils.isEmpty(textConfig.mText)) {
      spaceView.setVisibility(VISIBLE);
      textView.setVisibility(VISIBLE);
    } else {
      spaceView.setVisibility(GONE);
      textView.setVisibility(GONE);
    }
  }

  public ImageView getIconView() {
    return iconView;
  }

  /**
   * When the text is empty, the label is only hidden and keeps its previous text.
   */
  public void setText(CharSequence text) {
    if (!TextUtils.isEmpty(text)) {
      spaceView.setVisibility(VISIBLE);
      textView.setVisibility(VISIBLE);
      textView.setText(text);
    } else {
      spaceView.setVisibility(GONE);
      textView.setVisibility(GONE);
    }
  }

  public void setTextColor(@ColorInt int textColor) {
    textView.setTextColor(textColor);
  }

  boolean reverse;
  /**
   * The cache belongs to this instance and entries are never removed; keys are built by the two
   * icon setters below.
   */
  HashMap<String, Drawable> drawableCache = new HashMap<>();
  com.lsjwzh.widget.text.TextLayoutHelper textConfig = new com.lsjwzh.widget.text.TextLayoutHelper();

  private boolean isReverse() {
    return reverse;
  }

  public Drawable getIconDrawable() {
    return iconDrawable;
  }

  public void setIconDrawable(@DrawableRes int iconDrawable) {
    setIconDrawable(getResources().getDrawable(iconDrawable));
  }

  public void setIconDrawable(Drawable iconDrawable) {
    this.iconDrawable = iconDrawable;
    iconView.setImageDrawable(this.iconDrawable);
  }

  public void setTintedIconDrawable(
      @DrawableRes int iconDrawable, @ColorRes int normalColor, @ColorRes int selectedColor) {
    // The leading empty string makes + concatenate decimal ids instead of adding them as ints; ids
    // 12, 3, 4 give "1234".
    String key = "" + iconDrawable + normalColor + selectedColor;
    Drawable cache = drawableCache.get(key);
    if (null == cache) {
      cache = DrawableFactory.createButtonState(iconDrawable, normalColor, selectedColor);
      drawableCache.put(key, cache);
    }
    setIconDrawable(cache);
  }

  /**
   * Builds a two-state drawable that shows the normal resource when not selected and the selected
   * resource when selected.
   */
  public void setSelectorIconDrawable(
      @DrawableRes int iconDrawableNormal, @DrawableRes int iconDrawableSelected) {
    String key = "" + iconDrawableNormal + iconDrawableSelected;
    Drawable cache = drawableCache.get(key);
    if (null == cache) {
      StateListDrawable drawable = new StateListDrawable();
      // The negated attribute means "state_selected absent", so this entry matches every
      // unselected state.
      drawable.addState(
          new int[] {-android.R.attr.state_selected},
          DrawableFactory.tintResource(iconDrawableNormal, 0));
      drawable.addState(
          new int[] {android.R.attr.state_selected},
          DrawableFactory.tintResource(iconDrawableSelected, 0));
      cache = drawable;
      drawableCache.put(key, cache);
    }
    setIconDrawable(cache);
  }
}
