/*
 * Keeps an XTabLayout and a RecyclerViewPager in step in both directions. bindPager fills the tabs
 * from a TabItemSource. It then wires one PagerScrollListener to the pager and one TabSelectedSync
 * to the tabs, and both share that listener. While the pager scrolls, the listener turns the
 * offset from the page where scrolling began into a fractional tab position for the indicator, and
 * iD selects the tab for a given position. The shared syncingFromPage flag stops a selection made
 * in iD from turning back into a smoothScrollToPosition call on the pager.
 */
package com.kwai.widget.common.tablayout;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.lsjwzh.widget.recyclerviewpager.g;

import java.lang.ref.WeakReference;

public final class TabPagerSync {

    private static void bindPager(@NonNull XTabLayout tabLayout, @NonNull RecyclerViewPager viewPager,
                                  @NonNull TabItemSource tabItemSource) {
        // Clears old tabs first so a rebind does not append to them; tabs are added unselected,
        // each titled by getTabTitle().
        tabLayout.removeAllTabs();
        int itemCount = tabItemSource.getItemCount();
        XTabLayout.Tab tab;
        for (int i = 0; i < itemCount; i++) {
            tab = tabLayout.newTab().setText(tabItemSource.getTabTitle());
            tabLayout.addTab(tab, false);
        }

        // Now we'll add a tab selected listener to set ViewPager's current item
        PagerScrollListener scrollListener = new PagerScrollListener(tabLayout, viewPager);
        // The same listener instance is registered twice on the pager and handed to
        // TabSelectedSync, so the flag it holds is seen by both sides.
        viewPager.addOnScrollListener(scrollListener);
        viewPager.a(scrollListener);
        tabLayout.addOnTabSelectedListener(new TabSelectedSync(viewPager, scrollListener));
    }

    /**
     * Finds the attached child whose adapter position equals {@code position}.
     *
     * @param position adapter position
     * @return the child view, or null if none is attached at that position
     */
    private static View findChildAt(RecyclerView mRecyclerView, int position) {
        final int childCount = mRecyclerView.getChildCount();
        if (childCount > 0) {
            View childView;
            for (int i = 0; i < childCount; i++) {
                childView = mRecyclerView.getChildAt(i);
                // Matches by adapter position, because a child index only counts the views that
                // are currently attached.
                if (mRecyclerView.getChildAdapterPosition(childView) == position) {
                    return childView;
                }
            }
        }
        // Also reached when no children are attached or none matches.
        return null;
    }

    /**
     * Supplies the tab count and titles that bindPager uses to build the tabs.
     */
    public interface TabItemSource {

        CharSequence getTabTitle();

        int getItemCount();
    }

    /**
     * Moves the tab indicator while the pager scrolls and selects the matching tab in iD; it holds
     * only weak references, so being registered on the pager keeps neither view reachable.
     */
    public static final class PagerScrollListener extends RecyclerView.OnScrollListener implements
            RecyclerViewPager.a_2 {

        // 保存着 XTabLayout 的引用
        private final WeakReference<XTabLayout> tabLayoutRef;
        // 保存着 RecyclerViewPager 的引用
        private final WeakReference<RecyclerViewPager> pagerRef;

        // 开始滑动时 pager 的 paddingLeft
        private int lastPaddingLeft;
        // 开始滑动时的位置，静止时为 -1
        private int lastSettledPosition;

        /**
         * Current and previous scroll states, both updated on every state change.
         */
        private int mScrollState;
        private int previousScrollState;

        // 标记当前由 pager 同步 tab 的选中
        boolean syncingFromPage;

        public PagerScrollListener(XTabLayout tabLayout, RecyclerViewPager viewPager) {
            tabLayoutRef = new WeakReference<>(tabLayout);
            pagerRef = new WeakReference<>(viewPager);
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerPager, int newState) {
            previousScrollState = mScrollState;
            mScrollState = newState;

            // Idle clears the start point. The first non-idle state after that captures the
            // current position and left padding. Later changes, such as dragging turning into
            // settling, keep the captured values because lastSettledPosition is then non-negative.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                lastSettledPosition = -1;
                lastPaddingLeft = 0;
            } else if (lastSettledPosition < 0) {
                RecyclerViewPager viewPager = (RecyclerViewPager) recyclerPager;
                // 从静止开始滑动
                lastSettledPosition = viewPager.getCurrentPosition();
                lastPaddingLeft = recyclerPager.getPaddingLeft();
            }
        }

