/*
 * Scrolls the scrollable views in a view tree back to the top, starting from an activity's decor
 * view or a fragment's root view. scrollViewToTop walks the tree depth-first and scrolls list,
 * recycler, scroll and ScrollingView views. For a ViewPager backed by FragmentPagerAdapter or
 * TabPagerAdapter, it follows only the current page's fragment view. Lists far from the top jump
 * there; nearer ones scroll smoothly.
 */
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

public final class ScrollToTopHelper
{
  public static final int ACTION_NONE = -1;
  public static final int ACTION_ALREADY_TOP = 0;
  public static final int ACTION_JUMP = 1;
  public static final int ACTION_SMOOTH = 2;
  
  public static void scrollActivityToTop(Activity activity)
  {
    scrollViewToTop(activity.getWindow().getDecorView());
  }
  
  public static void scrollFragmentToTop(Fragment fragment)
  {
    // A fragment without a view passes null, which matches no type and is not a ViewGroup, so
    // nothing happens.
    scrollViewToTop(fragment.getView());
  }
  
  // Views implementing ScrollToTop are skipped together with their children.
  private static void scrollViewToTop(View view) {
    View current = view;
    // The loop repeats only to step into a pager's current page; every other path recurses into
    // children or stops.
    while (!(current instanceof ScrollToTop)) {
      if ((current instanceof AbsListView))
      {
        scrollListViewToTop((AbsListView)current);
      }
      else if ((current instanceof RecyclerView))
      {
        scrollRecyclerViewToTop((RecyclerView)current);
      }
      else if ((current instanceof ScrollView))
      {
        ((ScrollView)current).fullScroll(View.FOCUS_UP);
      }
      else if ((current instanceof ScrollingView))
      {
        current.scrollTo(0, 0);
      }
      // Leaf views end the walk.
      if (!(current instanceof ViewGroup)) {
        break;
      }
      if ((current instanceof ViewPager))
      {
        // Continue with the view of the pager's current page.
        ViewPager viewPager = (ViewPager)current;
        PagerAdapter adapter = viewPager.getAdapter();
        int currentItem = viewPager.getCurrentItem();
        if ((adapter instanceof FragmentPagerAdapter))
        {
          // If the current page or its view is missing, the walk stops and the pager's children
          // are not visited.
          if (adapter.getCount() > 0)
          {
            Fragment fragment = ((FragmentPagerAdapter)adapter).getItem(currentItem);
            if ((fragment != null) && (fragment.getView() != null))
            {
              current = fragment.getView();
              continue;
            }
          }
          return;
        }
        if ((adapter instanceof TabPagerAdapter))
        {
          Fragment fragment = ((TabPagerAdapter)adapter).getFragment(currentItem);
          if ((fragment != null) && (fragment.getView() != null))
          {
            current = fragment.getView();
            continue;
          }
          return;
        }
      }
      // Any other ViewGroup, including a ViewPager with another adapter type, has each child
      // walked in turn.
      ViewGroup viewGroup = (ViewGroup)current;
      for (int j = 0; j < viewGroup.getChildCount(); j++)
        scrollViewToTop(viewGroup.getChildAt(j));
      break;
    }
  }
  
  private static void scrollListViewToTop(AbsListView listView)
  {
    int childCount = listView.getChildCount();
    if (childCount == 0) return;
    // Integer ratio of the first visible position to the visible child count. Example: position 40
    // with 10 children gives 4, so it jumps; position 20 gives 2, so it scrolls smoothly.
    if (listView.getPositionForView(listView.getChildAt(0)) / childCount > 2)
    {
      listView.requestFocusFromTouch();
      // A zero-distance smooth scroll halts any running fling, so the fling does not override the
      // selection jump.
      listView.smoothScrollBy(0, 0);
      listView.setSelection(0);
    }
    else
    {
      listView.smoothScrollToPosition(0);
    }
  }
  
  private static void scrollRecyclerViewToTop(RecyclerView recyclerView)
  {
    int action = computeScrollAction(recyclerView);
    if (action == ACTION_JUMP)
    {
      recyclerView.scrollToPosition(0);
    }
    else if (action == ACTION_SMOOTH)
    {
      recyclerView.smoothScrollToPosition(0);
    }
  }
  
  /**
   * Uses the same more-than-twice-the-visible-count threshold as lists. Returns ACTION_ALREADY_TOP
   * when the first child is adapter item 0 with its top at 0, and ACTION_NONE for an empty view.
   */
  private static int computeScrollAction(RecyclerView recyclerView) {
    int childCount = recyclerView.getChildCount();
    if (childCount == 0) return ACTION_NONE;
    if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) / childCount > 2) {
      return ACTION_JUMP;
    }
    if ((recyclerView.getChildAt(0) != null) && (recyclerView.getLayoutManager().getPosition(recyclerView.getChildAt(0)) == 0) && (recyclerView.getChildAt(0).getTop() == 0)) {
      return ACTION_ALREADY_TOP;
    }
    return ACTION_SMOOTH;
  }
}
