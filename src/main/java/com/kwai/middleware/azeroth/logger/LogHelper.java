/*
 * Private static helpers that turn loose log arguments into calls on a LogSink. Some pass strings
 * straight to the sink's text and stack-trace methods. Others build a KeyValueLog or ExceptionLog
 * whose CommonParams take appId as the service name and userId as the subBiz. Every helper calls
 * the sink directly, so the sink must be non-null despite its annotation.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Map;

import com.kwai.middleware.azeroth.device.SdkUtils;

public abstract class LogHelper {

    private static void logText(@Nullable LogSink sink,
                                @NonNull String appId,
                                String key,
                                String value) {
        // The user id slot receives an empty string.
        sink.logText(appId, "", key, value);
    }

    private static void logKeyValue(@Nullable LogSink sink,
                                    @Nullable String appId,
                                    @NonNull String userId,
                                    String key,
                                    String value) {
        // The inner CommonParams is built first, so its app id check runs before the key check in
        // KeyValueLog.build().
        sink.log(KeyValueLog.builder()
                .setCommonParams(CommonParams.builder()
                        .setServiceName(appId)
                        .setSubBiz(userId)
                        .build())
                .setKey(key)
                .setValue(value)
                .build());
    }

    private static void logJsonElement(@Nullable LogSink sink,
                                       @Nullable String appId,
                                       @NonNull String userId,
                                       String key,
                                       com.google.gson.JsonObject value) {
        // A null JsonObject is logged as an empty string, not as "null".
        sink.logText(appId, userId, key, value == null ? "" : value.toString());
    }

    private static void logMap(@Nullable LogSink sink,
                               @Nullable String appId,
                               @NonNull String userId,
                               String key,
                               Map value) {
        // A null map is logged as an empty string; otherwise SdkUtils.GSON serializes it.
        sink.logText(appId, userId, key, value == null ? "" : SdkUtils.GSON.toJson(value));
    }

    private static void logExceptionType(@Nullable LogSink sink,
                                         @Nullable String appId,
                                         @NonNull String userId,
                                         @ExceptionType String message,
                                         int exceptionType) {
        // setExceptionType replaces the type 2 preset by ExceptionLog.builder(). For example, 1
        // becomes "CRASH", and any unlisted value such as 2 or 7 becomes "EXCEPTION".
        sink.log(ExceptionLog.builder()
                .setCommonParams(CommonParams.builder()
                        .setServiceName(appId)
                        .setSubBiz(userId)
                        .build())
                .setMessage(message)
                .setExceptionType(exceptionType)
                .build());
    }

    private static void logStackTrace(@Nullable LogSink sink,
                                      @Nullable String appId,
                                      @NonNull String userId,
                                      Throwable t) {
        // The throwable is turned into its stack trace text here, so the sink only ever sees a
        // string.
        sink.logStackTraceString(appId, userId, Log.getStackTraceString(t));
    }

    private static void logThrowable(@Nullable LogSink sink,
                                     @NonNull String appId,
                                     Throwable t) {
        // Goes through logThrowableWithName with an empty user id, not through the sink's
        // logThrowable.
        sink.logThrowableWithName(appId, "", t);
    }
}
