/*
 * Pairs a tab strip tab with the Fragment class and argument Bundle used to build its page.
 * TabPagerAdapter reads the package-private class and args fields directly when it creates
 * fragments.
 */
package com.velbeno.gifshow.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.gifshow.widget.PagerSlidingTabStrip;

/**
 * A utility class for describing fragment tabs.
 */
public final class FragmentTab<T extends Fragment> {

    /**
     * Instantiated by name through Fragment.instantiate, so the class needs a public no-argument
     * constructor.
     */
    Class<T> mFragmentClass;
    Bundle mArgs;
    private PagerSlidingTabStrip.Tab mTab;

    private FragmentTab(PagerSlidingTabStrip.Tab tab, Class<T> fragmentClass, Bundle args) {
        mTab = tab;
        mFragmentClass = fragmentClass;
        mArgs = args;
    }

    public final PagerSlidingTabStrip.Tab getTab() {
        return mTab;
    }

    private Class<T> getFragmentClass() {
        return mFragmentClass;
    }

    private Bundle getArgs() {
        return mArgs;
    }

    private void setArgs(Bundle args) {
        mArgs = args;
    }

    private static void noOp() {
    }

    private void setTab(PagerSlidingTabStrip.Tab tab) {
        mTab = tab;
    }
}
