/*
 * Destination contract for the logs this package produces. It has one log overload per value type,
 * including LogEvent. It also has methods that take raw text, maps, JSON objects, stack trace
 * strings and throwables, tagged with an app id and user id.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface LogSink {

    void log(ExceptionLog v);

    void log(TaskLog v);

    void log(KeyValueLog v);

    void log(BinaryLog v);

    void log(BundleLog v);

    void log(LogEvent logEvent);

    /**
     * Takes a tag where the other raw methods take an app id, and here the user id is marked
     * non-null.
     */
    void logMessage(@Nullable String tag, @NonNull String userId, String message);

    void logMap(@Nullable String appId,
                @Nullable String userId,
                @NonNull String key,
                final Map<String, String> value);

    void logText(@Nullable String appId,
                 @Nullable String userId,
                 @NonNull String key,
                 String value);

    void logJsonElement(@Nullable String appId,
                        @Nullable String userId,
                        @NonNull String key,
                        final com.google.gson.JsonObject value);

    void logStackTraceString(@Nullable String appId,
                             @Nullable String userId,
                             @NonNull String stackTraceString);

    void logThrowableWithName(@Nullable String appId,
                              @Nullable String userId,
                              @NonNull Throwable t);

    /**
     * The only raw method with no user id parameter.
     */
    void logThrowable(@Nullable String appId, @NonNull Throwable t);
}
