package com.velbeno.mvvm;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * The view models bound for a fragment's views, looked up by view id (ViewBindingManager's).
 */
public final class FragmentViewModels {

    private final ViewBindingManager manager;

    private FragmentViewModels(ViewBindingManager manager) {
        this.manager = manager;
    }

    public static FragmentViewModels of(@NonNull Fragment fragment) {
        return new FragmentViewModels(ViewBindingManager.forFragment(fragment));
    }

    public <VM extends BaseViewModel> VM get(int viewId) {
        return manager.getViewModel(viewId);
    }
}
