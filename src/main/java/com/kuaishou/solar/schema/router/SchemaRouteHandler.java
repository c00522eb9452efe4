/*
 * The contract for a named router that checks whether it can handle a URI and path, and then
 * handles it. It can report a JSON result with a Bundle through Callback, and it exposes its route
 * map.
 */
package com.kuaishou.solar.schema.router;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface SchemaRouteHandler {

    interface Callback {
        void onResult(String jsonResult, Bundle bundle);
    }

    @NonNull
    String getRouterName();

    boolean canHandle(@NonNull Uri uri, @NonNull String path);

    boolean handle(@NonNull Uri uri, @NonNull String path,
                   @Nullable Callback callback);

    Map<String, RoutableSegment<?>> getRoutes();
}
