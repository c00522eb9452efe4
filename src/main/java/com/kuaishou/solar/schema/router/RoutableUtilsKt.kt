/*
 * Maps each route provider to its router in a weak cache, and wraps or delivers a result callback
 * only when the uri carries a non-empty "callback" query parameter.
 */
package com.kuaishou.solar.schema.router

import android.net.Uri
import android.os.Bundle
import java.util.WeakHashMap

private val cache = WeakHashMap<SchemaRouteProvider, SchemaRouteHandler>()

private fun Uri.genCallback(func: (String, Bundle) -> Unit): SchemaRouteHandler.Callback? = getQueryParameter("callback")
    ?.let {
      if (it.isNotEmpty()) {
        SchemaRouteHandler.Callback(func)
      } else {
        null
      }
    }

private fun Uri.doCallback(callback: SchemaRouteHandler.Callback?, result: Bundle) {
  getQueryParameter("callback")?.let {
    if (it.isNotEmpty()) {
      callback?.onResult(it, result)
    }
  }
}

val SchemaRouteProvider.routable: SchemaRouteHandler
  get() = cache.getOrPut(this) {
    router
  }
