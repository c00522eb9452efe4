/*
 * Closes any Closeable, does nothing for null and swallows every Throwable that close raises.
 */
package com.kwai.chat.components.utils;

import java.io.Closeable;

/**
 * Closes streams and cursors, ignoring errors.
 */
public class CloseUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
