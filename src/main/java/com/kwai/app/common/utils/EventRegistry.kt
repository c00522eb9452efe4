package com.kwai.app.common.utils

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import java.util.Collections
import java.util.WeakHashMap

/**
 * The pages that take part in the app's events. A page registers itself when its view is created
 * (register, attach and subscribe are the names its callers use) and is dropped on unregister or
 * when its lifecycle is destroyed.
 */
object EventRegistry {
    private val owners: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun register(owner: Any) {
        if (owners.add(owner) && owner is LifecycleOwner) {
            owner.lifecycle.addObserver(GenericLifecycleObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) unregister(owner)
            })
        }
    }

    @JvmStatic
    fun attach(owner: Any) = register(owner)

    @JvmStatic
    fun subscribe(owner: Any) = register(owner)

    @JvmStatic
    fun unregister(owner: Any) {
        owners.remove(owner)
    }
}
