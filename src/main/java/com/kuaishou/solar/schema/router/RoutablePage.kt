package com.kuaishou.solar.schema.router

/**
 * A page that routes the rest of a URI itself once it reaches a lifecycle event.
 */
interface RoutablePage {
    fun getRoutable(): Routable
}
