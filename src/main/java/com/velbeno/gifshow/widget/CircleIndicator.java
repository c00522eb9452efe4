/*
 * Adapts a ViewPager to PagerIndicator by giving setPager a PageSource whose count, current-page
 * and selection calls read and drive mViewPager. Each indicator page listener is wrapped in a
 * ViewPager listener that forwards only onPageSelected. mListenerMap keeps each wrapper so removal
 * can find it. isValid reports false until a pager with an adapter is set.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

public class CircleIndicator extends PagerIndicator {
    /**
     * Keyed by the indicator's listener. Adding the same listener twice replaces the map entry,
     * but the first wrapper stays attached to the pager.
     */
    private Map<PagerIndicator.OnPageChangeListener, ViewPager.OnPageChangeListener> mListenerMap = new HashMap();
    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CircleIndicator(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private CircleIndicator(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        super.setPager(new PagerIndicator.PageSource() {
            @Override
            public final int getPageCount() {
                // Reads the adapter on each call, so the count follows adapter changes. Callers
                // should check isValid first, since a missing adapter is not handled here.
                return CircleIndicator.this.mViewPager.getAdapter().getCount();
            }

            @Override
            public final int getCurrentPage() {
                return CircleIndicator.this.mViewPager.getCurrentItem();
            }

            @Override
            public final void setCurrentPosition(int position) {
                CircleIndicator.this.mViewPager.setCurrentItem(position);
            }

            @Override
            public final void addPageListener(final PagerIndicator.OnPageChangeListener onPageChangeListener) {
                ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public final void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public final void onPageSelected(int position) {
                        onPageChangeListener.onPageSelected(position);
                    }
                };
                CircleIndicator.this.mListenerMap.put(onPageChangeListener, pageChangeListener);
                CircleIndicator.this.mViewPager.addOnPageChangeListener(pageChangeListener);
            }

            @Override
            public final void removePageListener(PagerIndicator.OnPageChangeListener onPageChangeListener) {
                // Removing a listener that was never added passes null to
                // removeOnPageChangeListener.
                CircleIndicator.this.mViewPager.removeOnPageChangeListener(CircleIndicator.this.mListenerMap.remove(onPageChangeListener));
            }

            @Override
            public final boolean isValid() {
                return CircleIndicator.this.mViewPager != null && CircleIndicator.this.mViewPager.getAdapter() != null;
            }
        });
    }
}
