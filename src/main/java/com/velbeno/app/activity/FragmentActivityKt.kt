/*
 * Finds a fragment's host BaseActivity, throwing when it is detached.
 */
package com.velbeno.app.activity

import android.support.v4.app.Fragment

private fun Fragment.baseActivity() = activity!!.toBaseActivity()
