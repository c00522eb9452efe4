package com.velbeno.utility.io;

import java.io.File;
import java.io.IOException;

/**
 * File reading (commons-io's).
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The file's text in the platform charset.
     */
    public static String readFileToString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, java.nio.charset.Charset.defaultCharset());
    }
}
