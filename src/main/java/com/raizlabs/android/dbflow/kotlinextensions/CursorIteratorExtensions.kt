/*
 * Adds bracket indexing to cursor iterators. A null item at the index becomes an
 * IndexOutOfBoundsException, so even a nullable model type never yields null here.
 */
package com.raizlabs.android.dbflow.kotlinextensions

import com.raizlabs.android.dbflow.list.IFlowCursorIterator

/**
 * Description: Returns the item at this index
 */
operator fun <TModel : Any?> IFlowCursorIterator<TModel>.get(i: Long): TModel =
        getItem(i) ?: throw IndexOutOfBoundsException("Could not find item at index $i from the cursor.")

/**
 * The Int index is widened to Long, so `it[3]` does the same lookup as `it[3L]`.
 */
operator fun <TModel : Any?> IFlowCursorIterator<TModel>.get(i: Int): TModel =
        getItem(i.toLong()) ?: throw IndexOutOfBoundsException("Could not find item at index $i from the cursor.")
