/*
 * Contract for a view bound to a ViewModel under one or two lifecycle owners; ViewBindingManager
 * calls reset on destroy.
 */
package com.velbeno.mvvm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ViewModel;
import android.view.View;

public interface ViewBinding<VM extends ViewModel> {
	View getRootView2();

	void bind(VM data, LifecycleOwner lifecycleOwner);

	void bind(VM data, LifecycleOwner lifecycleOwner, LifecycleOwner parentOwner);

	void reset();

}
