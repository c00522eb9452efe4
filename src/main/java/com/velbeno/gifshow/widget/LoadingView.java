package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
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

  public LoadingView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initialize();
  }

  public LoadingView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initialize();
  }

  public LoadingView(Context paramContext)
  {
    super(paramContext);
    initialize();
  }

  private void initialize()
  {
    try
    {
      // Any inflation failure is swallowed, leaving progressBar and titleView null; the setters
      // below test progressBar for null and then do nothing.
      LayoutInflater.from(getContext()).inflate(R.layout.loading_view, this, true);
      this.progressBar = ((ProgressBar)findViewById(R.id.progress_small));
      this.titleView = ((TextView)findViewById(android.R.id.title));
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public void setIndeterminateDrawableRes(@DrawableRes int paramInt)
  {
    this.progressBar.setIndeterminateDrawable(getResources().getDrawable(paramInt));
  }

  /**
   * A title id of 0 means no title. The whole view is hidden only when the spinner is off and the
   * title is null.
   */
  private void setProgressAndTitleRes(boolean paramBoolean, int paramInt)
  {
    // A resource id of 0 means no title
    String str;
    if (paramInt == 0)
      str = null;
    else
      str = getResources().getString(paramInt);
    if (this.progressBar != null)
    {
      if ((!paramBoolean) && (str == null))
        setVisibility(8);
      else
        setVisibility(0);
      // 0 is VISIBLE and 8 is GONE.
      this.progressBar.setVisibility(paramBoolean ? 0 : 8);
      try
      {
        this.titleView.setText(str);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Clears any top icon left by setTitleWithDrawable.
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      // An empty title hides only the title line. The view itself stays visible because the title
      // is not null.
      if (TextUtils.isEmpty(str))
        this.titleView.setVisibility(8);
      else
        this.titleView.setVisibility(0);
    }
  }

  private void setProgressAndTitle(boolean paramBoolean, CharSequence paramCharSequence)
  {
    if (this.progressBar != null)
    {
      // Hiding the view needs a null title: an empty CharSequence keeps the view shown and only
      // hides the title line.
      if ((!paramBoolean) && (paramCharSequence == null))
        setVisibility(8);
      else
        setVisibility(0);
      this.progressBar.setVisibility(paramBoolean ? 0 : 8);
      try
      {
        this.titleView.setText(paramCharSequence);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      if (TextUtils.isEmpty(paramCharSequence))
        this.titleView.setVisibility(8);
      else
        this.titleView.setVisibility(0);
    }
  }

  /**
   * Shows an icon above the title instead of the spinner. The title stays visible even when empty,
   * so the icon alone can show.
   */
  private void setTitleWithDrawable(CharSequence paramCharSequence, int paramInt)
  {
    if (this.progressBar != null)
    {
      this.progressBar.setVisibility(8);
      setVisibility(0);
      if (TextUtils.isEmpty(paramCharSequence))
      {
        this.titleView.setText(null);
      }
      else
      {
        try
        {
          this.titleView.setText(paramCharSequence);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, paramInt, 0, 0);
      this.titleView.setVisibility(0);
      this.titleView.setOnClickListener(null);
    }
  }

  private void setTitleWithDrawableCompound(CharSequence paramCharSequence, int paramInt)
  {
    if (this.progressBar != null)
    {
      this.progressBar.setVisibility(8);
      setVisibility(0);
      if (TextUtils.isEmpty(paramCharSequence))
      {
        this.titleView.setText(null);
      }
      else
      {
        try
        {
          this.titleView.setText(paramCharSequence);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      this.titleView.setCompoundDrawablesWithIntrinsicBounds(0, paramInt, 0, 0);
      this.titleView.setVisibility(0);
      this.titleView.setOnClickListener(null);
    }
  }

  public void setTitleDetailText(CharSequence paramCharSequence)
  {
    // An empty detail never creates the view; it only hides one that already exists.
    if (TextUtils.isEmpty(paramCharSequence))
    {
      if (this.titleDetailView != null)
        this.titleDetailView.setVisibility(8);
      return;
    }
    getTitleDetailView().setVisibility(0);
    getTitleDetailView().setText(paramCharSequence);
  }

  public TextView getTitleView()
  {
    return this.titleView;
  }

  public TextView getTitleDetailView()
  {
    if (this.titleDetailView == null)
    {
      // Created on first use and appended to the spinner's parent, which must be a LinearLayout,
      // or the cast below throws.
      this.titleDetailView = new TextView(new ContextThemeWrapper(getContext(), R.style.Theme_Widget_Text), null, 0);
      this.titleDetailView.setGravity(17);
      this.titleDetailView.setTextColor(-3750202);
      // Unit 0 is pixels, and getDimension already returns pixels.
      this.titleDetailView.setTextSize(0, getContext().getResources().getDimension(R.dimen.text_size_12));
      LinearLayout localLinearLayout = (LinearLayout)this.progressBar.getParent();
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
      // Width and height of -2 wrap the content.
      localLayoutParams.topMargin = ViewUtil.dip2px(getContext(), 5.0F);
      localLinearLayout.addView(this.titleDetailView, localLayoutParams);
    }
    return this.titleDetailView;
  }
}
