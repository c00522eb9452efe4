/*
 * Shows a loading indicator made of a spinner, a title and an optional detail line, all inflated
 * from one layout into this RelativeLayout. initialize() runs from every constructor and caches
 * the spinner and title; every method that changes progress or title checks progressBar first, so
 * if inflation failed they do nothing. The progress and title helpers set the visibility of the
 * whole view, the spinner and the title together. The detail line is built on first use and added
 * to the spinner's parent layout.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbeno.utility.ViewUtil;
import com.velbeno.widget.R;

public class LoadingView extends RelativeLayout
{
  private ProgressBar progressBar;
  private TextView titleView;
  private TextView titleDetailView;

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  public LoadingView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initialize();
  }

  public LoadingView(Context context)
  {
    super(context);
    initialize();
  }

  /**
   * Any exception during inflation or lookup is swallowed and leaves the fields null; callers that
   * guard on progressBar then skip their work.
   */
  private void initialize()
  {
    try
    {
      LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this, true);
      this.progressBar = ((ProgressBar)findViewById(R.id.progress_small));
      this.titleView = ((TextView)findViewById(android.R.id.title));
      return;
    }
    catch (Exception e)
    {
    }
  }

  public void setIndeterminateDrawableRes(@DrawableRes int drawableRes)
  {
    // Replaces the spinner's indeterminate animation; progressBar must already be set by
    // initialize().
    this.progressBar.setIndeterminateDrawable(getResources().getDrawable(drawableRes));
  }

  private void setProgressAndTitleRes(boolean showProgress, int titleRes)
  {
    // A resource id of 0 means no title
    String title;
    if (titleRes == 0)
      title = null;
    else
      title = getResources().getString(titleRes);
    if (this.progressBar != null)
    {
      // The whole view hides only when there is neither a spinner nor a title, e.g. showProgress
      // false with titleRes 0.
      if ((!showProgress) && (title == null))
        setVisibility(View.GONE);
      else
        setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
      try
      {
        this.titleView.setText(title);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Clears any top icon left by setTitleWithDrawable so that a progress state never shows a
      // stale icon.
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      if (TextUtils.isEmpty(title))
        this.titleView.setVisibility(View.GONE);
      else
        this.titleView.setVisibility(View.VISIBLE);
    }
  }

  private void setProgressAndTitle(boolean showProgress, CharSequence title)
  {
    if (this.progressBar != null)
    {
      // Only a null title can hide the whole view; an empty but non-null title keeps it visible
      // while the title line itself is hidden below.
      if ((!showProgress) && (title == null))
        setVisibility(View.GONE);
      else
        setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
      try
      {
        this.titleView.setText(title);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      if (TextUtils.isEmpty(title))
        this.titleView.setVisibility(View.GONE);
      else
        this.titleView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Shows a message state: the spinner is hidden and the title shows topDrawableRes above its
   * text, with 0 meaning no icon.
   */
  private void setTitleWithDrawable(CharSequence title, int topDrawableRes)
  {
    if (this.progressBar != null)
    {
      this.progressBar.setVisibility(View.GONE);
      setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(title))
      {
        this.titleView.setText(null);
      }
      else
      {
        try
        {
          this.titleView.setText(title);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableRes, 0, 0);
      // The title stays visible even with empty text so that the icon alone can still show.
      this.titleView.setVisibility(View.VISIBLE);
      // Drops any click listener set through getTitleView(), so an earlier message state is no
      // longer clickable.
      this.titleView.setOnClickListener(null);
    }
  }

  private void setTitleWithDrawableCompound(CharSequence title, int topDrawableRes)
  {
    if (this.progressBar != null)
    {
      this.progressBar.setVisibility(View.GONE);
      setVisibility(View.VISIBLE);
      if (TextUtils.isEmpty(title))
      {
        this.titleView.setText(null);
      }
      else
      {
        try
        {
          this.titleView.setText(title);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, topDrawableRes, 0, 0);
      this.titleView.setVisibility(View.VISIBLE);
      this.titleView.setOnClickListener(null);
    }
  }

  public void setTitleDetailText(CharSequence text)
  {
    // Empty or null text hides an existing detail line but never creates one just to hide it.
    if (TextUtils.isEmpty(text))
    {
      if (this.titleDetailView != null)
        this.titleDetailView.setVisibility(View.GONE);
      return;
    }
    // Calling getTitleDetailView() creates and attaches the line on first use, so setting text
    // needs no separate setup.
    getTitleDetailView().setVisibility(View.VISIBLE);
    getTitleDetailView().setText(text);
  }

  public TextView getTitleView()
  {
    return this.titleView;
  }

  public TextView getTitleDetailView()
  {
    if (this.titleDetailView == null)
    {
      // Built in code with the widget text theme rather than inflated, and kept in the field so it
      // is created at most once.
      this.titleDetailView = new TextView(new ContextThemeWrapper(getContext(), R.style.Theme_Widget_Text), null, 0);
      this.titleDetailView.setGravity(Gravity.CENTER);
      this.titleDetailView.setTextColor(-3750202);
      // getDimension already returns pixels.
      this.titleDetailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.text_size_12));
      // Requires the spinner's parent in the inflated layout to be a LinearLayout; the new line is
      // appended after that parent's existing children.
      LinearLayout parent = (LinearLayout)this.progressBar.getParent();
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Converts 5dp to pixels for the current screen density.
      layoutParams.topMargin = ViewUtil.dip2px(getContext(), 5.0F);
      parent.addView(this.titleDetailView, layoutParams);
    }
    return this.titleDetailView;
  }
}
