/*
 * Writes one zip archive from a list of files and directories: zip opens the output and feeds each
 * existing source to add. add recurses through directories and copies file bytes, naming each
 * entry by its path under the source's own name.
 */
package com.kwai.chat.components.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files and directories (recursively, each under its own name) into one archive.
 */
public class ZipUtils {

    public static boolean zip(File[] sources, File target) {
        if (sources == null || target == null) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(target));
            for (File source : sources) {
                // Null and missing sources are skipped, so an array holding only such entries
                // still returns true with an empty archive.
                if (source != null && source.exists()) {
                    // Two sources with the same name make ZipOutputStream throw a ZipException for
                    // the duplicate entry, so zip returns false.
                    add(out, source, source.getName());
                }
            }
            // Closing inside the try lets a failure while finishing the archive return false;
            // finally covers the paths that throw.
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            CloseUtils.closeQuietly(out);
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Every directory gets an entry ending in /, so an empty one still appears: a folder
            // logs holding a.log gives logs/ and then logs/a.log.
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            CloseUtils.closeQuietly(in);
        }
        out.closeEntry();
    }
}
