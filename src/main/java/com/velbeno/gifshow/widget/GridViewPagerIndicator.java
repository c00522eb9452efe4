/*
 * Lets the PagerIndicator base class drive a GridViewPager by handing it a PageSource whose
 * methods read mViewPager at call time. Indicator listeners are wrapped in ViewPager listeners
 * that forward only page selection. The map, keyed by the indicator listener, lets removal find
 * the same wrapper that was added.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.velbeno.widget.viewpager.GridViewPager;

import java.util.HashMap;
import java.util.Map;

public class GridViewPagerIndicator extends PagerIndicator {
    private GridViewPager mViewPager;
    /**
     * Holds one wrapper per indicator listener; adding the same listener twice keeps only the
     * later wrapper in the map, so removal takes off only that one.
     */
    private Map<OnPageChangeListener, ViewPager.OnPageChangeListener> mListenerMap;

    public GridViewPagerIndicator(Context context) {
        super(context);
        mListenerMap = new HashMap<>();
    }

    public GridViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListenerMap = new HashMap<>();
    }

    public GridViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mListenerMap = new HashMap<>();
    }

    private GridViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mListenerMap = new HashMap<>();
    }

    /**
     * Passing null installs a source whose isValid reports false.
     */
    public void setViewPager(GridViewPager viewPager) {
        mViewPager = viewPager;
        super.setPager(new PageSource() {
            @Override
            public final int getPageCount() {
                return mViewPager.getPageCount();
            }

            @Override
            public final int getCurrentPage() {
                return mViewPager.getCurrentItem();
            }

            @Override
            public final void setCurrentPosition(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public final void removeListener(OnPageChangeListener listener) {
                // The wrapper is taken out of the map and unregistered in one step; a listener
                // that was never added yields null here.
                mViewPager.removeOnPageChangeListener(mListenerMap.remove(listener));
            }

            @Override
            public final void addListener(OnPageChangeListener listener) {
                ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public final void onPageSelected(int position) {
                        listener.onPageSelected(position);
                    }

                    @Override
                    public final void onPageScrollStateChanged(int state) {}
                };
                mListenerMap.put(listener, pageListener);
                mViewPager.addOnPageChangeListener(pageListener);
            }

            @Override
            public final boolean isValid() {
                return mViewPager != null;
            }
        });
    }
}
