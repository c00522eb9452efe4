/*
 * Keeps, per LifecycleOwner, a registry of view bindings keyed by view id, each pairing a
 * ViewBinding with its BaseViewModel. forFragment and forLifecycleOwner return a cached manager
 * from a weak-keyed map. bindView stores the pair and binds the view with the manager's owner and
 * optional parent owner. On the owner's ON_DESTROY the manager resets every stored binding and
 * empties the registry. getViewBinding and getViewModel look entries up by id and return null for
 * an unknown id.
 */
package com.velbeno.mvvm;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewBindingManager {

	/**
	 * Weak keys let an owner and its manager be collected; the synchronized static factories are
	 * the only code that reads or writes this map.
	 */
	private static WeakHashMap<LifecycleOwner, ViewBindingManager> bindingManagers = new WeakHashMap<>();

	/**
	 * Keyed by view id, so binding a second view with the same id replaces the earlier pair.
	 */
	SparseArray<Pair<ViewBinding, BaseViewModel>> bindings;

	/**
	 * parentOwner is the fragment's view lifecycle owner only if the view exists on the first
	 * call. The manager is cached, and later calls made while the view exists set parentOwner to
	 * the current view lifecycle owner.
	 */
	public static synchronized ViewBindingManager forFragment(@NonNull Fragment fragment) {
		if(!bindingManagers.containsKey(fragment)) {
			if(fragment.getView() != null) {
				// getViewLifecycleOwner is read only when getView is non-null, because a fragment
				// has no view lifecycle owner before its view exists.
				bindingManagers.put(fragment, new ViewBindingManager(fragment, fragment.getViewLifecycleOwner()));
			} else {
				bindingManagers.put(fragment, new ViewBindingManager(fragment, null));
			}
		} else if(fragment.getView() != null) {
			bindingManagers.get(fragment).parentOwner = fragment.getViewLifecycleOwner();
		}
		return bindingManagers.get(fragment);
	}

	public static synchronized ViewBindingManager forLifecycleOwner(@NonNull LifecycleOwner lifecycleOwner) {
		if(!bindingManagers.containsKey(lifecycleOwner)) {
			bindingManagers.put(lifecycleOwner, new ViewBindingManager(lifecycleOwner, null));
		}
		return bindingManagers.get(lifecycleOwner);
	}

	private LifecycleOwner lifecycleOwner;
	private LifecycleOwner parentOwner;

	private ViewBindingManager(LifecycleOwner lifecycleOwner, LifecycleOwner parentLifecycleOwner) {
		bindings = new SparseArray<>();
		this.lifecycleOwner = lifecycleOwner;
		this.parentOwner = parentLifecycleOwner;
		lifecycleOwner.getLifecycle().addObserver(new GenericLifecycleObserver() {
			@Override
			public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
				if(event.equals(Lifecycle.Event.ON_DESTROY)) {
					// Unregistering first means the destroyed lifecycle no longer holds this
					// observer, and cleanup runs once.
					lifecycleOwner.getLifecycle().removeObserver(this);
					cleanUp();
				}
			}
		});
	}

	private void cleanUp() {
		Pair<ViewBinding, BaseViewModel> viewBindingViewModelPair;
		for(int i = 0; i < bindings.size(); i++) {
			viewBindingViewModelPair = bindings.valueAt(i);
			// Null pairs and null bindings are skipped; each stored binding is reset once before
			// the array is cleared.
			if(viewBindingViewModelPair != null && viewBindingViewModelPair.first != null) {
				viewBindingViewModelPair.first.reset();
			}
		}
		bindings.clear();
	}

	public <V extends View> ViewBindingManager bindEmptyViewModel(BaseControlView<EmptyViewModel, V> viewControlView) {
		return bindView(viewControlView, new EmptyViewModel());
	}

	public <VM extends BaseViewModel, V extends View> ViewBindingManager bindView(BaseControlView<VM, V> viewControlView,VM dataBinding) {
		// The root view's id becomes the key; ids of 0 or below (View.NO_ID is -1) are rejected
		// before anything is stored or bound.
		final int viewId = viewControlView.getRootView().getId();
		if(viewId > 0) {
			bindings.put(viewId, new Pair<>(viewControlView, dataBinding));
		} else {
			throw new IllegalStateException("must set view id before bind");
		}
		// parentOwner is null for a manager made through forLifecycleOwner, or for a fragment
		// whose view did not yet exist.
		viewControlView.bindViewModelWithParent(dataBinding, lifecycleOwner, parentOwner);
		return this;
	}

	private <VM extends BaseViewModel>
	ViewBindingManager bindViewById(int viewId, ViewBinding<VM> viewBinding, VM dataBinding) {
		bindings.put(viewId, new Pair<>(viewBinding, dataBinding));
		viewBinding.bind(dataBinding, lifecycleOwner, parentOwner);
		return this;
	}

	public <CV extends ViewBinding> CV getViewBinding(int viewId) {
		// indexOfKey guards the lookup, so an unknown id gives null instead of dereferencing a
		// missing pair; CV is chosen by the caller and not checked here.
		return bindings.indexOfKey(viewId) < 0 ? null : (CV)bindings.get(viewId).first;
	}

	private boolean isEmpty() {
		return bindings.size() <= 0;
	}

	public <VM extends BaseViewModel> VM getViewModel(int viewId) {
		// Returns the model stored with the view under the same null-for-unknown-id rule; VM is
		// the caller's choice and is cast unchecked.
		return bindings.indexOfKey(viewId) < 0 ? null : (VM) bindings.get(viewId).second;
	}
}
