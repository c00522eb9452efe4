/*
 * BaseControlView that wraps an already-created view and returns it as its root through
 * getRootView2.
 */
package com.velbeno.mvvm;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewBindingHolder<VM extends BaseViewModel, V extends View> extends BaseControlView<VM,V> {
	private V view;
	private ViewBindingHolder(ViewGroup rootView, int viewId) {
		view = rootView.findViewById(viewId);
	}

	public ViewBindingHolder(V view) {
		this.view = view;
	}

	@Override
	public final V getRootView2() {
		return view;
	}
}
