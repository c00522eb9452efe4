/*
 * Tracks the current page and scroll offset of a VerticalViewPager by registering itself as its
 * listener, letting callers tell whether the pager rests exactly on the first or last page. Only
 * scroll callbacks update this state; the other callbacks do nothing here and are left for
 * subclasses.
 */
package com.kuaishou.solar.video.detail.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class VerticalPageListener implements ViewPager.OnPageChangeListener {
    protected final VerticalViewPager viewPager;

    protected int currentPage = 0;

    protected float pageOffset;

    public VerticalPageListener(VerticalViewPager viewPager){
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // Seeded from the pager so the page is right before any scroll callback arrives.
        this.currentPage = viewPager.getCurrentItem();
        pageOffset = 0f;

    }

    private View getView() {
        return viewPager;
    }

    private boolean isAtFirstPage() {
        return currentPage == 0 && pageOffset == 0f;
    }

    public final boolean isAtLastPage() {
        // Needs an adapter set; with 5 pages this is true only when currentPage is 4 and the
        // offset is exactly 0.
        return currentPage == viewPager.getAdapter().getCount() - 1 && pageOffset == 0f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Mid-scroll from page 2 to 3, position stays 2 while the offset runs between 0 and 1.
        currentPage = position; pageOffset = positionOffset;

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
