/*
 * Turns RecyclerView scroll events over a LinearLayoutManager into pager-style page selections.
 * onScrollStateChanged follows the drag, settle and idle phases through pageState and
 * mScrollState. onScrolled recomputes the first visible page and its offset with computePageInfo.
 * After a drag hands off to motion, onScrolled predicts the landing page from the scroll
 * direction. A page that differs from the drag's start page is reported through
 * dispatchPageSelected. All progress lives in positionInfo and the flags, which resetState returns
 * to idle once the list rests on a page boundary.
 */
package com.velbeno.gifshow.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

final class RecyclerPageScrollListener
  extends RecyclerView.OnScrollListener
{
  private static final int NO_POSITION = -1;
  
  /**
   * The first visible page's adapter position, how far the viewport has scrolled past its start in
   * pixels, and that distance as a fraction of the page size.
   */
  static final class PageInfo
  {
    int mPosition;
    float mOffset;
    int offsetPx;
    
    final PageInfo reset()
    {
      // NO_POSITION means no page, matching what findFirstVisibleItemPosition returns for an empty layout.
      this.mPosition = NO_POSITION;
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
  /**
   * A single instance is refilled by every computePageInfo call, so values read from it change on
   * the next computation.
   */
  PageInfo positionInfo;
  /**
   * Set when a drag ends with motion pending; the next onScrolled consumes it to choose and report
   * the target page.
   */
  private boolean hasPendingSelect;
  /**
   * Set by every onScrolled call; a drag can only finish and reset when no scroll has arrived
   * since the flag was last cleared.
   */
  private boolean scrolledSinceDrag;
  private static final ViewGroup.MarginLayoutParams DEFAULT_MARGIN_PARAMS = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  
  RecyclerPageScrollListener(@NonNull LinearLayoutManager layoutManager)
  {
    this.layoutManager = layoutManager;
    this.positionInfo = new PageInfo();
    resetState();
  }
  
  private void resetState()
  {
    this.pageState = STATE_IDLE;
    this.mScrollState = SCROLL_STATE_IDLE;
    this.positionInfo.reset();
    this.dragStartPosition = NO_POSITION;
    this.targetPosition = NO_POSITION;
    this.hasPendingSelect = false;
    this.scrolledSinceDrag = false;
  }
  
  public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
  {
    // When a drag starts during a settle that already has a target, that target counts as the
    // start page; otherwise the first visible item does.
    if ((this.pageState != STATE_DRAGGING) && (newState == SCROLL_STATE_DRAGGING))
    {
      this.pageState = STATE_DRAGGING;
      if (this.targetPosition != NO_POSITION)
      {
        this.dragStartPosition = this.targetPosition;
        this.targetPosition = NO_POSITION;
      }
      else
      {
        this.dragStartPosition = getPosition();
      }
      setScrollState(SCROLL_STATE_DRAGGING);
    }
    else if ((this.pageState == STATE_DRAGGING) && (newState == SCROLL_STATE_SETTLING))
    {
      if (!this.scrolledSinceDrag)
      {
        getPosition();
      }
      else
      {
        setScrollState(SCROLL_STATE_SETTLING);
        this.hasPendingSelect = true;
        this.scrolledSinceDrag = false;
      }
    }
    else if ((this.pageState == STATE_DRAGGING) && (newState == SCROLL_STATE_IDLE))
    {
      // A drag that ends exactly on a page boundary with no settle phase arms the pending
      // selection only if scrolling occurred.
      if ((this.mScrollState == SCROLL_STATE_DRAGGING) && (this.positionInfo.offsetPx == 0)) {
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
      // Completes only once no unconsumed scroll remains. It reports the final page if it differs
      // from where the drag began, then returns to idle.
      if (!this.scrolledSinceDrag)
      {
        if (this.hasPendingSelect)
        {
          computePageInfo();
          if (this.dragStartPosition != this.positionInfo.mPosition) {
            dispatchPageSelected(this.positionInfo.mPosition);
          }
        }
        setScrollState(SCROLL_STATE_IDLE);
        resetState();
      }
    }
  }
  
  public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
  {
    this.scrolledSinceDrag = true;
    PageInfo pageInfo = computePageInfo();
    if (this.hasPendingSelect)
    {
      this.hasPendingSelect = false;
      int forward;
      // forward is 1 for forward motion: dy > 0, or dy == 0 with dx >= 0 in LTR or dx < 0 in RTL.
      if ((dy <= 0) && (dy != 0 || dx < 0 != isLayoutRTL())) {
        forward = 0;
      } else {
        forward = 1;
      }
      // Going forward with a partly scrolled page targets the next page. Example: first visible 3,
      // offsetPx 200: forward gives 4, backward gives 3.
      this.targetPosition = ((forward != 0) && (pageInfo.offsetPx != 0) ? pageInfo.mPosition + 1 : pageInfo.mPosition);
      if (this.dragStartPosition != this.targetPosition) {
        dispatchPageSelected(this.targetPosition);
      }
    }
    // The list has come to rest on the target page (or no target was set), exactly aligned and not
    // being dragged, so the whole cycle resets.
    if (((pageInfo.mPosition == this.targetPosition) || (this.targetPosition == NO_POSITION)) && (pageInfo.offsetPx == 0) && (this.mScrollState != SCROLL_STATE_DRAGGING))
    {
      setScrollState(SCROLL_STATE_IDLE);
      resetState();
    }
  }
  
  /**
   * Reads the first visible item and measures its start against the viewport start, margins
   * included. With no visible item or no view for it, the reset PageInfo is returned. Example,
   * vertical: height 1000, top -250, topMargin 0; pageStart is -250, offsetPx 250, mOffset 0.25.
   */
  final PageInfo computePageInfo()
  {
    PageInfo pageInfo = this.positionInfo;
    pageInfo.mPosition = this.layoutManager.findFirstVisibleItemPosition();
    if (pageInfo.mPosition == NO_POSITION)
    {
      pageInfo = pageInfo.reset();
      return pageInfo;
    }
    View pageView = this.layoutManager.findViewByPosition(pageInfo.mPosition);
    if (pageView == null)
    {
      pageInfo = pageInfo.reset();
      return pageInfo;
    }
    ViewGroup.MarginLayoutParams marginParams;
    if ((pageView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
      marginParams = (ViewGroup.MarginLayoutParams)pageView.getLayoutParams();
    } else {
      marginParams = DEFAULT_MARGIN_PARAMS;
    }
    boolean horizontal = this.layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
    int pageSize;
    int pageStart;
    if (horizontal)
    {
      pageSize = pageView.getWidth();
      if (!isLayoutRTL()) {
        pageStart = pageView.getLeft() - marginParams.leftMargin;
      } else {
        // In RTL, the page's right edge is measured from the mirrored side, so scrolling still
        // yields a non-negative offset.
        pageStart = pageSize - pageView.getRight() + marginParams.leftMargin;
      }
    }
    else
    {
      pageSize = pageView.getHeight();
      pageStart = pageView.getTop() - marginParams.topMargin;
    }
    pageInfo.offsetPx = -pageStart;
    // A first visible page that starts inside the viewport gives a negative offset and throws.
    if (pageInfo.offsetPx < 0) {
      throw new IllegalStateException(String.format(Locale.US, "Page can only be offset by a positive amount, not by %d", new Object[] { Integer.valueOf(pageInfo.offsetPx) }));
    }
    // A zero-size page yields offset 0 rather than a division by zero.
    pageInfo.mOffset = (pageSize == 0 ? 0.0F : (float)pageInfo.offsetPx / pageSize);
    return pageInfo;
  }
  
  private void setTargetPage(int position, boolean smoothScroll)
  {
    // Enters a settle toward the given position and reports it only when it differs from the
    // previous target.
    this.pageState = (smoothScroll ? STATE_SETTLING : STATE_SETTLING_NO_ANIM);
    boolean targetChanged = this.targetPosition != position;
    this.targetPosition = position;
    setScrollState(SCROLL_STATE_SETTLING);
    if (targetChanged) {
      dispatchPageSelected(position);
    }
  }
  
  private void selectPageIfValid(int position)
  {
    // Reports any position except 0.
    if (position != 0) {
      dispatchPageSelected(position);
    }
  }
  
  private boolean isLayoutRTL()
  {
    return this.layoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
  }
  
  private void setOnPageSelectedListener(RecyclerViewPager.PageSelectListener listener)
  {
    this.pageSelectedListener = listener;
  }
  
  final boolean isIdle()
  {
    return this.pageState == STATE_IDLE;
  }
  
  /**
   * Page position with its fraction, e.g. page 2 scrolled a quarter through gives 2.25.
   */
  private float getPagePosition()
  {
    computePageInfo();
    return this.positionInfo.mPosition + this.positionInfo.mOffset;
  }
  
  final void setScrollState(int state)
  {
    // Ignored while settling without animation from idle; otherwise the state only changes when it
    // differs. No listener is told.
    if (((this.pageState != STATE_SETTLING_NO_ANIM) || (this.mScrollState != SCROLL_STATE_IDLE)) && (this.mScrollState != state)) {
      this.mScrollState = state;
    }
  }
  
  /**
   * Does nothing while no listener is set.
   */
  final void dispatchPageSelected(int position) {
    if (this.pageSelectedListener != null) {
      this.pageSelectedListener.onPageSelected(position);
    }
  }
  
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScrollStateDef {}
  
  private static void doNothing() {}
  
  private int getPosition() {
    return this.layoutManager.findFirstVisibleItemPosition();
  }
  
  static {
    // Zero margins let views without MarginLayoutParams be measured as having no margins.
    DEFAULT_MARGIN_PARAMS.setMargins(0, 0, 0, 0);
  }
  
  public static @interface ORIENTATION {}
}
