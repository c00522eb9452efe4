/*
 * Finds the BaseActivity from a view's context, throwing if there is none.
 */
package com.velbeno.app.activity

import android.view.View

private fun View.activity() = context.toBaseActivity()
