/*
 * Fragment pager adapter whose pages come from an ordered list of FragmentTab delegates, with all
 * per-page state kept in SparseArrays keyed by position. instantiateItem builds a fragment on
 * demand from the delegate's class and current args, restores any state saved when that page was
 * last destroyed, and queues its add. destroyItem saves state and queues removal, and finishUpdate
 * commits and runs the batched transaction. setPrimaryItem tracks the visible page and toggles its
 * menu visibility and user-visible hint; tab lookups by index or id serve the tab strip.
 */
package com.velbeno.gifshow.tabs;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.log.widget.FragmentProvider;
import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link PagerAdapter} whose pages are fragments described by {@link FragmentTab}s.
 */

public final class TabPagerAdapter extends PagerAdapter implements FragmentProvider,
                                                                   PagerSlidingTabStrip.Tab.TabProvider {

    private static final String KEY_STATES = "states";
    private static final String KEY_FRAGMENT = "f";

    /**
     * Position order of this list defines page order. mFragments, mSavedStates and mFragmentArgs
     * use the same indices.
     */
    private final List<FragmentTab> mDelegates = new ArrayList<>();
    private final FragmentManager mFragmentManager;
    private final Context mContext;
    private int mCurrentIndex;
    /**
     * Begun lazily by the first add or remove in a pass, and committed and reset to null in
     * finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    private SparseArray<Fragment.SavedState> mSavedStates = new SparseArray<>();
    /**
     * Args used the next time a page's fragment is created, seeded from each delegate and merged
     * by updateArgs.
     */
    private SparseArray<Bundle> mFragmentArgs = new SparseArray<>();

    private Fragment mCurrentPrimaryItem = null;

    /**
     * @param context A Context instance.
     * @param fm The FragmentManager to interact with fragments.
     */
    private TabPagerAdapter(Context context, FragmentManager fm) {
        mFragmentManager = fm;
        mContext = context;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            mDelegates.get(position);
        } else {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            fragment = createFragment(position);
            mDelegates.get(position);
            Fragment.SavedState fss = mSavedStates.get(position);
            // Saved state must be set before the fragment is added, which is why this comes ahead
            // of the queued add.
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            mFragments.put(position, fragment);
            mCurTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public final Fragment getFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer tracked reports POSITION_NONE, so the pager drops and
        // re-instantiates that page. After setDelegates clears mFragments, every existing page
        // reports this.
        return mFragments.indexOfValue((Fragment) object) < 0 ? POSITION_NONE : POSITION_UNCHANGED;
    }

    /**
     * Set delegates. This is independent of initialization of {@link TabPagerAdapter}.
     */
    private void setDelegates(List<FragmentTab> delegates) {
        mDelegates.clear();
        mFragments.clear();
        mSavedStates.clear();
        mFragmentArgs.clear();
        addDelegates(delegates);
    }

    /**
     * Throws on a null list. Args are stored at offset positions: with 2 delegates present, adding
     * 3 puts their args at positions 2, 3 and 4.
     */
    private void addDelegates(List<FragmentTab> delegates) {
        if (delegates == null) {
            throw new RuntimeException("delegates should not be null for setFragments()");
        }

        int size = mDelegates.size();
        int newSize = size + delegates.size();
        for (int i = size; i < newSize; i++) {
            FragmentTab delegate = delegates.get(i - size);
            mFragmentArgs.put(i, delegate.mArgs);
        }
        // after all the args updated, add the delegates and notify.
        mDelegates.addAll(delegates);
        notifyDataSetChanged();
    }

    private void addDelegate(FragmentTab delegate) {
        List<FragmentTab> delegates = new ArrayList<>();
        delegates.add(delegate);
        addDelegates(delegates);
    }

    /**
     * A null args is ignored. Otherwise it merges into any existing Bundle, with new keys
     * overwriting old ones. The result only affects fragments created after this call.
     */
    private void updateArgs(int position, Bundle args) {
        // do nothing if no update
        if (args == null) {
            return;
        }
        Bundle oldArgs = mFragmentArgs.get(position);
        if (oldArgs != null) {
            oldArgs.putAll(args);
            args = oldArgs;
        }
        mFragmentArgs.put(position, args);
        getFragment(position);
    }

    @Override
    public final int getCount() {
        return mDelegates.size();
    }

    /**
     * Args may be null when neither the delegate nor updateArgs supplied any.
     */
    private Fragment createFragment(int position) {
        return Fragment.instantiate(mContext, mDelegates.get(position).mFragmentClass.getName(),
                mFragmentArgs.get(position));
    }

    private Fragment instantiateFragment(ViewGroup container, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment != null) {
            mDelegates.get(position);
        } else {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            fragment = createFragment(position);
            mDelegates.get(position);
            Fragment.SavedState fss = mSavedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            mFragments.put(position, fragment);
            mCurTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (mFragments.get(position) == fragment) {
            mSavedStates.put(position, mFragmentManager.saveFragmentInstanceState(fragment));
            mFragments.remove(position);
        }
        mCurTransaction.remove(fragment);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
            mCurrentIndex = position;
        }
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        // do nothing.
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            try {
                mFragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public final Parcelable saveState() {
        // do nothing now.
        return null;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing now.
    }

    @Override
    public final PagerSlidingTabStrip.Tab getTab(int index) {
        if (mDelegates.isEmpty() || index < 0 || index >= mDelegates.size()) {
            return null;
        }
        return mDelegates.get(index).getTab();
    }

    @Override
    public final PagerSlidingTabStrip.Tab getTabById(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (FragmentTab fragmentTab : mDelegates) {
                if (fragmentTab != null
                        && fragmentTab.getTab() != null
                        && id.equals(fragmentTab.getTab().getId())) {
                    return fragmentTab.getTab();
                }
            }
        }
        return null;
    }

    @Override
    public final int getPositionById(String id) {
        if (mDelegates == null || TextUtils.isEmpty(id)) {
            return -1;
        }
        for (int i = 0; i < mDelegates.size(); i++) {
            FragmentTab fragmentTab = mDelegates.get(i);
            if (fragmentTab != null
                    && fragmentTab.getTab() != null
                    && id.equals(fragmentTab.getTab().getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final String getTabId(int position) {
        PagerSlidingTabStrip.Tab tab = getTab(position);
        if (tab == null) {
            return "";
        }
        if (tab.getId() == null) {
            return "";
        }
        return tab.getId();
    }

    @Override
    public final Fragment getCurrentFragment() {
        return mCurrentPrimaryItem;
    }

    @Override
    public final int getCurrentIndex() {
        return mCurrentIndex;
    }

    public interface TabSelectionListener {
        void onTabSelected();
    }
}
