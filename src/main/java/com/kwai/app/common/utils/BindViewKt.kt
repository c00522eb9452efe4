package com.kwai.app.common.utils

import android.app.Activity
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view found by id on first read and kept while it stays attached, found again otherwise
 * (for `val x: V by bindView(id)`); reading it before
 * the view exists throws.
 */
private class LazyView<in T, V : View>(private val find: (T) -> V?) : ReadOnlyProperty<T, V> {
    private var view: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        val cached = view
        val found = cached?.takeIf { ViewCompat.isAttachedToWindow(it) } ?: find(thisRef) ?: cached
            ?: throw IllegalStateException("View for '${property.name}' not found")
        view = found
        return found
    }
}

/** A view of the fragment's view hierarchy. */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> =
    LazyView { fragment -> fragment.view?.findViewById<V>(id) }

/** A view of the activity's content. */
fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
    LazyView { activity -> activity.findViewById<V>(id) }
