package com.velbeno.gifshow.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;
import com.velbeno.gifshow.tabs.TabPagerAdapter;

/**
 * Walks a view hierarchy and scrolls every list, RecyclerView, ScrollView or ScrollingView it
 * meets back to the top.
 */
public final class ScrollToTopHelper
{
  /**
   * Results of computeScrollAction: -1 no children, 0 already at top, 1 jump, 2 animate.
   */
  public static final int ACTION_NONE = -1;
  public static final int ACTION_ALREADY_TOP = 0;
  public static final int ACTION_JUMP = 1;
  public static final int ACTION_SMOOTH = 2;
  
  private static void scrollActivityToTop(Activity paramActivity)
  {
    scrollViewToTop(paramActivity.getWindow().getDecorView());
  }
  
  private static void scrollFragmentToTop(Fragment paramFragment)
  {
    scrollViewToTop(paramFragment.getView());
  }
  
  // Views implementing ScrollToTop are skipped together with their children.
  private static void scrollViewToTop(View paramView) {
    View localView = paramView;
    while (!(localView instanceof ScrollToTop)) {
      if ((localView instanceof AbsListView))
      {
        scrollListViewToTop((AbsListView)localView);
      }
      else if ((localView instanceof RecyclerView))
      {
        scrollRecyclerViewToTop((RecyclerView)localView);
      }
      else if ((localView instanceof ScrollView))
      {
        ((ScrollView)localView).fullScroll(View.FOCUS_UP);
      }
      else if ((localView instanceof ScrollingView))
      {
        localView.scrollTo(0, 0);
      }
      // A non-group view has no children, so the walk ends here.
      if (!(localView instanceof ViewGroup)) {
        break;
      }
      if ((localView instanceof ViewPager))
      {
        // Continue with the view of the pager's current page.
        ViewPager localViewPager = (ViewPager)localView;
        PagerAdapter localPagerAdapter = localViewPager.getAdapter();
        int i = localViewPager.getCurrentItem();
        if ((localPagerAdapter instanceof FragmentPagerAdapter))
        {
          // An empty adapter, or a current page with no fragment view, ends the walk. The pager's
          // own children are then not visited.
          if (localPagerAdapter.getCount() > 0)
          {
            Fragment localFragment = ((FragmentPagerAdapter)localPagerAdapter).getItem(i);
            if ((localFragment != null) && (localFragment.getView() != null))
            {
              localView = localFragment.getView();
              continue;
            }
          }
          return;
        }
        if ((localPagerAdapter instanceof TabPagerAdapter))
        {
          Fragment localFragment = ((TabPagerAdapter)localPagerAdapter).getFragment(i);
          if ((localFragment != null) && (localFragment.getView() != null))
          {
            localView = localFragment.getView();
            continue;
          }
          return;
        }
      }
      ViewGroup localViewGroup = (ViewGroup)localView;
      for (int j = 0; j < localViewGroup.getChildCount(); j++)
        scrollViewToTop(localViewGroup.getChildAt(j));
      break;
    }
  }
  
  private static void scrollListViewToTop(AbsListView paramAbsListView)
  {
    int i = paramAbsListView.getChildCount();
    if (i == 0) return;
    // Jump instead of animating when the first visible position is at least three times the
    // visible child count. Example: 10 children, first position 30 gives 3, so it jumps.
    if (paramAbsListView.getPositionForView(paramAbsListView.getChildAt(0)) / i > 2)
    {
      paramAbsListView.requestFocusFromTouch();
      // A zero-distance smooth scroll stops any running fling, so it cannot override
      // setSelection(0).
      paramAbsListView.smoothScrollBy(0, 0);
      paramAbsListView.setSelection(0);
    }
    else
    {
      paramAbsListView.smoothScrollToPosition(0);
    }
  }
  
  private static void scrollRecyclerViewToTop(RecyclerView paramRecyclerView)
  {
    int i = computeScrollAction(paramRecyclerView);
    if (i == 1)
    {
      paramRecyclerView.scrollToPosition(0);
    }
    else if (i == 2)
    {
      paramRecyclerView.smoothScrollToPosition(0);
    }
  }
  
  private static int computeScrollAction(RecyclerView paramRecyclerView) {
    int i = paramRecyclerView.getChildCount();
    if (i == 0) return -1;
    if (paramRecyclerView.getChildAdapterPosition(paramRecyclerView.getChildAt(0)) / i > 2) {
      return 1;
    }
    // At the top already: the first child is item 0 and its top is at 0.
    if ((paramRecyclerView.getChildAt(0) != null) && (paramRecyclerView.getLayoutManager().getPosition(paramRecyclerView.getChildAt(0)) == 0) && (paramRecyclerView.getChildAt(0).getTop() == 0)) {
      return 0;
    }
    return 2;
  }
}
