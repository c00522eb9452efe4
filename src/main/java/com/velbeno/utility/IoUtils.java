package com.velbeno.utility;

import java.io.Closeable;
import java.io.Reader;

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

    public static void closeReader(Reader reader) {
        closeQuietly(reader);
    }
}
