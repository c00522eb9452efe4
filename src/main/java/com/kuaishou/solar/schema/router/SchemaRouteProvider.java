/*
 * Supplies the SchemaRouteHandler that a module contributes.
 */
package com.kuaishou.solar.schema.router;

public interface SchemaRouteProvider {
    SchemaRouteHandler getRouter();
}
