/*
 * Wraps a query factory in OneToMany; the lambda is passed on, not called here.
 */
package com.raizlabs.android.dbflow.kotlinextensions

import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable

fun <T : Any> oneToMany(query: () -> ModelQueriable<T>) = OneToMany(query)
