/*
 * Single-method contract for objects that can hand back a support Fragment.
 */
package com.velbeno.mvvm;

import android.support.v4.app.Fragment;

public interface FragmentProvider {
	Fragment getFragment();
}
