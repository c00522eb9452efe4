/*
 * Keeps the latest scroll position and offset of a vertical pager by adding itself as that pager's
 * page-change listener when it is built. Each `onPageScrolled` call overwrites the two fields. The
 * edge checks then read those fields, so their answers follow the most recent scroll event.
 */
package com.kuaishou.solar.video.detail.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PageChangeTracker implements ViewPager.OnPageChangeListener {
    protected int position;
    protected float positionOffset;

    protected final VerticalViewPager pager;

    public PageChangeTracker(VerticalViewPager pager) {
        super();

        this.position = 0;
        this.pager = pager;
        this.pager.addOnPageChangeListener(this);
        // Starts from the pager's current item, so the edge checks give correct answers before any
        // scroll event arrives.
        this.position = this.pager.getCurrentItem();
        this.positionOffset = 0.0F;
    }

    private View getView() {
        return this.pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public final boolean isAtLastPage() {
        boolean atLastPage;
        // True only when resting exactly on the last page: with 5 pages, position 4 and offset 0
        // gives true, while a drag with offset 0.3 gives false.
        if (this.position == this.pager.getAdapter().getCount() - 1 && this.positionOffset == 0.0F) {
            atLastPage = true;
        } else {
            atLastPage = false;
        }

        return atLastPage;
    }

    private boolean isAtFirstPage() {
        boolean atFirstPage;
        if (this.position == 0 && this.positionOffset == 0.0F) {
            atFirstPage = true;
        } else {
            atFirstPage = false;
        }

        return atFirstPage;
    }
}
