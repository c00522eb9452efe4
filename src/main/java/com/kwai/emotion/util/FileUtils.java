/*
 * Static helpers for reading a file name's extension and for extracting a zip archive into a
 * folder. unzipFile resolves each entry against the target folder's canonical path and refuses
 * entries that fall outside it. It then creates any needed folders and copies each file's bytes
 * through one shared buffer.
 */
package com.kwai.emotion.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The extension after the last dot of the name ("a.zip" gives "zip"), or "" when there is none.
     */
    public static String getFileExt(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        // Checking against the last slash keeps a dot in a folder name from counting:
        // "dir.v2/file" has dot 3 and slash 6, so it gives "". With no dot, both are -1 and the
        // result is also "".
        return dot > slash && dot >= 0 ? fileName.substring(dot + 1) : "";
    }

    /**
     * Extracts every entry of the zip under destDir, creating folders as needed. An entry whose
     * path leaves destDir is refused with an IOException.
     */
    public static void unzipFile(File zipFile, String destDir, Charset charset) throws IOException {
        File dest = new File(destDir);
        // The trailing separator makes the prefix test exact: with dest "/data/out", a sibling
        // "/data/outside/x" would pass a bare startsWith but fails against "/data/out/".
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipFile, charset)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // The exists check comes first because mkdirs returns false for a folder that is
                // already there.
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
