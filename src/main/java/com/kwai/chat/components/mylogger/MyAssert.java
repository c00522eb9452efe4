/*
 * A static assertion helper whose reaction to a false condition depends on two volatile switches.
 * enableLog, on by default, routes the message to MyLog.traceError. enableAssert, off by default,
 * makes the call throw an AssertionError. forceAssert ignores both switches and throws whenever
 * its condition is false.
 */
package com.kwai.chat.components.mylogger;

public class MyAssert {
    private static volatile boolean enableAssert = false;
    //是否需要在日志中记录backtrack
    private static volatile boolean enableLog = true;

    public static void setEnableAssert(boolean enable) {
        enableAssert = enable;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void assertLog(boolean condition, String message) {
        // The tagless form passes a null tag on to MyLog.traceError.
        assertLog(condition, null, message);
    }

    @SuppressWarnings("ConstantConditions")
    public static void assertLog(boolean condition, String logTag, String message) {
        // The error is built before logging so the same object is both logged as the throwable and
        // thrown. With asserts disabled, null is logged and nothing is thrown.
        AssertionError assertionError = null;
        if (enableAssert && !condition) {
            assertionError = new AssertionError(message);
        }

        if (enableLog && !condition) {
            MyLog.traceError(logTag, message, assertionError);
        }
        if (assertionError != null) {
            throw assertionError;
        }
    }

    public static void forceAssert(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