        @Override
        public final void onScrolled(@NonNull RecyclerView recyclerPager, int dx, int dy) {
            super.onScrolled(recyclerPager, dx, dy);

            XTabLayout tabLayout = tabLayoutRef.get();

            final RecyclerViewPager viewPager = (RecyclerViewPager) recyclerPager;
            // Width of one page inside the padding, used as the pixel distance between
            // neighbouring pages.
            int stride = recyclerPager.getWidth() - recyclerPager.getPaddingLeft() - recyclerPager.getPaddingRight();
            View firstView = g.j(viewPager);
            // Nothing is reported until onScrollStateChanged has captured a start point.
            if (firstView != null && lastSettledPosition >= 0) {
                int itemPosition = viewPager.getChildAdapterPosition(firstView);
                int viewLeft = firstView.getLeft();

                // Pixel offset from the captured page. With stride 1000, lastPaddingLeft 0,
                // captured position 2, and the first view at item 2 with left −300, distance is
                // 300 and positionOffset is 0.3.
                int distance = lastPaddingLeft - viewLeft + (itemPosition - lastSettledPosition) * stride;
                float positionOffset = distance * 1.0f / stride;
                if (tabLayout != null) {
                    // Negative offsets need floor because the int cast truncates toward zero. An
                    // offset of −0.3 from position 2 becomes position 1 with fraction 0.7, whereas
                    // the cast alone would give position 2 with −0.3.
                    if (positionOffset < 0) {
                        try {
                            tabLayout.setScrollPosition(lastSettledPosition + (int) Math.floor(positionOffset),
                                    positionOffset - (int) Math.floor(positionOffset));
                        } catch (Throwable e) {
                            // A Throwable from setScrollPosition in this branch is printed and
                            // then ignored.
                            e.printStackTrace();
                        }
                    } else {
                        // For non-negative offsets the cast equals floor, so an offset of 2.4 from
                        // position 0 becomes position 2 with fraction 0.4.
                        tabLayout.setScrollPosition(lastSettledPosition + (int) positionOffset,
                                positionOffset - (int) positionOffset);
                    }
                }
            }
        }

        private boolean isSyncingFromPage() {
            return syncingFromPage;
        }

        @Override
        public final void iD(int position) {
            // Does nothing once the pager has been garbage-collected.
            if (pagerRef.get() == null) {
                return;
            }

            // A looping pager reports a virtual position; map it to the real item position
            if (pagerRef.get() instanceof LoopRecyclerViewPager) {
                position = ((LoopRecyclerViewPager) pagerRef.get()).lC(position);
            }

            XTabLayout tabLayout = tabLayoutRef.get();
            // A position that has no tab skips the update.
            if (tabLayout != null && tabLayout.getTabAt(position) != null) {
                // When we update the selected tab, we'll set syncingFromPage to true so that
                // the tab selected listener does not scroll the view pager since it's already
                // being selected via a page change.
                syncingFromPage = true;

                final XTabLayout.Tab tabAtPosition = tabLayout.getTabAt(position);
                if (!tabAtPosition.isSelected()) {
                    tabAtPosition.select();
                }
                // The flag is reset right after select(), so only listener calls made during
                // select() see it as true.
                syncingFromPage = false;
            }
        }

    }

    /**
     * Scrolls the pager to the selected tab unless the selection came from the pager itself.
     */
    public static final class TabSelectedSync implements XTabLayout.TabSelectedListener {

        /**
         * The pager is held strongly here, unlike in PagerScrollListener; scrollListener is read
         * only for its syncingFromPage flag.
         */
        private final RecyclerViewPager pager;
        private final PagerScrollListener scrollListener;

        public TabSelectedSync(RecyclerViewPager pager, PagerScrollListener scrollListener) {
            this.pager = pager;
            this.scrollListener = scrollListener;
        }

        @Override
        public final void onTabSelected(XTabLayout.Tab tab) {
            // Any selection not made inside iD smoothly scrolls the pager to the tab's index.
            if (!scrollListener.syncingFromPage) {
                pager.smoothScrollToPosition(tab.getPosition());
            }
        }

        @Override
        public final void onTabUnselected(XTabLayout.Tab tab) {
            // No-op
        }

        @Override
        public final void onTabReselected(XTabLayout.Tab tab) {
            // No-op
        }
    }
}
