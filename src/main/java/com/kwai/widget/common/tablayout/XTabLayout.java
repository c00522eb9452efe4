/*
 * A tab strip that fills this frame with a design-library TabLayout and hands callers its own Tab
 * wrappers instead of library tabs. Each wrapper is cached per library tab, so newTab, getTabAt
 * and the selection listeners give the same Tab object for the same library tab while the caller
 * still holds it. Listener adapters and the pager listener forward to the inner strip, so every
 * tab operation ends up on that one TabLayout.
 */
package com.kwai.widget.common.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * The app's tab strip, drawn by the design library's TabLayout inside it. Its Tab, listener and
 * page-change types are the app's own, so callers can name them through XTabLayout.
 */
public class XTabLayout extends FrameLayout {

  private final TabLayout tabLayout;
  /**
   * Both sides are weak. An entry goes away once its library tab is collected, and a wrapper
   * nobody holds may be collected and then rebuilt by wrap, so identity lasts only while a wrapper
   * is referenced. Each wrapper holds its library tab strongly, and the map holds the wrapper only
   * through a WeakReference, so the map alone does not keep either one alive.
   */
  private final WeakHashMap<TabLayout.Tab, WeakReference<Tab>> tabs = new WeakHashMap<>();

  public XTabLayout(Context context) {
    this(context, null);
  }

  public XTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The inner strip takes the same attributes, so XML styling of this view reaches the real
    // tabs; defStyleAttr is not passed on.
    tabLayout = new TabLayout(context, attrs);
    // Built from the same attributes, the inner view would also take this view's android:id;
    // clearing it stops findViewById from seeing two views with one id.
    tabLayout.setId(View.NO_ID);
    addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Returns null for null, so a null from the library's getTabAt passes straight through to the
   * caller.
   */
  Tab wrap(TabLayout.Tab tab) {
    if (tab == null) {
      return null;
    }
    WeakReference<Tab> ref = tabs.get(tab);
    Tab wrapper = ref == null ? null : ref.get();
    if (wrapper == null) {
      wrapper = new Tab(tab);
      tabs.put(tab, new WeakReference<>(wrapper));
    }
    return wrapper;
  }

  public Tab newTab() {
    return wrap(tabLayout.newTab());
  }

  public void addTab(Tab tab) {
    // The wrapped library tab is what gets added, so the tab should be one made by this strip's
    // newTab.
    tabLayout.addTab(tab.tab);
  }

  public void removeAllTabs() {
    tabLayout.removeAllTabs();
  }

  public int getTabCount() {
    return tabLayout.getTabCount();
  }

  public Tab getTabAt(int index) {
    return wrap(tabLayout.getTabAt(index));
  }

  public int getSelectedTabPosition() {
    return tabLayout.getSelectedTabPosition();
  }

  /** One tab per page of the pager, titled from its adapter, kept in step both ways. */
  public void setupWithViewPager(ViewPager viewPager) {
    // Tabs the library creates here get wrappers only when they are fetched through getTabAt or
    // reach a listener.
    tabLayout.setupWithViewPager(viewPager);
  }

  public void addOnTabSelectedListener(final OnTabSelectedListener listener) {
    // Each call registers a fresh adapter that wraps the library tab before forwarding it, so the
    // listener receives the same cached Tab objects.
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        listener.onTabSelected(wrap(tab));
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        listener.onTabUnselected(wrap(tab));
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        listener.onTabReselected(wrap(tab));
      }
    });
  }

  /** One tab of the strip. */
  public static final class Tab {
    final TabLayout.Tab tab;

    Tab(TabLayout.Tab tab) {
      this.tab = tab;
    }

    public int getPosition() {
      return tab.getPosition();
    }

    public CharSequence getText() {
      return tab.getText();
    }

    public Tab setText(CharSequence text) {
      tab.setText(text);
      return this;
    }

    public boolean isSelected() {
      return tab.isSelected();
    }

    public void select() {
      tab.select();
    }
  }

  public interface OnTabSelectedListener {
    void onTabSelected(Tab tab);

    void onTabUnselected(Tab tab);

    void onTabReselected(Tab tab);
  }

  /** The name some callers use for OnTabSelectedListener. */
  public interface TabSelectedListener extends OnTabSelectedListener {
  }

  /** Selects the tab of the page the pager moves to. */
  public static class TabLayoutOnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    public TabLayoutOnPageChangeListener(XTabLayout tabLayout) {
      // Hands the inner strip to the library listener, so page changes select tabs on the real
      // TabLayout.
      super(tabLayout.tabLayout);
    }
  }
}
