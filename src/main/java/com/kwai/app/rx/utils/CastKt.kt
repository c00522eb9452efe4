/*
 * Unchecked cast; a wrong type fails only where the result is used.
 */
package com.kwai.app.rx.utils

inline fun <T> Any.cast(): T {
    @Suppress("UNCHECKED_CAST")
    return this as T
}
