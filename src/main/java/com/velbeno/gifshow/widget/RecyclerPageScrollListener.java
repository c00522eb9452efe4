package com.velbeno.gifshow.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Follows drag and settle of a paging RecyclerView and reports page changes to
 * pageSelectedListener. States: 0 idle, 1 dragging, 2 settling. pageState also uses 3 for a settle
 * without animation.
 */
final class RecyclerPageScrollListener
  extends RecyclerView.OnScrollListener
{
  private static final int NO_POSITION = -1;
  
  static final class PageInfo
  {
    int mPosition;
    float mOffset;
    int offsetPx;
    
    final PageInfo reset()
    {
      // -1 means no page, matching what findFirstVisibleItemPosition returns for an empty layout.
      this.mPosition = -1;
      this.mOffset = 0.0F;
      this.offsetPx = 0;
      return this;
    }
  }
  
  public static final int ORIENTATION_HORIZONTAL = 0;
  public static final int ORIENTATION_VERTICAL = 1;
  public static final int SCROLL_STATE_IDLE = 0;
  public static final int SCROLL_STATE_DRAGGING = 1;
  public static final int SCROLL_STATE_SETTLING = 2;
  private static final int STATE_IDLE = 0;
  private static final int STATE_DRAGGING = 1;
  private static final int STATE_SETTLING = 2;
  private static final int STATE_SETTLING_NO_ANIM = 3;
  private final String TAG = getClass().getSimpleName();
  @NonNull
  private final LinearLayoutManager layoutManager;
  RecyclerViewPager.PageSelectListener pageSelectedListener;
  private int mScrollState;
  int pageState;
  private int dragStartPosition;
  int targetPosition;
  PageInfo positionInfo;
  private boolean hasPendingSelect;
  private boolean scrolledSinceDrag;
  private static final ViewGroup.MarginLayoutParams DEFAULT_MARGIN_PARAMS = new ViewGroup.MarginLayoutParams(-1, -1);
  
  RecyclerPageScrollListener(@NonNull LinearLayoutManager paramLinearLayoutManager)
  {
    this.layoutManager = paramLinearLayoutManager;
    this.positionInfo = new PageInfo();
    resetState();
  }
  
  private void resetState()
  {
    this.pageState = 0;
    this.mScrollState = 0;
    this.positionInfo.reset();
    this.dragStartPosition = -1;
    this.targetPosition = -1;
    this.hasPendingSelect = false;
    this.scrolledSinceDrag = false;
  }
  
  public final void onScrollStateChanged(@NonNull RecyclerView paramRecyclerView, int paramInt)
  {
    if ((this.pageState != 1) && (paramInt == 1))
    {
      this.pageState = 1;
      // A new drag during a settle starts from the page already targeted, so that page is not
      // reported again.
      if (this.targetPosition != -1)
      {
        this.dragStartPosition = this.targetPosition;
        this.targetPosition = -1;
      }
      else
      {
        this.dragStartPosition = getPosition();
      }
      setScrollState(1);
    }
    else if ((this.pageState == 1) && (paramInt == 2))
    {
      // Settling with no scroll since the drag began leaves nothing to select.
      if (!this.scrolledSinceDrag)
      {
        getPosition();
      }
      else
      {
        setScrollState(2);
        // The selection is resolved in the next onScrolled, once the scroll direction is known.
        this.hasPendingSelect = true;
        this.scrolledSinceDrag = false;
      }
    }
    else if ((this.pageState == 1) && (paramInt == 0))
    {
      // The drag was released exactly on a page boundary (offsetPx 0).
      if ((this.mScrollState == 1) && (this.positionInfo.offsetPx == 0)) {
        if (!this.scrolledSinceDrag)
        {
          getPosition();
        }
        else
        {
          this.hasPendingSelect = true;
          this.scrolledSinceDrag = false;
        }
      }
      if (!this.scrolledSinceDrag)
      {
        if (this.hasPendingSelect)
        {
          computePageInfo();
          // Releasing on the page where the drag started dispatches nothing.
          if (this.dragStartPosition != this.positionInfo.mPosition) {
            dispatchPageSelected(this.positionInfo.mPosition);
          }
        }
        setScrollState(0);
        resetState();
      }
    }
  }
  
  public final void onScrolled(@NonNull RecyclerView paramRecyclerView, int paramInt1, int paramInt2)
  {
    this.scrolledSinceDrag = true;
    PageInfo localPageInfo = computePageInfo();
    if (this.hasPendingSelect)
    {
      this.hasPendingSelect = false;
      int i;
      // i is 1 for forward motion: dy > 0, or dy == 0 with dx >= 0 in LTR or dx < 0 in RTL.
      if ((paramInt2 <= 0) && (paramInt2 != 0 || paramInt1 < 0 != isLayoutRTL())) {
        i = 0;
      } else {
        i = 1;
      }
      // Forward motion with a partial offset targets the next page. Example: first visible 4,
      // offset 120px, moving forward gives target 5.
      this.targetPosition = ((i != 0) && (localPageInfo.offsetPx != 0) ? localPageInfo.mPosition + 1 : localPageInfo.mPosition);
      if (this.dragStartPosition != this.targetPosition) {
        dispatchPageSelected(this.targetPosition);
      }
    }
    // Reset to idle once the target, or any page if there is no target, sits at offset 0 and no
    // drag is active.
    if (((localPageInfo.mPosition == this.targetPosition) || (this.targetPosition == -1)) && (localPageInfo.offsetPx == 0) && (this.mScrollState != 1))
    {
      setScrollState(0);
      resetState();
    }
  }
  
  final PageInfo computePageInfo()
  {
    PageInfo localPageInfo = this.positionInfo;
    // The first visible item is the current page. offsetPx is how far it has scrolled past the
    // start edge, margins included.
    localPageInfo.mPosition = this.layoutManager.findFirstVisibleItemPosition();
    if (localPageInfo.mPosition == -1)
    {
      localPageInfo = localPageInfo.reset();
      return localPageInfo;
    }
    View localView = this.layoutManager.findViewByPosition(localPageInfo.mPosition);
    if (localView == null)
    {
      localPageInfo = localPageInfo.reset();
      return localPageInfo;
    }
    ViewGroup.MarginLayoutParams localMarginLayoutParams;
    if ((localView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
      localMarginLayoutParams = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
    } else {
      localMarginLayoutParams = DEFAULT_MARGIN_PARAMS;
    }
    boolean bool = this.layoutManager.getOrientation() == 0;
    int i;
    int j;
    if (bool)
    {
      i = localView.getWidth();
      if (!isLayoutRTL()) {
        j = localView.getLeft() - localMarginLayoutParams.leftMargin;
      } else {
        j = i - localView.getRight() + localMarginLayoutParams.leftMargin;
      }
    }
    else
    {
      i = localView.getHeight();
      j = localView.getTop() - localMarginLayoutParams.topMargin;
    }
    localPageInfo.offsetPx = -j;
    // A negative offset would mean the page begins after the start edge, which this listener
    // treats as an invalid layout.
    if (localPageInfo.offsetPx < 0) {
      throw new IllegalStateException(String.format(Locale.US, "Page can only be offset by a positive amount, not by %d", new Object[] { Integer.valueOf(localPageInfo.offsetPx) }));
    }
    // Fraction of the page scrolled, e.g. 270px of 1080 gives 0.25. A zero-sized view yields 0
    // instead of dividing by zero.
    localPageInfo.mOffset = (i == 0 ? 0.0F : (float)localPageInfo.offsetPx / i);
    return localPageInfo;
  }
  
  private void setTargetPage(int paramInt, boolean paramBoolean)
  {
    this.pageState = (paramBoolean ? 2 : 3);
    // The listener is only notified when the target actually changes.
    boolean bool = this.targetPosition != paramInt;
    this.targetPosition = paramInt;
    setScrollState(2);
    if (bool) {
      dispatchPageSelected(paramInt);
    }
  }
  
  private void selectPageIfValid(int paramInt)
  {
    if (paramInt != 0) {
      dispatchPageSelected(paramInt);
    }
  }
  
  private boolean isLayoutRTL()
  {
    return this.layoutManager.getLayoutDirection() == 1;
  }
  
  private void setOnPageSelectedListener(RecyclerViewPager.PageSelectListener paramPageSelectListener)
  {
    this.pageSelectedListener = paramPageSelectListener;
  }
  
  final boolean isIdle()
  {
    return this.pageState == 0;
  }
  
  private float getPagePosition()
  {
    computePageInfo();
    return this.positionInfo.mPosition + this.positionInfo.mOffset;
  }
  
  final void setScrollState(int paramInt)
  {
    // While pageState is 3 and the scroll state is idle, the scroll state stays frozen. Otherwise
    // only a different value is stored.
    if (((this.pageState != 3) || (this.mScrollState != 0)) && (this.mScrollState != paramInt)) {
      this.mScrollState = paramInt;
    }
  }
  
  final void dispatchPageSelected(int paramInt) {
    if (this.pageSelectedListener != null) {
      this.pageSelectedListener.onPageSelected(paramInt);
    }
  }
  
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScrollStateDef {}
  
  private static void doNothing() {}
  
  private int getPosition() {
    return this.layoutManager.findFirstVisibleItemPosition();
  }
  
  static {
    // Zero margins for views whose layout params carry none.
    DEFAULT_MARGIN_PARAMS.setMargins(0, 0, 0, 0);
  }
  
  public static @interface ORIENTATION {}
}
