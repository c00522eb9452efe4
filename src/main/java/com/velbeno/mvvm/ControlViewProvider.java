package com.velbeno.mvvm;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The control views bound for one fragment or lifecycle owner, under the name these callers use;
 * the bindings are ViewBindingManager's.
 */
public final class ControlViewProvider {

    private final ViewBindingManager manager;

    private ControlViewProvider(ViewBindingManager manager) {
        this.manager = manager;
    }

    public static ControlViewProvider of(@NonNull Fragment fragment) {
        return new ControlViewProvider(ViewBindingManager.forFragment(fragment));
    }

    public static ControlViewProvider of(@NonNull LifecycleOwner owner) {
        return new ControlViewProvider(ViewBindingManager.forLifecycleOwner(owner));
    }

    public <VM extends BaseViewModel, V extends View> ControlViewProvider bind(BaseControlView<VM, V> controlView, VM viewModel) {
        manager.bindView(controlView, viewModel);
        return this;
    }

    public <CV extends ViewBinding> CV getControlViewById(int viewId) {
        return manager.getViewBinding(viewId);
    }

    public <VM extends BaseViewModel> VM getViewModelById(int viewId) {
        return manager.getViewModel(viewId);
    }
}
