/*
 * Extension helpers route fragment work to ViewBindingManager, FragmentArgumentsUtil and
 * FragmentRxLifecycleProvider. The setArg overloads write a keyed value through args() and hand
 * back the same fragment, so several calls chain into one expression.
 */
package com.kwai.kt.extensions

import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentArgumentsUtil
import com.kwai.common.rx.lifecycle.FragmentRxLifecycleProvider
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.BaseViewModel
import com.velbeno.mvvm.ViewBindingManager
import java.io.Serializable

fun Fragment.cvProvider(): ViewBindingManager = ViewBindingManager.forFragment(this)

fun LifecycleOwner.cvProvider(): ViewBindingManager = ViewBindingManager.forLifecycleOwner(this)

/**
 * Because T is reified, the cast is checked against the real class, so a binding of another type
 * stored under this id fails here.
 */
inline private fun <reified T : BaseControlView<*, *>> Fragment.findCV(id: Int): T =
  this.cvProvider().getViewBinding<BaseControlView<*, *>>(id) as T

inline private fun <reified T : BaseViewModel> Fragment.findCVM(id: Int): T =
  this.cvProvider().getViewModel<BaseViewModel>(id) as T

fun Fragment.args(): FragmentArgumentsUtil<*> = FragmentArgumentsUtil.get(this)

private fun <T : Fragment> T.setArg(key: String, value: Int): T {
  this.args().setArgument(key, value)
  return this
}

/**
 * Returning the receiver as T rather than Fragment keeps the caller's concrete subtype through a
 * chain of setArg calls.
 */
fun <T : Fragment> T.setArg(key: String, value: String): T {
  this.args().setArgument(key, value)
  return this
}

private fun <T : Fragment> T.setArg(key: String, value: Boolean): T {
  this.args().setArgument(key, value)
  return this
}

private fun <T : Fragment> T.setArg(key: String, value: Long): T {
  this.args().setArgument(key, value)
  return this
}

private fun <T : Fragment> T.setArg(key: String, value: Serializable): T {
  this.args().setArgument(key, value)
  return this
}

private fun Fragment.rxlifecycle(): FragmentRxLifecycleProvider = FragmentRxLifecycleProvider.of(this)
