/*
 * Adds extension functions for any model. Each one uses the receiver's reified class to get an
 * object from FlowManager, passes it the receiver and a database wrapper, and returns the result.
 * The default wrapper is also looked up by class, and callers may pass another one. async only
 * wraps the receiver in an AsyncModel.
 */
package com.raizlabs.android.dbflow.kotlinextensions

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.AsyncModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

inline fun <reified T : Any> T.async(): AsyncModel<T> = AsyncModel(this)

/**
 * T is the static type at the call site, so a subclass object held in a base-class variable is
 * looked up under the base class.
 */
inline fun <reified T : Any> T.delete(databaseWrapper: DatabaseWrapper = FlowManager.bm(T::class.java)): Boolean =
        FlowManager.bs(T::class.java).b(this, databaseWrapper)

inline fun <reified T : Any> T.insert(databaseWrapper: DatabaseWrapper = FlowManager.bm(T::class.java)): Long =
        FlowManager.bs(T::class.java).c(this, databaseWrapper)

inline fun <reified T : Any> T.save(databaseWrapper: DatabaseWrapper = FlowManager.bm(T::class.java)): Boolean =
        FlowManager.bs(T::class.java).d(this, databaseWrapper)

inline fun <reified T : Any> T.update(databaseWrapper: DatabaseWrapper = FlowManager.bm(T::class.java)): Boolean =
        FlowManager.bs(T::class.java).e(this, databaseWrapper)

inline fun <reified T : Any> T.exists(databaseWrapper: DatabaseWrapper = FlowManager.bm(T::class.java)): Boolean =
        FlowManager.bs(T::class.java).bef(this, databaseWrapper)
