/*
 * Gathers string and int entries into one Bundle through chained calls; build returns the very
 * Bundle this builder fills.
 */
package com.kwai.app.common.utils

import android.os.Bundle

/** Builds a Bundle in one chained expression. */
class BundleBuilder {
    private val bundle = Bundle()

    fun putString(key: String, value: String?): BundleBuilder = apply { bundle.putString(key, value) }

    fun putInt(key: String, value: Int): BundleBuilder = apply { bundle.putInt(key, value) }

    fun build(): Bundle = bundle
}
