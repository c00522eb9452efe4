/*
 * Checks two widgets on their own, in an AppCompat-themed context. An XTabLayout bound to a
 * two-page ViewPager takes its tabs and titles from the adapter. It then follows the pager's
 * current item and reports unselect, select and reselect to a listener. An AppTipsContentContainer
 * shows one tip at a time: loading, error or content.
 */
package com.kwai.widget.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ContextThemeWrapper;

import com.kwai.widget.common.tablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab strip follows its pager and reports selections; the tips container switches tips. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetsTest {

  /**
   * AppCompat widgets read attributes from the theme, so they are built in a themed wrapper rather
   * than in the bare application.
   */
  private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
      android.support.v7.appcompat.R.style.Theme_AppCompat);

  @Test
  public void tabStripTitlesPagesAndReportsSelection() {
    ViewPager pager = new ViewPager(context);
    final String[] titles = {"Videos", "Tags"};
    pager.setAdapter(new PagerAdapter() {
      @Override public int getCount() { return titles.length; }
      // instantiateItem returns the page view itself as the key, so the match is by identity.
      @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
      @Override public CharSequence getPageTitle(int position) { return titles[position]; }
      @Override public Object instantiateItem(ViewGroup container, int position) {
        View page = new View(container.getContext());
        container.addView(page);
        return page;
      }
      @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
      }
    });
    XTabLayout tabs = new XTabLayout(context);
    // setupWithViewPager makes one tab per adapter page, titled from getPageTitle.
    tabs.setupWithViewPager(pager);
    assertEquals(2, tabs.getTabCount());
    assertEquals("Tags", tabs.getTabAt(1).getText().toString());

    final List<String> events = new ArrayList<>();
    // Added after setup, so the first tab's initial selection is not recorded.
    tabs.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(XTabLayout.Tab tab) { events.add("selected " + tab.getPosition()); }
      @Override public void onTabUnselected(XTabLayout.Tab tab) { events.add("unselected " + tab.getPosition()); }
      @Override public void onTabReselected(XTabLayout.Tab tab) { events.add("reselected " + tab.getPosition()); }
    });
    // A pager change moves the tab selection: tab 0 is unselected and then tab 1 is selected.
    pager.setCurrentItem(1);
    assertEquals(1, tabs.getSelectedTabPosition());
    // Selecting the tab that is already selected gives a reselect event, not another select.
    tabs.getTabAt(1).select();
    assertEquals("[unselected 0, selected 1, reselected 1]", events.toString());
  }

  @Test
  public void tipsContainerShowsOneTipAtATime() {
    AppTipsContentContainer container = new AppTipsContentContainer(context);
    // Called by hand because the container is not inflated from XML, and this call finds its tip
    // views.
    container.onFinishInflate();
    assertEquals(View.INVISIBLE, container.getProgressView().getVisibility());

    container.showLoading();
    assertEquals(View.VISIBLE, container.getProgressView().getVisibility());
    container.showError();
    assertEquals(View.INVISIBLE, container.getProgressView().getVisibility());
    assertEquals(View.VISIBLE, container.getErrorView().getVisibility());
    // Showing the error hides the other tips, so the empty view stays invisible.
    assertEquals(View.INVISIBLE, container.getEmptyView().getVisibility());
    container.showContent();
    assertEquals(View.INVISIBLE, container.getErrorView().getVisibility());
  }
}
