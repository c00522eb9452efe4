package com.kwai.yoda.util;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Total size of the files under the directory (or of the file itself), in megabytes.
     */
    public static double getDirSize(File file) {
        return sizeInBytes(file) / 1024d / 1024d;
    }

    private static long sizeInBytes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeInBytes(child);
            }
        }
        return total;
    }
}
