/*
 * Returns the first element matching a predicate, paired with its index, else null.
 */
package com.kwai.app.common.utils

/**
 * 带角标返回
 */
private inline fun <T> List<T>.findWithIndex(predicate: (T) -> Boolean): Pair<Int, T>? {
    this@findWithIndex.forEachIndexed { index, t ->
        if (predicate(t)) {
            return Pair(index, t)
        }
    }
    return null
}
