package com.velbeno.utility;

import java.io.Closeable;

/**
 * Closes streams, readers and writers, ignoring null and the errors of close().
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignore) {
            }
        }
    }
}
