/*
 * Forwards fragment lifecycle callbacks to a delegate only for fragments that pass a filter:
 * either one exact instance, or any fragment of a given class including subclasses. Each override
 * first calls the empty base method. It then asks matches and, when that agrees, passes the same
 * arguments on unchanged. Registering this on a FragmentManager in place of the delegate narrows
 * which fragments the delegate hears about.
 */
package com.velbeno.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Fragment回调过滤器（可过滤出一个，也可过滤出一类Fragment回调）
 */
public final class FragmentFilterCallbacks<T extends Fragment> extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Specific Fragment instance
     */
    protected T fragment;
    /**
     * Class of specified Fragment
     */
    protected Class<T> fragmentClass;
    /**
     * Callbacks of T Fragment
     */
    protected FragmentManager.FragmentLifecycleCallbacks delegate;

    /**
     * Class mode: fragment stays null, so matches uses isInstance; e.g. with ListFragment.class
     * any subclass of ListFragment also matches. The delegate is called without a null check
     * whenever a fragment matches.
     */
    public FragmentFilterCallbacks(@NonNull Class<T> clazz, FragmentManager.FragmentLifecycleCallbacks delegate) {
        this.fragmentClass = clazz;
        this.delegate = delegate;
    }

    /**
     * Instance mode: fragmentClass stays null and the given fragment is referenced for as long as
     * these callbacks are, matching only that exact object.
     */
    public FragmentFilterCallbacks(@NonNull T fragment, FragmentManager.FragmentLifecycleCallbacks delegate) {
        this.fragment = fragment;
        this.delegate = delegate;
    }

    /**
     * In class mode a null target never matches, since isInstance(null) is false.
     */
    private boolean matches(Fragment target) {
        // A set instance takes precedence and is compared by identity, so a different fragment of
        // the same class does not match.
        if (fragment != null) {
            return fragment == target;
        }
        //instance of
        return fragmentClass.isInstance(target);
    }

    @Override
    public final void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
        if (matches(f)) {
            delegate.onFragmentPreAttached(fm, f, context);
        }
    }

    @Override
    public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentAttached(fm, f, context);
        if (matches(f)) {
            delegate.onFragmentAttached(fm, f, context);
        }
    }

    @Override
    public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentPreCreated(fm, f, savedInstanceState);
        if (matches(f)) {
            delegate.onFragmentPreCreated(fm, f, savedInstanceState);
        }
    }

    @Override
    public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, f, savedInstanceState);
        if (matches(f)) {
            delegate.onFragmentCreated(fm, f, savedInstanceState);
        }
    }

    @Override
    public final void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        super.onFragmentActivityCreated(fm, f, savedInstanceState);
        if (matches(f)) {
            delegate.onFragmentActivityCreated(fm, f, savedInstanceState);
        }
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        if (matches(f)) {
            delegate.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }
    }

    @Override
    public final void onFragmentStarted(FragmentManager fm, Fragment f) {
        super.onFragmentStarted(fm, f);
        if (matches(f)) {
            delegate.onFragmentStarted(fm, f);
        }
    }

    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        if (matches(f)) {
            delegate.onFragmentResumed(fm, f);
        }
    }

    @Override
    public final void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        if (matches(f)) {
            delegate.onFragmentPaused(fm, f);
        }
    }

    @Override
    public final void onFragmentStopped(FragmentManager fm, Fragment f) {
        super.onFragmentStopped(fm, f);
        if (matches(f)) {
            delegate.onFragmentStopped(fm, f);
        }
    }

    /**
     * The delegate receives the same outState bundle the fragment is saving into, so whatever it
     * writes there is kept with the fragment's state.
     */
    @Override
    public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        super.onFragmentSaveInstanceState(fm, f, outState);
        if (matches(f)) {
            delegate.onFragmentSaveInstanceState(fm, f, outState);
        }
    }

    @Override
    public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        if (matches(f)) {
            delegate.onFragmentViewDestroyed(fm, f);
        }
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        if (matches(f)) {
            delegate.onFragmentDestroyed(fm, f);
        }
    }

    @Override
    public final void onFragmentDetached(FragmentManager fm, Fragment f) {
        super.onFragmentDetached(fm, f);
        if (matches(f)) {
            // Detach is the last callback a fragment gets here; in instance mode the filter keeps
            // its reference to the fragment after this call.
            delegate.onFragmentDetached(fm, f);
        }
    }
}
